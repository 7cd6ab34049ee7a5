/*
 * Handles a tap on a circle entry. Event circles open SingleCircleActivity2 with the circle id,
 * and every other circle goes through the fragment's own openCircle.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.ui.contacts.UserSpaceFragment.UserSpaceAdapter;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

import app.model.ConversationType;

class CircleClickListener implements View.OnClickListener {
    final UserSpaceAdapter adapter;
    final MCCircleObject circle;

    CircleClickListener(UserSpaceAdapter adapter, MCCircleObject circle) {
        this.adapter = adapter;
        this.circle = circle;
    }

    @Override
    public void onClick(View view) {
        // A null type falls through to the else branch, so a circle without a type opens like an
        // ordinary one.
        if (circle.getCircleType() != null && circle.getCircleType() == ConversationType.Event) {
            Intent i = new Intent(adapter.fragment.activity, SingleCircleActivity2.class);
            // The event is opened with public and chat both set to false.
            i.putExtra("cid", circle.getCid());
            i.putExtra("public", false);
            i.putExtra("isEvent", true);
            i.putExtra("chat", false);
            adapter.fragment.startActivity(i);
        } else {
            adapter.fragment.openCircle(circle.getCid());
        }
    }
}
