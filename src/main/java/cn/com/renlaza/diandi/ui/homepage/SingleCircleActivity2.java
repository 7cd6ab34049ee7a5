package cn.com.renlaza.diandi.ui.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.Fragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import android.view.GestureDetector;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.model.ConversationType;

import binding.MqttSubscriber;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.BaseActivity;

/**
 * One circle: a header (title, counts, expired badge, the description that expands and
 * collapses), a side menu and the circle's chat. Started with the circle's id in the "cid" extra;
 * "chat" false opens with the header expanded, "public" marks a public circle that the user may
 * not have joined, "isEvent" an event, "tid" a topic of the chat, "new" a circle just created
 * (the chat then points at the circle's settings for its portrait).
 */
public class SingleCircleActivity2 extends BaseActivity {

    Long circleId;
    Circle circle;
    String circleName;
    String titleText;
    boolean isMember;
    boolean isPublic;
    boolean isEvent;
    boolean canComment;
    boolean mentionEnabled;
    boolean isNew;
    long topicId;

    TextView titleView;
    View expiredBadge;
    TextView toggleView;
    ImageView circleAvatarView;
    View participateButton;
    View bannerView;
    View removedNoticeView;
    View menuLayout;
    View popupView;
    View chatContainer;
    View infoContainer;
    PopupWindow phoneBindPopup;
    GestureDetector gestureDetector;
    Animator currentAnimator;
    AlertDialog joinDialog;

    boolean animating;
    boolean expanded;

    CircleChatFragment chatFragment;
    /** The circle's space, shown instead of the chat; "chat" false opens on it. */
    CircleSpaceFragment spaceFragment;
    View spaceContainer;
    boolean spaceShown;
    /** The header's counts: members, and for events participants and interested. */
    CircleStatistics statisticsView;
    /** The header's expandable part: the circle's description. */
    CircleInfoPanel circleInfoPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_circle);
        circleId = getIntent().getLongExtra("cid", 0L);
        isPublic = getIntent().getBooleanExtra("public", false);
        isEvent = getIntent().getBooleanExtra("isEvent", false);
        isNew = getIntent().getBooleanExtra("new", false);
        topicId = getIntent().getLongExtra("tid", 0L);
        isMember = !isPublic;
        expanded = !getIntent().getBooleanExtra("chat", true);

        titleView = (TextView) findViewById(R.id.single_circle_title);
        expiredBadge = findViewById(R.id.single_circle_expired_badge);
        toggleView = (TextView) findViewById(R.id.single_circle_toggle);
        circleAvatarView = (ImageView) findViewById(R.id.single_circle_avatar);
        participateButton = findViewById(R.id.single_circle_participate);
        bannerView = findViewById(R.id.single_circle_banner);
        removedNoticeView = findViewById(R.id.single_circle_removed_notice);
        menuLayout = findViewById(R.id.single_circle_menu);
        popupView = menuLayout;
        chatContainer = findViewById(R.id.single_circle_chat_container);
        infoContainer = findViewById(R.id.single_circle_info);
        spaceContainer = findViewById(R.id.single_circle_space_container);
        spaceShown = !getIntent().getBooleanExtra("chat", true);
        findViewById(R.id.single_circle_space_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpace(!spaceShown);
            }
        });
        statisticsView = new CircleStatistics(this);
        circleInfoPanel = new CircleInfoPanel((TextView) findViewById(R.id.single_circle_description));

        if (expanded) {
            expandContent();
            updateExpandedToggle();
        }
        findViewById(R.id.single_circle_back).setOnClickListener(new BackPressClickListener(this));
        toggleView.setOnClickListener(new ToggleStateClickListener(this));
        findViewById(R.id.single_circle_menu_button).setOnClickListener(new ShowInputClickListener(this));
        participateButton.setOnClickListener(new ParticipateClickListener(this));
        findViewById(R.id.single_circle_banner_close).setOnClickListener(new BannerCloseListener(this));
        removedNoticeView.setOnClickListener(new HideBannerClickListener(this));
        menuLayout.setOnTouchListener(new FlingTouchListener(this));
        findViewById(R.id.single_circle_menu_close).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.single_circle_menu_details).setOnClickListener(new CircleDetailSettingsClickListener(this));
        findViewById(R.id.single_circle_menu_notify).setOnClickListener(new CircleNotificationSettingsClickListener(this));
        findViewById(R.id.single_circle_menu_security).setOnClickListener(new CircleSecuritySettingsClickListener(this));
        findViewById(R.id.single_circle_menu_settings).setOnClickListener(new CircleSettingsClickListener(this));
        findViewById(R.id.single_circle_menu_events).setOnClickListener(new EventsClickListener(this));
        findViewById(R.id.single_circle_menu_invite).setOnClickListener(new InviteClickListener(this));
        findViewById(R.id.single_circle_menu_qrcode).setOnClickListener(new QrCodeClickListener(this));
        findViewById(R.id.single_circle_menu_recommend).setOnClickListener(new ForwardClickListener6(this));

        MqttSubscriber.bindActivity(this, RxMqttService.notifySubject)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new CircleNotifyHandler(this));

        CircleRepository.getInstance().loadCircle(circleId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CircleEnterCallback(this));
    }

    /**
     * Applies a loaded circle: title, counts and badge, then the chat. A public
     * circle asks an unbound phone to be bound first.
     */
    static void showCircle(SingleCircleActivity2 activity, Circle circle, boolean reload) {
        activity.showCircle(circle, reload, true);
    }

    /** The circle as the screen shows it; reload loads the chat's history again. */
    void showCircle(Circle circle, boolean reload, boolean joined) {
        this.circle = circle;
        circleName = circle.getCircleName();
        titleText = circleName == null ? "" : circleName;
        // The server tells a member's circle by the member's own fields (join time).
        isMember = circle.getJoinTime() != null;
        ConversationType type = circle.getCircleType();
        isEvent = isEvent || type == ConversationType.Event || type == ConversationType.PublicEvent
                || type == ConversationType.PublicEventHidden;
        mentionEnabled = type != null && type.isNotSingle() && type != ConversationType.Self;
        canComment = isMember;
        // A public circle or event that the user has not joined offers to take part.
        bannerView.setVisibility(isMember ? View.GONE : View.VISIBLE);
        participateButton.setEnabled(true);
        updateCircleInfo(this, circle);
        if (!TextUtils.isEmpty(circle.getCircleLogo())) {
            am.h_2.a(this).load(DianDiApp.resolveUrl(circle.getCircleLogo())).dontAnimate().into(circleAvatarView);
        }

        circleInfoPanel.updateCircle(circle);
        if (chatFragment == null) {
            chatFragment = CircleChatFragment.newInstance("" + circleId, topicId);
            getSupportFragmentManager().beginTransaction().add(R.id.single_circle_chat_container, chatFragment).commit();
        } else if (reload) {
            reloadHistory();
        }
        if (spaceFragment != null && spaceFragment.isAdded()) {
            spaceFragment.switchCircle(circleId, isMember);
        }
        showSpace(spaceShown);
        if (isPublic && TextUtils.isEmpty(DiandiApplication.getInstance().getUserPhone())) {
            showPhoneBindPopup();
        }
    }

    /** Title with the member count, the expired badge and the header's counts. */
    static void updateCircleInfo(SingleCircleActivity2 activity, Circle circle) {
        new CircleInfoCallback(activity).onNext(circle);
    }

    /** A non-member of a public circle is asked to join it; declining closes the screen. */
    void showJoinDialog() {
        bannerView.setVisibility(View.VISIBLE);
        joinDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.public_circle_action_notice))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        participateButton.performClick();
                    }
                })
                .setNegativeButton(R.string.cancel_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        joinDialog.show();
    }

    void showPhoneBindPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_bind_phone_notice, null);
        view.findViewById(R.id.bind_phone_popup_confirm).setOnClickListener(new PhoneBindClickListener2(this));
        view.findViewById(R.id.bind_phone_popup_cancel).setOnClickListener(new DismissPopupClickListener4(this));
        phoneBindPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneBindPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** False, with a notice, when no network is reachable. */
    boolean checkNetwork() {
        if (!DianDiApp.isNetworkAvailable()) {
            Toast.makeText(this, R.string.network_error_notice, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Voice messages now play through the earpiece (the chat's message menu). */
    void onEarpieceModeSelected() {
        Toast.makeText(this, R.string.voice_earpiece_mode_notice, Toast.LENGTH_SHORT).show();
    }

    void onSpeakerModeSelected() {
        Toast.makeText(this, R.string.voice_speaker_mode_notice, Toast.LENGTH_SHORT).show();
    }

    Circle getCircle() {
        return circle;
    }

    String getCircleName() {
        return circleName;
    }

    boolean canReply() {
        return isMember;
    }

    boolean canPublish() {
        return isMember;
    }

    boolean isLoggedIn() {
        return DiandiApplication.getInstance().getUserId() != null;
    }

    boolean checkLogin() {
        return isLoggedIn();
    }

    /** GIF emoji are sent as their own messages; no setting turns them off. */
    boolean isGifEnabled() {
        return true;
    }

    /** A circle just created points its creator at the settings for its portrait. */
    boolean needCirclePortrait() {
        return isNew;
    }

    /** The chat shows a topic: its title stands in the header. */
    void openTopic(String title) {
        titleView.setText(TextUtils.isEmpty(title) ? titleText : title);
    }

    /** The chat was attached or detached: it shows while it is attached and the space is not shown. */
    void updateFragmentState() {
        if (chatContainer != null) {
            chatContainer.setVisibility(chatFragment != null && chatFragment.isAdded() && !spaceShown ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the circle's space (added the first time) or its chat. */
    void showSpace(boolean space) {
        spaceShown = space;
        if (space && spaceFragment == null && circle != null) {
            spaceFragment = CircleSpaceFragment.newInstance("" + circleId, isMember);
            getSupportFragmentManager().beginTransaction().add(R.id.single_circle_space_container, spaceFragment).commit();
        }
        spaceContainer.setVisibility(space ? View.VISIBLE : View.GONE);
        chatContainer.setVisibility(space ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.single_circle_space_switch)).setText(space ? R.string.circle_show_chat : R.string.circle_show_space);
    }

    /**
     * The circle changed on the server (the user joined it from its space): it loads again and
     * shows, with the chat and the space reloaded.
     */
    void updateCircle(Circle changed, boolean eventOwner, boolean reload) {
        CircleRepository.getInstance().loadCircle(changed.getCid()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CircleDeletedCallback(this));
    }

    /** The space's list scrolled: down shows the header's details, up hides them. */
    boolean isHeaderShown() {
        return expanded;
    }

    void showHeader() {
        expandContent();
        updateExpandedToggle();
    }

    void hideHeader() {
        collapseContent();
        updateCollapsedToggle();
    }

    void refreshData() {
        CircleRepository.getInstance().loadCircle(circleId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CircleInfoCallback(this));
    }

    void reloadMembers() {
        CircleRepository.getInstance().listCircleMembers(circleId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object members) {
                        refreshData();
                    }
                });
    }

    /** The chat's history is loaded again from the newest page. */
    void reloadHistory() {
        if (chatFragment != null && chatFragment.historyAdapter != null) {
            chatFragment.messages.clear();
            chatFragment.historyAdapter.notifyDataSetChanged();
            chatFragment.loadCircleMessages();
        }
    }

    /** The circle's messages shown here are read. */
    void refreshUnread(String cid) {
        app.circle.MessageRepository.getInstance().updateUnread(Long.parseLong(cid), true);
    }

    void showMenu() {
        menuLayout.setTranslationX(0f);
        menuLayout.setVisibility(View.VISIBLE);
    }

    /** The side menu slides out to the right and hides (PopupDismissListener3). */
    void hideMenu() {
        if (menuLayout.getVisibility() == View.VISIBLE && currentAnimator == null) {
            currentAnimator = ObjectAnimator.ofFloat(menuLayout, "translationX", 0f, menuLayout.getWidth());
            currentAnimator.addListener(new PopupDismissListener3(new CirclePopupHost(this)));
            currentAnimator.setDuration(200L);
            currentAnimator.start();
        }
    }

    void closePopup() {
        hideMenu();
    }

    /** Expanded: the header shows the circle's description and counts. */
    void expandContent() {
        expanded = true;
        infoContainer.setVisibility(View.VISIBLE);
    }

    void collapseContent() {
        expanded = false;
        infoContainer.setVisibility(View.GONE);
    }

    void updateExpandedToggle() {
        toggleView.setText(R.string.circle_collapse_header);
    }

    void updateCollapsedToggle() {
        toggleView.setText(R.string.circle_expand_header);
    }

    @Override
    public void onBackPressed() {
        if (menuLayout.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    /** The header's counts. */
    static class CircleStatistics {
        final SingleCircleActivity2 activity;
        final TextView members;
        final TextView participants;
        final TextView interested;

        CircleStatistics(SingleCircleActivity2 activity) {
            this.activity = activity;
            members = (TextView) activity.findViewById(R.id.single_circle_member_count);
            participants = (TextView) activity.findViewById(R.id.single_circle_participant_count);
            interested = (TextView) activity.findViewById(R.id.single_circle_interested_count);
        }

        /** Participants and interested, shown for events only. */
        void setCounts(String participantCount, String interestedCount) {
            participants.setText(activity.getString(R.string.circle_participant_count, participantCount));
            interested.setText(activity.getString(R.string.circle_interested_count, interestedCount));
            participants.setVisibility(activity.isEvent ? View.VISIBLE : View.GONE);
            interested.setVisibility(activity.isEvent ? View.VISIBLE : View.GONE);
        }

        void setMemberCount(Integer count) {
            members.setText(activity.getString(R.string.circle_member_count_notice, count == null ? 0 : count));
        }

        /** The counts are loaded again with the circle. */
        void refresh() {
            activity.refreshData();
        }
    }

    /** The header's description of the circle. */
    static class CircleInfoPanel {
        final TextView description;

        CircleInfoPanel(TextView description) {
            this.description = description;
        }

        void updateCircle(Circle circle) {
            description.setText(circle.getCircleType() == ConversationType.Event
                    || circle.getCircleType() == ConversationType.PublicEvent
                    || circle.getCircleType() == ConversationType.PublicEventHidden ? circle.getCircleEDesc()
                    : circle.getCircleDescription());
        }
    }

    /** Holds the activity for the side menu's closing animation. */
    static class CirclePopupHost {
        final SingleCircleActivity2 activity;

        CirclePopupHost(SingleCircleActivity2 activity) {
            this.activity = activity;
        }
    }
}
