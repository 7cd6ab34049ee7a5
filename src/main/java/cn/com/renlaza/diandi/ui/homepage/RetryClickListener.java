/*
 * Click handler that opens the fragment's change-photo dialog and does nothing else.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final HomeSpaceFragment homeFragment;

    /* Constructor. */

    RetryClickListener(HomeSpaceFragment homeFragment) { this.homeFragment = homeFragment; }

    @Override public void onClick(View v) { homeFragment.showChangePhotoDialog(); }
}
