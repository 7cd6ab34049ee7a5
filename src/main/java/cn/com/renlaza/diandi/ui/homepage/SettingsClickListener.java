package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;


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
    Intent localIntent = new Intent().setClassName(this.fragment.getActivity(), "cn.com.renlaza.diandi.ui.settings.GlobalAppSettingsActivity");
    // "version" is true when the new-version dot is visible (0 is View.VISIBLE), so settings
    // learns an update exists.
    localIntent.putExtra("version", this.fragment.newVersionRedDotView.getVisibility() == 0);
    this.fragment.startActivity(localIntent);
  }
}
