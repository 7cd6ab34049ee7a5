/*
 * Handles a tap on a circle entry in the home space list. An Event-type circle opens
 * SingleCircleActivity2 directly with fixed extras, and every other type, including a null type,
 * goes through the adapter's openCircle.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import app.model.ConversationType;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;

class CircleClickListener implements View.OnClickListener {
    final HomeSpaceFragment.SpaceAdapter adapter;
    final MCCircleObject circleObject;

    CircleClickListener(HomeSpaceFragment.SpaceAdapter adapter, MCCircleObject circleObject) {
        this.adapter = adapter;
        this.circleObject = circleObject;
    }

    @Override
    public void onClick(View view) {
        // The null check runs first, so a missing type falls to openCircle. The extras open the
        // circle as a non-public, non-chat event view keyed by its circle id.
        if (circleObject.getType() != null && circleObject.getType() == ConversationType.Event){
            Intent intent = new Intent(adapter.fragment.activity, SingleCircleActivity2.class);
            intent.putExtra("cid", circleObject.getCircleId());
            intent.putExtra("public", false);
            intent.putExtra("isEvent", true);
            intent.putExtra("chat", false);
            adapter.fragment.startActivity(intent);
        } else {
            adapter.openCircle(circleObject.getCircleId());
        }
    }
}
