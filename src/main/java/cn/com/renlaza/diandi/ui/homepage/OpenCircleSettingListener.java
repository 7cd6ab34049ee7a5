/*
 * Opens the circle detail settings screen, which is named by a class-name string. The intent
 * carries cmd 1, the numeric circle id and whether the user is a member.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;


class OpenCircleSettingListener implements View.OnClickListener {

    private final CircleSpaceFragment fragment;

    OpenCircleSettingListener(CircleSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent().setClassName(fragment.activity, "cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity");
        it.putExtra("cmd", 1);
        // circleId is held as a string and parsed here, so "123" becomes 123L. A non-numeric value
        // makes parseLong throw NumberFormatException.
        it.putExtra("cid", Long.parseLong(fragment.circleId));
        it.putExtra("member", fragment.isMember);
        fragment.activity.startActivity(it);
    }

}
