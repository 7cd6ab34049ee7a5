/*
 * Receives the circle member fetched by MessageContentCallback for a message-type item with no
 * description. It shows that member's custom avatar as the item's picture and then refreshes the
 * list.
 */
package cn.com.renlaza.diandi.ui.comment;

import cn.com.renlaza.diandi.sdk.model2.CircleUser;

class CircleUserCallback implements rx.functions.Action1 {
    final MessageContentCallback parent;

    CircleUserCallback(MessageContentCallback messageContentCallback) {
        this.parent = messageContentCallback;
    }

    @Override
    public void call(Object obj) {
        showUser((CircleUser) obj);
    }

    public void showUser(CircleUser circleUser) {
        parent.item.setPicUrl(circleUser.getCustomUserAvatar());
        parent.item.setType(CommentListFragment.ContentType.Pic);
        parent.item.fragment.adapter.notifyDataSetChanged();
    }
}
