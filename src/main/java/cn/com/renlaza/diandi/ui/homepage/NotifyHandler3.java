/*
 * Handles notifications pushed on the MQTT notify channel for the settings fragment. An update
 * about the signed-in user reloads the avatar and nick, a contact addition shows the new friend
 * red dot, and any other type, or any notify without an operation, changes nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.User;

import app.model.ApiEndpoint;
import appservices.AppSession;
import event.EventListener;

class NotifyHandler3
  implements EventListener
{
  final HomePageSettingsFragment fragment;
  
  NotifyHandler3(HomePageSettingsFragment paramHomePageSettingsFragment)
  {
    this.fragment = paramHomePageSettingsFragment;
  }
  
  public void call(Object paramObject)
  {
    // Casts each incoming object to Notify, so an object of any other type throws
    // ClassCastException.
    handleNotify((Notify)paramObject);
  }
  
  public void handleNotify(Notify paramNotify)
  {
    Operation localOperation = paramNotify.getOperation();
    if (localOperation != null) {
      // A null type is mapped to ApiEndpoint.NULL, because switching on a null enum throws
      // NullPointerException; it then falls through to default.
      switch (paramNotify.getType() != null ? paramNotify.getType() : ApiEndpoint.NULL)
      {
      case USER_UPDAT: 
        // only refresh when the update concerns the signed-in user
        if (localOperation.getValueAs(User.class).getUid().longValue() - AppSession.getInstance().getUserId().longValue() == 0L) {
          this.fragment.refreshUserInfo();
        }
        break;
      // This only shows the dot; the fragment hides it again when a HomeRefreshEvent arrives.
      case CT_ADD: 
        this.fragment.showNewFriendRedDot();
        break;
      default: 
        break;
      }
    }
  }
}
