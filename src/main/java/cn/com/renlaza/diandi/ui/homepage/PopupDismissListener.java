/*
 * Clears the fragment's emptyView when the dialog closes; TopicSelectClickListener reads that
 * view's tag and does nothing once it is null.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class PopupDismissListener implements OnDismissListener {

    final CircleChatFragment outer;

    PopupDismissListener(final CircleChatFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (outer.emptyView != null) {
            outer.emptyView = null;
        }
    }
}
