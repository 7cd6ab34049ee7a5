/*
 * A clickable span for a web link. A click opens WebLinkViewActivity with the url in the "URL"
 * extra, unless a pending skipClick from a long press is consumed instead. Unlike the profile
 * spans, it is drawn underlined in the linked colour.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class UnderlinedWebLinkSpan extends ClickableSpan {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final String url;

    UnderlinedWebLinkSpan(HomeSpaceFragment.SpaceAdapter spaceAdapter, String url) {
        this.spaceAdapter = spaceAdapter;
        this.url = url;
    }

    public void onClick(View view) {
        if (this.spaceAdapter.skipClick) {
            this.spaceAdapter.skipClick = false;
        } else {
            // The intent's context is the fragment's getActivity().
            Intent intent = new Intent(this.spaceAdapter.getFragment().getActivity(), WebLinkViewActivity.class);
            intent.putExtra("URL", this.url);
            this.spaceAdapter.getFragment().startActivity(intent);
        }

    }

    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
        ds.setColor(this.spaceAdapter.context.getResources().getColor(R.color.linked_color));
    }
}
