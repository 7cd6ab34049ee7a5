/*
 * Measures a message's text after layout and records whether it runs past five lines, showing the
 * "view whole" control when it does. ExpandTextViewClickListener later updates the same liked and
 * pinned flags.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter.ViewHolder;

class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ViewHolder holder;
    final UserSpaceAdapter adapter;
    final SpaceMessage2 contact;

    LineCountLayoutListener(UserSpaceAdapter adapter, ViewHolder holder, SpaceMessage2 contact) {
        this.adapter = adapter;
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onGlobalLayout() {
        Layout l = holder.msgContent.getLayout();
        // getLayout() is null until the view has been measured. The listener then stays registered
        // for a later pass, and removes itself once it has counted.
        if (l != null) {
            contact.setLiked(true);
            int lines = l.getLineCount();
            // Example: 6 lines sets pinned and shows the control. 5 lines clears pinned and leaves
            // the control's visibility unchanged.
            if (lines > 5) {
                contact.setPinned(true);
                holder.viewWholeContent.setVisibility(View.VISIBLE);
            } else {
                contact.setPinned(false);
            }
            holder.msgContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
