/*
 * Hosts a PublishStatusContactsFragment for choosing target circles. It is built from the Intent's
 * "msg" MessageContent and its "sensitive" and "QCO" flags, and both flags default to false when
 * absent.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.os.Bundle;
import android.view.MenuItem;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.utilities.StringUtils;

public class ForwardSpaceStatusActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_status_circle_choose);
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);
        setTitle(R.string.choose_target_circles);
        // getSerializableExtra returns null when "msg" is absent, and that null is passed on to
        // newInstance.
        MessageContent msg = (MessageContent) getIntent().getSerializableExtra("msg");
        boolean cno = getIntent().getBooleanExtra("sensitive", false);
        boolean qco = getIntent().getBooleanExtra("QCO", false);
        getSupportFragmentManager().beginTransaction().add(R.id.circle_choose_container, PublishStatusContactsFragment.newInstance(msg, cno, qco)).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            StringUtils.hideKeyboard(getWindow().getDecorView());
            // After the home item hides the keyboard and goes back, it still falls through to the
            // superclass, and that result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
