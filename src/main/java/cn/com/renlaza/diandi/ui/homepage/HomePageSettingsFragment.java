/*
 * Builds the profile and settings tab: it shows the signed-in user's avatar, nick and account
 * name, wires the rows that open circles, events, self detail, friend requests, contacts and
 * settings, and controls two red dots. checkVersion on every resume can show the version dot, and
 * a pushed contact addition, handled by NotifyHandler3 on the MQTT notify channel, shows the
 * friend request dot. Event bus messages, received from onAttach to onDetach, hide that dot or
 * reload the user info. getInstance hands out one shared instance.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

import appservices.AppSession;
import app.circle.UserManager;
import binding.MqttSubscriber;
import imagecache.CacheStrategy;
import model.HomeRefreshEvent;
import model.RefreshUserEvent;
import imaging.ImageRequests;
import mainthread.MainThreadScheduler;
import workers.WorkSchedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomePageSettingsFragment
  extends Fragment
{
  private static final Logger logger = LoggerFactory.getLogger(HomePageSettingsFragment.class);
  static HomePageSettingsFragment instance = null;
  /**
   * Host activity set in onAttach; it supplies the context, the screen density and the package
   * lookup used by the version check.
   */
  HomePageActivity2 activity;
  TextView accountView;
  LinearLayout newFriendRequestLayout;
  /**
   * The friend request dot: a pushed contact addition shows it and HomeRefreshEvent hides it.
   */
  View newFriendRedDotView;
  /**
   * The version dot; SettingsClickListener passes its visibility to the settings screen as the
   * version extra.
   */
  View newVersionRedDotView;
  EmojiconTextView nickView;
  ImageView portraitView;
  TextView redDotView;
  LinearLayout selfDetailLayout;
  
  private void checkVersion()
  {
    // Skipped completely when offline; the fetch runs on a background scheduler and
    // VersionCheckCallback receives the list on the main thread.
    if (DianDiApp.getNetworkConnected()) {
      UserManager.getInstance().getDiandiVersions().subscribeOn(WorkSchedulers.background()).observeOn(MainThreadScheduler.mainThread()).subscribe(new VersionCheckCallback(this));
    }
  }
  
  static HomePageSettingsFragment getInstance()
  {
    if (instance == null) {
      instance = new HomePageSettingsFragment();
    }
    return instance;
  }
  
  private void initViews(View paramView)
  {
    this.accountView = ((TextView)paramView.findViewById(R.id.user_account_tv));
    this.newVersionRedDotView = paramView.findViewById(R.id.new_version_reddot_notice_view);
    this.newFriendRedDotView = paramView.findViewById(R.id.new_friend_request_reddot_notice_view);
    paramView.findViewById(R.id.view_circles_layout).setOnClickListener(new CirclesManageClickListener(this));
    paramView.findViewById(R.id.view_activities_layout).setOnClickListener(new EventsManageClickListener(this));
    this.redDotView = ((TextView)paramView.findViewById(R.id.red_dot_target_view));
    this.portraitView = ((ImageView)paramView.findViewById(R.id.user_portrait_image));
    this.nickView = ((EmojiconTextView)paramView.findViewById(R.id.user_nick_tv));
    // Without a current user only the log line runs, so nick, account, avatar and the self detail,
    // friend request, contacts and settings rows stay unset, while the circles and events rows
    // above are still wired.
    User localUser = AppSession.getInstance().getCurrentUser();
    if (localUser == null)
    {
      logger.info("data not ready.");
    }
    else
    {
      String str = localUser.getAvatar();
      // A null or empty avatar falls back to the default header drawable; otherwise "?w=300" is
      // appended, so "a.jpg" is requested as "a.jpg?w=300" through an authorized request and
      // cached at source.
      if ((str != null) && (!"".equals(str))) {
        ImageRequests.with(this).load(DianDiApp.createAuthorizedRequest(str + "?w=300")).transform(new BitmapTransformation[] { new RoundThinStrokeTransformation(this.activity, dpToPx(50)) }).diskCacheStrategy(CacheStrategy.SOURCE).into(this.portraitView);
      } else {
        ImageRequests.with(this).load(Integer.valueOf(R.drawable.default_header_photo)).applyDefaultOptions().into(this.portraitView);
      }
      this.nickView.setText(localUser.getNick());
      // account_prefix is a format string, and the user's name fills its placeholder.
      this.accountView.setText(String.format(getString(R.string.account_prefix), new Object[] { localUser.getName() }));
      this.selfDetailLayout = ((LinearLayout)paramView.findViewById(R.id.view_self_detail_info));
      this.newFriendRequestLayout = ((LinearLayout)paramView.findViewById(R.id.check_new_friendship_request));
      this.selfDetailLayout.setOnClickListener(new HomepageSettingClickListener(this));
      this.newFriendRequestLayout.setOnClickListener(new FriendshipRequestClickListener(this));
      paramView.findViewById(R.id.view_contacts_layout).setOnClickListener(new ContactsManageClickListener2(this));
      paramView.findViewById(R.id.view_settings_layout).setOnClickListener(new SettingsClickListener(this));
    }
  }
  
  /**
   * Reloads only the avatar and nick; it expects a current user to exist and passes 100 dp instead
   * of 50 to the round stroke transformation.
   */
  final void refreshUserInfo()
  {
    User localUser = AppSession.getInstance().getCurrentUser();
    String str = localUser.getAvatar();
    if ((str != null) && (!"".equals(str))) {
      ImageRequests.with(this).load(DianDiApp.createAuthorizedRequest(str + "?w=300")).transform(new BitmapTransformation[] { new RoundThinStrokeTransformation(this.activity, dpToPx(100)) }).diskCacheStrategy(CacheStrategy.SOURCE).into(this.portraitView);
    } else {
      ImageRequests.with(this).load(Integer.valueOf(R.drawable.default_header_photo)).applyDefaultOptions().into(this.portraitView);
    }
    this.nickView.setText(localUser.getNick());
  }
  
  public int dpToPx(int paramInt)
  {
    // Multiplies dp by the screen density and rounds: 50 dp at density 1.5 gives 75 px, and at
    // 2.75 gives 137.5, which rounds to 138.
    return Math.round(paramInt * this.activity.getResources().getDisplayMetrics().density);
  }
  
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    this.activity = ((HomePageActivity2)paramActivity);
    // This registration lasts until onDetach, which undoes it.
    DianDiApp.getEventBus().register(this);
  }
  
  public void onDetach()
  {
    super.onDetach();
    DianDiApp.getEventBus().unregister(this);
  }
  
  public void onEventMainThread(HomeRefreshEvent paramHomeRefreshEvent)
  {
    // Expects initViews to have set newFriendRedDotView already.
    this.newFriendRedDotView.setVisibility(8);
  }
  
  public void onEventMainThread(RefreshUserEvent paramRefreshUserEvent)
  {
    refreshUserInfo();
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // Inflated against the container with attachToRoot false, so the caller adds the view to the
    // hierarchy.
    View localView = paramLayoutInflater.inflate(R.layout.fragment_home_page_settings, paramViewGroup, false);
    initViews(localView);
    // receive pushed notifications for as long as this fragment is bound
    MqttSubscriber.bind(this, RxMqttService.notifyChannel).subscribeOn(WorkSchedulers.background()).observeOn(MainThreadScheduler.mainThread()).subscribe(new NotifyHandler3(this));
    return localView;
  }
  
  public void onResume()
  {
    super.onResume();
    // Runs on every resume, so each return to the tab checks for a newer version again.
    checkVersion();
  }
  
  public void showNewFriendRedDot()
  {
    this.newFriendRedDotView.setVisibility(0);
  }
  
  public void showNewVersionRedDot()
  {
    this.newVersionRedDotView.setVisibility(0);
  }
}
