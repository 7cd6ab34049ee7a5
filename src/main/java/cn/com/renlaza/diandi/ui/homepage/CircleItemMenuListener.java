/*
 * Handles a choice in the quick-options list for one chat item: toggling its pinned state, marking
 * it or all chats read, or deleting it. Afterwards the quick-options dialog is closed. Because the
 * cases fall through, what positions 1 and 2 mean depends on owner.noUnreadItem.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.widget.AdapterView;

import appservices.AppSession;

import java.util.Date;

class CircleItemMenuListener implements AdapterView.OnItemClickListener {
    final ChatListFragment owner;
    final ChatListFragment.ChatItem item;
    CircleItemMenuListener(ChatListFragment owner, ChatListFragment.ChatItem item) {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch(position) {
            case 0: //pin the chat
                // owner.pinnedItem decides the direction. When it is set the item is unpinned;
                // otherwise the item is pinned and stamped with the current time, so it sorts
                // first among pinned items under CircleComparator.
                if (owner.pinnedItem) {
                    AppSession.getInstance().leaveCircle(item.getChatId());
                    item.isPinned = false;
                } else {
                    AppSession.getInstance().removeCircle(item.getChatId());
                    item.isPinned = true;
                    item.setLastUpdate(new Date());
                }
                owner.sortItems();
                break;
            case 1: //unread message
                if (!owner.noUnreadItem) {
                    if(item.getUnreadCount() > 0) {
                        item.setUnreadCount(0L);
                        owner.updateChatItem(item);
                        // The chat id is turned into text and parsed as a long, so a non-numeric
                        // id would throw NumberFormatException.
                        AppSession.getInstance().loadCircleMeta(Long.parseLong("" + item.getChatId()));
                        AppSession.getInstance().resetUserId();
                    }
                    break;
                }
                // without the single-chat option this position marks all as read
            case 2: //set all messages as read
                // Trace with noUnreadItem set: position 1 falls into this case and passes the
                // check because position is not 2, while position 2 fails the check and drops
                // through to delete.
                if (position != 2 || !owner.noUnreadItem) {
                    for (ChatListFragment.ChatItem chatItem : owner.items) {
                        if (chatItem.getUnreadCount() > 0L) {
                            chatItem.setUnreadCount(Long.valueOf(0L));
                            owner.updateChatItem(chatItem);
                        }
                    }
                    owner.activity.hideChatMsgRedDot();
                    AppSession.getInstance().refreshCircles();
                    break;
                }
                // without the single-chat option this position deletes the chat
            case 3: //delete chat
                ChatListFragment.deleteChat(owner, item);
                break;
        }
        // This runs after every position, including ones that match no case, so the dialog always
        // closes and the reference is dropped.
        if(owner.quickOptionsDialog != null) {
            owner.quickOptionsDialog.dismiss();
            owner.quickOptionsDialog = null;
        }
    }

}
