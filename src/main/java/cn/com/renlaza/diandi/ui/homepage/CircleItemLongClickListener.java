/*
 * Long-pressing a chat row opens the chat options for the item at that position.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

class CircleItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatListFragment owner;
    CircleItemLongClickListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ChatListFragment.showChatOptions(owner, owner.items.get(position));
        // Returning true consumes the long press, so no regular click fires after it.
        return true;
    }
}
