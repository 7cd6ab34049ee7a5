package cn.com.renlaza.diandi.ui.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Arrays;

import app.circle.CircleRepository;
import app.circle.UserManager;
import app.model.ApiEndpoint;
import app.model.ConversationType;
import app.model.UserIdentifierType;
import appservices.AppSession;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.Topic;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.ui.FeatureIntroScreenActivity;
import cn.com.renlaza.diandi.utilities.NotificationHelper;
import cn.com.renlaza.diandi.utilities.SoundUtils;
import binding.MqttSubscriber;
import mainthread.MainThreadScheduler;
import model.LogoutEvent;
import model.SettingsChangedEvent;
import workers.WorkSchedulers;

/**
 * The home page a signed-in user lands on: a pager of four tabs (home feed, chats, discover, me)
 * under a bottom bar that hides on scroll, with red dots, the bind-phone prompt, the local
 * notifications for pushed messages, friend requests and invitations, and the circle-deleted
 * dialog.
 */
public class HomePageActivity2 extends BaseActivity {
    static final int TAB_SPACE = 0;
    static final int TAB_CHATS = 1;
    static final int TAB_FIND = 2;
    static final int TAB_ME = 3;
    static NotificationHelper sessionManager;

    HomePage2Fragment pagerFragment;
    View bottomBar;
    View[] tabViews;
    View chatRedDot;
    View meRedDot;
    View backToTopView;
    AlertDialog bindPhoneDialog;
    FadeOutTask hideTask;
    boolean bottomBarHidden = false;
    boolean pagesSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page2);
        sessionManager = DianDiApp.getComponent();
        bottomBar = findViewById(R.id.home_bottom_bar);
        tabViews = new View[]{findViewById(R.id.home_tab_space), findViewById(R.id.home_tab_chats),
                findViewById(R.id.home_tab_find), findViewById(R.id.home_tab_me)};
        for (int i = 0; i < tabViews.length; i++) {
            final int page = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pagerFragment.selectPage(page);
                }
            });
        }
        chatRedDot = findViewById(R.id.home_chats_red_dot);
        meRedDot = findViewById(R.id.home_me_red_dot);
        backToTopView = findViewById(R.id.home_back_to_top);
        backToTopView.setOnClickListener(new HomePageRefreshListener(this));
        // A new home page gets new tabs.
        HomeSpaceFragment.instance = null;
        ChatListFragment.instance = null;
        FindPageFragment.instance = null;
        HomePageSettingsFragment.instance = null;
        pagerFragment = new HomePage2Fragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.home_page_container, pagerFragment).commit();
        DianDiApp.getEventBus().register(this);
        MqttSubscriber.bind(this, RxMqttService.messageEvents).subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new MessagePredictHandler(this));
        MqttSubscriber.bind(this, RxMqttService.notifyChannel).subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new NotifyHandler(this));
        User user = AppSession.getInstance().getCurrentUser();
        if (user != null && TextUtils.isEmpty(user.getPhone())) {
            showBindPhoneDialog();
        }
    }

    /** The pager's view exists from the first start on: the four tabs go in, the chats shown. */
    @Override
    protected void onStart() {
        super.onStart();
        if (!pagesSet) {
            pagesSet = true;
            ArrayList<String> tags = new ArrayList<>(Arrays.asList("space", "chats", "find", "me"));
            pagerFragment.setData(tags, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.home_tab_titles))),
                    tags, TAB_CHATS);
            onPageSelected();
        }
    }

    @Override
    protected void onDestroy() {
        DianDiApp.getEventBus().unregister(this);
        super.onDestroy();
    }

    /** Account settings post this when the user has logged out: back to the intro. */
    public void onEventMainThread(SettingsChangedEvent event) {
        if (AppSession.getInstance().getAuth() == null) {
            openIntro();
        }
    }

    public void onEventMainThread(LogoutEvent event) {
        openIntro();
    }

    void openIntro() {
        Intent intent = new Intent(this, FeatureIntroScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    void showBindPhoneDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_bind_phone_dialog, null);
        view.findViewById(R.id.bind_phone_confirm).setOnClickListener(new PhoneBindClickListener(this));
        view.findViewById(R.id.bind_phone_later).setOnClickListener(new HomePageHideListener(this));
        bindPhoneDialog = new AlertDialog.Builder(this).setView(view).create();
        bindPhoneDialog.show();
    }

    /**
     * The pager changed page: the bottom bar marks its tab and shows again; on the home feed the
     * back-to-top control comes up for a while.
     */
    void onPageSelected() {
        int current = HomePage2Fragment.viewPager == null ? TAB_CHATS : HomePage2Fragment.viewPager.getCurrentItem();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == current);
        }
        if (current == TAB_SPACE) {
            showBackToTop();
        } else {
            hideBackToTop();
        }
        showBottomBar();
    }

    public void showBottomBar() {
        if (bottomBarHidden) {
            bottomBarHidden = false;
            ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getHeight(), 0f).start();
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomBar() {
        if (!bottomBarHidden) {
            bottomBarHidden = true;
            ObjectAnimator.ofFloat(bottomBar, "translationY", 0f, bottomBar.getHeight()).start();
            bottomBar.setVisibility(View.GONE);
        }
    }

    public boolean isHidden() {
        return bottomBarHidden;
    }

    /** Shown while the feed is scrolled away from its top; fades out after three seconds. */
    public void showBackToTop() {
        if (hideTask != null) {
            backToTopView.removeCallbacks(hideTask);
        }
        backToTopView.setVisibility(View.VISIBLE);
        com.nineoldandroids.view.ViewHelper.setAlpha(backToTopView, 1f);
        hideTask = new FadeOutTask(this);
        backToTopView.postDelayed(hideTask, 3000);
    }

    public void hideBackToTop() {
        if (hideTask != null) {
            backToTopView.removeCallbacks(hideTask);
            hideTask = null;
        }
        backToTopView.setVisibility(View.GONE);
    }

    public void showChatMsgRedDot() {
        chatRedDot.setVisibility(View.VISIBLE);
    }

    public void hideChatMsgRedDot() {
        chatRedDot.setVisibility(View.GONE);
    }

    /** A newer app version: the "me" tab gets its dot. */
    public void showFriendRequestDot() {
        meRedDot.setVisibility(View.VISIBLE);
    }

    /** A new friend request: the "me" tab and its friend-request row get their dots. */
    public void showFriendRequestRedDot() {
        meRedDot.setVisibility(View.VISIBLE);
        if (HomePageSettingsFragment.instance != null && HomePageSettingsFragment.instance.newFriendRedDotView != null) {
            HomePageSettingsFragment.instance.showNewFriendRedDot();
        }
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** A notice for a chat: the avatar is loaded off the UI thread, then the chat's notice is set. */
    public void showNotificationAsync(String targetId, String title, String content, String sessionId) {
        new Thread(new AvatarLoadTask(this, targetId, title, content, sessionId)).start();
    }

    public void showFriendRequestNotification(String avatar, String name, String message) {
        new Thread(new AvatarLoadTask2(this, avatar, name, message)).start();
    }

    /** A friend request sent to this user: the requester is looked up for the notice. */
    public void notifyFriendRequest(RequestInfo requestInfo) {
        UserManager.getInstance().searchUserAndRecord(String.valueOf(requestInfo.getRequester()), UserIdentifierType.UID)
                .subscribeOn(WorkSchedulers.background()).observeOn(MainThreadScheduler.mainThread())
                .subscribe(new FriendRequestCallback(this, requestInfo));
    }

    /** This user was removed from a circle: its chat goes and a dialog names the circle. */
    public void handleCircleDeleted(Long cid) {
        if (ChatListFragment.instance != null && ChatListFragment.instance.adapter != null) {
            ChatListFragment.instance.removeChat(cid);
        }
        CircleRepository.getInstance().loadCircle(cid).subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new DeleteNoticeDialogCallback(this));
    }

    /**
     * An operation notice posted in a chat: someone who joined by invitation, a friend made by an
     * invitation code, a new friend or a new topic names its operator in the notice.
     */
    public void handleOperationMessage(Long uid, String logo, String name, MessageContent content, String sessionId, boolean isCircle) {
        Operation operation = content.getNotification() == null ? null : content.getNotification().getOperation();
        ApiEndpoint type = Notify.findType(operation);
        if (type == null || operation.getOperator() == null) {
            return;
        }
        rx.Observer<java.util.List> callback;
        switch (type) {
            case CM_JOIN:
                callback = new CircleInviteCallback(this, true, logo, name, sessionId);
                break;
            case SPIDER:
                callback = new CircleInviteCallback(this, false, logo, name, sessionId);
                break;
            case CT_ADD_AC:
                callback = new NewFriendCallback(this, logo, sessionId);
                break;
            case CTO_CREATE:
                callback = new NewTopicCallback(this, logo, name, operation.getValueAs(Topic.class), sessionId);
                break;
            default:
                return;
        }
        UserManager.getInstance().searchUserAndRecord(String.valueOf(operation.getOperator()), UserIdentifierType.UID)
                .subscribeOn(WorkSchedulers.background()).observeOn(MainThreadScheduler.mainThread())
                .subscribe((rx.Observer) callback);
    }

    /**
     * A pushed chat message from someone else: the chats tab gets its dot and, unless the circle
     * is open, a notice once the circle is loaded.
     */
    static void handleIncomingMessage(HomePageActivity2 activity, String cid, Message message) {
        Long self = AppSession.getInstance().getUserId();
        if (message.getUid() != null && message.getUid().equals(self)) {
            return;
        }
        activity.showChatMsgRedDot();
        CircleRepository.getInstance().loadCircle(Long.valueOf(cid.trim())).subscribeOn(WorkSchedulers.background())
                .observeOn(MainThreadScheduler.mainThread()).subscribe(new CircleMessageCallback(activity, message, cid.trim()));
    }

    /** The circle's logo, or the default portrait when it has none or it can't be loaded. */
    static Bitmap loadCircleAvatar(HomePageActivity2 activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                return (Bitmap) am.h_2.a(activity).load(DianDiApp.createAuthorizedRequest(url + "?w=300")).asBitmap()
                        .into(activity.dpToPx(50), activity.dpToPx(50)).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_header_photo);
    }

    /** For a personal chat the notice shows the chat's own logo... */
    static String getCircleSenderName(HomePageActivity2 activity, Circle circle) {
        return circle.getCircleLogo();
    }

    /** ...and its name, or "me" for the chat with oneself. */
    static String getCircleDisplayName(HomePageActivity2 activity, Circle circle) {
        if (circle.getCircleType() == ConversationType.Self && TextUtils.isEmpty(circle.getCircleName())) {
            return activity.getString(R.string.tab_me);
        }
        return circle.getCircleName();
    }

    /** A message that someone else sent vibrates and sounds as the user's settings say. */
    static void notifyByVibrateOrSound(HomePageActivity2 activity, Long uid) {
        if (uid != null && uid.equals(AppSession.getInstance().getUserId())) {
            return;
        }
        UserSetting setting = AppSession.getInstance().getUserSetting();
        if (setting == null) {
            return;
        }
        if (Boolean.TRUE.equals(setting.getMessageVibrate())) {
            SoundUtils.vibrate2(activity, 200);
        }
        if (Boolean.TRUE.equals(setting.getMessageMusic())) {
            SoundUtils.playSound(activity, R.raw.message_sound);
        }
    }

    /** Fades the back-to-top control out; HomePageDialogListener hides it at the end. */
    static class FadeOutTask implements Runnable {
        final HomePageActivity2 activity;

        FadeOutTask(HomePageActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ObjectAnimator fade = ObjectAnimator.ofFloat(activity.backToTopView, "alpha", 1f, 0f);
            fade.addListener(new HomePageDialogListener(this));
            fade.setDuration(300).start();
        }
    }
}
