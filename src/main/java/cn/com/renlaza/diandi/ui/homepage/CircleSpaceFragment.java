/*
 * Shows one circle's space: a header describing the circle or event, and a pull-to-refresh feed of
 * space messages with likes, comments, media, voice playback, sharing and a comment box with an
 * emoji panel. Arguments read in onCreate choose between the member feed and the public feed, and
 * the feed starts loading before any view exists. onCreateView then derives the event flags from
 * the host activity's circle, binds the header views, and fills them in showCircleInfo. Feed
 * results land in feedItems, the same LinkedList the inner SpaceFeedAdapter renders, so every
 * removal or reload must be followed by notifyDataSetChanged or a row rebind. Cover and portrait
 * images go through pick, crop and upload steps chained by request codes in onActivityResult.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import binding.FragmentBinding;
import app.emoji.EmojiPanel;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import mainthread.MainThreadScheduler;
import app.circle.DiandiApplication;
import app.circle.CircleRepository;
import app.circle.MessageRepository;
import app.circle.ImageUploadManager;
import cn.com.renlaza.diandi.utilities.StringUtils;
import app.model.ConversationType;
import app.model.EventRelation;
import app.model.ForwardPolicy;
import app.model.MessageType;
import animation.AnimationUtils2;
import workers.WorkSchedulers;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.model.space.CircleItem;
import cn.com.renlaza.diandi.model.space.SpaceAuthor;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.model.space.SpaceUser;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleUser;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.BaseFragment;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.utilities.CommonUtils;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.utilities.RoundedCornerTransformation;
import cn.com.renlaza.diandi.utilities.photoCrop.CropIntentBuilder;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshView;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.mime.TypedFile;

/**
 * Besides being the feed screen, the fragment is the callback handed to SpaceMessage2.loadLikes
 * and loadComments (they receive this); onResult and getContext are the ContextCallback side, and
 * onEmojiSelected serves the EmojiPanel built in initViews.
 */
public class CircleSpaceFragment extends BaseFragment implements
        EmojiPanel.EmojiSelectListener, ContextCallback<SpaceMessage2> {
    final static Logger LOGGER = LoggerFactory
            .getLogger(CircleSpaceFragment.class);

    ListView listView;
    SingleCircleActivity2 activity;
    View loadDoneFooter;
    /**
     * The adapter is built on this same list object, so it needs no copy; loadMoreFeeds takes
     * getLast().getId() as its paging cursor.
     */
    LinkedList<SpaceMessage2> feedItems = new LinkedList<SpaceMessage2>();
    /**
     * Kept as a string and passed through Long.parseLong at every repository call, so a
     * non-numeric id throws NumberFormatException at those calls; switchCircle rewrites it.
     */
    String circleId;
    PullToRefreshListView refreshList;
    SpaceFeedAdapter adapter;

    /**
     * isEvent picks the event header layout over the detail layout. It is set from the circle type
     * in onCreateView and switchCircle: Event sets both flags, and PublicEvent or
     * PublicEventHidden set only isEvent.
     */
    boolean isEvent = false;
    boolean isEventOwner = false;
    /**
     * Defaults to true when no argument is given; non-members get the public feed, no publish
     * button, pull-from-end only, and no like or comment loading.
     */
    boolean isMember = true;

    TextView newCommentNotice;
    TextView newSpaceMsgNotice;
    LinearLayout loadDoneDivider;
    FrameLayout commentBoxContainer;
    EmojiconEditText commentBox;
    TextView sendComment;
    FrameLayout publishView;

    ImageView typeIndicator;
    LinearLayout webLinkContainer;
    EmojiconTextView eventDescription;
    TextView participateButton;
    TextView interestButton;
    EmojiconTextView circleName;
    EmojiconTextView ownerName;
    TextView circleDescription;
    View firstPublisherNotice;
    ImageView circleLogo;
    ImageView emojiIndicator;

    LinearLayout memberNoticeContainer;
    LinearLayout memberPortraitContainer;
    ImageView headerAlbum;
    ImageView memberPortrait;
    TextView memberCount;
    LinearLayout detailContainer;
    LinearLayout eventContainer;
    FrameLayout emojiContainer;
    TextView eventTime;
    TextView eventLocation;
    TextView interestCount;
    TextView participatorCount;

    /**
     * Running total shown on the new-comment notice; each showNewComments call adds to it and
     * nothing in this class lowers it.
     */
    int newCommentCount = 0;
    /**
     * Holds whichever quit or bound-circle confirmation was shown last; the later dialog replaces
     * the reference.
     */
    AlertDialog confirmDialog = null;
    /**
     * The current user's membership record for this circle. While it is null, changeParticipation
     * does nothing.
     */
    CircleUser circleUser = null;
    /**
     * Scratch file created in onCreateView; null when external storage is not mounted, and
     * showPhotoSourceDialog refuses to open in that case.
     */
    File tempFile;
    ImageView forwardNotice;
    FrameLayout emojiToggle;

    /**
     * The last soft-keyboard height measured in showEmojiPanel, reused when the panel opens while
     * the keyboard is already hidden.
     */
    int keyboardHeight = 0;

    /**
     * Packs the circle id under "cid" and the membership flag under "isMember"; onCreate reads the
     * same keys back.
     */
    public static CircleSpaceFragment newInstance(final String cid,
            final boolean isMember) {
        CircleSpaceFragment fragment = new CircleSpaceFragment();

        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putBoolean("isMember", isMember);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments circleId stays null and isMember keeps its default of true, so the
        // later Long.parseLong in refreshFeeds throws.
        if (getArguments() != null) {
            circleId = getArguments().getString("cid");
            isMember = getArguments().getBoolean("isMember", true);
        }

        // The load starts here, before onCreateView has bound any view, which is why
        // hideNewSpaceNotice null-checks its view.
        if (isMember)
            refreshFeeds();
        else
            loadPublicFeeds();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both MQTT event streams are tied to this fragment through FragmentBinding.bind,
        // subscribed on the io scheduler and delivered on the main thread, so the subscribers may
        // touch views directly.
        FragmentBinding.bind(this, RxMqttService.notifyEvents)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new NotifyEventSubscriber(this));

        FragmentBinding.bind(this, RxMqttService.messageEvents)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new SpacePredictListener(this));
    }

    /**
     * Removes only the first message whose id equals msgId; ids are compared by subtracting the
     * unboxed longs. If nothing matches, the list and adapter are left untouched.
     */
    void removeFeedItem(long msgId) {
        SpaceMessage2 mfound = null;
        for (SpaceMessage2 msg : feedItems) {
            if (msg.getId().longValue() - msgId == 0) {
                mfound = msg;
                break;
            }
        }
        if (mfound != null) {
            feedItems.remove(mfound);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the feed message with this id and asks it to reload its comments for the current
     * circle, passing this fragment so onResult redraws its row; non-members and unknown ids are
     * ignored.
     */
    void syncItemComments(Long msgId) {
        SpaceMessage2 mfound = null;
        for (SpaceMessage2 msg : feedItems) {
            if (msg.getId().longValue() - msgId.longValue() == 0) {
                mfound = msg;
                break;
            }
        }
        if (mfound != null && isMember) {
            mfound.loadComments(Long.valueOf(Long.parseLong(circleId)), this);
        }
    }

    /**
     * Same lookup as syncItemComments, keyed by the comment's message id (getMid) instead of a raw
     * id.
     */
    void syncItemByComment(Comment comment) {
        SpaceMessage2 mfound = null;
        for (SpaceMessage2 msg : feedItems) {
            if (msg.getId().longValue() - comment.getMid().longValue() == 0) {
                mfound = msg;
                break;
            }
        }
        if (mfound != null && isMember)
            mfound.loadComments(Long.valueOf(Long.parseLong(circleId)), this);
    }

    /**
     * Redraws just the row holding this message when that row is on screen, by having the list's
     * adapter rebind the existing child view instead of notifying the whole data set. Positions
     * are list positions, which include header rows, and child index i - start maps a position to
     * its on-screen view.
     */
    @Override
    public void onResult(SpaceMessage2 message) {
        int start = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        int i = start;
        while (i <= end) {
            try {
                // Identity comparison: the callback passes the same SpaceMessage2 instance that
                // sits in feedItems.
                if (message != listView.getItemAtPosition(i)) {
                    i++;
                    continue;
                }
                View view = listView.getChildAt(i - start);
                if (view != null) {
                    listView.getAdapter().getView(i, view, listView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only after the matching row has been handled or its rebind threw, so at most
            // one row is redrawn per callback.
            break;
        }
    }

    /**
     * The count accumulates across calls. For example, calls with 2 and then 3 show 5 followed by
     * the new-comment text.
     */
    void showNewComments(final int count) {
        newCommentCount += count;
        Animation shake = AnimationUtils.loadAnimation(activity,
                R.anim.silde_in_right);
        newCommentNotice.startAnimation(shake);
        newCommentNotice.setVisibility(View.VISIBLE);
        newCommentNotice.setText(newCommentCount
                + activity.getString(R.string.new_comment_notice));
    }

    /**
     * Slides the notice in with the same animation as showNewComments; the text is a fixed string,
     * whatever the count.
     */
    void showNewSpaceMsgs(final int count) {
        Animation shake = AnimationUtils.loadAnimation(activity,
                R.anim.silde_in_right);
        newSpaceMsgNotice.startAnimation(shake);
        newSpaceMsgNotice.setVisibility(View.VISIBLE);
        newSpaceMsgNotice.setText(activity
                .getString(R.string.new_space_msg_notice));
    }

    /**
     * The null check covers calls from refreshFeeds during onCreate, before initViews has bound
     * the notice. Only a visible notice is animated out, and InputAnimationListener is attached to
     * that slide-out animation.
     */
    final void hideNewSpaceNotice() {
        if (newSpaceMsgNotice != null
                && newSpaceMsgNotice.getVisibility() == View.VISIBLE) {
            Animation scaleBtn = AnimationUtils.loadAnimation(activity,
                    R.anim.slide_out_right);
            newSpaceMsgNotice.startAnimation(scaleBtn);
            scaleBtn.setAnimationListener(new InputAnimationListener(this));
        }
    }

    /**
     * Like syncItemComments, but reloads likes; results come back through onResult.
     */
    void syncItemLikes(Long msgId) {
        SpaceMessage2 mfound = null;
        for (SpaceMessage2 msg : feedItems) {
            if (msg.getId().longValue() - msgId.longValue() == 0) {
                mfound = msg;
                break;
            }
        }
        if (mfound != null && isMember) {
            mfound.loadLikes(Long.valueOf(Long.parseLong(circleId)), this);
        }
    }

    /**
     * Relies on onAttach having already stored the host as a SingleCircleActivity2, since
     * activity.getCircle() is read before any view work.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragment = inflater.inflate(
                R.layout.fragment_simple_circle_space, container, false);

        // A null circle type leaves both flags at their previous values (false on first creation).
        // Only Event also marks the user as event owner.
        if (activity.getCircle().getCircleType() != null)
            switch (activity.getCircle().getCircleType()) {
                case Event:
                    isEvent = true;
                    isEventOwner = true;
                    break;
                case PublicEvent:
                case PublicEventHidden:
                    isEvent = true;
                    break;
                default:
                    isEvent = false;
                    break;
            }

        initViews(fragment);
        showCircleInfo(activity.getCircle());
        // The circle refresh runs 300 ms after view creation, through the list's message queue, so
        // the list is attached before it starts.
        refreshList.postDelayed(new RefreshCircleRunnable(this), 300);

        // The ".temp" file is recreated empty on every view creation; it is the source file later
        // read for RESULT_SELECT_PHOTO.
        tempFile = createPortraitFile(".temp");

        return fragment;
    }

    /**
     * Subscribes to the app-wide sync status stream with the same io-to-main threading as the MQTT
     * streams.
     */
    final void subscribeUserEvents() {
        FragmentBinding.bind(this, DianDiApp.syncStatus)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new ConnectionStateSubscriber(this));
    }

    /**
     * Fills the whole header from a Circle and also sets the pull mode, so switchCircle can reuse
     * it. Members can pull from both ends (refresh and load more); non-members can only pull from
     * the end.
     */
    void showCircleInfo(Circle circle) {
        if (isEvent)
            showEventLayout();
        else
            showDetailLayout();

        if (isMember)
            refreshList.setMode(PullToRefreshView.Mode.BOTH);
        else
            refreshList.setMode(PullToRefreshView.Mode.PULL_FROM_END);

        // The forward notice shows for the four public types and for Event. Public types get the
        // public icon and all others the private icon; a null type hides the notice and leaves the
        // icon unchanged.
        if (circle.getCircleType() != null)
            switch (circle.getCircleType()) {
                case PublicCircle:
                case PublicCircleHidden:
                case PublicEvent:
                case PublicEventHidden:
                    forwardNotice.setVisibility(View.VISIBLE);
                    ImageLoader.with(this)
                            .loadResource(R.drawable.circle_public_icon)
                            .into(typeIndicator);
                    break;
                default:
                    if (circle.getCircleType() == ConversationType.Event)
                        forwardNotice.setVisibility(View.VISIBLE);
                    else
                        forwardNotice.setVisibility(View.GONE);

                    ImageLoader.with(this)
                            .loadResource(R.drawable.circle_private_icon)
                            .into(typeIndicator);
                    break;
            }
        else
            forwardNotice.setVisibility(View.GONE);

        // A null type is treated as PublicCircle here, so it falls into the default branch that
        // shows the circle's own logo and name.
        switch (circle.getCircleType() != null ? circle.getCircleType() : ConversationType.PublicCircle) {
            // One-to-one and self spaces show a person rather than a circle: the name and avatar
            // come from getCreatorName and getCreatorAvatar, and the owner line is hidden.
            case Single:
            case Self:
                ownerName.setVisibility(View.GONE);
                circleName.setText(getCreatorName(circle));
                String logo = getCreatorAvatar(circle);
                // Remote logos are requested with a "?w=300" query appended, go through an
                // authorized request, are fully disk-cached and are drawn by
                // RoundThinStrokeTransformation at 100dp.
                if (!TextUtils.isEmpty(logo))
                    ImageLoader.with(this)
                            .load(DianDiApp
                                    .createAuthorizedRequest(logo + "?w=300"))
                            .placeholder(R.drawable.default_header_photo)
                            .diskCacheStrategy(CacheStrategy.ALL)
                            .transform(new BitmapTransformation[] { new RoundThinStrokeTransformation(
                                    activity, dpToPx(100)) }).into(circleLogo);
                else
                    ImageLoader.with(this)
                            .loadResource(R.drawable.default_header_photo).dontAnimate()
                            .into(circleLogo);
                break;
            default:
                // The logo variable declared in the Single/Self case is reused here; Java switch
                // cases share one scope.
                logo = circle.getCircleLogo();
                if (!TextUtils.isEmpty(logo))
                    ImageLoader
                            .with(this)
                            .load(DianDiApp
                                    .createAuthorizedRequest((logo + "?w=300")))
                            .placeholder(R.drawable.default_circle_log)
                            .transform(new BitmapTransformation[] { new RoundThinStrokeTransformation(
                                    activity, dpToPx(100)) })
                            .diskCacheStrategy(CacheStrategy.ALL).into(circleLogo);
                else
                    ImageLoader.with(this)
                            .loadResource(isEvent ? R.drawable.default_event_logo
                                    : R.drawable.default_circle_log)
                            .dontAnimate().into(circleLogo);
                circleName.setText(circle.getCircleName());
                ownerName.setVisibility(View.VISIBLE);

                // Looks up the owner's member record to fill the owner line through
                // CircleUserSubscriber. A null owner id throws while unboxing, and the catch keeps
                // the header as already drawn.
                try {
                    CircleRepository
                            .getInstance()
                            .getCircleMember(
                                    circle.getCid(),
                                    Long.valueOf(circle.getCircleOwner().longValue()))
                            .subscribeOn(WorkSchedulers.io())
                            .observeOn(MainThreadScheduler.get())
                            .subscribe(new CircleUserSubscriber(this, circle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        String image = circle.getCircleCanopy();
        String script = circle.getDescription();
        // Event header: canopy image, description, time range, address, optional web link and the
        // two participant counts.
        if (isEvent) {
            if (!TextUtils.isEmpty(image))
                ImageLoader
                        .with(this)
                        .load(DianDiApp
                                .createAuthorizedRequest((image)))
                        .placeholder(R.drawable.activity_event_bg)
                        .centerCrop()
                        .into(headerAlbum);
            else
                ImageLoader.with(this).loadResource(R.drawable.activity_event_bg)
                        .centerCrop().into(headerAlbum);
            // An empty description is shown as "..." rather than an empty line.
            if (TextUtils.isEmpty(script))
                script = "...";
            eventDescription.setText(script);

            SimpleDateFormat formatter = new SimpleDateFormat(
                    activity.getString(R.string.detail_date_format_str));
            // The date pattern comes from a string resource. If formatting either time throws, for
            // example because a time is missing, the line falls back to "...".
            try {
                eventTime.setText(String.format(activity
                        .getString(R.string.start_and_end_time_notice),
                        formatter.format(circle.getStartTime()),
                        formatter.format(circle.getEndTime())));
            } catch (Exception e) {
                eventTime.setText("...");
                e.printStackTrace();
            }
            String address = circle.getAddress();
            if (!TextUtils.isEmpty(address)) {
                eventLocation.setVisibility(View.VISIBLE);
                eventLocation.setText(address);
            } else {
                eventLocation.setVisibility(View.GONE);
            }
            String link = circle.getWebLink();
            if (!TextUtils.isEmpty(link)) {
                webLinkContainer.setVisibility(View.VISIBLE);
                webLinkContainer.setOnClickListener(new WebLinkClickListener(this, link));
            } else {
                webLinkContainer.setVisibility(View.GONE);
            }

            // Counts are passed as strings built by concatenation, so a null count is shown as the
            // text "null".
            setParticipantCounts("" + circle.getCircleEParticipateCount(),
                    "" + circle.getCircleEInterestedCount());
            // Only members have a membership record to load, and that record drives the
            // participation buttons.
            if (isMember) {
                loadCircleInfo(Long.parseLong(circleId));
            }
        } else {
            // The OutOfMemoryError catch covers only the header image requests in this block; the
            // description and member count below run either way.
            try {
                if (!TextUtils.isEmpty(image))
                    ImageLoader
                            .with(this)
                            .load(DianDiApp
                                    .createAuthorizedRequest((image)))
                            .placeholder(R.drawable.circle_header_photo).centerCrop()
                            .into(headerAlbum);
                else {
                    // As above, a null type counts as PublicCircle and so gets the generic header
                    // photo.
                    switch (circle.getCircleType() != null ? circle.getCircleType() : ConversationType.PublicCircle) {
                        case Self:
                            String portrait = null;
                            // Any failure reading the current user's canopy is swallowed and
                            // leaves portrait null, which selects the bundled header photo.
                            try {
                                portrait = DiandiApplication
                                        .getInstance().getCurrentUser()
                                        .getCanopy();
                            } catch (Exception e) {
                            }
                            if (!TextUtils.isEmpty(portrait))
                                ImageLoader
                                        .with(this)
                                        .load(DianDiApp
                                                .createAuthorizedRequest(portrait))
                                        .placeholder(R.drawable.header_photo).centerCrop()
                                        .into(headerAlbum);
                            else
                                ImageLoader.with(this)
                                        .loadResource(R.drawable.header_photo).centerCrop()
                                        .into(headerAlbum);
                            break;
                        default:
                            ImageLoader
                                    .with(this)
                                    .loadResource(R.drawable.circle_header_photo)
                                    .centerCrop().into(headerAlbum);
                            break;
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(script)) {
                circleDescription.setText(script);
            } else {
                circleDescription.setText("...");
            }
            // System circles show no member notice. Every other type shows it and triggers the
            // member avatar load through setMemberCount.
            if (circle.getCircleType() == ConversationType.System) {
                memberNoticeContainer.setVisibility(View.GONE);
            } else {
                memberNoticeContainer.setVisibility(View.VISIBLE);
                setMemberCount(circle.getCircleMemberCount().intValue());
            }
        }
    }

    /**
     * Makes the creator's name inside the head/tail notice tappable. For a head of 4 characters
     * and the name "Ann", the span covers indexes 4 to 7. An empty name leaves the owner line
     * unchanged; LinkMovementMethod is needed for the clickable span to receive taps.
     */
    void setCreatorName(String creatorName, final Long creatorId) {
        if (!TextUtils.isEmpty(creatorName)) {
            StringBuffer notice = new StringBuffer(
                    activity.getString(R.string.circle_creator_notice_head));
            int sIndex = notice.length();
            notice.append(creatorName).append(
                    activity.getString(R.string.circle_creator_notice_tail));

            SpannableString span = new SpannableString(notice);
            span.setSpan(new UserNameClickableSpan(this, creatorId), sIndex, sIndex
                    + creatorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ownerName.setText(span);
            ownerName.setMovementMethod(LinkMovementMethod
                    .getInstance());
        }
    }

    /**
     * Choosing the role the user already holds opens the quit dialog. Choosing the other role
     * sends a new CircleUser carrying only cid, uid and the new role, and CircleUserCallback2
     * handles the reply.
     */
    void changeParticipation(EventRelation relation) {
        if (circleUser != null) {
            if (circleUser.getCustomERole() == relation) {
                showQuitDialog();
            } else {
                CircleUser target = new CircleUser();
                target.setCid(circleUser.getCid());
                target.setUid(circleUser.getUid());
                target.setCustomERole(relation);

                CircleRepository.getInstance().updateCircleMember(target)
                        .subscribeOn(WorkSchedulers.io())
                        .observeOn(MainThreadScheduler.get())
                        .subscribe(new CircleUserCallback2(this));
            }
        }
    }

    /**
     * Uses the shared quit/dismiss layout with the quit-event message; cancel and confirm are
     * wired to fragment-level listeners, and tapping outside cancels the dialog.
     */
    private void showQuitDialog() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.circle_quit_or_dismiss_confirm_layout, null);
        ((TextView) view.findViewById(R.id.dialog_msg_content_notice))
                .setText(R.string.confirm_quit_event_notice_msg);
        view.findViewById(R.id.do_cancel).setOnClickListener(
                new DismissPopupClickListener3(this));
        view.findViewById(R.id.do_confirm).setOnClickListener(
                new DeleteCircleClickListener(this));

        confirmDialog = new AlertDialog.Builder(activity).setView(view)
                .create();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * Same dialog layout as showQuitDialog, but confirm opens the circle given by circleId. The
     * parameter shadows the fragment's circleId field.
     */
    void showBindedDialog(Long circleId) {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.circle_quit_or_dismiss_confirm_layout, null);
        ((TextView) view.findViewById(R.id.dialog_msg_content_notice))
                .setText(R.string.event_circle_binded_notice);
        view.findViewById(R.id.do_cancel).setOnClickListener(
                new ClosePopupClickListener2(this));
        view.findViewById(R.id.do_confirm).setOnClickListener(new OpenCircleClickListener(this, circleId));

        confirmDialog = new AlertDialog.Builder(activity).setView(view)
                .create();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * Fetches the signed-in user's own member record in this circle; CircleUserCallback receives
     * it. The long parameter shadows the string field of the same name.
     */
    private void loadCircleInfo(final long circleId) {
        CircleRepository.getInstance()
                .getCircleMember(Long.valueOf(circleId), DiandiApplication.getInstance().getUserId())
                .subscribeOn(WorkSchedulers.io())
                .observeOn(MainThreadScheduler
                        .get())
                .subscribe(new CircleUserCallback(this));
    }

    /**
     * Only event circles show the counts. Each count is formatted into the unit-person string and
     * colored over its first count.length() characters, so the resource must put the count first;
     * "12" colors indexes 0 to 2.
     */
    void setParticipantCounts(String participatorCount, String interestedCount) {
        if (isEvent) {
            SpannableString span = new SpannableString(
                    String.format(activity
                            .getString(R.string.unit_person_notice),
                            participatorCount));
            span.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(
                            R.color.count_notice_color)), 0,
                    participatorCount.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.participatorCount.setText(span);
            this.participatorCount
                    .setOnClickListener(new OpenCircleSettingClickListener(this));

            span = new SpannableString(
                    String.format(activity
                            .getString(R.string.unit_person_notice),
                            interestedCount));
            span.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(
                            R.color.count_notice_color)), 0,
                    interestedCount.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.interestCount.setText(span);
            this.interestCount
                    .setOnClickListener(new OpenCircleAdminClickListener(this));
        }
    }

    /**
     * Returns early while the views are not yet bound or the member row is hidden. Otherwise it
     * writes the count and asks for the member list, which AvatarListLoader draws; a bad circleId
     * is caught and logged.
     */
    public void setMemberCount(int count) {
        if (memberPortraitContainer == null
                || memberPortraitContainer.getVisibility() == View.GONE)
            return;

        memberCount.setText(String.format(
                activity.getString(R.string.circle_member_count_notice), Integer.valueOf(count)));
        try {
            CircleRepository.getInstance().listCircleMembers(Long.parseLong(circleId))
                    .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                    .subscribe(new AvatarListLoader(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For Self the current user's avatar is used. Otherwise the circle logo is used, falling back
     * to the contact stored under the circle id; a missing or wrong-typed contact throws, and the
     * result is then "".
     */
    private String getCreatorAvatar(Circle circle) {
        String photo = "";
        if (circle.getCircleType() == ConversationType.Self) {
            photo = DiandiApplication.getInstance().getCurrentUser()
                    .getAvatar();
        } else {
            photo = circle.getCircleLogo();
            if (TextUtils.isEmpty(photo)) {
                try {
                    photo = ((UserContact) DiandiApplication
                            .getInstance().getContactsMap()
                            .get(circle.getCid()))
                            .getAvatar();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    photo = "";
                }
            }
        }
        return photo;
    }

    /**
     * Mirrors getCreatorAvatar for the name: current user's name for Self, else circle name, else
     * the contact's display name, else "".
     */
    private String getCreatorName(Circle circle) {
        String notice = "";
        if (circle.getCircleType() == ConversationType.Self) {
            notice = DiandiApplication.getInstance().getCurrentUser()
                    .getName();
        } else {
            notice = circle.getCircleName();
            if (TextUtils.isEmpty(notice)) {
                try {
                    notice = ((UserContact) DiandiApplication
                            .getInstance().getContactsMap()
                            .get(circle.getCid()))
                            .getDisplayName();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    notice = "";
                }
            }
        }
        return notice;
    }

    /**
     * Pages backwards from the last loaded message id, or from Long.MAX_VALUE when the list is
     * empty. The last flag is true only for a first page while online, for example with an empty
     * list and a connection. SpaceListLoadCallback receives the page.
     */
    void loadMoreFeeds() {
        MessageRepository
                .getInstance()
                .loadMoreSpaceMessages(Long.valueOf(Long.parseLong(circleId)),
                        Long.valueOf(feedItems.size() == 0 ? Long.MAX_VALUE : feedItems
                                .getLast().getId().longValue()), Boolean.valueOf(true),
                        DianDiApp.getNetworkConnected().booleanValue() && feedItems.size() == 0)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new SpaceListLoadCallback(this));
    }

    /**
     * Loads the non-member view of the space; the flag is whether the network is currently
     * connected.
     */
    void loadPublicFeeds() {
        MessageRepository.getInstance()
                .loadPublicSpaceMessages(Long.valueOf(Long.parseLong(circleId)),
                        DianDiApp.getNetworkConnected().booleanValue())
                .subscribeOn(WorkSchedulers.io())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new SpaceRefreshCallback(this));
    }

    /**
     * Hides the new-posts notice first, because a full reload brings those posts in. The
     * OutOfMemoryError catch covers only setting up the request.
     */
    final void refreshFeeds() {
        hideNewSpaceNotice();
        try {
            MessageRepository.getInstance()
                    .refreshSpaceMessages(Long.valueOf(Long.parseLong(circleId)), true)
                    .subscribeOn(WorkSchedulers.io())
                    .observeOn(MainThreadScheduler.get())
                    .subscribe(new SpaceReloadCallback(this));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies parsed content and creation time from the raw SpaceMessage. Members also get the
     * target circle ids split on commas, so "12,34" adds two circles, and then likes and comments
     * load with this fragment as callback.
     */
    void addFeedItem(SpaceMessage2 feedItem, SpaceMessage feedMsg) {
        if (isMember) feedItem.addCircles(feedMsg.getTargetCids().split(","));
        feedItem.setContent(feedMsg.getParsedContent());
        feedItem.setCreatedTime(feedMsg.getCreationTime());
        if (isMember) {
            feedItem.loadLikes(Long.valueOf(Long.parseLong(circleId)), this);
            feedItem.loadComments(Long.valueOf(Long.parseLong(circleId)), this);
        }
    }

    /**
     * Binds every view once per onCreateView; the header and footer are added to the ListView
     * before the adapter is set.
     */
    private void initViews(View v) {
        firstPublisherNotice = v
                .findViewById(R.id.tobe_first_publisher_notice_view);

        emojiIndicator = (ImageView) v
                .findViewById(R.id.emoji_keyboard_indicator_view);
        emojiContainer = (FrameLayout) v
                .findViewById(R.id.emoji_append_container);
        emojiToggle = (FrameLayout) v
                .findViewById(R.id.spread_emoji_toggle_view);

        // The panel is built inside emojiContainer and reports picks to onEmojiSelected; no
        // reference is kept.
        new EmojiPanel(activity, emojiContainer, this, false);
        emojiToggle.setOnClickListener(new ExpandToggleListener(this));

        publishView = (FrameLayout) v
                .findViewById(R.id.circle_space_publish_view);
        // System circles disable publishing; non-members do not see the publish button at all.
        if (activity.getCircle() != null && activity.getCircle().getCircleType() == ConversationType.System) {
            publishView.setEnabled(false);
        } else {
            publishView.setEnabled(true);
        }
        publishView.setVisibility(isMember ? View.VISIBLE : View.GONE);
        publishView.setOnClickListener(new PublishStatusClick(this));

        newSpaceMsgNotice = (TextView) v
                .findViewById(R.id.new_space_msg_notice_view);
        newCommentNotice = (TextView) v.findViewById(R.id.new_comment_notice_view);

        newSpaceMsgNotice.setOnClickListener(new RefreshClick(this));
        newCommentNotice.setOnClickListener(new CommentOpenClick(this));

        commentBoxContainer = (FrameLayout) v
                .findViewById(R.id.comment_endit_box_container);
        commentBox = (EmojiconEditText) v.findViewById(R.id.comment_editbox);
        sendComment = (TextView) v.findViewById(R.id.send_comment);
        commentBoxContainer.setOnClickListener(new CloseInputClick(this));
        commentBox.setOnTouchListener(new TouchHideListener(this));

        refreshList = (PullToRefreshListView) v
                .findViewById(R.id.circle_space_history_list);
        listView = refreshList.getRefreshableView();

        // Inflated without a parent and added as a list header, so the header scrolls with the
        // feed.
        View headerView = LayoutInflater
                .from(activity)
                .inflate(R.layout.circle_page_header_album_layout, null);
        eventContainer = (LinearLayout) headerView
                .findViewById(R.id.circle_event_container_view);
        eventDescription = (EmojiconTextView) headerView
                .findViewById(R.id.activity_event_description_view);
        eventTime = (TextView) headerView
                .findViewById(R.id.activity_time_view);
        eventLocation = (TextView) headerView
                .findViewById(R.id.activity_location_view);
        webLinkContainer = (LinearLayout) headerView
                .findViewById(R.id.activity_web_link_view);
        participateButton = (TextView) headerView
                .findViewById(R.id.do_participate_view);
        interestButton = (TextView) headerView
                .findViewById(R.id.do_interest_view);
        participatorCount = (TextView) headerView
                .findViewById(R.id.participator_count_view);
        interestCount = (TextView) headerView
                .findViewById(R.id.interest_count_view);

        headerAlbum = (ImageView) headerView
                .findViewById(R.id.circle_header_album_view);
        circleDescription = (TextView) headerView
                .findViewById(R.id.circle_description_view);
        forwardNotice = (ImageView) headerView.findViewById(R.id.forward_circle_notice_view);

        detailContainer = (LinearLayout) headerView
                .findViewById(R.id.circle_detail_container_view);
        memberCount = (TextView) headerView
                .findViewById(R.id.circle_member_count_view);
        memberPortrait = (ImageView) headerView
                .findViewById(R.id.circle_member_portrait_view);
        circleLogo = (ImageView) headerView
                .findViewById(R.id.circle_logo_view);
        circleName = (EmojiconTextView) headerView
                .findViewById(R.id.circle_name_view);
        typeIndicator = (ImageView) headerView
                .findViewById(R.id.circle_type_indicator_view);
        ownerName = (EmojiconTextView) headerView
                .findViewById(R.id.circle_owner_name_view);
        memberPortraitContainer = (LinearLayout) headerView
                .findViewById(R.id.circle_member_portrait_container);
        memberNoticeContainer = (LinearLayout) headerView
                .findViewById(R.id.circle_member_notice_container_view);

        forwardNotice.setOnClickListener(new ForwardPublishClick(this));
        circleLogo.setOnClickListener(new PrimaryActionClick(this));
        headerAlbum.setOnClickListener(new SecondaryActionClick(this));

        listView.addHeaderView(headerView);

        // The adapter receives feedItems itself, so changes to the list show after
        // notifyDataSetChanged.
        adapter = new SpaceFeedAdapter(activity, feedItems);

        refreshList.setAdapter(adapter);

        // The "all loaded" footer starts hidden; showLoadDoneFooter and hideLoadDoneFooter toggle
        // it.
        loadDoneFooter = LayoutInflater.from(activity).inflate(
                R.layout.load_done_notice_layout, null);
        loadDoneDivider = (LinearLayout) loadDoneFooter
                .findViewById(R.id.load_done_divide_line_layout);
        loadDoneFooter.setVisibility(View.GONE);
        listView.addFooterView(loadDoneFooter);

        listView.setOnScrollListener(new ScrollStateListener(this));

        listView.setOnTouchListener(new ListSwipeTouchListener(this));
        refreshList.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * Re-enables both buttons, then marks the chosen relation as selected (white text) and the
     * other as a link-colored action; any other relation leaves texts and states as they were.
     */
    void updateParticipationButtons(EventRelation relation) {
        participateButton.setEnabled(true);
        interestButton.setEnabled(true);
        switch (relation) {
            case Participate:
                participateButton.setText(R.string.ready_participate_notice);
                participateButton.setTextColor(getResources().getColor(R.color.heavy_white));
                participateButton.setSelected(true);
                interestButton.setText(R.string.do_interest_notice);
                interestButton.setTextColor(getResources().getColor(R.color.linked_color));
                interestButton.setSelected(false);
                break;
            case Interested:
                participateButton.setText(R.string.do_participate_notice);
                participateButton.setTextColor(getResources().getColor(R.color.linked_color));
                participateButton.setSelected(false);
                interestButton.setText(R.string.ready_interest_notice);
                interestButton.setTextColor(getResources().getColor(R.color.heavy_white));
                interestButton.setSelected(true);
                break;
            default:
                break;
        }
        // the circle's creator cannot change their own participation
        try {
            // If the owner id or the user id is null, the unboxing throws and the empty catch
            // leaves the buttons enabled.
            if (activity.getCircle().getCircleOwner().longValue()
                    - DiandiApplication.getInstance().getUserId().longValue() == 0) {
                participateButton.setEnabled(false);
                interestButton.setEnabled(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Event layout: swaps the detail block for the event block and wires location, participate and
     * interest taps.
     */
    private void showEventLayout() {
        detailContainer.setVisibility(View.GONE);
        eventContainer.setVisibility(View.VISIBLE);
        eventLocation.setOnClickListener(new LocationClick(this));
        participateButton.setOnClickListener(new ParticipateClick(this));
        interestButton.setOnClickListener(new InterestedClick(this));
    }

    /**
     * Joins the circle with the chosen relation; JoinCircleCallback gets the reply.
     */
    void submitEventRelation(EventRelation relation) {
        CircleRepository.getInstance()
                .joinCircle(Long.valueOf(Long.parseLong(circleId)), relation)
                .subscribeOn(WorkSchedulers.io())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new JoinCircleCallback(this));
    }

    /**
     * Detail layout: the member avatar row opens circle settings.
     */
    private void showDetailLayout() {
        detailContainer.setVisibility(View.VISIBLE);
        eventContainer.setVisibility(View.GONE);
        memberPortraitContainer.setOnClickListener(new OpenCircleSettingListener(this));
    }

    /**
     * Pan mode is used while the emoji panel stands in for the keyboard, so the window is not
     * resized when the keyboard goes away; hideEmojiPanel restores resize mode.
     */
    void useAdjustPanMode() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    void useAdjustResizeMode() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Switches the indicator back to the emoji icon and raises the keyboard; ShowKeyboardRunnable
     * runs 100 ms later, after the focus request has been processed.
     */
    final void switchToKeyboard() {
        ImageLoader.withActivity(activity).loadResource(R.drawable.spread_emoji_icon).into(emojiIndicator);
        commentBox.requestFocus();
        CommonUtils.showSoftInput(commentBox);
        commentBox.postDelayed(new ShowKeyboardRunnable(this), 100);
    }

    /**
     * Same focus and keyboard steps as switchToKeyboard, without changing the indicator icon.
     */
    final void focusCommentBox() {
        commentBox.requestFocus();
        CommonUtils.showSoftInput(commentBox);
        commentBox.postDelayed(new FocusInputRunnable(this), 100);
    }

    /**
     * Does nothing when the panel is already gone, so it can be called freely.
     */
    final void hideEmojiPanel() {
        if (emojiContainer.getVisibility() != View.GONE) {
            useAdjustResizeMode();
            ImageLoader.withActivity(activity).loadResource(R.drawable.spread_emoji_icon).into(emojiIndicator);
            emojiContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the emoji panel to the keyboard's height so the input box stays where it was when the
     * keyboard is swapped for the panel.
     */
    final void showEmojiPanel() {
        int[] location = new int[2];
        commentBox.getLocationOnScreen(location);
        // while the soft keyboard is up, the space below the input box is its height
        if (CommonUtils.isSoftInputShown(commentBox)) {
            // For a 1920 px screen with the input's top at 1000 px and 120 px of input height,
            // this gives 800 px.
            keyboardHeight = activity.getResources().getDisplayMetrics().heightPixels
                    - location[1] - commentBox.getHeight();
        }
        // A floor of 260dp also covers the first use, when no keyboard has been measured; at
        // density 3 that is 780 px.
        if (keyboardHeight < dpToPx(260)) {
            keyboardHeight = dpToPx(260);
        }
        ImageLoader.withActivity(activity).loadResource(R.drawable.spread_keyboard_icon).into(emojiIndicator);
        // The keyboard is hidden after switching to pan mode is requested, and the panel takes its
        // height before it becomes visible.
        CommonUtils.hideSoftInput(commentBox);
        useAdjustPanMode();
        emojiContainer.getLayoutParams().height = keyboardHeight;
        emojiContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Renders feedItems. Inside this class, activity is the adapter's own field, cast from the
     * constructor's context; the fragment's activity is reached as
     * CircleSpaceFragment.this.activity, and both refer to the host passed in initViews.
     */
    class SpaceFeedAdapter extends BaseAdapter {
        /** The fragment and its activity, as the adapter's helpers name them. */
        final CircleSpaceFragment homeView = CircleSpaceFragment.this, outer = CircleSpaceFragment.this,
                fragment = CircleSpaceFragment.this;
        Context context;
        List<SpaceMessage2> items;
        LayoutInflater inflater;
        /**
         * Reset to false for each comment group in getView.
         */
        boolean commentFlag = false;
        PopupWindow exposePopup = null;
        AlertDialog shareDialog = null;
        AlertDialog deleteDialog = null;
        AlertDialog deleteCommentDialog = null;
        Activity activity;
        AlertDialog copyDialog = null;

        SpaceFeedAdapter(Context context, List<SpaceMessage2> sourceItems) {
            this.items = sourceItems;
            this.inflater = LayoutInflater.from(context);
            this.activity = (Activity) context;
            this.context = context;
        }

        /**
         * A one-item menu (the expose action), 100dp wide, dropped 1dp below the anchor.
         * MenuItemClickListener receives the message id.
         */
        void showExposePopup(final Long msgId, View anchor) {
            View popupView = (View) inflater.inflate(
                    R.layout.simple_list_layout, null);
            ListView lv = (ListView) popupView
                    .findViewById(R.id.circle_list_content_view);

            lv.setAdapter(new ArrayAdapter<String>(CircleSpaceFragment.this.activity,
                    R.layout.simple_list_item_layout2,
                    new String[] { CircleSpaceFragment.this.activity.getResources().getString(
                            R.string.expose_notice) }));
            lv.setOnItemClickListener(new MenuItemClickListener(this, msgId));

            exposePopup = new PopupWindow(popupView,
                    dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            exposePopup
                    .setBackgroundDrawable(activity.getResources().getDrawable(
                            R.drawable.circle_list_popwindow_bg));
            exposePopup.setOutsideTouchable(true);
            exposePopup.setFocusable(true);
            exposePopup.setAnimationStyle(android.R.style.Animation_Toast);

            exposePopup.showAsDropDown(anchor, 0, dpToPx(1));
        }

        /**
         * Opens the expose editor with the message id under "target" and expose_type 0.
         */
        void openExposeDetail(Long msgId) {
            Intent intent = new Intent(CircleSpaceFragment.this.activity, ExposeDetailEditActivity.class);
            intent.putExtra("target", msgId);
            intent.putExtra("expose_type", 0);
            startActivity(intent);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * The position doubles as the id, so ids are not stable across list changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so every optional part is hidden and the thumbnail and comment
         * children are removed before binding. A part not reset here would show the previous
         * message's content in the new row.
         */
        private void resetHolder(SpaceItemHolder holder) {
            holder.bottomVoiceContainer.setVisibility(View.GONE);
            holder.appendText.setVisibility(View.GONE);
            holder.appendLink.setVisibility(View.GONE);
            if (holder.thumbContainer.getChildCount() > 0) {
                holder.thumbContainer.removeAllViews();
            }
            holder.thumbScroll.setVisibility(View.GONE);
            holder.audioIcon.setVisibility(View.GONE);

            holder.unsupportedNotice.setVisibility(View.GONE);
            holder.originalContentContainer.setVisibility(View.GONE);
            holder.forwardCircleContainer.setVisibility(View.GONE);

            holder.commentListContainer.removeAllViews();
            holder.commentListContainer.setVisibility(View.GONE);
            holder.flutteringPersonsContainer.setVisibility(View.GONE);
            holder.voiceContainer.setVisibility(View.GONE);
            holder.fileRow.setVisibility(View.GONE);

            holder.singleImage.setVisibility(View.GONE);
            holder.exposeContainer.setVisibility(View.GONE);
            holder.msgContent.setVisibility(View.GONE);
        }

        /**
         * Binds one feed row: author, relative time, posting circles, text with links, a body
         * chosen by message type, the action buttons, likers and grouped comments.
         */
        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            SpaceItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.adapter_home_space_info_item, null);
                holder = new SpaceItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SpaceItemHolder) convertView.getTag();
            }

            resetHolder(holder);

            final SpaceMessage2 msg = items.get(position);

            // The author's avatar is looked up in the contacts map by getGroupId, the same id
            // compared with the current user to decide ownership further down. Without an entry,
            // or with an empty avatar, the default header photo is shown.
            final String muserAvatarUrl = DiandiApplication.getInstance().getContactsMap().get(msg.getGroupId()) == null ? null
                    : ((UserContact) DiandiApplication.getInstance().getContactsMap().get(msg.getGroupId())).getAvatar();
            if (muserAvatarUrl != null && !"".equals(muserAvatarUrl))
                ImageLoader
                        .withActivity(CircleSpaceFragment.this.activity)
                        .load(DianDiApp
                                .createAuthorizedRequest((muserAvatarUrl + "?w=300")))
                        .transform(new BitmapTransformation[] { new RoundThinStrokeTransformation(
                                CircleSpaceFragment.this.activity, dpToPx(44)) })
                        .diskCacheStrategy(CacheStrategy.ALL)
                        .error(R.drawable.photo_loading_failed)
                        .into(holder.userPortrait);
            else
                ImageLoader.with(CircleSpaceFragment.this).loadResource(R.drawable.default_header_photo)
                        .dontAnimate().into(holder.userPortrait);

            holder.userName.setText(msg.getProfileLoader().getShownName());
            holder.userPortrait
                    .setOnClickListener(new SpaceItemClickListener(this, msg));
            holder.userName.setOnClickListener(new ItemProfileClickListener(this, msg));
            String time = "";

            Date currentDate = msg.getCreatedTime();
            Date nowDate = new Date();
            // Relative time by age: under a minute, under an hour in minutes (150000 ms gives 2),
            // the same calendar day in whole hours (5 h 10 min gives 5), yesterday or the day
            // before within three days, else a month-day or full date.
            long diff = nowDate.getTime() - currentDate.getTime();
            if (diff < 60 * 1000) {
                time = activity.getString(R.string.moments_ago);
            } else if (diff < 60 * 60 * 1000) {// within one hour
                time = diff / 1000 / 60 + activity.getString(R.string.minutes_ago);
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                String nowdateStr = dateFormat.format(nowDate);
                String sentDateStr = dateFormat.format(currentDate);
                if (nowdateStr.equals(sentDateStr)) {
                    time = diff / 1000 / 60 / 60 + activity.getString(R.string.hours_ago);
                } else if (diff / 1000 / 60 / 60 / 24 <= 3) {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(nowDate);
                    calendar.add(Calendar.DATE, -1);
                    Date yesterdayDate = calendar.getTime();
                    calendar.add(Calendar.DATE, -1);
                    Date theDayDate = calendar.getTime();
                    if (dateFormat.format(yesterdayDate).equals(
                            dateFormat.format(currentDate))) {
                        time = activity.getString(R.string.just_yesterday);
                    } else if (dateFormat.format(theDayDate).equals(
                            dateFormat.format(currentDate))) {
                        time = activity.getString(R.string.day_before_yesterday);
                    } else {
                        // Dates in the current year use the month-day resource pattern; older ones
                        // use the year-month-day pattern.
                        SimpleDateFormat yf = new SimpleDateFormat("yyyy");
                        if (yf.format(nowDate).equals(yf.format(currentDate))) {
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    activity.getString(R.string.md_notice_formater));
                            time = formatter.format(currentDate);
                        } else {
                            SimpleDateFormat formatter = new SimpleDateFormat(
                                    activity.getString(R.string.ymd_notice_formater));
                            time = formatter.format(currentDate);
                        }
                    }
                } else {
                    SimpleDateFormat yf = new SimpleDateFormat("yyyy");
                    if (yf.format(nowDate).equals(yf.format(currentDate))) {
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                activity.getString(R.string.md_notice_formater));
                        time = formatter.format(currentDate);
                    } else {
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                activity.getString(R.string.ymd_notice_formater));
                        time = formatter.format(currentDate);
                    }
                }
            }

            holder.sentDate.setText(time);

            // Non-members see only the current circle, colored but not clickable.
            if (!isMember) {
                holder.firstRelativeCircle.setText(activity.getString(R.string.post_in_notice));
                SpannableString circleString = new SpannableString(
                        CircleSpaceFragment.this.activity.getCircleName());
                circleString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.linked_color)),
                        0, CircleSpaceFragment.this.activity.getCircleName().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.firstRelativeCircle.append(circleString);
            } else {
                holder.firstRelativeCircle.setText("");
                holder.downArrowContainer.setVisibility(View.GONE);
                // Members see every circle the message was posted to, separated by commas, each
                // name clickable through UserLinkSpan3; items with a null or empty name are
                // skipped.
                int circlesSize = msg.getSortedCircles().size();
                if (circlesSize > 0) {
                    holder.firstRelativeCircle.setText(activity.getString(R.string.post_in_notice));

                    for (int i = 0; i < circlesSize; i++) {
                        if (i > 0)
                            holder.firstRelativeCircle.append(", ");

                        CircleItem circleItem = msg.getSortedCircles().get(i);
                        if (circleItem == null || circleItem.getName() == null
                                || "".equals(circleItem.getName()))
                            continue;

                        SpannableString circleString = new SpannableString(circleItem.getName());
                        circleString.setSpan(new UserLinkSpan3(this, circleItem), 0,
                                circleString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.firstRelativeCircle.append(circleString);
                    }
                    holder.firstRelativeCircle.setMovementMethod(LinkMovementMethod
                            .getInstance());

                    // The arrow that opens the full circle list appears only for several circles
                    // whose first line is ellipsized. Before the first layout pass getLayout is
                    // null, so the check waits for EllipsisLayoutListener2.
                    if (circlesSize == 1) {
                        holder.downArrowContainer.setVisibility(View.GONE);
                    } else {
                        Layout layout = holder.firstRelativeCircle
                                .getLayout();
                        if (layout != null) {
                            if (layout.getEllipsisCount(0) > 0) {
                                holder.downArrowContainer
                                        .setVisibility(View.VISIBLE);
                                holder.downArrowContainer.setOnClickListener(new RotateArrowListener(this, holder, msg));
                            } else {
                                holder.downArrowContainer
                                        .setVisibility(View.GONE);
                            }
                        } else {
                            holder.firstRelativeCircle
                                    .getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new EllipsisLayoutListener2(this, holder, msg));
                        }
                    }
                }
            }

            // Scans the visible positions for this message. Only when the scan reaches the last
            // visible position without a match, meaning the row is coming on screen, is the text
            // collapsed to 5 lines with "view all" shown for expandable messages. Rows already on
            // screen keep their expanded state when rebound.
            int currentPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            while (true) {
                try {
                    if (currentPosition > lastPosition
                            || msg == listView.getItemAtPosition(currentPosition)) {
                        break;
                    }
                    if (currentPosition == lastPosition) {
                        holder.msgContent.setMaxLines(5);
                        holder.viewWholeContent.setVisibility(msg.isExpandable() ? View.VISIBLE : View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                currentPosition++;
            }

            holder.msgContent.setOnLongClickListener(new CopyLongClickListener(this, holder));
            holder.viewWholeContent.setOnClickListener(new ExpandTextClickListener3(this, holder, msg));

            final MessageContent msgContent = msg
                    .getContent();
            // The text and body are drawn only when the message has a type, parsed content exists
            // and the forward policy is not DROP; otherwise the row keeps the hidden state from
            // resetHolder.
            if (msg.getHost() != null && msgContent != null
                    && msgContent.getForwardPolicy() != ForwardPolicy.DROP) {
                boolean textIsEmpty = StringUtils.isEmpty(msgContent.getText());
                if (!textIsEmpty) {
                    String text = msgContent.getText();

                    // Matches http, https, ftp and file URLs; each match becomes a WebLinkSpan4
                    // over its exact range, and LinkMovementMethod makes those spans tappable.
                    Pattern pattern = Pattern
                            .compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                    Matcher matcher = pattern.matcher(text);
                    if (matcher.find()) {
                        SpannableString span = new SpannableString(text);

                        do {
                            int start = matcher.start();
                            String link = matcher.group();

                            span.setSpan(new WebLinkSpan4(this, link), start, start + link.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } while (matcher.find());
                        holder.msgContent.setText(span);
                        holder.msgContent.setMovementMethod(
                                LinkMovementMethod.getInstance());
                    } else {
                        holder.msgContent.setText(text);
                    }
                    holder.msgContent.setVisibility(View.VISIBLE);

                    // Line counting runs once per message. More than 5 lines marks it expandable;
                    // if the view is not laid out yet, LineCountLayoutListener measures it later.
                    if (!msg.isMeasured()) {
                        Layout layout = holder.msgContent.getLayout();
                        if (layout != null) {
                            msg.setMeasured(true);
                            if (layout.getLineCount() > 5) {
                                msg.setExpandable(true);
                                holder.viewWholeContent.setVisibility(View.VISIBLE);
                            } else {
                                msg.setExpandable(false);
                            }
                        } else {
                            holder.msgContent.getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new LineCountLayoutListener(this, holder, msg));
                        }
                    }
                } else {
                    holder.msgContent.setVisibility(View.GONE);
                }

                switch (msg.getHost()) {
                case Text:
                    break;
                case Image_Audio:
                    // Image with attached audio. On a 1080 px wide screen, maxW = 840 and minWidth
                    // = 540. The image is scaled up so its short side reaches minWidth, then
                    // capped so its long side fits maxW.
                    if (msgContent.getMediaList() != null) {
                        int maxW = CircleSpaceFragment.this.activity.getResources().getDisplayMetrics().widthPixels * 7 / 9;
                        int minWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
                        for (final MCMediaObject audio : msgContent.getMediaList()) {
                            MCMediaObject thumb = audio.getAttachAudio();
                            // Stops at the first media item without an attached audio object.
                            if (thumb == null) break;

                            int sw = 300;
                            int sh = 300;
                            // If either getter throws, both sides stay 300; a zero side is
                            // replaced by a minWidth square, which also keeps the ratio division
                            // below from dividing by zero.
                            try {
                                sw = audio.getWidth();
                                sh = audio.getHeight();
                            } catch (Exception e) {
                                sw = 300;
                            }
                            if (sw == 0 || sh == 0) {
                                sw = minWidth;
                                sh = minWidth;
                            }
                            final ArrayList<String> isLongImgs = new ArrayList<String>();
                            // Integer ratio of long side to short side; above 5 counts as a long
                            // image. A 2000x300 image gives 6 and is long.
                            int ratio = Math.max(sw, sh) / Math.min(sw, sh);
                            if (ratio > 5) {
                                isLongImgs.add("1");
                            } else {
                                isLongImgs.add("0");
                            }
                            boolean isLandscape = sw > sh;
                            int finalW = sw;
                            int finalH = sh;
                            // Landscape 2000x300 on a 1080 px screen: the height 300 is raised to
                            // 540 and the width becomes 3600; being long, only the width is cut to
                            // 840, giving 840x540. A 900x600 non-long image ends at 840x560.
                            if (isLandscape) {
                                if (finalH < minWidth) {
                                    finalW = finalW * minWidth / finalH;
                                    finalH = minWidth;
                                }
                                if (finalW > maxW) {
                                    if (isLongImgs.get(0).equals("1")) {
                                        finalW = maxW;
                                    } else {
                                        finalH = finalH * maxW / finalW;
                                        finalW = maxW;
                                    }
                                }
                            } else {
                                // Portrait 600x1200: the width already meets 540; the height
                                // exceeds 840 and the image is not long, so it becomes 420x840.
                                if (finalW < minWidth) {
                                    finalH = finalH * minWidth / finalW;
                                    finalW = minWidth;
                                }
                                if (finalH > maxW) {
                                    if (isLongImgs.get(0).equals("1")) {
                                        finalH = maxW;
                                    } else {
                                        finalW = finalW * maxW / finalH;
                                        finalH = maxW;
                                    }
                                }
                            }

                            holder.singleImage.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.singleImage
                                    .getLayoutParams();
                            layoutParams.width = finalW;
                            layoutParams.height = finalH;
                            holder.singleImage.setLayoutParams(layoutParams);

                            // The voice bar under the image is made exactly as wide as the image.
                            holder.bottomVoiceContainer.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams voiceParams = (FrameLayout.LayoutParams) holder.bottomVoiceContainer
                                    .getLayoutParams();
                            voiceParams.width = finalW;
                            holder.bottomVoiceContainer.setLayoutParams(voiceParams);

                            String img = audio.getUrl();
                            if (!TextUtils.isEmpty(img)) {

                                ArrayList<String> texts = new ArrayList<String>();
                                ArrayList<String> links = new ArrayList<String>();
                                texts.add(audio.getAttachDesc());
                                links.add(audio.getAttachUrl());

                                // Long images are center-cropped into the clamped box; others are
                                // fitted without cropping.
                                if (isLongImgs.get(0).equals("1"))
                                    ImageLoader.with(CircleSpaceFragment.this)
                                            .load(DianDiApp
                                                    .createAuthorizedRequest(img))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.ALL).centerCrop()
                                            .into(holder.singleImage);
                                else
                                    ImageLoader.with(CircleSpaceFragment.this)
                                            .load(DianDiApp
                                                    .createAuthorizedRequest(img))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.ALL)
                                            .into(holder.singleImage);
                                holder.singleImage
                                        .setOnClickListener(new ImageItemClickListener(this, img, isLongImgs, texts, links, thumb));
                            }

                            holder.audioIcon.setVisibility(View.VISIBLE);
                            // Rows for messages other than the one playing get the play icon; the
                            // playing row keeps whatever icon it has.
                            if (playingMsgId - msg.getId().longValue() != 0) {
                                ImageLoader
                                        .with(CircleSpaceFragment.this)
                                        .loadResource(R.drawable.single_voice_play_icon).dontAnimate()
                                        .into(holder.audioIcon);
                            }

                            // The attached audio's file size is what VoiceItemClickListener
                            // receives as its id argument.
                            Long trackId = thumb.getFileSize();
                            holder.audioIcon
                                    .setOnClickListener(new VoiceItemClickListener(this, msg, holder, thumb, trackId));
                        }
                    }
                    break;
                case Image: {
                    // Builds parallel lists (URL, description, link, GIF flag), one entry per
                    // media item in order, so index i in each list refers to
                    // getMediaList().get(i).
                    List<String> images = new ArrayList<String>();
                    ArrayList<String> isLongImgs = new ArrayList<String>();
                    ArrayList<String> texts = new ArrayList<String>();
                    ArrayList<String> links = new ArrayList<String>();
                    ArrayList<String> isGifs = new ArrayList<String>();
                    for (MCMediaObject media : msgContent.getMediaList() != null ? msgContent
                            .getMediaList() : new ArrayList<MCMediaObject>()) {
                        images.add(media.getUrl());
                        texts.add(media.getAttachDesc());
                        links.add(media.getAttachUrl());
                        String url = media.getName();
                        // A file counts as a GIF when its name ends in ".gif", in any letter case.
                        boolean isGIf = !TextUtils.isEmpty(url) ? url
                                .toLowerCase().endsWith(".gif") : false;
                        isGifs.add(isGIf ? "1" : "0");
                    }

                    for (int i = 0; i < images.size(); i++) {
                        MCMediaObject media = msgContent.getMediaList()
                                .get(i);

                        int sw = 300;
                        int sh = 300;
                        try {
                            sw = media.getWidth();
                            sh = media.getHeight();
                        } catch (Exception e) {
                            sw = 300;
                        }
                        int maxW = CircleSpaceFragment.this.activity.getResources().getDisplayMetrics().widthPixels * 7 / 9;
                        int minWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
                        if (sw == 0 || sh == 0) {
                            sw = minWidth;
                            sh = minWidth;
                        }
                        int ratio = Math.max(sw, sh) / Math.min(sw, sh);
                        if (ratio > 5)
                            isLongImgs.add("1");
                        else
                            isLongImgs.add("0");
                        boolean isPortrait = sh > sw;
                        int imgW = 0;
                        int imgH = 0;
                        // A single image is shown large with the same clamping as above, except
                        // that a square image takes the landscape branch because isPortrait needs
                        // sh > sw.
                        if (images.size() == 1) {
                            holder.singleImage.setVisibility(View.VISIBLE);
                            if (isPortrait) {
                                if (sw < minWidth) {
                                    imgH = sh * minWidth / sw;
                                    imgW = minWidth;
                                } else {
                                    imgH = sh;
                                    imgW = sw;
                                }
                                if (imgH > maxW) {
                                    if (isLongImgs.get(0).equals("1")) {
                                        imgH = maxW;
                                    } else {
                                        imgW = imgW * maxW / imgH;
                                        imgH = maxW;
                                    }
                                }
                            } else {
                                if (sh < minWidth) {
                                    imgW = sw * minWidth / sh;
                                    imgH = minWidth;
                                } else {
                                    imgW = sw;
                                    imgH = sh;
                                }
                                // A long landscape image keeps its height and is only narrowed to
                                // maxW, so centerCrop trims its sides.
                                if (imgW > maxW) {
                                    if (!isLongImgs.get(0).equals("1")) {
                                        imgH = imgH * maxW / imgW;
                                    }
                                    imgW = maxW;
                                }
                            }
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.singleImage
                                    .getLayoutParams();
                            layoutParams.width = imgW;
                            layoutParams.height = imgH;
                            holder.singleImage.setLayoutParams(layoutParams);
                            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) holder.appendContainer
                                    .getLayoutParams();
                            frameParams.width = imgW;
                            holder.appendContainer.setLayoutParams(frameParams);
                            // GIFs are cached at SOURCE only; other images use ALL, and non-long
                            // ones are also decoded at the exact box size via override.
                            if (isGifs.get(0).equals("1")) {
                                if (isLongImgs.get(0).equals("1"))
                                    ImageLoader
                                            .with(CircleSpaceFragment.this)
                                            .load(DianDiApp
                                                    .createAuthorizedRequest(images
                                                            .get(0)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .centerCrop().diskCacheStrategy(CacheStrategy.SOURCE)
                                            .into(holder.singleImage);
                                else
                                    ImageLoader
                                            .with(CircleSpaceFragment.this)
                                            .load(DianDiApp
                                                    .createAuthorizedRequest(images
                                                            .get(0)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.SOURCE)
                                            .into(holder.singleImage);
                            } else {
                                if (isLongImgs.get(0).equals("1"))
                                    ImageLoader
                                            .with(CircleSpaceFragment.this)
                                            .load(DianDiApp
                                                    .createAuthorizedRequest(images
                                                            .get(0)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .centerCrop().diskCacheStrategy(CacheStrategy.ALL)
                                            .into(holder.singleImage);
                                else
                                    ImageLoader
                                            .with(CircleSpaceFragment.this)
                                            .load(DianDiApp
                                                    .createAuthorizedRequest(images
                                                            .get(0)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.ALL)
                                            .override(imgW, imgH)
                                            .into(holder.singleImage);
                            }
                            holder.singleImage
                                    .setOnClickListener(new ImagesClickListener(this, images, isLongImgs, isGifs, texts, links));

                            String text = null;
                            if (texts.size() > 0)
                                text = texts.get(0);
                            String appendTarget = null;
                            if (links.size() > 0)
                                appendTarget = links.get(0);

                            // The caption row appears when a description or a link exists. With a
                            // link but no text, the open-link notice is used as the caption.
                            if (TextUtils.isEmpty(text)
                                    && TextUtils.isEmpty(appendTarget)) {
                                holder.appendText.setVisibility(View.GONE);
                                holder.appendLink.setVisibility(View.GONE);
                            } else {
                                holder.appendText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(appendTarget))
                                    holder.appendLink.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(text))
                                    holder.appendText.setText(text);
                                else
                                    holder.appendText
                                            .setText(R.string.open_link_notice);
                            }
                        } else {
                            // Several images become a horizontal strip of thumbnails 224dp tall. A
                            // long image is as wide as its source width, up to 269dp; others keep
                            // their aspect, so at density 3 a 400x300 image would be 896 px wide
                            // and is capped to 807.
                            holder.thumbScroll.setVisibility(View.VISIBLE);
                            View thumbView = LayoutInflater
                                    .from(activity)
                                    .inflate(
                                            R.layout.thumb_view_item_layout,
                                            null);
                            FrameLayout itemContainer = (FrameLayout) thumbView
                                    .findViewById(R.id.append_extra_view_container);
                            ImageView thumbImg = (ImageView) thumbView
                                    .findViewById(R.id.thumb_img_view);
                            TextView appendText = (TextView) thumbView
                                    .findViewById(R.id.append_text_view);
                            ImageView appendLink = (ImageView) thumbView
                                    .findViewById(R.id.append_link_view);
                            int containerWidth = 0;
                            int containerHeight = dpToPx(224);
                            int maxLongWidth = dpToPx(269);
                            if (isLongImgs.get(i).equals("1")) {
                                containerWidth = sw >= maxLongWidth ? maxLongWidth
                                        : sw;
                            } else {
                                containerWidth = containerHeight * sw / sh;
                                containerWidth = containerWidth > maxLongWidth ? maxLongWidth
                                        : containerWidth;
                            }
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) thumbImg
                                    .getLayoutParams();
                            layoutParams.width = containerWidth;
                            layoutParams.height = containerHeight;
                            // Only the first thumbnail gets the 61dp left margin, both on the
                            // image and on its caption frame.
                            if (i == 0)
                                layoutParams.leftMargin = dpToPx(61);
                            thumbImg.setLayoutParams(layoutParams);
                            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) itemContainer
                                    .getLayoutParams();
                            frameParams.width = containerWidth;
                            if (i == 0)
                                frameParams.leftMargin = dpToPx(61);
                            itemContainer.setLayoutParams(frameParams);

                            if (!TextUtils.isEmpty(images.get(i))) {
                                if (isGifs.get(i).equals("1"))
                                    ImageLoader
                                            .with(CircleSpaceFragment.this)
                                            .load(DianDiApp
                                                    .createAuthorizedRequest(images
                                                            .get(i)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.SOURCE)
                                            .centerCrop()
                                            .into(thumbImg);
                                else
                                    ImageLoader
                                            .with(CircleSpaceFragment.this)
                                            .load(DianDiApp
                                                    .createAuthorizedRequest(images
                                                            .get(i)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.ALL).centerCrop()
                                            .into(thumbImg);
                                thumbImg.setOnClickListener(new ForwardClickListener4(this, images, isLongImgs, isGifs, i, texts, links));
                            }
                            holder.thumbContainer.addView(thumbView);

                            String text = null;
                            if (texts.size() > i)
                                text = texts.get(i);
                            String appendTarget = null;
                            if (links.size() > i)
                                appendTarget = links.get(i);

                            if (TextUtils.isEmpty(text)
                                    && TextUtils.isEmpty(appendTarget)) {
                                appendLink.setVisibility(View.GONE);
                                appendText.setVisibility(View.GONE);
                            } else {
                                appendText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(appendTarget))
                                    appendLink.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(text))
                                    appendText.setText(text);
                                else
                                    appendText.setText(R.string.open_link_notice);
                            }
                        }
                    }
                    // A recycled strip keeps its scroll offset, so it is returned to the start.
                    if (images.size() > 1)
                        holder.thumbScroll.scrollTo(0, 0);
                    break;
                }
                case Audio:
                    // Shows only the first audio item, and only if it has a duration, for example
                    // "12''".
                    for (MCMediaObject audio : msgContent.getMediaList() != null ? msgContent
                            .getMediaList() : new ArrayList<MCMediaObject>()) {
                        if (audio.getDuration() == null)
                            break;

                        holder.voiceTimeText.setText(audio.getDuration() + "''");
                        holder.voiceContainer.setVisibility(View.VISIBLE);

                        // The seek bar's tag holds the id of the message this row showed last. If
                        // that id is the one playing, the player is reset and playingMsgId cleared
                        // before the row is tagged with its new message.
                        String trackOwnerId = (String) holder.voiceSeekBar.getTag();
                        if (!TextUtils.isEmpty(trackOwnerId) && trackOwnerId.equals("" + playingMsgId)) {
                            try {
                                if (mediaPlayer != null) {
                                    isPlaying = false;
                                    playingMsgId = -1;
                                    mediaPlayer.reset();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        holder.voiceSeekBar.setTag("" + msg.getId());

                        // Any row not showing the playing message starts at progress 0 with the
                        // play icon.
                        if (playingMsgId - msg.getId().longValue() != 0) {
                            holder.voiceSeekBar.setProgress(0);
                            ImageLoader
                                    .with(CircleSpaceFragment.this)
                                    .loadResource(R.drawable.publish_voice_indicator_play_icon).dontAnimate()
                                    .into(holder.voicePlayButton);
                        }

                        Long trackId = audio.getFileSize();
                        holder.voicePlayButton
                                .setOnClickListener(new VoicePlayClickListener2(this, position, msg, holder, audio, trackId));
                        break;
                    }
                    break;
                // Only the first document is shown. Its name becomes a FileLinkSpan, and the icon
                // is chosen from the file name.
                case Doc:
                    for (MCMediaObject file : msgContent.getMediaList() != null ? msgContent
                            .getMediaList() : new ArrayList<MCMediaObject>()) {
                        String fileName = file.getName();
                        String docTitle = file.getUrl();
                        SpannableString span = new SpannableString(fileName);
                        Long fileId = file.getFileSize();
                        span.setSpan(new FileLinkSpan(this, docTitle, file, fileId, holder), 0,
                                fileName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.fileRow.setVisibility(View.VISIBLE);
                        holder.fileName.setText(span);
                        ImageLoader.with(CircleSpaceFragment.this)
                                .loadResource(CommonUtils.getFileIconRes(activity, fileName)).dontAnimate()
                                .into(holder.fileIcon);
                        String fileSize = file.getSizeText();
                        holder.fileSize.setText(fileSize);
                        holder.fileName.setMovementMethod(
                                LinkMovementMethod.getInstance());
                        break;
                    }
                    break;
                // A forwarded circle card. Public or untyped circles show their introduction; any
                // other type shows the event address and time range.
                case Circle: {
                    MCCircleObject circle = msgContent.getCircle();
                    holder.forwardCircleContainer.setVisibility(View.VISIBLE);
                    holder.forwardCircleName.setText(circle.getCircleName());
                    holder.forwardMemberCount.setText(String.format(
                            CircleSpaceFragment.this.activity.getString(R.string.circle_member_count_notice),
                            circle.getCircleMemberCount()));
                    if (circle.getCircleType() == null
                            || circle.getCircleType() == ConversationType.PublicCircle
                            || circle.getCircleType() == ConversationType.PublicCircleHidden) {
                        holder.eventAddrContainer.setVisibility(View.GONE);
                        holder.eventTimeContainer.setVisibility(View.GONE);
                        holder.forwardIntro.setVisibility(View.VISIBLE);
                        holder.forwardIntro.setText(circle.getCircleDescription());
                    } else {
                        holder.eventAddrContainer.setVisibility(View.VISIBLE);
                        holder.eventTimeContainer.setVisibility(View.VISIBLE);
                        holder.forwardIntro.setVisibility(View.GONE);
                        holder.forwardEventLocation.setText(circle.getCircleEAddr());
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                CircleSpaceFragment.this
                                        .getString(R.string.detail_date_format_str));
                        holder.forwardEventTime
                                .setText(String
                                        .format(CircleSpaceFragment.this
                                                .getString(R.string.start_and_end_time_notice),
                                                formatter.format(circle.getCircleEStartTime()),
                                                formatter.format(circle.getCircleEEndTime())));
                    }

                    String creatorName = circle.getCircleOwnerName();

                    StringBuffer notice = new StringBuffer(
                            CircleSpaceFragment.this.activity.getString(R.string.circle_creator_notice_head));
                    int sIndex = notice.length();

                    // Creator names longer than 12 display units are truncated; an empty name
                    // shows the unknown-user text, which is not colored.
                    if (!StringUtils.isEmpty(creatorName)) {
                        if (CommonUtils.getDisplayLength(creatorName) > 12) {
                            creatorName = CommonUtils.truncate(creatorName,
                                    12);
                        }
                        notice.append(creatorName);
                    } else {
                        notice.append(CircleSpaceFragment.this.activity.getString(R.string.user_unknown));
                    }
                    notice.append(CircleSpaceFragment.this.activity.getString(R.string.circle_creator_notice_tail));

                    if (!StringUtils.isEmpty(creatorName)) {
                        SpannableString creatorNoticeSpan = new SpannableString(notice);

                        creatorNoticeSpan.setSpan(new ForegroundColorSpan(CircleSpaceFragment.this.activity.getResources()
                                .getColor(R.color.linked_color)), sIndex, sIndex
                                + creatorName.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.forwardCreatorNotice.setText(creatorNoticeSpan);
                    } else {
                        holder.forwardCreatorNotice.setText(notice);
                    }

                    String logo = circle.getCircleLogo();
                    if (!StringUtils.isEmpty(logo)) {
                        ImageLoader
                                .with(CircleSpaceFragment.this)
                                .load(DianDiApp
                                        .createAuthorizedRequest((logo + "?w=300")))
                                .transform(new BitmapTransformation[] { new RoundedCornerTransformation(
                                        CircleSpaceFragment.this.activity, dpToPx(90)) })
                                .diskCacheStrategy(CacheStrategy.ALL)
                                .placeholderDrawable(CircleSpaceFragment.this.activity
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.round_light_color_place_holder))
                                .into(holder.forwardCircleLogo);
                    } else {
                        // Without a logo, typed non-public circles get the event logo, and public
                        // or untyped ones the circle logo.
                        if (circle.getCircleType() != null
                                && circle.getCircleType() != ConversationType.PublicCircle
                                && circle.getCircleType() != ConversationType.PublicCircleHidden)
                            ImageLoader
                                    .with(CircleSpaceFragment.this)
                                    .loadResource(R.drawable.default_event_logo)
                                    .transform(new BitmapTransformation[] { new RoundedCornerTransformation(
                                            CircleSpaceFragment.this.activity, dpToPx(90)) })
                                    .placeholderDrawable(activity
                                            .getResources()
                                            .getDrawable(
                                                    R.drawable.round_light_color_place_holder))
                                    .into(holder.forwardCircleLogo);
                        else
                            ImageLoader
                                    .with(CircleSpaceFragment.this)
                                    .loadResource(R.drawable.default_circle_log)
                                    .transform(new BitmapTransformation[] { new RoundedCornerTransformation(
                                            CircleSpaceFragment.this.activity, dpToPx(90)) })
                                    .placeholderDrawable(activity
                                            .getResources()
                                            .getDrawable(
                                                    R.drawable.round_light_color_place_holder))
                                    .into(holder.forwardCircleLogo);
                    }
                    holder.forwardCircleContainer
                            .setOnClickListener(new CircleItemClickListener2(this, circle));
                    break;
                }
                // A forwarded message card. Without a title, the original author's name (truncated
                // past 20 display units) is placed inside the head/tail notice and colored.
                case Message: {
                    MCMessageObject originalMsg = msgContent.getMessage();
                    holder.originalContentContainer.setVisibility(View.VISIBLE);
                    String originalTitle = originalMsg.getTitle();

                    if (StringUtils.isEmpty(originalTitle)) {
                        StringBuffer notice = new StringBuffer(
                                CircleSpaceFragment.this.activity.getString(R.string.original_author_notice_head));
                        int sIndex = notice.length();
                        String title = originalMsg.getOwnerName();
                        if (!TextUtils.isEmpty(title)) {
                            if (CommonUtils.getDisplayLength(title) > 20) {
                                title = CommonUtils.truncate(title,
                                        20);
                            }
                            notice.append(title);
                        } else {
                            notice.append(CircleSpaceFragment.this.activity.getString(R.string.user_unknown));
                        }
                        notice.append(CircleSpaceFragment.this.activity.getString(R.string.original_author_notice_tail));

                        if (!TextUtils.isEmpty(title)) {
                            SpannableString author = new SpannableString(notice);
                            author.setSpan(new ForegroundColorSpan(CircleSpaceFragment.this.activity.getResources().getColor(
                                    R.color.linked_color)), sIndex, sIndex + title.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.originalTitle.setText(author);
                        } else {
                            holder.originalTitle.setText(notice);
                        }
                    } else {
                        holder.originalTitle.setText(originalTitle);
                    }
                    // The description gets 3 lines by default, and 6 when there is neither a
                    // thumbnail nor an audio marker to share the space.
                    holder.originalDescription.setMaxLines(3);

                    holder.originalVoiceThumb.setVisibility(View.GONE);
                    if (!"".equals(originalMsg.getDescription())) {
                        holder.originalDescription.setVisibility(View.VISIBLE);
                        holder.originalDescription.setText(originalMsg.getDescription());
                    } else {
                        holder.originalDescription.setVisibility(View.GONE);
                    }

                    String originalThumb = originalMsg.getThumbnail();
                    if (!StringUtils.isEmpty(originalThumb)) {
                        holder.originalThumb.setVisibility(View.VISIBLE);
                        ImageLoader
                                .with(CircleSpaceFragment.this)
                                .load(DianDiApp
                                        .createAuthorizedRequest(originalThumb))
                                .placeholder(R.drawable.light_place_holder_drawable)
                                .into(holder.originalThumb);
                    } else {
                        if (originalMsg.getIsTypeAudio() != null && originalMsg.getIsTypeAudio()) {
                            holder.originalVoiceThumb.setVisibility(View.VISIBLE);
                        } else {
                            holder.originalDescription.setMaxLines(6);

                            holder.originalThumb.setVisibility(View.GONE);
                        }
                    }
                    holder.originalContentContainer.setOnClickListener(new MessageItemClickListener(this, originalMsg));
                    break;
                }
                default:
                    holder.unsupportedNotice.setVisibility(View.VISIBLE);
                    break;
                }
            }

            // isOwner is true when the message lists at least one circle and the current user owns
            // the circle this screen shows. An empty circle list throws in get(0), and the catch
            // leaves sourceCircle null.
            CircleItem sourceCircle = null;
            boolean isOwner = false;
            try {
                sourceCircle = msg.getSortedCircles().get(0);
            } catch (Exception e) {
            }
            if (sourceCircle != null && CircleSpaceFragment.this.activity.getCircle().getCircleOwner() != null
                    && CircleSpaceFragment.this.activity.getCircle().getCircleOwner().longValue() == DiandiApplication.getInstance().getUserId().longValue()) {
                isOwner = true;
            }

            // Someone else's post offers expose and no delete. The forward button stays visible
            // for the circle owner or when the activity allows comments; otherwise it shows only
            // if some bound circle is public, and INVISIBLE keeps its space in the row.
            if (msg.getGroupId().longValue() - DiandiApplication
                    .getInstance().getUserId().longValue() != 0) {
                holder.deleteContainer.setVisibility(View.GONE);
                holder.exposeContainer.setVisibility(View.VISIBLE);
                if (!isOwner && !CircleSpaceFragment.this.activity.canComment) {
                    boolean isForward = false;
                    for (CircleItem bindCircle : msg.getSortedCircles()) {
                        if (bindCircle.isPublicCircle()) {
                            isForward = true;
                            break;
                        }
                    }
                    if (isForward) {
                        holder.forwardContainer.setVisibility(View.VISIBLE);
                    } else {
                        holder.forwardContainer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.forwardContainer.setVisibility(View.VISIBLE);
                }
            } else {
                holder.deleteContainer.setVisibility(View.VISIBLE);
                holder.exposeContainer.setVisibility(View.GONE);
                holder.forwardContainer.setVisibility(View.VISIBLE);
            }
            holder.exposeContainer
                    .setOnClickListener(new ItemClickListener2(this, msg));
            holder.deleteContainer
                    .setOnClickListener(new ItemActionClickListener2(this, msg));
            holder.forwardContainer.setOnClickListener(new ItemForwardClickListener(this, msg, msgContent, holder, isOwner));

            boolean isLiked = false;
            // The love button is drawn checked and disabled once the current user appears among
            // the likers.
            for (SpaceAuthor selfLike : msg.getLikes()) {
                if (selfLike.getUserId().longValue()
                        - DiandiApplication.getInstance()
                                .getUserId().longValue() == 0) {
                    isLiked = true;
                    break;
                }
            }
            if (isLiked) {
                ImageLoader
                        .with(CircleSpaceFragment.this)
                        .loadResource(R.drawable.just_love_state_checked).dontAnimate()
                        .into(holder.loveIcon);
            } else {
                ImageLoader
                        .with(CircleSpaceFragment.this)
                        .loadResource(R.drawable.just_love_state_normal).dontAnimate()
                        .into(holder.loveIcon);
            }
            holder.loveContainer.setEnabled(!isLiked);
            holder.loveContainer.setOnClickListener(new ForwardToastClickListener(this, isOwner, holder, msg));

            holder.commentContainer
                    .setOnClickListener(new CommentClickListener(this, isOwner, msg));

            holder.flutteringPersons.setText("");
            if (msg.getLikes().size() > 0) {
                final List<SpaceAuthor> likers = msg
                        .getLikes();

                // Builds "Ann,  Bo" from the likers' names and stops at the first empty name. The
                // second loop replays the same offsets: Ann spans 0 to 3, then the 3-character
                // separator moves the start to 6, so Bo spans 6 to 8.
                StringBuffer personsFlutter = new StringBuffer();
                for (int i = 0; i < likers.size(); i++) {
                    SpaceAuthor person = likers
                            .get(i);
                    if (TextUtils.isEmpty(person.getDisplayName()))
                        break;

                    if (i > 0) {
                        personsFlutter.append(",  ");
                    }

                    personsFlutter.append(person.getDisplayName());
                }

                SpannableString flutterSpan = new SpannableString(personsFlutter);
                int iHolder = 0;
                for (int i = 0; i < likers.size(); i++) {
                    SpaceAuthor person = likers
                            .get(i);

                    if (TextUtils.isEmpty(person.getDisplayName()))
                        break;

                    if (i > 0) {
                        iHolder += ",  ".length();
                    }
                    // Stops adding spans if the name cannot be found or its range would run past
                    // the text, so no span is set out of bounds.
                    if (personsFlutter.indexOf(person.getDisplayName()) == -1
                            || personsFlutter.length() < person.getDisplayName().length()
                                    + iHolder)
                        break;
                    else {
                        flutterSpan.setSpan(new ProfileLinkSpan2(this, person),
                                iHolder,
                                iHolder + person.getDisplayName().length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        iHolder += person.getDisplayName().length();
                    }
                }

                holder.flutteringPersons.setText(flutterSpan);
                holder.flutteringPersons.setMovementMethod(LinkMovementMethod
                        .getInstance());
                holder.flutteringPersonsContainer.setVisibility(View.VISIBLE);
                holder.flutteringContainer.setVisibility(View.VISIBLE);
            }

            // Comments are grouped by a key that is compared with circle ids as strings. Each
            // group gets a header with the matching circle's name, or an empty header if no circle
            // matches, followed by one row per comment.
            HashMap<String, List<SpaceUser>> comments = msg.getCommentsByKey();
            for (String key : comments.keySet()) {
                final List<SpaceUser> users = comments
                        .get(key);

                View userListContainer = LayoutInflater.from(activity).inflate(
                        R.layout.comment_item_layout, null);

                EmojiconTextView commentTitle = (EmojiconTextView) userListContainer
                        .findViewById(R.id.comment_item_content);
                String text = "";
                for (CircleItem bindCircle : msg.getSortedCircles()) {
                    if (("" + bindCircle.getCircleId()).equals(key)) {
                        text = bindCircle.getName();
                        break;
                    }
                }
                SpannableString span = new SpannableString(text);
                span.setSpan(new TopicLinkSpan(this, key), 0, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentTitle.setText(span);
                commentTitle.setMovementMethod(LinkMovementMethod
                        .getInstance());

                holder.commentListContainer.addView(userListContainer);
                commentFlag = false;
                for (final SpaceUser user : users) {
                    userListContainer = LayoutInflater.from(activity).inflate(
                            R.layout.comment_person_item_layout, null);

                    EmojiconTextView commentContent = (EmojiconTextView) userListContainer
                            .findViewById(R.id.comment_item_content);
                    commentContent.setOnLongClickListener(new ItemLongClickListener(this, user, msg));
                    commentContent.setOnClickListener(new ItemToggleClickListener(this, user, msg, commentContent));

                    commentContent.setText("");

                    // Replies read "name" + response_to + "remark: note ". The name and the remark
                    // get separate spans, and the first URL found in the note is linked at its
                    // first occurrence in the whole text.
                    if (user.getCircleId() != null && user.getDisplayRemark() != null) {
                        StringBuffer hContent = new StringBuffer(user.getName());
                        hContent.append(CircleSpaceFragment.this.activity.getString(R.string.response_to));

                        int sIndex = hContent.length();

                        hContent.append(user.getDisplayRemark());
                        hContent.append(": ");
                        hContent.append(user.getNote() + " ");
                        SpannableString commenter = new SpannableString(
                                hContent);
                        commenter.setSpan(new ReplyLinkSpan(this, user), 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        commenter.setSpan(new LikeLinkSpan(this, user), sIndex, sIndex
                                + user.getDisplayRemark().length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        Pattern pattern = Pattern
                                .compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                        Matcher matcher = pattern.matcher(user.getNote());
                        if (matcher.find()) {
                            String link = matcher.group();
                            int linkStart = hContent.indexOf(link);
                            commenter.setSpan(new WebLinkSpan3(this, link), linkStart,
                                    linkStart + link.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        commentContent.setText(commenter);
                    } else {
                        // Plain comments read "name: note "; only the name and the first URL in
                        // the note are spans.
                        StringBuffer hContent = new StringBuffer(user.getName());
                        hContent.append(": ");
                        hContent.append(user.getNote() + " ");
                        SpannableString commenter = new SpannableString(
                                hContent);
                        commenter.setSpan(new TopicLinkSpan2(this, user), 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        Pattern pattern = Pattern
                                .compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                        Matcher matcher = pattern.matcher(user.getNote());
                        if (matcher.find()) {
                            String link = matcher.group();
                            int linkStart = hContent.indexOf(link);
                            commenter.setSpan(new WebLinkClickSpan(this, link), linkStart,
                                    linkStart + link.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        commentContent.setText(commenter);
                    }
                    commentContent.setMovementMethod(LinkMovementMethod.getInstance());

                    holder.commentListContainer.addView(userListContainer);
                }
                holder.commentListContainer.setVisibility(View.VISIBLE);
                holder.flutteringContainer.setVisibility(View.VISIBLE);
            }

            // The divider appears only when both likes and comments exist. flutteringContainer is
            // not cleared in resetHolder, so the hide below is what empties it in a recycled row
            // that has neither.
            if (comments.size() > 0 && msg.getLikes().size() > 0) {
                holder.devideView.setVisibility(View.VISIBLE);
            } else {
                holder.devideView.setVisibility(View.GONE);
            }
            if (comments.size() == 0 && msg.getLikes().size() == 0) {
                holder.flutteringContainer.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Launches the gallery with the image URLs as an array, the start index and the parallel
         * caption and link lists; the long and GIF flag lists are added only when non-null, and
         * the audio URL with its size only when an audio URL is given.
         */
        public void openGalleryWithAudio(List<String> images,
                ArrayList<String> isLongImgs, ArrayList<String> isGifs,
                int index, ArrayList<String> texts, ArrayList<String> links,
                String audioUrl, long duration) {
            Intent intent = new Intent(activity, SimplePhototGallery.class);
            String[] imgArray = new String[images.size()];
            images.toArray(imgArray);
            intent.putExtra("URLs", imgArray);
            intent.putExtra("INDEX", index);
            if (isLongImgs != null)
                intent.putStringArrayListExtra("isLongImgs", isLongImgs);
            if (isGifs != null)
                intent.putStringArrayListExtra("isGifs", isGifs);
            intent.putStringArrayListExtra("TEXTS", texts);
            intent.putStringArrayListExtra("LINKS", links);
            if (!TextUtils.isEmpty(audioUrl)) {
                intent.putExtra("audio", audioUrl);
                intent.putExtra("size", duration);
            }
            activity.startActivity(intent);
        }

        public void openGallery(List<String> images,
                ArrayList<String> isLongImgs, ArrayList<String> isGifs,
                int index, ArrayList<String> texts, ArrayList<String> links) {
            openGalleryWithAudio(images, isLongImgs, isGifs, index, texts,
                    links, null, 0);
        }

        /**
         * Caches a row's views once per inflated row so later binds skip findViewById.
         */
        class SpaceItemHolder {
            FrameLayout bottomVoiceContainer;
            HorizontalScrollView thumbScroll;
            LinearLayout thumbContainer;
            TextView appendText;
            ImageView appendLink;
            FrameLayout appendContainer;
            FrameLayout unsupportedNotice;
            LinearLayout forwardCircleContainer;
            ImageView forwardCircleLogo;
            EmojiconTextView forwardCircleName;
            TextView forwardMemberCount;
            EmojiconTextView forwardCreatorNotice;
            EmojiconTextView forwardIntro;
            LinearLayout eventAddrContainer;
            LinearLayout eventTimeContainer;
            TextView forwardEventLocation;
            TextView forwardEventTime;
            LinearLayout originalContentContainer;
            EmojiconTextView originalTitle;
            EmojiconTextView originalDescription;
            ImageView originalThumb;
            FrameLayout originalVoiceThumb;
            ImageView userPortrait;
            EmojiconTextView userName;
            TextView sentDate;
            LinearLayout postCircleContainer;
            ImageView downArrow;
            TextView firstRelativeCircle;
            EmojiconTextView msgContent;
            TextView viewWholeContent;
            LinearLayout loveContainer;
            LinearLayout commentContainer;
            LinearLayout forwardContainer;
            LinearLayout deleteContainer;
            LinearLayout exposeContainer;
            ImageView loveIcon;
            LinearLayout actionGroupContainer;
            LinearLayout commentListContainer;
            LinearLayout flutteringContainer;
            EmojiconTextView flutteringPersons;
            LinearLayout fileRow;
            ImageView fileIcon;
            TextView fileName;
            TextView fileSize;
            ProgressBar downloadProgress;
            View devideView;
            TextView voiceTimeText;
            LinearLayout voiceContainer;
            ImageView voicePlayButton;
            SeekBar voiceSeekBar;
            ProgressBar voiceProgress;
            ImageView singleImage;
            ImageView audioIcon;
            LinearLayout flutteringPersonsContainer;
            FrameLayout downArrowContainer;

            SpaceItemHolder(View view) {
                bottomVoiceContainer = (FrameLayout) view
                        .findViewById(R.id.bottom_voice_view_container);
                thumbScroll = (HorizontalScrollView) view.findViewById(R.id.thumb_gallery_scroll_view);
                thumbContainer = (LinearLayout) view.findViewById(R.id.thumb_gallery_imgs_container);
                appendText = (TextView) view.findViewById(R.id.append_text_view);
                appendLink = (ImageView) view.findViewById(R.id.append_link_view);
                appendContainer = (FrameLayout) view.findViewById(R.id.append_extra_view_container);
                unsupportedNotice = (FrameLayout) view
                        .findViewById(R.id.unsupport_notice_container_layout);
                forwardCircleContainer = (LinearLayout) view
                        .findViewById(R.id.forward_circle_container_view);
                forwardCircleLogo = (ImageView) view
                        .findViewById(R.id.forward_circle_logo_notice);
                forwardCircleName = (EmojiconTextView) view
                        .findViewById(R.id.forward_circle_name);
                forwardMemberCount = (TextView) view.findViewById(R.id.forward_circle_member_count);
                forwardCreatorNotice = (EmojiconTextView) view
                        .findViewById(R.id.forward_circle_creator_notice);
                forwardIntro = (EmojiconTextView) view.findViewById(R.id.forward_circle_intro_notice);
                eventAddrContainer = (LinearLayout) view.findViewById(R.id.forward_circle_event_addr_container_view);
                eventTimeContainer = (LinearLayout) view.findViewById(R.id.forward_circle_event_time_container_view);
                forwardEventLocation = (TextView) view
                        .findViewById(R.id.forward_circle_event_location_view);
                forwardEventTime = (TextView) view.findViewById(R.id.forward_circle_event_time_view);
                originalContentContainer = (LinearLayout) view
                        .findViewById(R.id.forward_original_content_view);
                originalTitle = (EmojiconTextView) view.findViewById(R.id.original_msg_title);
                originalDescription = (EmojiconTextView) view
                        .findViewById(R.id.original_msg_description);
                originalThumb = (ImageView) view.findViewById(R.id.original_msg_thumb);
                originalVoiceThumb = (FrameLayout) view.findViewById(R.id.original_voice_thumb);
                userPortrait = (ImageView) view.findViewById(R.id.user_portrait);
                userName = (EmojiconTextView) view.findViewById(R.id.user_name);
                sentDate = (TextView) view.findViewById(R.id.sent_date);
                postCircleContainer = (LinearLayout) view
                        .findViewById(R.id.post_circle_notice_container);
                downArrow = (ImageView) view.findViewById(R.id.downwards_arrow);
                firstRelativeCircle = (TextView) view.findViewById(R.id.first_relative_circle);
                msgContent = (EmojiconTextView) view.findViewById(R.id.msg_content);
                viewWholeContent = (TextView) view.findViewById(R.id.view_whole_content);
                loveContainer = (LinearLayout) view.findViewById(R.id.love_this_view_container);
                commentContainer = (LinearLayout) view.findViewById(R.id.give_comment_view_container);
                deleteContainer = (LinearLayout) view.findViewById(R.id.delete_this_view_container);
                exposeContainer = (LinearLayout) view.findViewById(R.id.expose_this_view_container);
                forwardContainer = (LinearLayout) view.findViewById(R.id.forward_view_container);
                loveIcon = (ImageView) view.findViewById(R.id.just_love_this);
                actionGroupContainer = (LinearLayout) view
                        .findViewById(R.id.action_group_views_container);
                flutteringContainer = (LinearLayout) view
                        .findViewById(R.id.comment_and_fluttung_container);
                commentListContainer = (LinearLayout) view
                        .findViewById(R.id.comment_list_container);
                flutteringPersons = (EmojiconTextView) view
                        .findViewById(R.id.fluttering_persons);
                flutteringPersonsContainer = (LinearLayout) view
                        .findViewById(R.id.fluttering_persons_layout_container);
                singleImage = (ImageView) view
                        .findViewById(R.id.single_img_view);
                fileRow = (LinearLayout) view
                        .findViewById(R.id.file_enclosure_row1);
                fileName = (TextView) view
                        .findViewById(R.id.file_enclosure_name1);
                fileIcon = (ImageView) view
                        .findViewById(R.id.file_enclosure_icon1);
                fileSize = (TextView) view
                        .findViewById(R.id.file_enclosure_size1);
                downloadProgress = (ProgressBar) view
                        .findViewById(R.id.download_progress_bar);
                devideView = view
                        .findViewById(R.id.devide_view);
                voiceTimeText = (TextView) view
                        .findViewById(R.id.voice_msg_time_track);
                voiceContainer = (LinearLayout) view
                        .findViewById(R.id.voice_msg_container);
                voicePlayButton = (ImageView) view
                        .findViewById(R.id.toogle_play_voice_btn);
                voiceSeekBar = (SeekBar) view
                        .findViewById(R.id.voice_play_track_seek);
                // The seek bar only displays playback progress; the user cannot drag it.
                voiceSeekBar.setEnabled(false);
                voiceProgress = (ProgressBar) view.findViewById(R.id.download_vmsg_progress_bar);
                downArrowContainer = (FrameLayout) view
                        .findViewById(R.id.downwards_arrow_container);
                audioIcon = (ImageView) view.findViewById(R.id.img_audio_view);
            }
        }

        /**
         * Takes milliseconds and keeps minutes uncapped, so 3,725,000 ms gives "62:05".
         */
        String formatDuration(int duration) {
            int seconds = duration / 1000;
            int otherSeconds = seconds % 60;
            StringBuilder sb = new StringBuilder();
            sb.append(seconds / 60 >= 10 ? "" : "0");
            sb.append(seconds / 60);
            sb.append(":");
            // Minutes and seconds under 10 get a leading zero, so 65000 ms gives "01:05".
            sb.append(otherSeconds >= 10 ? (Object) Integer.valueOf(otherSeconds) : (Object) ("0" + otherSeconds));
            return sb.toString();
        }

        /**
         * The in-app share is always wired. WeChat, QQ, Qzone and Sina are offered only for Text
         * and Image messages and are hidden for every other type.
         */
        void showShareDialog(View anchor, SpaceMessage2 msg, String name, boolean isOwner) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.share_channel_collections_layout, null);
            view.findViewById(R.id.do_cancel).setOnClickListener(new DismissDialogListener(this));
            view.findViewById(R.id.diandi_share_view).setOnClickListener(
                    new ForwardClickListener5(this, isOwner, msg));
            if (msg.getHost() != MessageType.Text && msg.getHost() != MessageType.Image) {
                view.findViewById(R.id.wechat_contacts_share_view).setVisibility(View.GONE);
                view.findViewById(R.id.wechat_circles_share_view).setVisibility(View.GONE);
                view.findViewById(R.id.qq_friends_share_view).setVisibility(View.GONE);
                view.findViewById(R.id.qq_space_share_view).setVisibility(View.GONE);
                view.findViewById(R.id.sina_share_view).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.wechat_contacts_share_view)
                        .setOnClickListener(new ShareWeixinListener(this, msg, name));
                view.findViewById(R.id.wechat_circles_share_view)
                        .setOnClickListener(new ShareWeixinCircleListener(this, msg, name));
                view.findViewById(R.id.qq_friends_share_view)
                        .setOnClickListener(new ShareQqListener(this, msg, name));
                view.findViewById(R.id.qq_space_share_view)
                        .setOnClickListener(new ShareQzoneListener(this, msg, name));
                view.findViewById(R.id.sina_share_view)
                        .setOnClickListener(new ShareSinaListener(this, msg, name));
            }
            shareDialog = new AlertDialog.Builder(CircleSpaceFragment.this.activity).setView(view).create();
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.show();
        }

        /**
         * Closes the channel dialog and shows a progress dialog before asking the repository for
         * share data; the "wechat" argument is sent for every platform. With no observeOn here,
         * ShareCallback receives results on the worker scheduler's thread.
         */
        void shareToPlatform(SpaceMessage2 msg, String name, SHARE_MEDIA platform) {
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            ProgressDialog dialog = new ProgressDialog(CircleSpaceFragment.this.activity);
            dialog.setMessage(CircleSpaceFragment.this.activity.getString(R.string.is_jumping_notice));
            dialog.show();
            MessageRepository.getInstance().requestShare(msg.getId(), "wechat")
                    .subscribeOn(WorkSchedulers.io())
                    .subscribe(new ShareCallback(this, dialog, msg, platform, name));
        }

        /**
         * The confirmation's delete button hands the message id to DeleteClickListener3; the
         * dialog is kept in deleteDialog.
         */
        void showDeleteStatusDialog(Long msgId) {
            View view = LayoutInflater.from(CircleSpaceFragment.this.activity).inflate(
                    R.layout.simpl_confirm_dialog, null);
            ((TextView) view.findViewById(R.id.dialog_msg_content_view))
                    .setText(R.string.delete_status_notice);
            TextView cancelView = (TextView) view.findViewById(R.id.dialog_cancel_view);
            cancelView.setText(R.string.cancel_delete);
            cancelView.setOnClickListener(new DismissReportPopupListener(this));
            TextView confirmView = (TextView) view.findViewById(R.id.dialog_save_view);
            confirmView.setText(R.string.do_delete);
            confirmView.setOnClickListener(new DeleteClickListener3(this, msgId));
            deleteDialog = new AlertDialog.Builder(CircleSpaceFragment.this.activity).setView(view).create();
            deleteDialog.setCanceledOnTouchOutside(true);
            deleteDialog.show();
        }

        /**
         * Same lookup and removal as the fragment's own removeFeedItem, on the shared feedItems
         * list.
         */
        void removeFeedItem(long msgId) {
            SpaceMessage2 mfound = null;
            for (SpaceMessage2 msg : feedItems) {
                if (msg.getId().longValue() - msgId == 0) {
                    mfound = msg;
                    break;
                }
            }
            if (mfound != null) {
                feedItems.remove(mfound);
                adapter.notifyDataSetChanged();
            }
        }

        /** Likes the status (the like button); its likes are read again. */
        void likeStatus(final SpaceMessage2 msg) {
            // Flattens the returned like list into single Like items for LikeCallback. Because
            // doOnCompleted comes after observeOn, the likes reload runs on the main thread once
            // the stream completes.
            MessageRepository.getInstance().likeSpaceMessage(msg.getId())
                    .flatMapIterable(new rx.functions.Func1<List<cn.com.renlaza.diandi.sdk.model2.Like>, Iterable<cn.com.renlaza.diandi.sdk.model2.Like>>() {
                        @Override
                        public Iterable<cn.com.renlaza.diandi.sdk.model2.Like> call(List<cn.com.renlaza.diandi.sdk.model2.Like> likes) {
                            return likes;
                        }
                    })
                    .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                    .doOnCompleted(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            syncItemLikes(msg.getId());
                        }
                    })
                    .subscribe(new LikeCallback(this));
        }

        /**
         * Deletes the message from the current circle; DeleteStatusCallback gets the reply.
         */
        void deleteStatus(SpaceMessage2 msg) {
            MessageRepository.getInstance().deleteSpaceMessage(msg.getId(), Long.parseLong(circleId))
                    .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                    .subscribe(new DeleteStatusCallback(this));
        }

        /**
         * Does nothing unless the activity allows replies. It opens the input with a "reply to"
         * hint, hides the publish button by alpha, raises the keyboard, and 300 ms later scrolls
         * using the row's on-screen top.
         */
        void showReplyBox(SpaceMessage2 msg, long receiver, String name,
                View holderView) {
            if (CircleSpaceFragment.this.activity.canReply()) {
                commentBoxContainer.setVisibility(View.VISIBLE);
                commentBox.requestFocus();
                commentBox
                        .setHint(CircleSpaceFragment.this.activity.getString(R.string.response_to) + " " + name);

                AnimationUtils2.setAlpha(publishView, 0f);

                CommonUtils.showSoftInput(commentBox);
                int[] location = new int[2];
                holderView.getLocationOnScreen(location);
                int y = location[1];
                commentBox.postDelayed(new ScrollToInputRunnable(this, y, holderView), 300);

                sendComment
                        .setOnClickListener(new CommentSendListener(this, msg, receiver));
            }
        }

        /**
         * Confirm passes the message and comment ids to DeleteCommentListener; the dialog is kept
         * in deleteCommentDialog.
         */
        void showDeleteCommentDialog(Long commentId, Long msgId) {
            View view = LayoutInflater.from(activity).inflate(
                    R.layout.simpl_confirm_dialog, null);
            ((TextView) view.findViewById(R.id.dialog_msg_content_view))
                    .setText(R.string.delete_comment_notice);
            TextView cancelView = (TextView) view.findViewById(R.id.dialog_cancel_view);
            cancelView.setText(R.string.cancel_delete);
            cancelView.setOnClickListener(new DismissMorePopupListener(this));
            TextView confirmView = (TextView) view.findViewById(R.id.dialog_save_view);
            confirmView.setText(R.string.do_delete);
            confirmView.setOnClickListener(new DeleteCommentListener(this, msgId, commentId));
            deleteCommentDialog = new AlertDialog.Builder(activity).setView(view).create();
            deleteCommentDialog.setCanceledOnTouchOutside(true);
            deleteCommentDialog.show();
        }

        /**
         * Same as the fragment's syncItemComments, but searches the adapter's items, which is the
         * same list.
         */
        final void reloadItemComments(Long msgId) {
            SpaceMessage2 mfound = null;
            for (SpaceMessage2 msg : items) {
                if (msg.getId().longValue() - msgId.longValue() == 0) {
                    mfound = msg;
                    break;
                }
            }
            if (mfound != null && isMember) {
                mfound.loadComments(Long.valueOf(Long.parseLong(circleId)), CircleSpaceFragment.this);
            }
        }

        final void openCircle(Long cid) {
            Intent intent = new Intent(CircleSpaceFragment.this.activity, SingleCircleActivity2.class);
            intent.putExtra("cid", cid);
            startActivity(intent);
        }

        /**
         * Like showReplyBox, but with the generic comment hint; the send button gets the current
         * user id and the message id.
         */
        void showCommentBox(SpaceMessage2 msg, long currentUser, View holderView) {
            if (CircleSpaceFragment.this.activity.canReply()) {
                commentBoxContainer.setVisibility(View.VISIBLE);
                commentBox.requestFocus();
                commentBox.setHint(R.string.comment_notice);

                AnimationUtils2.setAlpha(publishView, 0f);

                CommonUtils.showSoftInput(commentBox);
                int[] location = new int[2];
                holderView.getLocationOnScreen(location);
                int y = location[1];
                commentBox.postDelayed(new ScrollToCommentRunnable(this, y, holderView), 300);

                long msgId = msg.getId();
                sendComment
                        .setOnClickListener(new CommentSubmitListener3(this, currentUser, msgId));
            }
        }

        /**
         * Rounds density times dp, so 44dp at density 2.75 gives 121 px.
         */
        public int dpToPx(int dp) {
            return Math.round(CircleSpaceFragment.this.activity.getResources().getDisplayMetrics().density
                    * dp);
        }

        void showCopyOptions(String text) {
            showCopyDeleteOptions(text, null, null);
        }

        /**
         * Copy is always offered. Delete is added only for a comment id above zero, so a null or
         * zero id gives a copy-only menu.
         */
        void showCopyDeleteOptions(String text, Long commentId, Long msgId) {
            View view = LayoutInflater.from(CircleSpaceFragment.this.activity).inflate(
                    R.layout.big_list_container_layout, null);
            ListView lv = (ListView) view.findViewById(R.id.post_list_view);
            List<String> list = new ArrayList<String>();
            list.add(CircleSpaceFragment.this.activity.getResources().getString(R.string.copy_action_notice));
            if (commentId != null) {
                if (commentId > 0)
                    list.add(CircleSpaceFragment.this.activity.getResources().getString(R.string.delete_action_notice));
            }
            String[] array = new String[list.size()];
            list.toArray(array);
            lv.setAdapter(new ArrayAdapter<String>(CircleSpaceFragment.this.activity,
                    R.layout.big_list_item_layout, R.id.big_item_id,
                    array));
            lv.setOnItemClickListener(new PopupMenuItemClickListener(this, text, commentId, msgId));

            copyDialog = new AlertDialog.Builder(CircleSpaceFragment.this.activity)
                    .setView(view).create();
            copyDialog.setCanceledOnTouchOutside(true);
            copyDialog.show();
        }

        PopupWindow listPopup;

        /**
         * Lists the message's circles in a 126dp popup 5dp below the arrow; the dismiss listener
         * receives the arrow view.
         */
        @SuppressWarnings("deprecation")
        void showNamePopup(List<CircleItem> circles,
                View rotateArrow) {
            View popupView = (View) inflater.inflate(
                    R.layout.simple_list_layout, null);
            ListView lv = (ListView) popupView
                    .findViewById(R.id.circle_list_content_view);

            lv.setAdapter(new ArrayAdapter<CircleItem>(activity,
                    R.layout.simple_list_item_layout, circles));
            lv.setOnItemClickListener(new SpaceItemClickListener2(this, circles));

            listPopup = new PopupWindow(popupView,
                    dpToPx(126), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            listPopup
                    .setBackgroundDrawable(activity.getResources().getDrawable(
                            R.drawable.circle_list_popwindow_bg));
            listPopup.setOutsideTouchable(true);
            listPopup.setFocusable(true);
            listPopup.setAnimationStyle(android.R.style.Animation_Toast);
            listPopup
                    .setOnDismissListener(new PopupDismissListener2(this, rotateArrow));

            listPopup.showAsDropDown(rotateArrow, 0, dpToPx(5));
        }
    }

    /**
     * The divider line is shown only when the feed has items, so an empty feed shows the footer
     * alone.
     */
    final void showLoadDoneFooter() {
        if (feedItems.size() <= 0) {
            loadDoneDivider.setVisibility(View.GONE);
        } else {
            loadDoneDivider.setVisibility(View.VISIBLE);
        }

        loadDoneFooter.setVisibility(View.VISIBLE);
    }

    final void hideLoadDoneFooter() {
        loadDoneFooter.setVisibility(View.GONE);
    }

    /**
     * Same rounding as the adapter's dpToPx, using the fragment's activity.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    void openContactHome(Long uid) {
        Intent intent = new Intent(activity, ContactHomePageActivity.class);
        intent.putExtra("UID", uid);
        startActivity(intent);
    }

    /**
     * The cast makes this fragment usable only inside SingleCircleActivity2; any other host throws
     * ClassCastException on attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SingleCircleActivity2) activity;
    }

    /**
     * Returns the stored host, which is null before onAttach.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Points the fragment at another circle: a null id is ignored, the id and membership change,
     * the matching feed reloads, the event flags are recomputed, and the header is redrawn from
     * the activity's current circle.
     */
    public void switchCircle(Long cid, boolean isMember) {
        if (cid == null)
            return;

        circleId = "" + cid;
        this.isMember = isMember;
        publishView.setVisibility(isMember ? View.VISIBLE : View.GONE);

        if (isMember)
            refreshFeeds();
        else
            loadPublicFeeds();

        if (activity.getCircle().getCircleType() != null)
            switch (activity.getCircle().getCircleType()) {
                case Event:
                    isEvent = true;
                    isEventOwner = true;
                    break;
                case PublicEvent:
                case PublicEventHidden:
                    isEvent = true;
                    break;
                default:
                    isEvent = false;
                    break;
            }

        showCircleInfo(activity.getCircle());
    }

    /**
     * Request codes for the two image flows: select cover (101) is cropped into upload cover
     * (103); select photo (110) or crop photo (111) lead to a portrait crop returned under 113.
     */
    public final static int RESULT_SELECT_PHOTO = 110;
    public final static int RESULT_CROP_PHOTO = 111;
    public final static int RESULT_SELECT_COVER = 101;
    public final static int RESULT_UPLOAD_COVER = 103;

    final static int REQUEST_CODE_UPLOAD_PORTRAIT = 113;
    File photoFile = null;
    ProgressDialog uploadDialog = null;
    /**
     * -1 means no voice message is playing; rows compare their message id with it to choose their
     * play icon.
     */
    long playingMsgId = -1;
    boolean isPlaying = false;
    MediaPlayer mediaPlayer = null;

    /**
     * Single-option menu for changing the space photo; GalleryPickItemListener2 handles the pick.
     */
    final void showCoverOptionsDialog() {
        View view = LayoutInflater.from(activity).inflate(
                R.layout.big_list_container_layout, null);
        ListView lv = (ListView) view.findViewById(R.id.post_list_view);
        String[] arr = new String[] { activity.getResources().getString(
                R.string.change_space_photo) };
        lv.setAdapter(new ArrayAdapter<String>(activity,
                R.layout.big_list_item_layout, R.id.big_item_id, arr));
        lv.setOnItemClickListener(new GalleryPickItemListener2(this));

        optionsDialog = new AlertDialog.Builder(activity).setView(view)
                .create();
        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.show();
    }

    /**
     * Returns an empty file under diandi/portrait on external storage; an existing file is deleted
     * first, and missing folders are created. An IOException is only logged, and the File object
     * is still returned; without mounted storage the result is null.
     */
    private File createPortraitFile(String fileName) {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            String dirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/diandi/portrait";
            file = new File(dirPath, fileName);
            try {
                if (file.exists()) {
                    file.delete();
                } else {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file = null;
        }
        return file;
    }

    AlertDialog optionsDialog = null;

    /**
     * Needs tempFile, so without mounted storage it only shows a toast; otherwise it lists the
     * photo source choices from the string array.
     */
    final void showPhotoSourceDialog() {
        if (tempFile == null) {
            Toast.makeText(getActivity(),
                    getString(R.string.file_creation_failed), Toast.LENGTH_SHORT)
                    .show();
        } else {

            View view = LayoutInflater.from(activity).inflate(
                    R.layout.big_list_container_layout, null);
            ListView lv = (ListView) view.findViewById(R.id.post_list_view);
            lv.setAdapter(new ArrayAdapter<String>(activity,
                    R.layout.big_list_item_layout, R.id.big_item_id, activity
                            .getResources().getStringArray(
                                    R.array.register_info_setting_select_photo_getway_items)));
            lv.setOnItemClickListener(new ImagePickItemListener(this));

            optionsDialog = new AlertDialog.Builder(activity).setView(
                    view).create();
            optionsDialog.setCanceledOnTouchOutside(true);
            optionsDialog.show();
        }
    }

    /**
     * Maps the EXIF orientation to 0, 90, 180 or 270 degrees. An unreadable file or any other
     * orientation value gives 0.
     */
    public static int readExifRotation(String filePath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        }
        return degree;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // Creates a new timestamp-named .jpg under diandi/homespace as the crop output, then
            // crops the picked image into it; RESULT_UPLOAD_COVER later uploads that file.
            case RESULT_SELECT_COVER:
                File dir = new File(Environment.getExternalStorageDirectory()
                        + "/diandi/homespace/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyyMMdd_HHmmss");
                Date date = new Date();
                String fileName = dateFormat.format(date) + ".jpg";
                photoFile = new File(dir, fileName);
                if (photoFile.exists()) {
                    photoFile.delete();
                }
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cropCover(data.getData());
                break;
            case RESULT_UPLOAD_COVER:
                if (photoFile != null) {
                    uploadImage(photoFile);
                }
                break;
            // Reads the captured tempFile, rotates it upright by its EXIF angle (90 degrees turns
            // 4000x3000 into 3000x4000), saves it as JPEG at quality 90 beside tempFile, and sends
            // that file to the portrait crop.
            case RESULT_SELECT_PHOTO:
                String portraitFileName = String.format("%d.jpg",
                        System.currentTimeMillis());
                File image = new File(tempFile.getParentFile()
                        .getAbsolutePath(), portraitFileName);
                Bitmap bt = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                Matrix matrix = new Matrix();
                matrix.setRotate(readExifRotation(tempFile.getAbsolutePath()));
                Bitmap cropBitmap = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt
                        .getHeight(), matrix, true);
                try {
                    FileOutputStream imageOut = new FileOutputStream(image);
                    try {
                        cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
                                imageOut);
                    } finally {
                        imageOut.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cropPhoto(Uri.fromFile(image));
                break;
            case RESULT_CROP_PHOTO:
                cropPhoto(data.getData());
                break;
            // The portrait crop returns its bitmap in the "data" extra because cropPhoto asks for
            // return-data.
            case REQUEST_CODE_UPLOAD_PORTRAIT:
                Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
                File portraitFile = saveBitmapToFile(bitmap);
                uploadFile(portraitFile);
                break;
            default:
                break;

            }
        }

    }

    /**
     * Writes the bitmap as PNG into a new timestamp-named file. If createPortraitFile returns
     * null, opening the stream throws, the catch logs it, and null is returned.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File file = createPortraitFile(format.format(new Date()) + ".jpg");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Shows a progress dialog the user cannot dismiss by tapping outside, then runs the upload on
     * a new plain thread.
     */
    private void uploadFile(File portraitFile) {
        uploadDialog = new ProgressDialog(activity);
        uploadDialog.setMessage(activity.getString(R.string.is_uploading_notice));
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.show();
        new Thread(new UploadPhotoRunnable(this, portraitFile)).start();
    }

    /**
     * Square 200x200 portrait crop with scaling and no face detection; the result returns under
     * REQUEST_CODE_UPLOAD_PORTRAIT.
     */
    public void cropPhoto(Uri uri) {
        CropIntentBuilder builder = new CropIntentBuilder(200, 200, null);
        builder.setScale(true);
        builder.setFaceDetection(false);
        builder.setSource(uri);
        Intent intent = builder.getIntent(activity);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CODE_UPLOAD_PORTRAIT);
    }

    /**
     * Crops the cover with screen width by 169dp passed for both size pairs, writing a quality-100
     * JPEG into photoFile; photoFile must already be set by the RESULT_SELECT_COVER step.
     */
    public void cropCover(Uri uri) {
        Uri dest = Uri.fromFile(photoFile);
        CropIntentBuilder builder = new CropIntentBuilder(activity.getResources().getDisplayMetrics().widthPixels,
                dpToPx(169), activity.getResources().getDisplayMetrics().widthPixels, dpToPx(169), dest);
        builder.setScale(false);
        builder.setFaceDetection(false);
        builder.setSource(uri);
        builder.setOutputFormat("JPEG");
        builder.setOutputQuality(100);
        startActivityForResult(builder.getIntent(activity), RESULT_UPLOAD_COVER);
    }

    /**
     * The request carries the file length as its duration, the file name as title, and dimensions
     * read with inJustDecodeBounds, which decodes only the header, not the pixels. The file is
     * sent as application/octet-stream, and CircleCoverUploadCallback gets the progress dialog.
     */
    private void uploadImage(File finalFile) {
        UploadRequest request = new UploadRequest();
        request.setDuration(Long.valueOf(finalFile.length()));
        request.setTitle(finalFile.getName());
        request.setDescription("image");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(finalFile.getAbsolutePath(), options);
        request.setWidth(Integer.valueOf(options.outWidth));
        request.setHeight(Integer.valueOf(options.outHeight));

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.is_uploading_notice));
        dialog.show();

        ImageUploadManager.getInstance()
                .uploadImage(new TypedFile("application/octet-stream", finalFile), request)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new CircleCoverUploadCallback(this, dialog));
    }

    @Override
    public void onDestroy() {
        // Stops and releases the player before the fragment goes away; errors from a player in a
        // bad state are only logged.
        if (mediaPlayer != null) {
            try {
                isPlaying = false;
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Image emoji keys are inserted as they are, word emoji with a trailing space, and backspace
     * is sent to the box as a soft-keyboard DEL key press; any other item type does nothing.
     */
    @Override
    public void onEmojiSelected(String key, EmojiPanel.ItemType entity) {
        String target = null;
        switch (entity) {
        case EMOJI_IMG:
            target = key;
            break;
        case EMOJI_WORD:
            target = key + " ";
            break;
        case BACK_SPACE:
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            commentBox.dispatchKeyEvent(event);
            return;
        default:
            return;
        }

        commentBox.requestFocus();
        // Replaces the current selection, whichever end comes first: selecting 3 to 7 and picking
        // a key replaces those 4 characters. With no selection (start below 0) the text is
        // appended.
        int index = commentBox.getSelectionStart();
        int endIndex = commentBox.getSelectionEnd();
        if (index < 0) {
            commentBox.append(target);
        } else {
            Editable emojiContent = commentBox.getText();
            emojiContent.replace(Math.min(index, endIndex),
                    Math.max(index, endIndex), target, 0, target.length());
        }

    }

    /**
     * Jumps to position 0, the header row.
     */
    public void scrollToTop() {
        listView.setSelection(0);
    }

}
