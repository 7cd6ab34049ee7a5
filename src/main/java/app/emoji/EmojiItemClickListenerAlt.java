/*
 * Passes a tap on an emoji item to the panel's listener as the item's text and type, and ignores
 * the tap while no listener is set.
 */
package app.emoji;

import android.view.View;

class EmojiItemClickListenerAlt implements View.OnClickListener {
    final EmojiPanel.GridPageAdapter adapter;
    final EmojiPanel.EmojiItem ei;

    EmojiItemClickListenerAlt(EmojiPanel.GridPageAdapter adapter, EmojiPanel.EmojiItem ei) {
        this.adapter = adapter;
        this.ei = ei;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        if(this.adapter.panel.listener != null) {
            this.adapter.panel.listener.onEmojiSelected(this.ei.getText(), this.ei.getType());
        }
    }
}
