/*
 * Result callback for a like request. Success and completion are ignored, and a failure only shows
 * a short network-error toast without printing the error.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Like;

class LikeCallback implements ResultCallback<Like> {
    final CircleSpaceFragment.SpaceFeedAdapter owner;

    LikeCallback(CircleSpaceFragment.SpaceFeedAdapter homeFeedAdapter) {
        this.owner = homeFeedAdapter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(this.owner.homeView.activity, R.string.network_error, 0).show();
    }

    @Override
    public void onResult(Like response) {
    }
}
