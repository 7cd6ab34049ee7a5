/*
 * Click handler that opens the global app settings screen and tells it, through the boolean
 * version extra, whether the new version dot is currently shown.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.settings.GlobalAppSettingsActivity;


class SettingsClickListener
  implements View.OnClickListener
{
  final HomePageSettingsFragment fragment;
  
  SettingsClickListener(HomePageSettingsFragment paramHomePageSettingsFragment)
  {
    this.fragment = paramHomePageSettingsFragment;
  }
  
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.fragment.getActivity(), GlobalAppSettingsActivity.class);
    // Visibility 0 is View.VISIBLE, so a dot that is GONE or INVISIBLE sends false.
    localIntent.putExtra("version", this.fragment.newVersionRedDotView.getVisibility() == 0);
    this.fragment.startActivity(localIntent);
  }
}
