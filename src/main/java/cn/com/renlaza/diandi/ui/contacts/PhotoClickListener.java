/*
 * Reacts to a tap on a contact page's portrait. On the signed-in user's own page it opens the
 * photo chooser. On another user's page it shows the portrait in a one-image gallery, or a toast
 * when no portrait URL is set.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;

class PhotoClickListener implements View.OnClickListener {
    final ContactHomePageActivity activity;

    PhotoClickListener(ContactHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Subtracting and testing against 0L compares the page's uid with the current user's id.
        if (activity.uid - DiandiApplication.getInstance().getUserId() == 0L) {
            activity.showPhotoChooser();
        } else if (!TextUtils.isEmpty(activity.portraitUrl)) {
            Intent intent = new Intent(activity, SimplePhototGallery.class);
            intent.putExtra("URLs", new String[]{activity.portraitUrl});
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.photo_setting_notice, Toast.LENGTH_SHORT).show();
        }
    }
}
