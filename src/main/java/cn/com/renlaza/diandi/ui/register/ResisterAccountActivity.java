/*
 * Drives the main registration flow in one fragment container. RegisterInfoFragment is shown
 * first; showBindPhone replaces it with BindPhoneFragment without a back-stack entry, and
 * showVerifyStep replaces that with PersonalInfoFragment on the back stack. mqttStarted is set
 * when the bind step is shown and cleared by goHome, and onDestroy stops RxMqttService only while
 * it is set. Back presses pop the verify step first, then leave the flow before the bind step, and
 * from the bind step are passed to BindPhoneFragment.handleBack.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;

import g.a_2;

public class ResisterAccountActivity extends g.b_2 {

  RegisterInfoFragment registerInfoFragment;
  BindPhoneFragment bindPhoneFragment;
  PersonalInfoFragment verifyFragment;
  android.support.v4.app.FragmentManager fragmentManager;
  boolean mqttStarted = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_resister_account);
    a_2 actionBar = f();
    Drawable drawable = getResources().getDrawable(R.drawable.actionbar_background);
    actionBar.a(drawable);
    actionBar.a(true);
    actionBar.b(R.drawable.blank_stack);
    actionBar.a(R.drawable.back_icon_with_size);
    setTitle(R.string.register_new_account_title);
    registerInfoFragment = new RegisterInfoFragment();
    fragmentManager = getSupportFragmentManager();
    fragmentManager.beginTransaction().add(R.id.register_fragment_container, registerInfoFragment).commit();
    bindPhoneFragment = new BindPhoneFragment();
    // All three fragments are created once here, so the bind-phone fragment keeps its fields and
    // state for as long as this activity lives.
    verifyFragment = new PersonalInfoFragment();
  }


  @Override
  protected void onDestroy() {
    // goHome clears the flag before finishing, so the service is stopped only when the flow ends
    // some other way after the bind step.
    if (mqttStarted) {
      stopService(new Intent(this, RxMqttService.class));
    }
    super.onDestroy();
  }

  public void showBindPhone() {
    mqttStarted = true;
    // No back-stack entry is added, so back on the bind step is handled by onBackPressed through
    // handleBack. commitAllowingStateLoss does not throw after the state is saved, but the change
    // can be lost if the activity is restored.
    fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right).replace(R.id.register_fragment_container, bindPhoneFragment).commitAllowingStateLoss();
  }

  public void showVerifyStep() {
    // The entry added here lets a back press pop from the verify step to the bind step;
    // slide_out_right plays on that pop.
    fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, 0, 0, android.R.anim.slide_out_right).replace(R.id.register_fragment_container, verifyFragment).addToBackStack((String) null).commitAllowingStateLoss();
  }

  public void goHome() {
    // Cleared before finish so onDestroy leaves RxMqttService running after the move to the home
    // page.
    mqttStarted = false;
    startActivity(new Intent(this, HomePageActivity2.class));
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    finish();
  }

  @Override
  public void onBackPressed() {
    // With one entry, the verify step is showing and back returns to the bind step. With none,
    // mqttStarted tells whether the bind step was ever shown: before it, back leaves for the
    // intro, and after it the fragment decides.
    int number = fragmentManager.getBackStackEntryCount();
    if (number >= 1) {
      super.onBackPressed();
    } else {
      if (!mqttStarted) {
        exitRegistration();
      } else {
        if (bindPhoneFragment.handleBack()) {
        } else {
          exitRegistration();
        }
      }
    }
  }

  private void exitRegistration() {
    startActivity(new Intent(this, FeatureIntroScreenActivity.class));
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    finish();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean b;
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      b = true;
    } else {
      b = super.onOptionsItemSelected(item);
    }
    return b;
  }
}
