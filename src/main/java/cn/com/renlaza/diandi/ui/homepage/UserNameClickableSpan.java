/*
 * Clickable span on a user name in the feed. Tapping it opens that user's contact home, and the
 * name is drawn without an underline in the creator colour from resources.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;

class UserNameClickableSpan extends ClickableSpan {

    private final CircleSpaceFragment fragment;
    private final Long userId;

    UserNameClickableSpan(CircleSpaceFragment fragment, Long userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        fragment.openContactHome(userId);
    }

    @Override
    public void updateDrawState(TextPaint ds) { // 设置文本的颜色
        // This override replaces the default link style, which would underline the name.
        ds.setUnderlineText(false);
        ds.setColor(fragment.activity.getResources().getColor(R.color.creater_with_bg_color));
    }
}
