/*
 * Closes the map fragment's address dialog when its cancel button is tapped, then clears the
 * shared dialog field so that a later tap finds nothing left to dismiss.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final MapPageFragment mapPageFragment;

    CancelClickListener(MapPageFragment mapPageFragment) {
        this.mapPageFragment = mapPageFragment;
    }

    @Override
    public void onClick(View view) {
        if (mapPageFragment.addressDialog != null) {
            mapPageFragment.addressDialog.dismiss();
            mapPageFragment.addressDialog = null;
        }
    }
}
