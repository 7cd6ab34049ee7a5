/*
 * Makes a span of post text act as a link: a tap opens WebLinkViewActivity with the url in the URL
 * extra, and the link is drawn in the linked_color resource.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.WebLinkViewActivity;

class WebLinkSpan2 extends ClickableSpan {
    final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    final String url;

    WebLinkSpan2(HomeSpaceFragment.SpaceAdapter spaceAdapter, String url) {
        this.spaceAdapter = spaceAdapter;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(spaceAdapter.fragment.activity, WebLinkViewActivity.class);
        intent.putExtra("URL", url);
        spaceAdapter.fragment.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 设置链接颜色
        super.updateDrawState(ds);
        // Runs after super, which applies the default link colour and underline, so only the
        // colour is replaced.
        ds.setColor(spaceAdapter.fragment.activity.getResources().getColor(R.color.linked_color));
    }
}
