/*
 * Replaces a message's likes with a freshly loaded list and reports the message to the requesting
 * callback. Errors print a stack trace and report nothing.
 */
package cn.com.renlaza.diandi.model.space;

import callback.ResultCallback;

import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.sdk.model2.Like;

import java.util.List;

class LikesCallback implements ResultCallback<List> {
    final SpaceMessage2 owner;
    final ContextCallback callback;

    LikesCallback(SpaceMessage2 owner, ContextCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(List list) {
        // An empty result returns before clearing. The existing likes are kept and no callback
        // fires, unlike comments, which are cleared on an empty load.
        if (list.size() == 0)
            return;
        owner.getLikes().clear();
        // Each element is cast to Like and appended in list order.
        for (Like like : ((List<Like>) list)) {
            owner.addLike( like );
        }
        callback.onResult( owner );
    }
}
