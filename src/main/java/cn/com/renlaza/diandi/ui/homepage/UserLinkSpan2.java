/*
 * Clickable text span for a circle name in the HomeSpaceFragment list. It draws in the linked
 * color without an underline and, on click, opens that circle through the adapter.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.CircleItem;

class UserLinkSpan2 extends ClickableSpan {
    final HomeSpaceFragment.SpaceAdapter adapter;
    final CircleItem userItem;

    UserLinkSpan2(HomeSpaceFragment.SpaceAdapter adapter, CircleItem userItem) {
        this.adapter = adapter;
        this.userItem = userItem;
    }


    /**
     * No commented check gates this click, unlike the media spans.
     */
    public void onClick(View widget) {
        adapter.openCircle(userItem.getCircleId());
        return;
    }

    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); // 去掉下划线
        ds.setColor(adapter.context.getResources().getColor(R.color.linked_color)); // 设置连接色
    }
}
