/*
 * LinkClickListener starts WebLinkViewActivity with the fragment's link passed under the extra key
 * "URL".
 */
package cn.com.renlaza.diandi.ui.chooseimgs;

import android.content.Intent;
import android.view.View;

/**
 * Opens the photo's attached link in the in-app browser.
 */
class LinkClickListener implements View.OnClickListener {
    final SimplePhototGallery.PhotoPageFragment fragment;

    LinkClickListener(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), WebLinkViewActivity.class);
        intent.putExtra("URL", fragment.link);
        fragment.startActivity(intent);
    }
}
