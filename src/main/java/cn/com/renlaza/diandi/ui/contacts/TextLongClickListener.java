/*
 * Long-pressing a message offers to copy its text: the current text of msgContent is passed to the
 * adapter's copy menu.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter.ViewHolder;

class TextLongClickListener implements View.OnLongClickListener {

    final ViewHolder holder;
    final UserSpaceAdapter adapter;

    TextLongClickListener(UserSpaceAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showCopyMenu(holder.msgContent.getText().toString());
        // Returning true consumes the long press, so no click is fired as well.
        return true;
    }
}
