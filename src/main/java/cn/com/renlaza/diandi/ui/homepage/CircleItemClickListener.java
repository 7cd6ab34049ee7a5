/*
 * Opens SingleCircleActivity2 for the tapped chat item and then sets that item's unread count to
 * zero in the list.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CircleItemClickListener implements AdapterView.OnItemClickListener {
    final ChatListFragment owner;
    CircleItemClickListener(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatListFragment.ChatItem item = owner.items.get(position);
        Intent intent = new Intent(owner.activity, SingleCircleActivity2.class);
        intent.putExtra("cid", item.getChatId());
        // The chat extra is true for every item except system items.
        intent.putExtra("chat", !item.isSystem);
        owner.activity.startActivity(intent);
        // The count is reset locally after the activity starts, and updateChatItem is called so
        // the fragment reflects the zero.
        item.setUnreadCount(0L);
        owner.updateChatItem(item);
    }
}
