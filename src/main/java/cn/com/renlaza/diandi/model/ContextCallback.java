/*
 * Delivers an async result to a caller that also supplies the Context used along the way.
 */
package cn.com.renlaza.diandi.model;

import android.content.Context;

public interface ContextCallback<T> {
    Context getContext();

    void onResult(T result);
}
