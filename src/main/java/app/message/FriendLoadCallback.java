/*
 * Completes a new-friend notice after a user search by id. The first user in the result supplies
 * the display name for the formatted text, and the notice is then handed to its listener.
 */
package app.message;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import rx.Observer;

import java.util.List;

class FriendLoadCallback implements Observer<List> {

    final MessageNotice owner;

    FriendLoadCallback(MessageNotice owner){
        this.owner = owner;
    }

    @Override
    public void onNext(List value) {
        // No match means the text stays as it was and no callback fires.
        if (value.size() > 0) {
            User user = (User) value.get(0);
            owner.setText(String.format(owner.listener.getContext().getString(R.string.new_friend_message), user.getDisplayName()));
            owner.listener.onResult(owner);
        }
    }

    @Override
    public void onError(Throwable e1) {
        e1.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }

}
