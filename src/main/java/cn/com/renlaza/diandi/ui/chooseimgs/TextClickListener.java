package cn.com.renlaza.diandi.ui.chooseimgs;

import android.content.Intent;
import android.view.View;

/**
 * The caption is only clickable when the photo has a link; a tap on it opens that link like the
 * link icon does.
 */
class TextClickListener implements View.OnClickListener {
    final SimplePhototGallery.PhotoPageFragment fragment;

    TextClickListener(SimplePhototGallery.PhotoPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), WebLinkViewActivity.class);
        intent.putExtra("URL", fragment.link);
        fragment.startActivity(intent);
    }
}
