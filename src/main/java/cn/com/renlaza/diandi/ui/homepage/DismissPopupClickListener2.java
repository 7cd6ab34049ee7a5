/*
 * Click handler that dismisses the fragment's current action dialog, if one is set, and clears the
 * reference.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;
import android.view.View.OnClickListener;

class DismissPopupClickListener2 implements OnClickListener {

    final CircleChatFragment outer;

    DismissPopupClickListener2(final CircleChatFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View view) {
        if (outer.actionDialog != null) {
            outer.actionDialog.dismiss();
            // Nulling the field stops a later click from dismissing the same dialog again.
            outer.actionDialog = null;
        }
    }
}
