/*
 * Click handler for the self-detail row that starts HomepageSettingActivity with the fragment's
 * activity as context; initViews attaches it only when a current user exists.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

class HomepageSettingClickListener
  implements View.OnClickListener
{
  final HomePageSettingsFragment fragment;
  
  HomepageSettingClickListener(HomePageSettingsFragment paramHomePageSettingsFragment)
  {
    this.fragment = paramHomePageSettingsFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.startActivity(new Intent(this.fragment.activity, HomepageSettingActivity.class));
  }
}
