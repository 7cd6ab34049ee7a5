/*
 * Receives a user lookup for one comment item. The first user's avatar becomes the item's avatar
 * and the list refreshes, and the item becomes editable only when that user's gender is Male.
 * Errors are ignored.
 */
package cn.com.renlaza.diandi.ui.comment;

import app.model.Gender;
import cn.com.renlaza.diandi.sdk.model2.User;

import java.util.List;

class UserListCallback implements rx.Observer<List> {
    final CommentListFragment.CommentItem item;

    UserListCallback(CommentListFragment.CommentItem commentItem) {
        this.item = commentItem;
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(List list) {
        // Only the first user is used; an empty list changes nothing.
        if (list.isEmpty()) {
            return;
        }
        User user = (User) list.get(0);
        item.setAvatarUrl(user.getAvatar());
        item.fragment.adapter.notifyDataSetChanged();
        item.setEditable(user.getGender() == Gender.Male);
    }

    @Override
    public void onCompleted() {
    }
}
