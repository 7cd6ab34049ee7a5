/*
 * On a long press of a comment, offers copy and delete when the comment's author is the current
 * user, and copy only otherwise. adapter.commentFlag is shared with the comment and name click
 * handlers.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.model.space.SpaceUser;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;

class ItemLongClickListener implements View.OnLongClickListener {

    SpaceFeedAdapter adapter;
    SpaceUser reply;
    SpaceMessage2 item;

    ItemLongClickListener(SpaceFeedAdapter adapter, SpaceUser reply, SpaceMessage2 item) {
        this.adapter = adapter;
        this.reply = reply;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        // A set flag is only cleared, and false leaves the long press unconsumed.
        if (adapter.commentFlag) {
            adapter.commentFlag = false;
        } else {
            if (reply.getUserId() - app.circle.DiandiApplication.getInstance().getUserId() == 0) {
                adapter.showCopyDeleteOptions(reply.getNote(), reply.getContactId(), item.getId());
            } else {
                adapter.showCopyOptions(reply.getNote());
            }
            // Raising the flag makes the next click handler that checks it clear it instead of
            // acting. It also tells Android the long press was consumed.
            adapter.commentFlag = true;
            return true;
        }
        return false;
    }
}
