/*
 * Clickable link, drawn in the linked color with no underline, that opens a circle through
 * adapter.openCircle. The stored string is parsed into a long on each click, so a null or
 * non-numeric value makes Long.parseLong throw.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.homepage.CircleSpaceFragment.SpaceFeedAdapter;

class TopicLinkSpan extends ClickableSpan {

    SpaceFeedAdapter adapter;
    String userId;

    TopicLinkSpan(SpaceFeedAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View view) {
        adapter.openCircle(Long.parseLong(userId));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(adapter.fragment.activity.getResources().getColor(R.color.linked_color));
        ds.setUnderlineText(false);
    }

}
