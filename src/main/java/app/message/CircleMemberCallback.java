/*
 * Completes a circle-creation notice after the owner was looked up by id. The first user in the
 * result names the owner in the new-member text, and the notice's listener then gets the updated
 * notice.
 */
package app.message;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import rx.Observer;

import java.util.List;

class CircleMemberCallback implements Observer<List> {

    final MessageNotice owner;
    /**
     * Name of the circle
     */
    final String text;
    CircleMemberCallback(MessageNotice owner,String text){
        this.owner = owner;
        this.text = text;
    }
    @Override
    public void onNext(List value) {
        // An empty search result leaves the notice text unchanged and sends no update to the
        // listener.
        if (value.isEmpty()) {
            return;
        }
        User user = (User) value.get(0);
        owner.setText(String.format(owner.listener.getContext().getString(R.string.new_circle_member_message), user.getDisplayName(), text));
        owner.listener.onResult(owner);
    }

    @Override
    public void onError(Throwable e1) {
        e1.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }

}
