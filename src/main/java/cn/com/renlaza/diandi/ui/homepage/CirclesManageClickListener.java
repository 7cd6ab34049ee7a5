/*
 * Click handler for the settings page's circles row: it starts the circle management screen from
 * the settings fragment and then swaps the activity's transition for a fade in and fade out.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.contacts.CirclesSimpleManageActivity;

class CirclesManageClickListener
  implements View.OnClickListener
{
  final HomePageSettingsFragment fragment;
  
  CirclesManageClickListener(HomePageSettingsFragment paramHomePageSettingsFragment)
  {
    this.fragment = paramHomePageSettingsFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.startActivity(new Intent(this.fragment.activity, CirclesSimpleManageActivity.class));
    // This must come right after startActivity, because overridePendingTransition only affects the
    // transition that has just been requested.
    this.fragment.activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
  }
}
