package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.sdk.model2.User;
import app.model.Gender;

import java.util.List;

class AvatarLoaded implements dz.h_2<List> {
    final FriendshipRequestFragment.FriendshipRequest item;

    AvatarLoaded(FriendshipRequestFragment.FriendshipRequest item){
        this.item=item;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Only the first user is used, so an empty list throws here.
     */
    @Override
    public void a(List details) {
        User info=(User)details.get(0);
        // Male gives true; any other gender, or none, gives false.
        item.setHandled(info.getGender()== Gender.Male);
        item.getFragment().adapter.notifyDataSetChanged();
    }
}
