/*
 * Sends the tapped emoji item's text and type to the panel's listener, doing nothing at all when
 * that listener is currently null.
 */
package app.emoji;

import android.view.View;

class EmojiItemClickListenerC implements View.OnClickListener {
    final EmojiPanel.GridPageAdapter adapter;
    final EmojiPanel.EmojiItem item;

    EmojiItemClickListenerC(EmojiPanel.GridPageAdapter adapter, EmojiPanel.EmojiItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        if(this.adapter.panel.listener != null) {
            this.adapter.panel.listener.onEmojiSelected(this.item.getText(), this.item.getType());
        }
    }
}
