/*
 * A clickable span laid over the creator name in CircleAdapter2's notice. A tap starts
 * ContactHomePageActivity from the adapter's activity with the creator's user id under "UID".
 * Drawing replaces ClickableSpan's default look.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;

import circle.UserNameLoader;

class ContactLinkSpan extends ClickableSpan {

    final CircleAdapter2 adapter;
    final UserNameLoader creator;

    ContactLinkSpan(CircleAdapter2 adapter, UserNameLoader creator) {
        this.adapter = adapter;
        this.creator = creator;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(adapter.activity, ContactHomePageActivity.class);
        intent.putExtra("UID", creator.getUserId());
        adapter.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // ClickableSpan's default draw state underlines and uses the link colour; here the
        // underline is turned off and the colour comes from the linked_color resource.
        ds.setUnderlineText(false);
        ds.setColor(adapter.activity.getResources().getColor(R.color.linked_color));
    }
}
