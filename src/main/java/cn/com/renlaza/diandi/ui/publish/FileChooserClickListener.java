/*
 * Hides the activity's panels, then opens FileChooserActivity for a result with request code 111.
 * The chosen result comes back to the activity tagged with that code.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.choosefile.FileChooserActivity;

class FileChooserClickListener implements View.OnClickListener {
    final PublishSpaceStatusActivity2 activity;

    FileChooserClickListener(PublishSpaceStatusActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hidePanels();
        Intent intent = new Intent(activity, FileChooserActivity.class);
        activity.startActivityForResult(intent, 111);
    }
}
