/*
 * Reads the first element of the loaded list as a User, sets the row's handled flag to whether
 * that user's gender is Male, and refreshes the owning fragment's adapter.
 */
package cn.com.renlaza.diandi.ui.contacts;

import cn.com.renlaza.diandi.sdk.model2.User;
import app.model.Gender;

import java.util.List;

class AvatarLoaded implements rx.Observer<List> {
    final FriendshipRequestFragment.FriendshipRequest item;

    AvatarLoaded(FriendshipRequestFragment.FriendshipRequest item){
        this.item=item;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(List details) {
        // The list must hold at least one element, since get(0) on an empty list throws.
        User info=(User)details.get(0);
        item.setHandled(info.getGender()== Gender.Male);
        item.getFragment().adapter.notifyDataSetChanged();
    }
}
