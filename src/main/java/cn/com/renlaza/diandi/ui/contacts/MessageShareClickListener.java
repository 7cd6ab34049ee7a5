/*
 * Opens the message detail page for a message, passing its mid and a share extra. The activity is
 * started through the fragment rather than through the activity.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;
import cn.com.renlaza.diandi.ui.homepage.MsgDetailPageActivity;

class MessageShareClickListener implements View.OnClickListener {
    final UserSpaceAdapter adapter;
    final MCMessageObject message;

    MessageShareClickListener(UserSpaceAdapter adapter, MCMessageObject message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(adapter.fragment.activity, MsgDetailPageActivity.class);
        i.putExtra("mid", message.getMid());
        // The share extra is true on every tap.
        i.putExtra("share", true);
        adapter.fragment.startActivity(i);
    }
}
