/*
 * Forwards clicks to the owning fragment and keeps no state of its own, so one instance can serve
 * several views.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final CircleCreationFragment owner;

    RefreshClickListener(CircleCreationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Each click opens the link editor.
        owner.showLinkEditor();
    }
}
