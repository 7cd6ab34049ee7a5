/*
 * Opens a link from the feed in WebLinkViewActivity. Each tap starts the activity from the
 * fragment's activity, passing the stored URL under the "URL" extra.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class WebLinkClickListener implements View.OnClickListener {

    private final CircleSpaceFragment fragment;
    private final String url;

    WebLinkClickListener(CircleSpaceFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, WebLinkViewActivity.class);
        intent.putExtra("URL", url);
        fragment.activity.startActivity(intent);
    }

}
