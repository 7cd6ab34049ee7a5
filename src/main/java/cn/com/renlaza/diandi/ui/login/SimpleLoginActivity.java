/*
 * Hosts the login flow in one content container and switches fragments between account login,
 * phone login, forgot password and reset password. onCreate reads the "userInfo" preferences to
 * choose the initial mode and prefill the last user name, and saveUserInfo writes them back after
 * a login. The forgot- and reset-password screens go on the back stack, while the two login modes
 * replace each other without it. onBackPressed sets the title for the screen being returned to;
 * with an empty back stack it goes to the feature intro screen instead.
 */
package cn.com.renlaza.diandi.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import base.ToolbarActivity;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;

public class SimpleLoginActivity extends ToolbarActivity {

    FragmentManager fragmentManager = null;
    String userName = "";
    /**
     * The mode saved in preferences, which stays fixed while the activity lives; it decides which
     * mode gets the saved user name.
     */
    boolean phoneLogin = false;
    String country = "";
    String dialCode = "";
    /**
     * The mode currently shown. It is toggled by showAccountLogin and showPhoneLogin and picks the
     * title when going back to a login screen.
     */
    boolean phoneLoginMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.blank_stack);
        getSupportActionBar().setIcon(R.drawable.back_icon_with_size);
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userName = preferences.getString("USER_NAME", "");
        // A missing preference means account login, for example on first run.
        phoneLogin = preferences.getBoolean("PHONE_LOGIN", false);

        fragmentManager = getSupportFragmentManager();
        phoneLoginMode = phoneLogin;
        setTitle(phoneLogin ? R.string.phone_login_way_notice : R.string.login_account_title);
        if (phoneLogin) {
            country = preferences.getString("COUNTRY", "");
            dialCode = preferences.getString("DIAL_CODE", "");
            // The initial fragment is added without a back stack entry, so back from it leads to
            // openFeatureIntro.
            fragmentManager.beginTransaction()
                    .add(R.id.simple_login_content_layout, PhoneLoginFragment.newInstance(userName, country, dialCode))
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .add(R.id.simple_login_content_layout, AccountLoginFragment.newInstance(userName))
                    .commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragmentManager != null) {
            // The title is chosen from the entry count before popping. With two or more entries
            // (forgot password, then reset password), popping returns to the forgot-password
            // screen. With exactly one, it returns to the login screen of the current mode.
            if (fragmentManager.getBackStackEntryCount() >= 1) {
                if (fragmentManager.getBackStackEntryCount() >= 2) {
                    setTitle(R.string.forgrt_password_title);
                } else {
                    if (phoneLoginMode) {
                        setTitle(R.string.phone_login_way_notice);
                    } else {
                        setTitle(R.string.login_account_title);
                    }
                }
                super.onBackPressed();
            } else {
                // With nothing to pop, back leaves the login flow for the feature intro.
                openFeatureIntro();
            }
        } else {
            openFeatureIntro();
        }
    }

    private void openFeatureIntro() {
        startActivity(new Intent(this, FeatureIntroScreenActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing keeps the login activity from staying underneath the intro.
        finish();
    }

    void openHomePage() {
        startActivity(new Intent(this, HomePageActivity2.class));
        // Finishing means back from the home page does not return to login.
        finish();
    }


    void showAccountLogin() {
        phoneLoginMode = false;
        setTitle(R.string.login_account_title);
        fragmentManager.beginTransaction()
                .replace(R.id.simple_login_content_layout, AccountLoginFragment.newInstance(phoneLogin?"":userName))
                .commit();
    }

    void showPhoneLogin(){
        phoneLoginMode = true;
        setTitle(R.string.phone_login_way_notice);
        fragmentManager.beginTransaction()
                .replace(R.id.simple_login_content_layout, PhoneLoginFragment.newInstance(phoneLogin ? userName : "", country, dialCode))
                .commit();
    }

    void showForgotPassword() {
        setTitle(R.string.forgrt_password_title);
        fragmentManager.beginTransaction()
                .replace(R.id.simple_login_content_layout, new FindPasswordFragment())
                .addToBackStack(null)
                .commit();
    }

    public void showResetPassword(String token, String phone) {
        setTitle(R.string.reset_new_password_title);
        fragmentManager.beginTransaction()
                .replace(R.id.simple_login_content_layout, ResetPasswordFragment.newInstance(token, phone))
                .addToBackStack(null)
                .commit();
    }

    /**
     * PHONE_LOGIN stores the negation of isAccountLogin; apply writes the values asynchronously.
     */
    public void saveUserInfo(boolean isAccountLogin, String userName, String country, String dialCode) {
        getSharedPreferences("userInfo", MODE_PRIVATE)
                .edit()
                .putString("USER_NAME", userName)
                .putBoolean("PHONE_LOGIN", !isAccountLogin)
                .putString("COUNTRY", country)
                .putString("DIAL_CODE", dialCode)
                .apply();
    }

    /**
     * Account logins store an empty country and dial code.
     */
    public void saveUserInfo(boolean isAccountLogin, String userName) {
        saveUserInfo(isAccountLogin, userName, "", "");
    }
}
