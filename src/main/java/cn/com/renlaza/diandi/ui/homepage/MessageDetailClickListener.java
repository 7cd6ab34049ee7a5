/*
 * Opens MsgDetailPageActivity for the tapped message, passing its id under "mid" and "share" set
 * to true.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;

class MessageDetailClickListener implements View.OnClickListener {
    final HomeSpaceFragment.SpaceAdapter adapter;
    final MCMessageObject messageObject;

    MessageDetailClickListener(HomeSpaceFragment.SpaceAdapter adapter, MCMessageObject messageObject) {
        this.adapter = adapter;
        this.messageObject = messageObject;
    }

    @Override
    public void onClick(View view) {
        // Unlike the media listeners, this click is not gated on the item's commented state. The
        // intent is started through the fragment.
        Intent intent = new Intent(adapter.fragment.activity, MsgDetailPageActivity.class);
        intent.putExtra("mid", messageObject.getMessageId());
        intent.putExtra("share", true);
        adapter.fragment.startActivity(intent);
    }
}
