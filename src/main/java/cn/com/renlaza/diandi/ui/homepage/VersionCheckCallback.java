/*
 * Receives the version list fetched by the settings fragment's checkVersion and compares its first
 * entry with the installed app's version code. When the fetched code is higher, it calls the host
 * activity's showFriendRequestDot and shows the fragment's new version dot. Errors and completion
 * are ignored.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.pm.PackageManager;

import cn.com.renlaza.diandi.sdk.model.user.DiandiVersion;

import java.util.List;

import callback.ResultCallback;

class VersionCheckCallback
  implements ResultCallback<List>
{
  final HomePageSettingsFragment fragment;
  
  VersionCheckCallback(HomePageSettingsFragment paramHomePageSettingsFragment)
  {
    this.fragment = paramHomePageSettingsFragment;
  }
  
  public void onComplete() {}
  
  public void onError(Throwable paramThrowable) {}
  
  public void onResult(List paramList)
  {
    // An empty list leaves both dots unchanged.
    if (paramList.size() > 0)
    {
      DiandiVersion localDiandiVersion = (DiandiVersion)paramList.get(0);
      try
      {
        int i = this.fragment.activity.getPackageManager().getPackageInfo(this.fragment.activity.getPackageName(), 1).versionCode;
        // Only a strictly lower installed code counts: installed 12 against 13 shows the dots,
        // while 13 against 13 shows nothing.
        if (i < localDiandiVersion.getVersionCode().intValue())
        {
          this.fragment.activity.showFriendRequestDot();
          this.fragment.showNewVersionRedDot();
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException)
      {
        // The lookup is for this app's own package; if it fails, the trace is printed and no dot
        // is shown.
        localNameNotFoundException.printStackTrace();
      }
    }
  }
}
