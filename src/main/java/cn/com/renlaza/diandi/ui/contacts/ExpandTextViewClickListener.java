/*
 * When the "view whole" control is tapped, shows a truncated message at full length and updates
 * the message's flags to match.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.Layout;
import android.view.View;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter.ViewHolder;

class ExpandTextViewClickListener implements View.OnClickListener {
    final UserSpaceAdapter adapter;
    final ViewHolder holder;
    final SpaceMessage2 contact;

    ExpandTextViewClickListener(UserSpaceAdapter adapter, ViewHolder holder, SpaceMessage2 contact) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        holder.viewWholeContent.setVisibility(View.GONE);
        // Integer.MAX_VALUE removes the line limit. The view-whole control is hidden first because
        // it has nothing left to expand.
        holder.msgContent.setMaxLines(Integer.MAX_VALUE);
        // The layout can still be null here. In that case the text is expanded but neither flag is
        // touched.
        Layout l = holder.msgContent.getLayout();
        if (l != null) {
            int lines = l.getLineCount();
            contact.setLiked(true);
            // Five lines is the same threshold LineCountLayoutListener uses. At or under five
            // lines, the pinned flag is cleared.
            if (lines <= 5) {
                contact.setPinned(false);
            }
        }
    }
}
