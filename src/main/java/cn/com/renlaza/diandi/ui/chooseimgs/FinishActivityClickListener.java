/*
 * Closes the SimpleCameraToken activity on click, calling finish without the onPause call that
 * CloseCameraClickListener makes first.
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final SimpleCameraToken activity;

    FinishActivityClickListener(SimpleCameraToken activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
