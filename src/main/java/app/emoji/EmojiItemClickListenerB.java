/*
 * Reports a tapped emoji item to the panel's listener by its text and type; a null listener means
 * the tap is dropped without effect.
 */
package app.emoji;

import android.view.View;

class EmojiItemClickListenerB implements View.OnClickListener {
    final EmojiPanel.GridPageAdapter adapter;
    final EmojiPanel.EmojiItem item;

    EmojiItemClickListenerB(EmojiPanel.GridPageAdapter adapter, EmojiPanel.EmojiItem item) {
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
