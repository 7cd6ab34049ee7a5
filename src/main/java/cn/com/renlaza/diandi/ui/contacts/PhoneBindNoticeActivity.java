/*
 * Shows the phone-bind notice layout, requesting window feature 9 before setting content, then
 * hides the action bar.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.os.Bundle;

import cn.com.renlaza.diandi.R;
import base.ToolbarActivity;

public class PhoneBindNoticeActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeatureCompat(9);
        setContentView(R.layout.activity_phone_bind_notice_layout);
        getActionBarCompat().hide();
    }
}
