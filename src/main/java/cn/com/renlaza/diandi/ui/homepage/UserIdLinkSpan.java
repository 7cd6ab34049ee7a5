/*
 * A clickable span over matched text that opens a user by the numeric id parsed from that text. It
 * ignores skipClick and is drawn in the linked colour without an underline.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;

class UserIdLinkSpan extends ClickableSpan {
    private final HomeSpaceFragment.SpaceAdapter spaceAdapter;
    private final String matchText;

    UserIdLinkSpan(HomeSpaceFragment.SpaceAdapter spaceAdapter, String matchText) {
        this.spaceAdapter = spaceAdapter;
        this.matchText = matchText;
    }

    public void onClick(View view) {
        // Long.parseLong throws NumberFormatException unless matchText is a decimal long; for
        // example, "12345" parses and "12a" throws.
        this.spaceAdapter.openUserById(Long.parseLong(this.matchText));
    }

    public void updateDrawState(TextPaint ds) {
        ds.setColor(this.spaceAdapter.context.getResources().getColor(R.color.linked_color));
        ds.setUnderlineText(false);
    }
}
