/*
 * Orders chat items for the list, with pinned items placed before unpinned ones. Pinned items are
 * sorted newest lastUpdate first, and unpinned items newest last-message date first. Missing dates
 * push an item towards the end.
 */
package cn.com.renlaza.diandi.ui.homepage;

import java.util.Comparator;

class CircleComparator implements Comparator<ChatListFragment.ChatItem> {

    final ChatListFragment owner;
    CircleComparator(ChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ChatListFragment.ChatItem lhs, ChatListFragment.ChatItem rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(ChatListFragment.ChatItem lhs, ChatListFragment.ChatItem rhs) {
        if (lhs.isPinned && rhs.isPinned) {
            if (lhs.lastUpdate == null) {
                // A pinned item with no lastUpdate sorts after the other pinned item.
                return 2147483647;
            }
            if (rhs.lastUpdate == null) {
                return -2147483647;
            }
            // Only whole seconds are compared, so two updates within the same second tie. For
            // example, lhs at 100 s and rhs at 160 s gives 60, which places rhs first.
            return (int) ((rhs.lastUpdate.getTime() / 1000) - (lhs.lastUpdate.getTime() / 1000));
        } else if (lhs.isPinned || rhs.isPinned) {
            return lhs.isPinned ? -2147483647 : 2147483647;
        } else {
            if (lhs.getLastMessageDate() == null) {
                // Two unpinned items that both lack a date compare as equal.
                return rhs.getLastMessageDate() == null ? 0 : 2147483647;
            }
            if (rhs.getLastMessageDate() == null) {
                return -2147483647;
            }
            return (int) ((rhs.getLastMessageDate().getTime() / 1000) - (lhs.getLastMessageDate().getTime() / 1000));
        }
    }
}
