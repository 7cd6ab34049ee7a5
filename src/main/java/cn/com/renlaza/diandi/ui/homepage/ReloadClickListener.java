/*
 * Click handler that reloads the fragment's whole home list through reloadList, whichever view was
 * clicked.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final HomeSpaceFragment homeFragment;

    /* Constructor. */

    ReloadClickListener(HomeSpaceFragment homeFragment) { this.homeFragment = homeFragment; }

    @Override public void onClick(View v) { homeFragment.reloadList(); }
}
