/*
 * Opens ContactHomePageActivity for the row's user, passing the user id as the "UID" extra. The
 * intent is built from the adapter's context but started through the adapter's fragment.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

class OpenHomePageClickListener implements View.OnClickListener {
    final FriendshipRequestFragment.FriendshipRequestAdapter owner;
    final FriendshipRequestFragment.FriendshipRequest item;

    OpenHomePageClickListener(FriendshipRequestFragment.FriendshipRequestAdapter owner, FriendshipRequestFragment.FriendshipRequest item){
        this.owner=owner;
        this.item=item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ContactHomePageActivity.class);
        intent.putExtra("UID", item.getUserId());
        owner.fragment.startActivity(intent);
    }
}
