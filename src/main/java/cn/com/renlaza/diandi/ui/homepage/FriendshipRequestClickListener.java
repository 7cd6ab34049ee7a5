/*
 * Click handler for the new friend request row: it starts the friendship request screen with the
 * settings fragment's activity field as context and no custom transition.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;

import cn.com.renlaza.diandi.ui.contacts.FriendshipRequestActivity;

class FriendshipRequestClickListener
  implements View.OnClickListener
{
  final HomePageSettingsFragment fragment;
  
  FriendshipRequestClickListener(HomePageSettingsFragment paramHomePageSettingsFragment)
  {
    this.fragment = paramHomePageSettingsFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.startActivity(new Intent(this.fragment.activity, FriendshipRequestActivity.class));
  }
}
