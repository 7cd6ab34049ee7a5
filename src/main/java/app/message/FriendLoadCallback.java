package app.message;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import dz.h_2;

import java.util.List;

class FriendLoadCallback implements h_2<List> {

    final MessageNotice owner;

    FriendLoadCallback(MessageNotice owner){
        this.owner = owner;
    }

    @Override
    public void a(List value) {
        // An empty lookup result leaves the text unchanged and sends no notification.
        if (value.size() > 0) {
            User user = (User) value.get(0);
            owner.setText(String.format(owner.listener.getContext().getString(R.string.new_friend_message), user.getDisplayName()));
            owner.listener.onResult(owner);
        }
    }

    @Override
    public void a(Throwable e1) {
        e1.printStackTrace();
    }

    @Override
    public void a() {

    }

}
