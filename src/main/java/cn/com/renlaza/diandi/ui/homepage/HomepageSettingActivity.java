package cn.com.renlaza.diandi.ui.homepage;

import android.os.Bundle;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.ui.settings.AccountSettingsFragment;

/**
 * My account, opened from the "me" tab: hosts AccountSettingsFragment (profile, bind phone, my QR
 * code, log out) and hands it the back key.
 */
public class HomepageSettingActivity extends BaseActivity {
    AccountSettingsFragment accountSettingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_setting);
        setTitle(R.string.account_settings_title);
        accountSettingsFragment = new AccountSettingsFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.homepage_setting_container, accountSettingsFragment).commit();
    }

    /** The fragment's state changed (editing the nick, binding a phone): its actions change. */
    public void refreshTitle() {
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        if (!accountSettingsFragment.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
