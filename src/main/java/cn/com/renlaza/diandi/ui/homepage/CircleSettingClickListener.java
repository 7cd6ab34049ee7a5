/*
 * Hides the topic entry, then opens CircleDetailSettingActivity for the current circle. It passes
 * the circle id as a long under "cid" and sets "crop" to true.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.settings.CircleDetailSettingActivity;


/**
 * 圈子设置点击事件监听器
 */
class CircleSettingClickListener implements View.OnClickListener {

    final CircleChatFragment host;

    CircleSettingClickListener(CircleChatFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        host.hideTopicEntry();
        Intent intent = new Intent(host.activity, CircleDetailSettingActivity.class);
        // circleId is held as a string and parsed here, so a non-numeric value throws
        // NumberFormatException before the activity starts.
        intent.putExtra("cid", Long.parseLong(host.circleId));
        intent.putExtra("crop", true);
        host.startActivity(intent);
    }
}
