/*
 * Makes a user name in an event row clickable: a tap opens ContactHomePageActivity for that user,
 * and the span draws in the linked color with no underline.
 */
package cn.com.renlaza.diandi.ui.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import circle.UserNameLoader;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;

class UserProfileSpan extends ClickableSpan {
    final EventsManageActivity.EventItemHolder holder;
    final UserNameLoader item;

    UserProfileSpan(EventsManageActivity.EventItemHolder holder, UserNameLoader item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(holder.activity, ContactHomePageActivity.class);
        // The UID extra holds the id from the UserNameLoader given at construction, so each span
        // opens the profile it was built for.
        intent.putExtra("UID", item.getUserId());
        holder.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); // 去掉下划线
        ds.setColor(holder.activity.getResources().getColor(R.color.linked_color)); // 更改字体颜色
    }

}
