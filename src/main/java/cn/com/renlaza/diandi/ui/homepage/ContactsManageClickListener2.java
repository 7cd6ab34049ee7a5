/*
 * Click handler that starts the contacts management screen from the settings fragment, using
 * getActivity() rather than the activity field as context, with the default transition.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.content.Intent;
import android.view.View;
import cn.com.renlaza.diandi.ui.contacts.ContactsSimpleManagActivity;


class ContactsManageClickListener2
  implements View.OnClickListener
{
  final HomePageSettingsFragment fragment;
  
  ContactsManageClickListener2(HomePageSettingsFragment paramHomePageSettingsFragment)
  {
    this.fragment = paramHomePageSettingsFragment;
  }
  
  public void onClick(View paramView)
  {
    this.fragment.startActivity(new Intent(this.fragment.getActivity(), ContactsSimpleManagActivity.class));
  }
}
