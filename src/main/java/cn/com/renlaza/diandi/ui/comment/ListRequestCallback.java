/*
 * Result callback for a request that returns a list. A successful result only triggers a reload of
 * the detail's likes into the fragment. An error prints the stack trace and shows a network error
 * toast in the fragment's activity.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;

import java.util.List;

class ListRequestCallback implements ResultCallback<List> {
    final ItemDetailFragment fragment;

    ListRequestCallback(ItemDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List list) {
        // the likes are read again, and the detail shows the new one
        fragment.detail.loadLikes(null, fragment);

    }
}
