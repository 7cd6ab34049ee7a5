/*
 * Deletes one message from the chat list in the menu's delete action, keeps the fragment's count
 * of pending sends in step, and closes the menu that offered the action.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import app.message.MessageNotice;

class DeleteClickListener2 implements View.OnClickListener
{
    final CircleChatFragment.ChatHistoryAdapter adapter;
    final MessageNotice item;
    
    DeleteClickListener2(CircleChatFragment.ChatHistoryAdapter chatHistoryAdapter, MessageNotice messageNotice)
    {
        adapter = chatHistoryAdapter;
        item = messageNotice;
    }

    @Override
    public void onClick(View v)
    {
        // 判断是否有being处理中,status为sending的消息，并递减方法应该放在删除前面
        if (adapter.fragment.pendingCount.get() > 0)
            adapter.fragment.pendingCount.decrementAndGet();
        // The message is removed from the fragment's list, which backs the adapter, so the list
        // must then be redrawn.
        adapter.fragment.messages.remove(item);
        adapter.fragment.historyAdapter.notifyDataSetInvalidated();
        // The menu reference is cleared so that a later long press opens a new menu.
        if (adapter.selfMenu != null)
        {
            adapter.selfMenu.dismiss();
            adapter.selfMenu = null;
        }
    }
}
