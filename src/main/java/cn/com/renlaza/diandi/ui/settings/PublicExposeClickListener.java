/*
 * A click builds an Intent for the report editor and starts it through the owning fragment. The
 * Intent carries the fragment's circle id as the target and a type code.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.homepage.ExposeDetailEditActivity;

/**
 * Opens the report editor for this circle ("expose_type" 2 is a circle).
 */
class PublicExposeClickListener implements View.OnClickListener {

    final CircleDetailInfoFragment owner;

    PublicExposeClickListener(CircleDetailInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, ExposeDetailEditActivity.class);
        // circleId is read when the click happens, not when the listener is made. A later change
        // to the fragment's circleId therefore reaches the editor.
        intent.putExtra("target", owner.circleId);
        intent.putExtra("expose_type", 2);
        owner.startActivity(intent);
    }
}
