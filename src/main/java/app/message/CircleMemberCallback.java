package app.message;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import dz.h_2;

import java.util.List;

class CircleMemberCallback implements h_2<List> {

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
    public void a(List value) {
        if (value.isEmpty()) {
            return;
        }
        User user = (User) value.get(0);
        owner.setText(String.format(owner.listener.getContext().getString(R.string.new_circle_member_message), user.getDisplayName(), text));
        owner.listener.onResult(owner);
    }

    @Override
    public void a(Throwable e1) {
        e1.printStackTrace();
    }

    @Override
    public void a() {

    }

}
