package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.ui.BaseActivity;

/**
 * The home page a signed-in user lands on: the chats, the circles and the space feed.
 */
public class HomePageActivity2 extends BaseActivity {

    // region Push notifications (issue 16): the members the push path calls

    /** The app's notification helper, under the name the home page's tasks use. */
    static cn.com.renlaza.diandi.utilities.NotificationHelper sessionManager;

    private final rx.subscriptions.CompositeSubscription pushSubscriptions = new rx.subscriptions.CompositeSubscription();

    /** Whether a friend request came in since the requests were last seen. */
    boolean friendRequestRedDot;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = cn.com.renlaza.diandi.DianDiApp.getComponent();
        pushSubscriptions.add(cn.com.renlaza.diandi.service.RxMqttService.predictSubject
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MessagePredictHandler(this)));
        pushSubscriptions.add(cn.com.renlaza.diandi.service.RxMqttService.notifySubject
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NotifyHandler(this)));
    }

    @Override
    protected void onDestroy() {
        pushSubscriptions.clear();
        super.onDestroy();
    }

    /** Loads the message's circle and notifies of the message once it is there; cid is its decimal id. */
    static void handleIncomingMessage(HomePageActivity2 activity, String cid, cn.com.renlaza.diandi.sdk.model2.Message message) {
        app.circle.CircleRepository.getInstance().loadCircle(Long.parseLong(cid))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CircleMessageCallback(activity, message, cid));
    }

    /** Vibrates and plays the message sound as the user's settings ask, for a message from another user. */
    static void notifyByVibrateOrSound(HomePageActivity2 activity, Long uid) {
        if (uid == null || uid.equals(app.circle.DiandiApplication.getInstance().getUserId())) {
            return;
        }
        cn.com.renlaza.diandi.sdk.model2.UserSetting setting = app.circle.DiandiApplication.getInstance().getUserSetting();
        if (setting != null && Boolean.TRUE.equals(setting.getMessageVibrate())) {
            cn.com.renlaza.diandi.utilities.SoundUtils.vibrate2(activity, 200);
        }
        if (setting != null && Boolean.TRUE.equals(setting.getMessageMusic())) {
            cn.com.renlaza.diandi.utilities.SoundUtils.playSound(activity, cn.com.renlaza.diandi.R.raw.message_sound);
        }
    }

    /** The picture a notification of this circle shows: the user's own one for it, else the circle's logo. */
    static String getCircleSenderName(HomePageActivity2 activity, cn.com.renlaza.diandi.sdk.model2.Circle circle) {
        return circle.getCustomCircleLogo() != null ? circle.getCustomCircleLogo() : circle.getCircleLogo();
    }

    /** The circle's name as the user sees it: the user's own one for it, else the circle's name. */
    static String getCircleDisplayName(HomePageActivity2 activity, cn.com.renlaza.diandi.sdk.model2.Circle circle) {
        return circle.getCustomCircleName() != null ? circle.getCustomCircleName() : circle.getCircleName();
    }

    /** The circle's logo as a bitmap, or null when it can't be loaded (the notification then shows the default). */
    static android.graphics.Bitmap loadCircleAvatar(HomePageActivity2 activity, String logo) {
        if (android.text.TextUtils.isEmpty(logo)) {
            return null;
        }
        try {
            return (android.graphics.Bitmap) am.h_2.a(activity).a(cn.com.renlaza.diandi.DianDiApp.getImageUrl(logo)).h()
                    .c(activity.dpToPx(50), activity.dpToPx(50)).get();
        } catch (Exception e) {
            return null;
        }
    }

    /** Shows the message notification of circle tag with the logo targetId, loaded off the main thread. */
    void showNotificationAsync(String targetId, String title, String text, String tag) {
        new Thread(new AvatarLoadTask(this, targetId, title, text, tag)).start();
    }

    /** A notice inside a circle (a member joined, a topic ...), notified with the text of its content. */
    void handleOperationMessage(Long uid, String logo, String title, cn.com.renlaza.diandi.sdk.model.message.MessageContent content, String cid, boolean group) {
        showNotificationAsync(logo, title, content.getText(), cid);
    }

    /** Loads the user who asks and shows the friend request's notification. */
    void notifyFriendRequest(cn.com.renlaza.diandi.sdk.model.relation.RequestInfo requestInfo) {
        app.circle.UserManager.getInstance().searchUserAndRecord(String.valueOf(requestInfo.getRequester()), app.model.UserIdentifierType.UID)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FriendRequestCallback(this, requestInfo));
    }

    /** Shows the friend request's notification with the requester's avatar, loaded off the main thread. */
    void showFriendRequestNotification(String avatar, String name, String message) {
        new Thread(new AvatarLoadTask2(this, avatar, name, message)).start();
    }

    void showFriendRequestRedDot() {
        friendRequestRedDot = true;
    }

    /** The user was removed from the circle: says so. */
    void handleCircleDeleted(Long cid) {
        android.widget.Toast.makeText(this, cn.com.renlaza.diandi.R.string.circle_already_deleted_notice, android.widget.Toast.LENGTH_LONG).show();
    }

    int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // endregion
}
