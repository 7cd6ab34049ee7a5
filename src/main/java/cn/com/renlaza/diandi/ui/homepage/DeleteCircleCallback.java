/*
 * Reports the outcome of deleting a circle with a short toast on the fragment's activity. Each
 * emitted circle shows the success message, and any failure shows the network error message.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;

class DeleteCircleCallback implements rx.Observer<Circle> {
    final ChatListFragment owner;

    DeleteCircleCallback(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Circle circle) {
        Toast.makeText(owner.activity, R.string.msg_delete_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(owner.activity, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {

    }
}
