/*
 * On a tap on a comment, opens the adapter's reply box addressed to that comment's contact. When
 * adapter.commentFlag is already set, for instance by a long press, it only clears the flag.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.model.space.SpaceUser;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

class ItemToggleClickListener implements View.OnClickListener {

    SpaceFeedAdapter adapter;
    SpaceMessage2 item;
    SpaceUser reply;
    EmojiconTextView contentView;

    ItemToggleClickListener(SpaceFeedAdapter adapter, SpaceUser reply, SpaceMessage2 item, EmojiconTextView contentView) {
        this.adapter = adapter;
        this.reply = reply;
        this.item = item;
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {
        if (adapter.commentFlag) {
            adapter.commentFlag = false;
        } else {
            // A contact id of zero or less opens nothing and leaves the flag false.
            if (reply.getContactId() > 0) {
                adapter.showReplyBox(item, reply.getContactId(), reply.getName(), contentView);
                // Raising the flag lets the next checking handler, such as a name span in the same
                // text, swallow this same tap.
                adapter.commentFlag = true;
            }
        }
    }
}
