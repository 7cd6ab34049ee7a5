/*
 * Opens a tapped circle from the space feed. Event circles launch SingleCircleActivity2 directly
 * with their circle id and flags; every other circle goes through the adapter's openCircle.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import app.model.ConversationType;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;

class CircleItemClickListener2 implements View.OnClickListener {

    private final CircleSpaceFragment.SpaceFeedAdapter adapter;
    private final MCCircleObject circle;

    CircleItemClickListener2(CircleSpaceFragment.SpaceFeedAdapter adapter, MCCircleObject circle) {
        this.adapter = adapter;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        // A null type is treated as a non-event circle and falls through to openCircle.
        if (circle.getType() != null && circle.getType() == ConversationType.Event) {
            Intent it = new Intent(adapter.homeView.activity, SingleCircleActivity2.class);
            it.putExtra("cid", circle.getCid());
            // Event circles open as non-public and non-chat, with isEvent set to true.
            it.putExtra("public", false);
            it.putExtra("isEvent", true);
            it.putExtra("chat", false);
            adapter.homeView.startActivity(it);
        } else {
            adapter.openCircle(circle.getCid());
        }
    }

}
