/*
 * Exposes a Context together with a request to redraw whatever depends on it.
 */
package cn.com.renlaza.diandi.model;

import android.content.Context;

public interface ContextHost {

    Context getContext();

    void refresh();
}
