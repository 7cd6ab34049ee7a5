/*
 * Opens SingleCircleActivity2 from the adapter's activity when a circle row is clicked. The intent
 * passes the circle id under "cid", the public and event flags under "public" and "isEvent", and
 * "chat" set to false; these extras are the only data handed over.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;

import circle.CircleViewModel;

class CircleItemClickListener implements View.OnClickListener {

    final CircleAdapter2 adapter;

    final CircleViewModel circle;

    CircleItemClickListener(CircleAdapter2 adapter, CircleViewModel circle) {
        this.adapter = adapter;
        this.circle = circle;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, SingleCircleActivity2.class);
        intent.putExtra("cid", circle.getCircleId());
        intent.putExtra("public", circle.isPublicCircle());
        intent.putExtra("isEvent", circle.isEvent());
        intent.putExtra("chat", false);
        adapter.activity.startActivity(intent);
    }
}
