/*
 * Hosts a two-fragment registration flow in one container: PhoneBindFragment is added first, and
 * showInfoFragment replaces it with RegisterCommitInfoFragment on the back stack. Back presses pop
 * that entry when one exists and otherwise leave for the feature intro screen. openInfoSetting
 * ends the flow by starting RegisterInfoSettingActivity and finishing this activity.
 */
package cn.com.renlaza.diandi.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity;

public class RegisterAccountActivity2 extends g.b_2 {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_account_activity2);
    f().a(true);
    f().b(R.drawable.blank_stack);
    f().a(R.drawable.back_icon_with_size);
    setTitle(R.string.register_new_account_title);
    // Added without a back-stack entry, so a back press on this first fragment falls through to
    // returnToFeatureIntro.
    getSupportFragmentManager().beginTransaction().add(R.id.register_main_content_view,new PhoneBindFragment()).commit();
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean b;
    switch (item.getItemId()){
      case android.R.id.home:{
        onBackPressed();
        b=true;
        break;
      }
      default:{
        b=super.onOptionsItemSelected(item);
      }
    }
    return b;
  }

  public void showInfoFragment(String nickName,String userName,String headerPhotoUri,String password){
    // The back-stack entry lets a later back press restore PhoneBindFragment instead of leaving
    // the activity.
    getSupportFragmentManager().beginTransaction().replace(R.id.register_main_content_view,RegisterCommitInfoFragment.newInstance(nickName, userName, headerPhotoUri, password)).addToBackStack((String) null).commit();
  }

  public void openInfoSetting(){
    startActivity(new Intent(this,RegisterInfoSettingActivity.class));
    finish();
  }


  @Override
  public void onBackPressed() {
    // After showInfoFragment the count is 1 and back pops to the phone step; at 0 the user is sent
    // to the feature intro.
    int number=getSupportFragmentManager().getBackStackEntryCount();
    if(number>=1){
      super.onBackPressed();
    }else{
      returnToFeatureIntro();
    }
  }

  private void returnToFeatureIntro(){
    startActivity(new Intent(this, FeatureIntroScreenActivity.class));
    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    finish();
  }
}
