/*
 * Opens AboutFragment's downloadUrl with an ACTION_VIEW intent started from the fragment's stored
 * activity.
 */
package cn.com.renlaza.diandi.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WebsiteLinkListener implements View.OnClickListener {

    final AboutFragment fragment;

    WebsiteLinkListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // downloadUrl stays "" until showVersion finds a newer version with a URL, so the button
        // does nothing before that.
        if (!"".equals(fragment.downloadUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.downloadUrl));
            fragment.activity.startActivity(intent);
        }
    }
}
