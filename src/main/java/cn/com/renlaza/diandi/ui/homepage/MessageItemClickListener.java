/*
 * Opens the detail page of a shared message. Each tap starts MsgDetailPageActivity from the
 * fragment behind the adapter, passing the message's mid and share set to true.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;

class MessageItemClickListener implements View.OnClickListener {

    private final CircleSpaceFragment.SpaceFeedAdapter adapter;
    private final MCMessageObject message;

    MessageItemClickListener(CircleSpaceFragment.SpaceFeedAdapter adapter, MCMessageObject message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(adapter.homeView.activity, MsgDetailPageActivity.class);
        it.putExtra("mid", message.getMid());
        it.putExtra("share", true);
        adapter.homeView.startActivity(it);
    }

}
