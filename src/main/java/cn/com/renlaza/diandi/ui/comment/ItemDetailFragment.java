/*
 * Shows one space message in full: onCreateView binds the views, then loads the message by id on a
 * worker thread and hands the result to SpaceMessageCallback on the main thread. refreshView
 * rebuilds the whole screen from the detail field: the author header and relative time, the linked
 * circle names, a body chosen by content type, the action bar, the like list and the comments
 * grouped by circle. The hosting activity is captured in onAttach and used for inflation,
 * resources and dialogs, so views and popups can only be built between attach and detach. Most
 * taps go to small listener objects built with this fragment and the data they need. The
 * package-private methods here (pickers, dialogs, reply setup, emoji panel control) are what those
 * listeners can reach.
 */
package cn.com.renlaza.diandi.ui.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.circle.DiandiApplication;
import app.circle.MessageRepository;
import app.emoji.EmojiPanel;
import app.model.ConversationType;
import app.model.ForwardPolicy;
import app.model.MessageType;
import imaging.ImageLoader;
import imagecache.CacheStrategy;
import mainthread.MainThreadScheduler;
import binding.MqttSubscriber;
import textutil.StringChecks;
import worker.WorkerScheduler;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.model.UserProfileLoader;
import cn.com.renlaza.diandi.model.space.CircleItem;
import cn.com.renlaza.diandi.model.space.SpaceAuthor;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.model.space.SpaceUser;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.ui.homepage.ExposeDetailEditActivity;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscription;

/**
 * Two roles besides being a Fragment. As the emoji panel's listener, it receives picks from the
 * EmojiPanel that bindViews creates. As a ContextCallback it is passed to loadComments and
 * loadLikes in bindMessage, so each finished load arrives in onResult and triggers a full
 * refreshView.
 */
public class ItemDetailFragment extends Fragment implements EmojiPanel.EmojiSelectListener, ContextCallback<SpaceMessage2>{

    /**
     * Shared class logger; in this class it is only used when a comment group's circle key matches
     * none of the message's circles.
     */
    static final Logger log = LoggerFactory.getLogger(ItemDetailFragment.class);

    /**
     * View references filled by bindViews from fragment_comment_item_detail. They stay null until
     * onCreateView has run, so refreshView and every method that shows the comment box or emoji
     * panel need the view to exist first.
     */
    LinearLayout exposeContainer;
    ImageView loveIcon;
    LinearLayout commentAndFlutterContainer;
    LinearLayout commentListContainer;
    TextView flutteringPersons;
    LinearLayout flutteringPersonsContainer;
    LinearLayout fileRow;
    ImageView fileIcon;
    TextView fileName;
    TextView fileSize;
    ProgressBar downloadProgress;
    ProgressBar voiceProgress;
    ImageView singleImage;
    ImageView audioIcon;
    FrameLayout bottomVoiceContainer;
    HorizontalScrollView thumbScroll;
    LinearLayout thumbContainer;
    FrameLayout appendContainer;
    TextView appendText;
    ImageView appendLink;
    LinearLayout voiceContainer;
    ImageView playVoiceButton;
    SeekBar voiceSeek;
    TextView voiceTime;
    View divider;
    FrameLayout commentBoxContainer;
    EmojiconEditText commentEditBox;
    TextView sendComment;
    LinearLayout circleContainer;
    ImageView circleLogo;
    TextView circleMemberCount;
    EmojiconTextView circleName;
    EmojiconTextView circleCreator;
    EmojiconTextView circleIntro;
    LinearLayout eventAddrContainer;
    LinearLayout eventTimeContainer;
    TextView eventLocation;
    TextView eventTime;
    LinearLayout originalContainer;
    EmojiconTextView originalTitle;
    EmojiconTextView originalDescription;
    ImageView originalThumb;
    FrameLayout originalVoiceThumb;
    FrameLayout unsupportContainer;
    FrameLayout emojiAppendContainer;
    FrameLayout emojiToggle;
    ImageView emojiIndicator;

    /**
     * Host activity stored in onAttach. Most inflation, resource lookups and startActivity calls
     * go through it rather than getActivity, and getContext returns it to the ContextCallback
     * side.
     */
    Activity activity;
    /**
     * Message id read from the "mid" argument and passed to loadSpaceMessageByMid when the view is
     * created.
     */
    Long messageId;
    /**
     * The three popups are separate because they serve different lists: circleListPopup holds
     * CircleItem rows with an arrow-reset dismiss listener, chooseCirclePopup picks the circle for
     * the delete confirmation, and pickCirclePopup picks the circle to reply in.
     */
    PopupWindow circleListPopup;
    PopupWindow chooseCirclePopup;
    PopupWindow pickCirclePopup;
    ImageView portrait;
    ImageView arrowIcon;
    FrameLayout arrowContainer;
    EmojiconTextView userName;
    TextView sentDate;
    TextView viewWholeButton;
    TextView relativeCircle;
    EmojiconTextView msgContent;
    LinearLayout loveContainer;
    LinearLayout giveCommentContainer;
    LinearLayout deleteContainer;
    LinearLayout forwardContainer;

    /**
     * Read from the "share" argument and passed to addCircles in bindMessage along with the target
     * circle ids.
     */
    boolean shareMode = false;

    /**
     * Factory that packs the id and flag into the arguments Bundle so onCreate can restore them.
     * putLong takes a primitive, so a null mid is unboxed and throws a NullPointerException here.
     */
    public static ItemDetailFragment newInstance(Long mid, boolean share) {
        ItemDetailFragment fragment = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putLong("mid", mid);
        args.putBoolean("share", share);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This listens for the broadcast action while the fragment's view is alive. Work runs on
        // the worker scheduler, and NotifyHandler is called on the main thread.
        notifySubscription = MqttSubscriber.observe(activity, RxMqttService.MESSAGE_ACTION)
                .subscribeOn(WorkerScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new NotifyHandler(ItemDetailFragment.this));
    }

    Subscription notifySubscription;

    @Override
    public void onDestroyView() {
        // Cancelled before super.onDestroyView so that no further delivery reaches NotifyHandler
        // once the view hierarchy is torn down.
        notifySubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments (built by the constructor instead of newInstance) messageId stays null
        // and shareMode stays false. Bundle.getLong returns 0 when the key is missing.
        if (getArguments() != null) {
            messageId = getArguments().getLong("mid");
            shareMode = getArguments().getBoolean("share");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_comment_item_detail, container, false);
        // Binding must happen before the load is started, because the result callback renders into
        // these fields on the main thread.
        bindViews(rootView);
        // The repository query runs on the worker scheduler, and its result is switched back to
        // the main thread before SpaceMessageCallback, which holds this fragment, sees it.
        MessageRepository.getInstance()
                .loadSpaceMessageByMid(messageId)
                .subscribeOn(WorkerScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new SpaceMessageCallback(this));
        return rootView;
    }

    /**
     * Copies server fields into the view model. The comma-separated target circle ids become
     * circle entries, e.g. "12,34" gives ["12","34"]. It then starts the comment and like loads
     * with this fragment as the callback, so the screen refreshes once per finished load.
     */
    void bindMessage(SpaceMessage2 space2, SpaceMessage sm) {
        space2.addCircles(sm.getTargetCids().split(","), shareMode);
        space2.setCreatedTime(sm.getCreationTime());
        space2.setContent(sm.getParsedContent());
        space2.loadComments(null, this);
        space2.loadLikes(null, this);
    }

    @Override
    public void onResult(SpaceMessage2 data) {
        if (getActivity() != null) {
            refreshView();
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Opens the contact home page, passing the user id under the "UID" extra.
     */
    void openContactPage(Long uid) {
        Intent intent = new Intent(getActivity(), ContactHomePageActivity.class);
        intent.putExtra("UID", uid);
        startActivity(intent);
    }

    /**
     * ArrayAdapter renders each CircleItem row with its toString. The popup width is two thirds of
     * the visible window frame, e.g. a 1080 px wide frame gives 720 px. The dismiss listener gets
     * the anchor so it can act on it when the popup closes.
     */
    void showCircleList(List<CircleItem> data, View anchor) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View customView = inflater.inflate(R.layout.simple_list_layout, null);
        ListView listView = (ListView) customView.findViewById(R.id.circle_list_content_view);
        listView.setAdapter(new ArrayAdapter(getActivity(), R.layout.simple_list_item_layout, data));
        listView.setOnItemClickListener(new PopupItemClickListener(this, data));
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        circleListPopup = new PopupWindow(customView, rect.width()*2/3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        circleListPopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.circle_list_popwindow_bg));
        circleListPopup.setOutsideTouchable(true);
        circleListPopup.setFocusable(true);
        circleListPopup.setAnimationStyle(android.R.style.Animation_Toast);
        circleListPopup.setOnDismissListener(new ArrowResetDismissListener(this, anchor));
        circleListPopup.showAsDropDown(anchor);
    }

    /**
     * Converts the URL list to the String[] the gallery expects under "URLs" and passes the start
     * index. The long-image and GIF flag lists are only attached when not null. Audio address and
     * size are only attached when the address is non-empty, so the two-list overload below never
     * sends them.
     */
    public void openGallery(List<String> sourceImgs, ArrayList<String> isLongImgs, ArrayList<String> isGifs, int startIndex, ArrayList<String> texts, ArrayList<String> links, String audioAddress, long size) {
        Intent intent = new Intent(activity, SimplePhototGallery.class);
        String[] data = new String[sourceImgs.size()];
        sourceImgs.toArray(data);
        intent.putExtra("URLs", data);
        intent.putExtra("INDEX", startIndex);
        if (isLongImgs != null) {
            intent.putStringArrayListExtra("isLongImgs", isLongImgs);
        }
        if (isGifs != null) {
            intent.putStringArrayListExtra("isGifs", isGifs);
        }
        intent.putStringArrayListExtra("TEXTS", texts);
        intent.putStringArrayListExtra("LINKS", links);
        if (!TextUtils.isEmpty(audioAddress)) {
            intent.putExtra("audio", audioAddress);
            intent.putExtra("size", size);
        }
        activity.startActivity(intent);
    }

    /**
     * Convenience overload for galleries without an attached audio track.
     */
    public void openGallery(List<String> sourceImgs, ArrayList<String> isLongImgs, ArrayList<String> isGifs, int startIndex, ArrayList<String> texts, ArrayList<String> links) {
        openGallery(sourceImgs, isLongImgs, isGifs, startIndex, texts, links, null, 0);
    }

    /**
     * With exactly one circle it skips the list and goes straight to the delete confirmation for
     * that circle. With any other count, including zero, it shows a 126 dp popup of circle names
     * whose click listener gets the message id and the same sorted list, so row position maps to
     * circle.
     */
    void showForwardPicker(SpaceMessage2 detail, View anchor) {
        List<CircleItem> circles = detail.getSortedCircles();
        final long id = detail.getId();
        if (circles.size() == 1) {
            showDeleteDialog(id, circles.get(0).getCircleId());
        } else {
            LayoutInflater inflater = LayoutInflater.from(activity);
            final View customView = inflater.inflate(R.layout.simple_list_layout, null);
            ListView listView = (ListView) customView.findViewById(R.id.circle_list_content_view);
            String[] data = new String[circles.size()];
            for (int i=0; i<circles.size(); i++) {
                data[i] = circles.get(i).getName();
            }
            listView.setAdapter(new ArrayAdapter(activity, R.layout.simple_list_item_layout, data));
            listView.setOnItemClickListener(new PopupItemClickListener2(this, id, circles));
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Fixed 126 dp width and a 1 dp vertical offset below the anchor, in pixels via
            // dpToPx.
            chooseCirclePopup = new PopupWindow(customView, dpToPx(126), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            chooseCirclePopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_list_popwindow_bg));
            chooseCirclePopup.setOutsideTouchable(true);
            chooseCirclePopup.setFocusable(true);
            chooseCirclePopup.setAnimationStyle(android.R.style.Animation_Toast);
            chooseCirclePopup.showAsDropDown(anchor, 0, dpToPx(1));
        }
    }

    /**
     * Scales by the display density and rounds to the nearest pixel, e.g. 126 dp at density 3.0
     * gives 378 px, and 1 dp at density 1.5 gives 1.5, which rounds to 2.
     */
    public int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Builds the confirmation from a custom layout rather than dialog buttons. The dialog is
     * stored in deleteDialog, where the two button listeners, which receive only this fragment and
     * the ids, can reach it.
     */
    void showDeleteDialog(Long msgId, Long circleId) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View confirmDialog = inflater.inflate(R.layout.simpl_confirm_dialog, null);
        TextView contentView = (TextView)confirmDialog.findViewById(R.id.dialog_msg_content_view);
        contentView.setText(R.string.delete_status_notice);
        TextView negativeBtn = (TextView)confirmDialog.findViewById(R.id.dialog_cancel_view);
        negativeBtn.setText(R.string.cancel_delete);
        negativeBtn.setOnClickListener(new PopupDismissListener(this));
        TextView positiveBtn = (TextView)confirmDialog.findViewById(R.id.dialog_save_view);
        positiveBtn.setText(R.string.do_delete);
        positiveBtn.setOnClickListener(new DeleteMessageClickListener(this, msgId, circleId));
        deleteDialog = new AlertDialog.Builder(activity).setView(confirmDialog).create();
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    /**
     * Dialogs kept in fields so that later code and the click listeners can dismiss the one
     * currently shown.
     */
    AlertDialog deleteDialog = null;
    AlertDialog shareDialog = null;
    AlertDialog bindPhoneDialog = null;
    AlertDialog deleteCommentDialog = null;

    /**
     * The in-app share row always gets ForwardMenuListener with the self flag. The five external
     * share targets are only wired for Text and Image hosts; for every other host type they are
     * hidden, leaving in-app sharing and cancel.
     */
    void showShareDialog(View item, SpaceMessage2 msg, String title, boolean self) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialog = inflater.inflate(R.layout.share_channel_collections_layout, null);
        dialog.findViewById(R.id.do_cancel).setOnClickListener(new CloseMenuListener(this));
        dialog.findViewById(R.id.diandi_share_view).setOnClickListener(new ForwardMenuListener(this, self, msg));
        if (msg.getHost() == MessageType.Text || msg.getHost() == MessageType.Image) {
            dialog.findViewById(R.id.wechat_contacts_share_view).setOnClickListener(new WeixinShareClick(this, msg, title));
            dialog.findViewById(R.id.wechat_circles_share_view).setOnClickListener(new WeixinCircleShareClick(this, msg, title));
            dialog.findViewById(R.id.qq_friends_share_view).setOnClickListener(new QqShareClick(this, msg, title));
            dialog.findViewById(R.id.qq_space_share_view).setOnClickListener(new QzoneShareClick(this, msg, title));
            dialog.findViewById(R.id.sina_share_view).setOnClickListener(new SinaShareClick(this, msg, title));
        } else {
            dialog.findViewById(R.id.wechat_contacts_share_view).setVisibility(View.GONE);
            dialog.findViewById(R.id.wechat_circles_share_view).setVisibility(View.GONE);
            dialog.findViewById(R.id.qq_friends_share_view).setVisibility(View.GONE);
            dialog.findViewById(R.id.qq_space_share_view).setVisibility(View.GONE);
            dialog.findViewById(R.id.sina_share_view).setVisibility(View.GONE);
        }
        shareDialog = new AlertDialog.Builder(activity).setView(dialog).create();
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Closes and clears the share dialog first, then shows a progress dialog while the share is
     * recorded. The repository call always uses the "wechat" channel, whatever platform is passed.
     * Unlike the other requests here there is no observeOn, so ShareResultCallback is not switched
     * to the main thread; it receives the progress dialog, message, platform and title.
     */
    void shareToWechat(SpaceMessage2 msg, String title, com.umeng.socialize.bean.SHARE_MEDIA platform) {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.is_jumping_notice));
        dialog.show();
        MessageRepository.getInstance()
                .shareSpaceMessage(msg.getId(), "wechat")
                .subscribeOn(WorkerScheduler.get())
                .subscribe(new ShareResultCallback(this, dialog, msg, platform, title));
    }

    /**
     * Sends the like request on the worker scheduler and delivers its outcome to
     * ListRequestCallback on the main thread.
     */
    void loveMessage(SpaceMessage2 msg) {
        MessageRepository.getInstance()
                .likeSpaceMessage(msg.getId())
                .subscribeOn(WorkerScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new ListRequestCallback(this));
    }

    PopupWindow exposePopup = null;

    /**
     * With a single circle no picker is shown: a hidden circle opens the circle page instead of
     * the reply box, and a visible one starts the reply with its id as a string. Otherwise a 126
     * dp popup lists circle names, and ShareItemClickListener receives the same list so the
     * clicked position selects the circle.
     */
    final void showReplyPicker(final SpaceMessage2 msgItem, View anchor) {
        List<CircleItem> circles = msgItem.getSortedCircles();
        if (circles.size() == 1) {
            if (circles.get(0).isHidden()) {
                openCircle(circles.get(0).getCircleId());
            } else {
                prepareReply(msgItem, circles.get(0).getCircleId()+"");
            }
        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View customView = inflater.inflate(R.layout.simple_list_layout, null);
            ListView listView = (ListView) customView.findViewById(R.id.circle_list_content_view);
            String[] data = new String[circles.size()];
            for (int i=0; i<circles.size(); i++) {
                data[i] = circles.get(i).getName();
            }
            listView.setAdapter(new ArrayAdapter(getActivity(), R.layout.simple_list_item_layout, data));
            listView.setOnItemClickListener(new ShareItemClickListener(this, circles, msgItem));
            pickCirclePopup = new PopupWindow(customView, dpToPx(126), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pickCirclePopup.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.circle_list_popwindow_bg));
            pickCirclePopup.setOutsideTouchable(true);
            pickCirclePopup.setFocusable(true);
            pickCirclePopup.setAnimationStyle(android.R.style.Animation_Toast);
            pickCirclePopup.showAsDropDown(anchor);
        }
    }

    /**
     * Shows and focuses the comment box and opens the soft keyboard. The circle id arrives as text
     * and is parsed back, e.g. "42" gives 42L; non-numeric text throws NumberFormatException. The
     * send listener is replaced on each call, so the last prepared target wins.
     */
    void prepareReply(final SpaceMessage2 msg, String cid) {
        commentBoxContainer.setVisibility(View.VISIBLE);
        commentEditBox.requestFocus();
        commentEditBox.setHint(R.string.comment_notice);
        StringUtils.showSoftInput(commentEditBox);
        commentBoxContainer.setOnClickListener(new HideInputClick(this));
        long targetCircle = Long.parseLong(cid);
        long msgId = msg.getId();
        sendComment.setOnClickListener(new SendCommentClick(this, msg, targetCircle, msgId));
    }

    /**
     * Finds the first circle whose id equals the target; subtracting unboxes the id so values are
     * compared. Only for a public circle does it require a non-empty phone on the current user,
     * showing the bind notice and returning false otherwise. A non-public circle, or a target not
     * among the circles, returns true.
     */
    boolean checkPhoneBound(SpaceMessage2 msg, long targetCircle) {
        for (CircleItem item : msg.getSortedCircles()) {
            if (item.getCircleId() - targetCircle == 0) {
                if (item.isPublicCircle()) {
                    User currentUser = DiandiApplication.getInstance().getCurrentUser();
                    if (currentUser.getPhone() == null || "".equals(currentUser.getPhone())) {
                        showPhoneBindNotice();
                        return false;
                    }
                }
                break;
            }
        }
        return true;
    }

    /**
     * Custom two-button notice kept in bindPhoneDialog; cancel and open each get a listener
     * holding this fragment.
     */
    public void showPhoneBindNotice() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialog = inflater.inflate(R.layout.phone_not_bind_notice_layout, null);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel_bind_phone);
        TextView open = (TextView) dialog.findViewById(R.id.open_bind_phone);
        cancel.setOnClickListener(new HideDialogClick(this));
        open.setOnClickListener(new PhoneBindClick(this));
        bindPhoneDialog = new AlertDialog.Builder(activity).setView(dialog).create();
        bindPhoneDialog.setCanceledOnTouchOutside(true);
        bindPhoneDialog.show();
    }

    /**
     * Opens the single-circle page with the id under the "cid" extra.
     */
    void openCircle(Long circleId) {
        Intent intent = new Intent(activity, SingleCircleActivity2.class);
        intent.putExtra("cid", circleId);
        startActivity(intent);
    }

    /**
     * Same confirm layout as showDeleteDialog with comment wording. Note the listener receives the
     * ids in the order mid, reply, cid, not in the parameter order of this method.
     */
    void showDeleteCommentDialog(Long mid, Long cid, Long reply) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View confirmDialog = inflater.inflate(R.layout.simpl_confirm_dialog, null);
        TextView contentView = (TextView)confirmDialog.findViewById(R.id.dialog_msg_content_view);
        contentView.setText(R.string.delete_comment_notice);
        TextView negativeBtn = (TextView)confirmDialog.findViewById(R.id.dialog_cancel_view);
        negativeBtn.setText(R.string.cancel_delete);
        negativeBtn.setOnClickListener(new DismissClickListener(this));
        TextView positiveBtn = (TextView)confirmDialog.findViewById(R.id.dialog_save_view);
        positiveBtn.setText(R.string.do_delete);
        positiveBtn.setOnClickListener(new DeleteClickListener(this, mid, reply, cid));
        deleteCommentDialog = new AlertDialog.Builder(activity).setView(confirmDialog).create();
        deleteCommentDialog.setCanceledOnTouchOutside(true);
        deleteCommentDialog.show();
    }

    /**
     * Like prepareReply, but the hint names the person being answered: response_to text followed
     * by the name. The send listener gets the message, circle id and message id.
     */
    void prepareReplyTo(final SpaceMessage2 messageItem, long circleId, long messageId, String name, Long replyId) {
        commentBoxContainer.setVisibility(View.VISIBLE);
        commentEditBox.requestFocus();
        commentEditBox.setHint(activity.getString(R.string.response_to) + name);
        StringUtils.showSoftInput(commentEditBox);
        commentBoxContainer.setOnClickListener(new HideInputClickListener(this));
        SendCommentClickListener listener = new SendCommentClickListener(this, messageItem, circleId, messageId);
        sendComment.setOnClickListener(listener);
    }

    /**
     * Turns milliseconds into a zero-padded "mm:ss", truncating partial seconds; e.g. 75500 gives
     * 75 s, then "01:15". Minutes are not wrapped into hours, so 3725000 gives "62:05".
     */
    String formatDuration(int duration) {
        int size = duration / 1000;
        int minutes = size / 60;
        int seconds = size % 60;
        return (minutes >= 10 ? minutes : ("0"+minutes))+":"+(seconds >= 10 ? seconds : ("0"+seconds));
    }

    boolean hasComment = false;
    /**
     * Message rendered by refreshView; while null, refreshView does nothing. Listeners such as the
     * expose click read this field when clicked, not when created.
     */
    SpaceMessage2 detail = null;

    /**
     * Rebuilds the screen from detail and may run many times (once per finished load).
     * clearCommentViews comes first so repeated runs do not stack thumbnails, comment rows or the
     * like list.
     */
    final void refreshView() {
        if (detail == null) {
            return;
        }

        clearCommentViews();

        // The value from getNickname is used as the portrait image path, asking for a 300 px wide
        // version and a round thin-stroke crop sized 44 dp. An empty value falls back to the
        // default header drawable.
        UserProfileLoader profile = detail.getProfileLoader();
        String url = profile.getNickname();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(this)
                    .load(DianDiApp.resolveUrl(url+"?w=300"))
                    .transform(new BitmapTransformation[]{new RoundThinStrokeTransformation(activity, dpToPx(44))})
                    .error(R.drawable.photo_loading_failed)
                    .diskCacheStrategy(CacheStrategy.ALL)
                    .into(portrait);
        } else {
            ImageLoader.with(this)
                    .load(R.drawable.default_header_photo)
                    .dontAnimate()
                    .into(portrait);
        }
        userName.setText(profile.getDisplayName());
        portrait.setOnClickListener(new ContentClickListener(this));
        userName.setOnClickListener(new ContentTapListener(this));

        // Relative send time. Under a minute gives moments_ago, and under an hour gives whole
        // minutes, e.g. 150000 ms gives "2". Same calendar day gives whole hours. More than three
        // full days gives month-day, or year-month-day in another year. Otherwise it checks
        // yesterday and the day before. A future time has a negative diff and lands in the first
        // branch.
        String sentDateStr;
        Date targetDate1 = detail.getCreatedTime();
        Date create = new Date();
        long diff = create.getTime() - targetDate1.getTime();
        if (diff < 1000*60) {
            sentDateStr = activity.getString(R.string.moments_ago);
        } else if (diff < 1000*60*60) {
            sentDateStr = (diff/1000/60) + activity.getString(R.string.minutes_ago);
        } else {
            // Day comparison uses "yyyyMMdd" strings in the default time zone. A post at 23:30
            // viewed at 01:00 is 1.5 hours old but on a different day, so it falls through to the
            // yesterday check below.
            SimpleDateFormat todaySdf = new SimpleDateFormat("yyyyMMdd");
            if (todaySdf.format(create).equals(todaySdf.format(targetDate1))) {
                sentDateStr = (diff/1000/60/60) + activity.getString(R.string.hours_ago);
            } else if (diff/1000/60/60/24 > 3) {
                SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
                if (yearSdf.format(create).equals(yearSdf.format(targetDate1))) {
                    SimpleDateFormat md1 = new SimpleDateFormat(activity.getString(R.string.md_notice_formater));
                    sentDateStr = md1.format(targetDate1);
                } else {
                    SimpleDateFormat sdf1 = new SimpleDateFormat(activity.getString(R.string.ymd_notice_formater));
                    sentDateStr = sdf1.format(targetDate1);
                }
            } else {
                // Steps the current time back one day and then two days, and compares each with
                // the post date as "yyyyMMdd" strings.
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(create);
                calendar.add(Calendar.DATE, -1);
                Date dateBegin = calendar.getTime();
                calendar.add(Calendar.DATE, -1);
                Date dateEnd = calendar.getTime();
                if (todaySdf.format(dateBegin).equals(todaySdf.format(targetDate1))) {
                    sentDateStr = activity.getString(R.string.just_yesterday);
                } else if (todaySdf.format(dateEnd).equals(todaySdf.format(targetDate1))) {
                    sentDateStr = activity.getString(R.string.day_before_yesterday);
                } else {
                    SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
                    if (yearSdf.format(create).equals(yearSdf.format(targetDate1))) {
                        SimpleDateFormat md2 = new SimpleDateFormat(activity.getString(R.string.md_notice_formater));
                        sentDateStr = md2.format(targetDate1);
                    } else {
                        SimpleDateFormat sdf2 = new SimpleDateFormat(activity.getString(R.string.ymd_notice_formater));
                        sentDateStr = sdf2.format(targetDate1);
                    }
                }
            }
        }

        sentDate.setText(sentDateStr);

        // Writes "post in" followed by the circle names. Each name is a UserLinkSpan, and the
        // LinkMovementMethod makes those spans clickable. Entries that are null or have empty
        // names are skipped.
        int size = detail.getSortedCircles().size();
        if (size > 0) {
            relativeCircle.setText(activity.getString(R.string.post_in_notice));
            for (int i=0; i<size; i++) {
                if (i > 0) {
                    relativeCircle.append(", ");
                }
                CircleItem item = detail.getSortedCircles().get(i);
                if (item == null || item.getName() == null || "".equals(item.getName())) {
                    continue;
                }
                SpannableString spannableString = new SpannableString(item.getName());
                spannableString.setSpan(new UserLinkSpan(this, item), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                relativeCircle.append(spannableString);
            }
            relativeCircle.setMovementMethod(LinkMovementMethod.getInstance());

            // The expand arrow starts hidden. It only appears when there are several circles and
            // the first line of the circle text is ellipsized.
            arrowContainer.setVisibility(View.GONE);
            arrowContainer.setOnClickListener(new ArrowClickListener(this));
            if (size == 1) {
                arrowContainer.setVisibility(View.GONE);
            } else {
                // getLayout is null until the TextView has been measured; in that case the
                // ellipsis check is handed to EllipsisLayoutListener on the next global layout
                // pass.
                Layout layout = relativeCircle.getLayout();
                if (layout != null) {
                    int count = layout.getEllipsisCount(0);
                    if (count > 0) {
                        arrowContainer.setVisibility(View.VISIBLE);
                    } else {
                        arrowContainer.setVisibility(View.GONE);
                    }
                } else {
                    ViewTreeObserver vto2 = relativeCircle.getViewTreeObserver();
                    vto2.addOnGlobalLayoutListener(new EllipsisLayoutListener(ItemDetailFragment.this));
                }
            }
        }

        msgContent.setOnLongClickListener(new CopyTextLongClickListener(this));

        viewWholeButton.setOnClickListener(new ExpandClickListener(this));

        // The body is only rendered when a host type and content exist and checkVersion is not
        // DROP; otherwise the header, action bar, likes and comments still render with no body.
        final MessageContent model = detail.getContent();
        if (detail.getHost() != null && model != null && model.checkVersion() != ForwardPolicy.DROP) {
            if (!StringChecks.isEmpty(model.getDescription())) {
                String rawContent = model.getDescription();
                // The match starts at an http, https, ftp or file scheme and must end on a
                // character other than ? ! : , . or ; so trailing sentence punctuation stays out
                // of the link.
                String regex = "(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(rawContent);
                if (matcher.find()) {
                    SpannableString content = new SpannableString(rawContent);
                    // Every match gets its own LinkSpan over its exact range; the movement method
                    // set afterwards is what lets the spans receive taps.
                    do {
                        int index = matcher.start();
                        String link = matcher.group();
                        content.setSpan(new LinkSpan(this, link), index, index+link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } while (matcher.find());
                    msgContent.setText(content);
                    msgContent.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    msgContent.setText(rawContent);
                }
                msgContent.setVisibility(View.VISIBLE);
                // detail.isLiked gates a one-time line count. Once a layout exists it is set true,
                // so later refreshes skip the measurement. More than five lines sets pinned and
                // shows the view-whole button. Without a layout the count is deferred to
                // LineCountLayoutListener.
                if (!detail.isLiked()) {
                    ViewTreeObserver vto1 = msgContent.getViewTreeObserver();
                    Layout lt = msgContent.getLayout();
                    if (lt != null) {
                        detail.setLiked(true);
                        if (lt.getLineCount() > 5) {
                            detail.setPinned(true);
                            viewWholeButton.setVisibility(View.VISIBLE);
                        } else {
                            viewWholeButton.setVisibility(View.GONE);
                            detail.setPinned(false);
                        }
                    } else {
                        vto1.addOnGlobalLayoutListener(new LineCountLayoutListener(this));
                    }
                }
            } else {
                msgContent.setVisibility(View.GONE);
            }

            switch (detail.getHost()) {
                case Text:
                    break;
                // Shared circle card. A null, PublicCircle or PublicCircleHidden type shows the
                // description; any other type is treated as an event and shows the address plus
                // start and end times, formatted with the detail_date_format_str pattern.
                case Circle:
                    MCCircleObject circleObj = model.getCircle();
                    circleContainer.setVisibility(View.VISIBLE);
                    circleName.setText(circleObj.getCircleName());
                    circleMemberCount.setText(String.format(activity.getString(R.string.circle_member_count_notice), circleObj.getCircleMemberCount()));
                    if (circleObj.getCircleType() == null || circleObj.getCircleType() == ConversationType.PublicCircle || circleObj.getCircleType() == ConversationType.PublicCircleHidden) {
                        eventAddrContainer.setVisibility(View.GONE);
                        eventTimeContainer.setVisibility(View.GONE);
                        circleIntro.setVisibility(View.VISIBLE);
                        circleIntro.setText(circleObj.getCircleDescription());
                    } else {
                        eventAddrContainer.setVisibility(View.VISIBLE);
                        eventTimeContainer.setVisibility(View.VISIBLE);
                        circleIntro.setVisibility(View.GONE);
                        eventLocation.setText(circleObj.getCircleEAddr());
                        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.detail_date_format_str));
                        eventTime.setText(String.format(getString(R.string.start_and_end_time_notice), sdf.format(circleObj.getCircleEStartTime()), sdf.format(circleObj.getCircleEEndTime())));
                    }
                    // Builds head + creator + tail. The creator is cut to 12 by
                    // StringUtils.displayLength, and only the creator range gets the link colour.
                    // E.g. a four-character head and a five-character name color characters 4 to
                    // 9. With no creator, user_unknown is inserted and nothing is colored.
                    String creator = circleObj.getCircleOwnerName();
                    StringBuffer sb = new StringBuffer(activity.getString(R.string.circle_creator_notice_head));
                    int index = sb.length();
                    if (!StringChecks.isEmpty(creator)) {
                        if (StringUtils.displayLength(creator) > 12) {
                            creator = StringUtils.truncate(creator, 12);
                        }
                        sb.append(creator);
                    } else {
                        sb.append(activity.getString(R.string.user_unknown));
                    }
                    sb.append(activity.getString(R.string.circle_creator_notice_tail));
                    if (!StringChecks.isEmpty(creator)) {
                        SpannableString spannableString = new SpannableString(sb);
                        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.linked_color)), index, index+creator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        circleCreator.setText(spannableString);
                    } else {
                        circleCreator.setText(sb);
                    }
                    // A logo URL asks for a 300 px version with a 90 dp thick round stroke.
                    // Without one, the same type test as above picks the default circle logo or
                    // the default event logo.
                    String uri = circleObj.getCircleLogo();
                    if (!StringChecks.isEmpty(uri)) {
                        uri = uri + "?w=300";
                        ImageLoader.with(this)
                                .load(DianDiApp.resolveUrl(uri))
                                .transform(new BitmapTransformation[]{new RoundThickStrokeTransformation(activity, dpToPx(90))})
                                .diskCacheStrategy(CacheStrategy.ALL)
                                .placeholder(activity.getResources().getDrawable(R.drawable.round_light_color_place_holder))
                                .into(circleLogo);
                    } else if (circleObj.getCircleType() == null || circleObj.getCircleType() == ConversationType.PublicCircle || circleObj.getCircleType() == ConversationType.PublicCircleHidden) {
                        ImageLoader.with(this)
                                .load(R.drawable.default_circle_log)
                                .transform(new BitmapTransformation[]{new RoundThickStrokeTransformation(activity, dpToPx(90))})
                                .placeholder(activity.getResources().getDrawable(R.drawable.round_light_color_place_holder))
                                .into(circleLogo);
                    } else {
                        ImageLoader.with(this)
                                .load(R.drawable.default_event_logo)
                                .transform(new BitmapTransformation[]{new RoundThickStrokeTransformation(activity, dpToPx(90))})
                                .placeholder(activity.getResources().getDrawable(R.drawable.round_light_color_place_holder))
                                .into(circleLogo);
                    }
                    circleContainer.setOnClickListener(new CircleClickListener(this, circleObj));
                    break;
                // Forwarded message card. With no title, the title line is built from the original
                // author's name, truncated to 20 and colored, the same way as the circle creator
                // line.
                case Message:
                    MCMessageObject mo = model.getMessage();
                    originalContainer.setVisibility(View.VISIBLE);
                    String rawString = mo.getTitle();
                    if (StringChecks.isEmpty(rawString)) {
                        StringBuffer messageName = new StringBuffer(activity.getString(R.string.original_author_notice_head));
                        int indexX = messageName.length();
                        String messageAuthor = mo.getOwnerName();
                        if (!TextUtils.isEmpty(messageAuthor)) {
                            if (StringUtils.displayLength(messageAuthor) > 20) {
                                messageAuthor = StringUtils.truncate(messageAuthor, 20);
                            }
                            messageName.append(messageAuthor);
                        } else {
                            messageName.append(activity.getString(R.string.user_unknown));
                        }
                        messageName.append(activity.getString(R.string.original_author_notice_tail));
                        if (!TextUtils.isEmpty(messageAuthor)) {
                            SpannableString spannableString = new SpannableString(messageName);
                            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.linked_color)), indexX, indexX + messageAuthor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            originalTitle.setText(spannableString);
                        } else {
                            originalTitle.setText(messageName);
                        }
                    } else {
                        originalTitle.setText(rawString);
                    }
                    // Description is limited to three lines when a thumbnail or voice badge takes
                    // space. With neither it gets six lines and the thumbnail view is hidden.
                    originalDescription.setMaxLines(3);
                    originalVoiceThumb.setVisibility(View.GONE);
                    if (!"".equals(mo.getDescription())) {
                        originalDescription.setVisibility(View.VISIBLE);
                        originalDescription.setText(mo.getDescription());
                    } else {
                        originalDescription.setVisibility(View.GONE);
                    }
                    String thumb = mo.getThumbnail();
                    if (!StringChecks.isEmpty(thumb)) {
                        originalThumb.setVisibility(View.VISIBLE);
                        ImageLoader.with(this)
                                .load(DianDiApp.resolveUrl(thumb))
                                .placeholder(R.drawable.light_place_holder_drawable)
                                .into(originalThumb);
                    } else if (mo.getIsTypeAudio() != null && mo.getIsTypeAudio()) {
                        originalVoiceThumb.setVisibility(View.VISIBLE);
                    } else {
                        originalDescription.setMaxLines(6);
                        originalThumb.setVisibility(View.GONE);
                    }
                    originalContainer.setOnClickListener(new MessageClickListener(this, mo));
                    break;
                // The loop renders media while each item has an attached audio, and the first item
                // without one ends it. Every rendered item writes into the same singleImage and
                // audioIcon, so the last item of that leading run is what stays on screen.
                case Image_Audio:
                    if (model.getMedia() != null) {
                        // destWidth is half the screen width and maxWidth is seven ninths; with a
                        // 1080 px screen these are 540 and 840.
                        int maxWidth = activity.getResources().getDisplayMetrics().widthPixels*7/9;
                        int destWidth = activity.getResources().getDisplayMetrics().widthPixels/2;
                        for (MCMediaObject media : model.getMedia()) {
                            final MCMediaObject audioMedia = media.getAttachAudio();
                            if (audioMedia != null) {
                                int width = 300;
                                int height = 300;
                                // If reading the size throws, width falls back to 300 and height
                                // keeps its initial 300. A zero side is replaced by a destWidth
                                // square, which also keeps the divisions below from dividing by
                                // zero.
                                try {
                                    width = media.getWidth();
                                    height = media.getHeight();
                                } catch (Exception exe) {
                                    width = 300;
                                }
                                if (width == 0 || height == 0) {
                                    width = destWidth;
                                    height = destWidth;
                                }
                                // An aspect ratio above 5 marks a long image
                                ArrayList<String> info = new ArrayList<String>();
                                // Integer ratio of long side to short side; e.g. 1200x200 gives 6,
                                // which marks a long image, while 800x401 gives 1.
                                int radio = Math.max(width, height)/Math.min(width, height);
                                if (radio > 5) {
                                    info.add("1");
                                } else {
                                    info.add("0");
                                }
                                // Landscape: a short side below destWidth is scaled up to it, then
                                // anything wider than maxWidth is capped. For 800x400 on a 1080 px
                                // screen this gives 1080x540, then 840x420. A long image only has
                                // its width capped (1200x200 gives 3240x540, then 840x540) and is
                                // center-cropped.
                                if (width > height) {
                                    if (height < destWidth) {
                                        width = width*destWidth/height;
                                        height = destWidth;
                                    }
                                    if (width > maxWidth) {
                                        if (info.get(0).equals("1")) {
                                            width = maxWidth;
                                        } else {
                                            height = height*maxWidth/width;
                                            width = maxWidth;
                                        }
                                    }
                                } else {
                                    // Portrait mirrors the landscape rule with width and height
                                    // swapped; a long portrait image keeps its scaled width and
                                    // only has its height capped at maxWidth.
                                    if (width < destWidth) {
                                        height = height*destWidth/width;
                                        width = destWidth;
                                    }
                                    if (height > maxWidth) {
                                        if (info.get(0).equals("1")) {
                                            height = maxWidth;
                                        } else {
                                            width = width*maxWidth/height;
                                            height = maxWidth;
                                        }
                                    }
                                }
                                singleImage.setVisibility(View.VISIBLE);
                                FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams)singleImage.getLayoutParams();
                                imgParams.width = width;
                                imgParams.height = height;
                                singleImage.setLayoutParams(imgParams);
                                // The voice bar under the image is given the image's width so the
                                // two line up.
                                bottomVoiceContainer.setVisibility(View.VISIBLE);
                                FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams)bottomVoiceContainer.getLayoutParams();
                                bottomParams.width = width;
                                bottomVoiceContainer.setLayoutParams(bottomParams);
                                String imgUrl = media.getUrl();
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    ArrayList<String> texts = new ArrayList<String>();
                                    ArrayList<String> links = new ArrayList<String>();
                                    texts.add(media.getAttachDesc());
                                    links.add(media.getAttachUrl());
                                    if (info.get(0).equals("1")) {
                                        ImageLoader.with(this)
                                                .load(DianDiApp.resolveUrl(imgUrl))
                                                .placeholder(R.drawable.light_place_holder_drawable)
                                                .diskCacheStrategy(CacheStrategy.ALL)
                                                .centerCrop()
                                                .into(singleImage);
                                    } else {
                                        ImageLoader.with(this)
                                                .load(DianDiApp.resolveUrl(imgUrl))
                                                .placeholder(R.drawable.light_place_holder_drawable)
                                                .diskCacheStrategy(CacheStrategy.ALL)
                                                .into(singleImage);
                                    }
                                    // Tapping the image gets the URL, the long-image flag, the
                                    // caption and link lists and the attached audio.
                                    singleImage.setOnClickListener(new MediaClickListener(this, imgUrl, info, texts, links, audioMedia));
                                }
                                audioIcon.setVisibility(View.VISIBLE);
                                ImageLoader.with(this)
                                        .load(R.drawable.single_voice_play_icon)
                                        .dontAnimate()
                                        .into(audioIcon);
                                // The attached audio's getSize value is what the play listener
                                // receives as its second argument.
                                final Long mediaId = audioMedia.getSize();
                                final VoicePlayClickListener listener1 = new VoicePlayClickListener(this, audioMedia, mediaId);
                                audioIcon.setOnClickListener(listener1);
                                continue;
                            }
                            break;
                        }
                    }
                    break;
                // Builds parallel lists per media item: URL, caption, link, and a GIF flag taken
                // from whether the original file name ends in ".gif", ignoring case. The second
                // loop reads sizes by the same index, so the lists must stay aligned; a null media
                // list yields an empty image list and nothing is drawn.
                case Image:
                    List<String> sourceImages = new ArrayList<String>();
                    ArrayList<String> imgTexts = new ArrayList<String>();
                    ArrayList<String> isLongImgs = new ArrayList<String>();
                    ArrayList<String> imgLinks = new ArrayList<String>();
                    ArrayList<String> isGifs = new ArrayList<String>();
                    List<MCMediaObject> images = model.getMedia() != null ? model.getMedia() : new ArrayList<MCMediaObject>();
                    for (MCMediaObject sourceImage : images) {
                        sourceImages.add(sourceImage.getUrl());
                        imgTexts.add(sourceImage.getAttachDesc());
                        imgLinks.add(sourceImage.getAttachUrl());
                        String img = sourceImage.getOriginalFileName();
                        isGifs.add(((!TextUtils.isEmpty(img) ? img.toLowerCase().endsWith(".gif") : false)) ? "1" : "0");
                    }
                    for (int i = 0; i < sourceImages.size(); ++i) {
                        MCMediaObject imgItem = model.getMedia().get(i);
                        int wdx = 300;
                        int hdx = 300;
                        try {
                            wdx = imgItem.getWidth();
                            hdx = imgItem.getHeight();
                        } catch (Exception exe) {
                            wdx = 300;
                        }
                        int maxWidth = activity.getResources().getDisplayMetrics().widthPixels*7/9;
                        int destWidth = activity.getResources().getDisplayMetrics().widthPixels/2;
                        if (wdx == 0 || hdx == 0) {
                            wdx = destWidth;
                            hdx = destWidth;
                        }
                        int radio = Math.max(wdx, hdx)/Math.min(wdx, hdx);
                        if (radio > 5) {
                            isLongImgs.add("1");
                        } else {
                            isLongImgs.add("0");
                        }
                        boolean horizontalDialog = (wdx > hdx);
                        int wd = wdx;
                        int hd = hdx;
                        // A single image is sized with the same landscape/portrait rules as the
                        // image-with-audio case, shown with FIT_CENTER, and the caption bar below
                        // it is given the same width.
                        if (sourceImages.size() == 1) {
                            singleImage.setVisibility(View.VISIBLE);
                            singleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            if (horizontalDialog) {
                                if (hdx < destWidth) {
                                    hd = destWidth;
                                    wd = wdx*destWidth/hdx;
                                }
                                if (wd > maxWidth) {
                                    if (isLongImgs.get(0).equals("1")) {
                                        wd = maxWidth;
                                    } else {
                                        hd = hd*maxWidth/wd;
                                        wd = maxWidth;
                                    }
                                }
                            } else {
                                if (wdx < destWidth) {
                                    wd = destWidth;
                                    hd = hdx*destWidth/wdx;
                                }
                                if (hd > maxWidth) {
                                    if (isLongImgs.get(0).equals("1")) {
                                        hd = maxWidth;
                                    } else {
                                        wd = wd*maxWidth/hd;
                                        hd = maxWidth;
                                    }
                                }
                            }
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)singleImage.getLayoutParams();
                            params.width = wd;
                            params.height = hd;
                            singleImage.setLayoutParams(params);
                            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)appendContainer.getLayoutParams();
                            params2.width = wd;
                            appendContainer.setLayoutParams(params2);
                            // GIFs are cached with the SOURCE strategy and other images with ALL;
                            // long images are center-cropped into the capped box in both cases.
                            if (isGifs.get(0).equals("1")) {
                                if (isLongImgs.get(0).equals("1")) {
                                    ImageLoader
                                            .with(this)
                                            .load(DianDiApp.resolveUrl(sourceImages.get(0)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .centerCrop()
                                            .diskCacheStrategy(CacheStrategy.SOURCE)
                                            .into(singleImage);
                                } else {
                                    ImageLoader
                                            .with(this)
                                            .load(DianDiApp.resolveUrl(sourceImages.get(0)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.SOURCE)
                                            .into(singleImage);
                                }
                            } else {
                                if (isLongImgs.get(0).equals("1")) {
                                    ImageLoader
                                            .with(this)
                                            .load(DianDiApp.resolveUrl(sourceImages.get(0)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.ALL)
                                            .centerCrop()
                                            .into(singleImage);
                                } else {
                                    ImageLoader
                                            .with(this)
                                            .load(DianDiApp.resolveUrl(sourceImages.get(0)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.ALL)
                                            .into(singleImage);
                                }
                            }
                            singleImage.setOnClickListener(new ForwardAllClickListener(this, sourceImages, isLongImgs, isGifs, imgTexts, imgLinks));
                            String text = imgTexts.size() > 0 ? imgTexts.get(0) : null;
                            String link = imgLinks.size() > 0 ? imgLinks.get(0) : null;
                            // The caption row hides when there is neither caption nor link. A link
                            // alone shows the open_link_notice text and the link icon.
                            if (TextUtils.isEmpty(text) && TextUtils.isEmpty(link)) {
                                appendText.setVisibility(View.GONE);
                                appendLink.setVisibility(View.GONE);
                            } else {
                                appendText.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(link)) {
                                    appendLink.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(text)) {
                                    appendText.setText(text);
                                } else {
                                    appendText.setText(R.string.open_link_notice);
                                }
                            }
                        } else {
                            // Several images become a horizontal strip of inflated thumbnails of
                            // fixed height 224 dp, with widths capped at 269 dp.
                            thumbScroll.setVisibility(View.VISIBLE);
                            final View thumbView = LayoutInflater.from(activity).inflate(R.layout.thumb_view_item_layout, null);
                            FrameLayout thumbAppendContainer = (FrameLayout) thumbView.findViewById(R.id.append_extra_view_container);
                            ImageView thumbImgView = (ImageView) thumbView.findViewById(R.id.thumb_img_view);
                            TextView appendTextView = (TextView) thumbView.findViewById(R.id.append_text_view);
                            ImageView appendLinkView = (ImageView) thumbView.findViewById(R.id.append_link_view);
                            int hp = dpToPx(224);
                            int maxWp = dpToPx(269);
                            // A long image keeps its pixel width up to the cap. Others scale to
                            // the fixed height: at density 3, hp is 672 and the cap 807, so a
                            // 1000x800 image gives 672*1000/800 = 840, capped to 807.
                            int wp = wdx;
                            if (isLongImgs.get(i).equals("1")) {
                                if (wdx < maxWp) {
                                    wp = wdx;
                                } else {
                                    wp = maxWp;
                                }
                            } else {
                                wp = hp*wdx/hdx;
                                if (wp > maxWp) {
                                    wp = maxWp;
                                }
                            }
                            FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) thumbImgView.getLayoutParams();
                            imgParams.width = wp;
                            imgParams.height = hp;
                            // Only the first thumbnail and its caption get the 61 dp left margin,
                            // so the strip starts indented.
                            if (i == 0) {
                                imgParams.leftMargin = dpToPx(61);
                            }
                            thumbImgView.setLayoutParams(imgParams);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbAppendContainer.getLayoutParams();
                            params.width = wp;
                            if (i == 0) {
                                params.leftMargin = dpToPx(61);
                            }
                            thumbAppendContainer.setLayoutParams(params);
                            if (!TextUtils.isEmpty(sourceImages.get(i))) {
                                if (isGifs.get(i).equals("1")) {
                                    ImageLoader
                                            .with(this)
                                            .load(DianDiApp.resolveUrl(sourceImages.get(i)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.SOURCE)
                                            .centerCrop()
                                            .into(thumbImgView);
                                } else {
                                    ImageLoader
                                            .with(this)
                                            .load(DianDiApp.resolveUrl(sourceImages.get(i)))
                                            .placeholder(R.drawable.light_place_holder_drawable)
                                            .diskCacheStrategy(CacheStrategy.ALL)
                                            .centerCrop()
                                            .into(thumbImgView);
                                }
                                // Each thumbnail captures its own index so the gallery opens at
                                // the tapped image.
                                final int p = i;
                                thumbImgView.setOnClickListener(new ForwardPositionClickListener(this, sourceImages, isLongImgs, isGifs, p, imgTexts, imgLinks));
                            }
                            thumbContainer.addView(thumbView);
                            String text1 = imgTexts.size() > i ? imgTexts.get(i) : null;
                            String link1 = imgLinks.size() > i ? imgLinks.get(i) : null;
                            if (TextUtils.isEmpty(text1) && TextUtils.isEmpty(link1)) {
                                appendLinkView.setVisibility(View.GONE);
                                appendTextView.setVisibility(View.GONE);
                            } else {
                                appendTextView.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(link1)) {
                                    appendLinkView.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(text1)) {
                                    appendTextView.setText(text1);
                                } else {
                                    appendTextView.setText(R.string.open_link_notice);
                                }
                            }
                        }
                    }
                    // Resets the strip to its start, since thumbnails are removed and re-added on
                    // every refresh.
                    if (sourceImages.size() > 1) {
                        thumbScroll.scrollTo(0, 0);
                    }
                    break;
                case Audio:
                    // Only the first audio item is considered: the break runs whether or not it
                    // had a length. Its length is shown with a double tick, e.g. 12 gives "12''",
                    // and the seek bar is reset to 0.
                    List<MCMediaObject> audios = model.getMedia() != null ? model.getMedia() : new ArrayList<MCMediaObject>();
                    for (MCMediaObject audio : audios) {
                        if (audio.getLength() != null) {
                            voiceTime.setText(audio.getLength() + "''");
                            voiceContainer.setVisibility(View.VISIBLE);
                            voiceSeek.setProgress(0);
                            ImageLoader.with(this)
                                    .load(R.drawable.publish_voice_indicator_play_icon)
                                    .dontAnimate()
                                    .into(playVoiceButton);
                            final Long audioId = audio.getSize();
                            VoiceProgressClickListener listener = new VoiceProgressClickListener(this, audio, audioId);
                            playVoiceButton.setOnClickListener(listener);
                        }
                        break;
                    }
                    break;
                case Doc:
                    // Only the first document is shown. Its file name becomes a clickable span
                    // carrying the URL, the media object and its getSize value, the icon is chosen
                    // from the file name, and the size text comes from getSizeText.
                    List<MCMediaObject> docs = model.getMedia() != null ? model.getMedia() : new ArrayList<MCMediaObject>();
                    for (MCMediaObject doc : docs) {
                        String fileTitle = doc.getOriginalFileName();
                        String fileUrl = doc.getUrl();
                        Long docId = doc.getSize();
                        SpannableString str = new SpannableString(fileTitle);
                        LinkClickableSpan span = new LinkClickableSpan(this, fileUrl, doc, docId);
                        str.setSpan(span, 0, fileTitle.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        fileRow.setVisibility(View.VISIBLE);
                        fileName.setText(str);
                        ImageLoader.with(this)
                                .load(StringUtils.fileIconRes(getActivity(), fileTitle))
                                .dontAnimate()
                                .into(fileIcon);
                        String description = doc.getSizeText();
                        fileSize.setText(description);
                        fileName.setMovementMethod(LinkMovementMethod.getInstance());
                        break;
                    }
                    break;
                default:
                    unsupportContainer.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Set when any of the message's circles is public; an exception while scanning is printed
        // and leaves it false.
        boolean stealed = false;
        try {
            List<CircleItem> data = detail.getSortedCircles();
            for (CircleItem item : data) {
                if (item.isPublicCircle()) {
                    stealed = true;
                    break;
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }

        CircleItem first = null;
        if (detail.getSortedCircles().size() > 0) {
            first = detail.getSortedCircles().get(0);
        }
        // True when the first sorted circle is a system circle; an empty circle list gives false.
        final boolean systemEvent = first != null && first.isSystem();

        // When getGroupId differs from the current user id, the viewer gets report instead of
        // delete. Forward is only shown for system or public circles, and INVISIBLE keeps its
        // space in the row. When the ids match, delete and forward show and report is hidden.
        if (detail.getGroupId() - DiandiApplication.getInstance().getUserId() != 0) {
            deleteContainer.setVisibility(View.GONE);
            exposeContainer.setVisibility(View.VISIBLE);
            if (systemEvent || stealed) {
                forwardContainer.setVisibility(View.VISIBLE);
            } else {
                forwardContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            deleteContainer.setVisibility(View.VISIBLE);
            exposeContainer.setVisibility(View.GONE);
            forwardContainer.setVisibility(View.VISIBLE);
        }

        // report opens the expose menu for this status; delete picks the circle to delete it from
        exposeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExposePopup(detail.getId(), view);
            }
        });
        deleteContainer.setOnClickListener(new CommentMenuClickListener(this));

        // The content may be null here when the body was skipped; the forward listener receives it
        // as is, together with systemEvent.
        final MessageContent current = model;
        forwardContainer.setOnClickListener(new ForwardClickListener(this, current, systemEvent));

        // If the current user is among the likers, the icon shows the checked state and the like
        // button is disabled, so a second like cannot be sent from here.
        boolean isLike = false;
        for (SpaceAuthor like : detail.getLikes()) {
            if (like.getUserId() - DiandiApplication.getInstance().getUserId() == 0) {
                isLike = true;
                break;
            }
        }
        loveIcon.setImageResource(isLike ? R.drawable.just_love_state_checked : R.drawable.just_love_state_normal);
        loveContainer.setEnabled(!isLike);

        loveContainer.setOnClickListener(new ForwardNoticeClickListener(this, systemEvent));

        giveCommentContainer.setOnClickListener(new ForwardClickListener2(this, systemEvent));

        // Joins liker names with ",  " (comma and two spaces), stopping at the first empty name.
        // The second pass walks the same offsets to add one UserNameSpan per name, so both passes
        // must stop at the same point. E.g. names of length 3 and 2 give spans 0 to 3 and 6 to 8.
        if (detail.getLikes().size() > 0) {
            final List<SpaceAuthor> users = detail.getLikes();
            StringBuffer sb = new StringBuffer();
            for (int i=0; i<users.size(); i++) {
                SpaceAuthor item = users.get(i);
                if (TextUtils.isEmpty(item.getDisplayName())) {
                    break;
                }
                if (i > 0) {
                    sb.append(",  ");
                }
                sb.append(item.getDisplayName());
            }
            SpannableString spannableString = new SpannableString(sb);
            int startIndex = 0;
            for (int i=0; i<users.size(); i++) {
                SpaceAuthor item = users.get(i);
                if (TextUtils.isEmpty(item.getDisplayName())) {
                    break;
                }
                if (i > 0) {
                    startIndex+= ",  ".length();
                }
                // indexOf only serves as an existence check; the span position comes from the
                // running startIndex, and the loop stops if a span would run past the built text.
                int targetIndex = sb.indexOf(item.getDisplayName());
                if (targetIndex == -1 || sb.length() < startIndex + users.get(i).getDisplayName().length()) {
                    break;
                }
                spannableString.setSpan(new UserNameSpan(this, item), startIndex, startIndex + item.getDisplayName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex+= item.getDisplayName().length();
            }
            flutteringPersons.setText(spannableString);
            flutteringPersons.setMovementMethod(LinkMovementMethod.getInstance());
            flutteringPersonsContainer.setVisibility(View.VISIBLE);
            commentAndFlutterContainer.setVisibility(View.VISIBLE);
        }
        // Comments are grouped by circle id as a string key. Each group gets a header row with the
        // circle's name as a ReplyUserSpan, followed by one row per comment. HashMap iteration
        // order is unspecified, so group order can differ between refreshes.
        HashMap<String, List<SpaceUser>> comments = detail.getCommentsByKey();
        for (String circle : comments.keySet()) {
            List<SpaceUser> users = comments.get(circle);
            final View topSpaceItem = LayoutInflater.from(activity).inflate(R.layout.comment_item_layout, null);
            EmojiconTextView circleNameText = (EmojiconTextView) topSpaceItem.findViewById(R.id.comment_item_content);
            String compareName = "";
            for (CircleItem item : detail.getSortedCircles()) {
                if (circle.equals(item.getCircleId()+"")) {
                    compareName = item.getName();
                    break;
                }
            }
            if (!"".equals(compareName)) {
                SpannableString ss = new SpannableString(compareName);
                ss.setSpan(new ReplyUserSpan(this, circle), 0, compareName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                circleNameText.setText(ss);
                circleNameText.setMovementMethod(LinkMovementMethod.getInstance());
                commentListContainer.addView(topSpaceItem);
                hasComment = false;
                for (final SpaceUser user : users) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    final View customView = inflater.inflate(R.layout.comment_person_item_layout, null);
                    EmojiconTextView commentContent = (EmojiconTextView) customView.findViewById(R.id.comment_item_content);
                    // Long-press and tap on a comment row both get the comment and its circle key.
                    commentContent.setOnLongClickListener(new MessageLongClickListener(this, user, circle));
                    commentContent.setOnClickListener(new MessageClickListener2(this, user, circle));
                    // Reply rows read "name response_to remark: note " with the name linked to the
                    // commenter and the remark linked separately.
                    if (user.getCircleId() != null && user.getDisplayRemark() != null) {
                        StringBuffer sb = new StringBuffer(user.getName());
                        sb.append(activity.getString(R.string.response_to));
                        int index = sb.length();
                        sb.append(user.getDisplayRemark()).append(": ").append(user.getNote()+" ");
                        SpannableString spannableString = new SpannableString(sb);
                        spannableString.setSpan(new ProfileLinkSpan(this, user), 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ContentLinkSpan(this, user), index, index+user.getDisplayRemark().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Only the first URL in the note is linked. Its position comes from
                        // indexOf on the whole line, which finds the first occurrence of that text
                        // anywhere in the row.
                        String regex = "(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(user.getNote());
                        if (matcher.find()) {
                            String weblink = matcher.group();
                            int indexLink = sb.indexOf(weblink);
                            spannableString.setSpan(new WebLinkSpan(this, weblink), indexLink, indexLink+weblink.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        commentContent.setText(spannableString);
                    } else {
                        // Plain comments read "name: note " with only the name and the first URL
                        // in the note linked.
                        StringBuffer sb = new StringBuffer(user.getName());
                        sb.append(": ").append(user.getNote()+" ");
                        SpannableString spannableString = new SpannableString(sb);
                        spannableString.setSpan(new ForwardProfileLinkSpan(this, user), 0, user.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String regex = "(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(user.getNote());
                        if (matcher.find()) {
                            String weblink = matcher.group();
                            int indexLink = sb.indexOf(weblink);
                            spannableString.setSpan(new WebLinkSpanAlt(this, weblink), indexLink, indexLink+weblink.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        commentContent.setText(spannableString);
                    }
                    commentContent.setMovementMethod(LinkMovementMethod.getInstance());
                    commentListContainer.addView(customView);
                }
                commentListContainer.setVisibility(View.VISIBLE);
                commentAndFlutterContainer.setVisibility(View.VISIBLE);
            } else {
                log.error("comment info not deleted.");
            }
        }
        // The divider only shows when both comment groups and likes exist; with neither, the whole
        // comment-and-like block is hidden.
        if (comments.size() > 0 && detail.getLikes().size() > 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        if (comments.size() == 0 && detail.getLikes().size() == 0) {
            commentAndFlutterContainer.setVisibility(View.GONE);
        }
    }

    AlertDialog actionDialog = null;

    void showActionDialog(String text) {
        showActionDialog(text, null, null, null);
    }

    /**
     * Builds a list dialog whose first row is always copy. The delete row is only added for a
     * positive circle id, so row position 1 means delete only in that case. The menu listener
     * receives the text and the ids.
     */
    void showActionDialog(String text, Long mid, Long cid, Long reply) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialog = inflater.inflate(R.layout.big_list_container_layout, null);
        ListView listView = (ListView) dialog.findViewById(R.id.post_list_view);
        List<String> items = new ArrayList<String>();
        items.add(activity.getResources().getString(R.string.copy_action_notice));
        if (cid != null && cid > 0) {
            items.add(activity.getResources().getString(R.string.delete_action_notice));
        }
        String[] dataItems = new String[items.size()];
        items.toArray(dataItems);
        listView.setAdapter(new ArrayAdapter(activity, R.layout.big_list_item_layout, R.id.big_item_id, dataItems));
        listView.setOnItemClickListener(new ItemMenuListener(this, text, mid, cid, reply));
        actionDialog = new AlertDialog.Builder(activity).setView(dialog).create();
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.show();
    }

    /**
     * Single-row popup, 100 dp wide, placed 1 dp below the anchor; its row listener receives the
     * id to report.
     */
    private void showExposePopup(Long groupId, View anchor) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View customView = inflater.inflate(R.layout.simple_list_layout, null);
        ListView listView = (ListView) customView.findViewById(R.id.circle_list_content_view);
        String[] data = new String[1];
        data[0] = activity.getResources().getString(R.string.expose_notice);
        listView.setAdapter(new ArrayAdapter(activity, R.layout.simple_list_item_layout2, data));
        listView.setOnItemClickListener(new ItemDeleteMenuListener(this, groupId));
        exposePopup = new PopupWindow(customView, dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        exposePopup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.circle_list_popwindow_bg));
        exposePopup.setOutsideTouchable(true);
        exposePopup.setFocusable(true);
        exposePopup.setAnimationStyle(android.R.style.Animation_Toast);
        exposePopup.showAsDropDown(anchor, 0, dpToPx(1));
    }

    /**
     * Opens the report editor with the id under "target" and an expose_type of 0.
     */
    final void openExposeEdit(Long groupId) {
        Intent intent = new Intent(activity, ExposeDetailEditActivity.class);
        intent.putExtra("target", groupId);
        intent.putExtra("expose_type", 0);
        startActivity(intent);
    }

    /**
     * Removes the views that refreshView adds each run (thumbnails and comment rows) and hides the
     * comment list and like line so a rerun starts from empty.
     */
    private void clearCommentViews() {
        if (thumbContainer.getChildCount() > 0) {
            thumbContainer.removeAllViews();
        }
        commentListContainer.removeAllViews();
        commentListContainer.postInvalidate();
        commentListContainer.setVisibility(View.GONE);
        flutteringPersonsContainer.setVisibility(View.GONE);
    }

    private void bindViews(View rootView) {
        emojiIndicator = (ImageView) rootView.findViewById(R.id.emoji_keyboard_indicator_view);
        emojiAppendContainer = (FrameLayout) rootView.findViewById(R.id.emoji_append_container);
        emojiToggle = (FrameLayout) rootView.findViewById(R.id.spread_emoji_toggle_view);
        // The panel is built with the stored activity, which onAttach sets before onCreateView
        // runs. It receives this fragment as its selection listener and draws into
        // emojiAppendContainer.
        new EmojiPanel(activity, emojiAppendContainer, this, false);
        emojiToggle.setOnClickListener(new EmojiToggleListener(this));

        thumbScroll = (HorizontalScrollView) rootView.findViewById(R.id.thumb_gallery_scroll_view);
        thumbContainer = (LinearLayout) rootView.findViewById(R.id.thumb_gallery_imgs_container);
        appendText = (TextView) rootView.findViewById(R.id.append_text_view);
        appendLink = (ImageView) rootView.findViewById(R.id.append_link_view);
        appendContainer = (FrameLayout) rootView.findViewById(R.id.append_extra_view_container);
        audioIcon = (ImageView) rootView.findViewById(R.id.img_audio_view);
        bottomVoiceContainer = (FrameLayout) rootView.findViewById(R.id.bottom_voice_view_container);
        unsupportContainer = (FrameLayout) rootView.findViewById(R.id.unsupport_notice_container_layout);
        circleContainer = (LinearLayout) rootView.findViewById(R.id.forward_circle_container_view);
        circleLogo = (ImageView) rootView.findViewById(R.id.forward_circle_logo_notice);
        circleName = (EmojiconTextView) rootView.findViewById(R.id.forward_circle_name);
        circleMemberCount = (TextView) rootView.findViewById(R.id.forward_circle_member_count);
        circleCreator = (EmojiconTextView) rootView.findViewById(R.id.forward_circle_creator_notice);
        circleIntro = (EmojiconTextView) rootView.findViewById(R.id.forward_circle_intro_notice);
        eventAddrContainer = (LinearLayout) rootView.findViewById(R.id.forward_circle_event_addr_container_view);
        eventTimeContainer = (LinearLayout) rootView.findViewById(R.id.forward_circle_event_time_container_view);
        eventLocation = (TextView) rootView.findViewById(R.id.forward_circle_event_location_view);
        eventTime = (TextView) rootView.findViewById(R.id.forward_circle_event_time_view);
        originalContainer = (LinearLayout) rootView.findViewById(R.id.forward_original_content_view);
        originalTitle = (EmojiconTextView) rootView.findViewById(R.id.original_msg_title);
        originalDescription = (EmojiconTextView) rootView.findViewById(R.id.original_msg_description);
        originalThumb = (ImageView) rootView.findViewById(R.id.original_msg_thumb);
        originalVoiceThumb = (FrameLayout) rootView.findViewById(R.id.original_voice_thumb);
        voiceTime = (TextView) rootView.findViewById(R.id.voice_msg_time_track);
        voiceContainer = (LinearLayout) rootView.findViewById(R.id.voice_msg_container);
        playVoiceButton = (ImageView) rootView.findViewById(R.id.toogle_play_voice_btn);
        voiceSeek = (SeekBar) rootView.findViewById(R.id.voice_play_track_seek);
        // The seek bar is disabled, so it only shows playback progress and cannot be dragged.
        voiceSeek.setEnabled(false);
        voiceProgress = (ProgressBar) rootView.findViewById(R.id.download_vmsg_progress_bar);
        commentBoxContainer = (FrameLayout) rootView.findViewById(R.id.comment_endit_box_container);
        commentEditBox = (EmojiconEditText) rootView.findViewById(R.id.comment_editbox);
        sendComment = (TextView) rootView.findViewById(R.id.send_comment);
        commentEditBox.setOnTouchListener(new TouchHidePanelListener(this));
        portrait = (ImageView) rootView.findViewById(R.id.user_portrait);
        userName = (EmojiconTextView) rootView.findViewById(R.id.user_name);
        sentDate = (TextView) rootView.findViewById(R.id.sent_date);
        arrowIcon = (ImageView) rootView.findViewById(R.id.downwards_arrow);
        arrowContainer = (FrameLayout) rootView.findViewById(R.id.downwards_arrow_container);
        relativeCircle = (TextView) rootView.findViewById(R.id.first_relative_circle);
        msgContent = (EmojiconTextView) rootView.findViewById(R.id.msg_content);
        viewWholeButton = (TextView) rootView.findViewById(R.id.view_whole_content);
        loveContainer = (LinearLayout) rootView.findViewById(R.id.love_this_view_container);
        giveCommentContainer = (LinearLayout) rootView.findViewById(R.id.give_comment_view_container);
        deleteContainer = (LinearLayout) rootView.findViewById(R.id.delete_this_view_container);
        exposeContainer = (LinearLayout) rootView.findViewById(R.id.expose_this_view_container);
        forwardContainer = (LinearLayout) rootView.findViewById(R.id.forward_view_container);
        loveIcon = (ImageView) rootView.findViewById(R.id.just_love_this);
        commentAndFlutterContainer = (LinearLayout) rootView.findViewById(R.id.comment_and_fluttung_container);
        commentListContainer = (LinearLayout) rootView.findViewById(R.id.comment_list_container);
        flutteringPersons = (TextView) rootView.findViewById(R.id.fluttering_persons);
        flutteringPersonsContainer = (LinearLayout) rootView.findViewById(R.id.fluttering_persons_layout_container);
        singleImage = (ImageView) rootView.findViewById(R.id.single_img_view);
        fileRow = (LinearLayout) rootView.findViewById(R.id.file_enclosure_row1);
        fileName = (TextView) rootView.findViewById(R.id.file_enclosure_name1);
        fileIcon = (ImageView) rootView.findViewById(R.id.file_enclosure_icon1);
        fileSize = (TextView) rootView.findViewById(R.id.file_enclosure_size1);
        downloadProgress = (ProgressBar) rootView.findViewById(R.id.download_progress_bar);
        divider = rootView.findViewById(R.id.devide_view);
    }

    /**
     * ADJUST_RESIZE shrinks the window above the keyboard or panel; toggleEmojiPanel and
     * hideEmojiPanel switch between this and pan mode.
     */
    void setAdjustResize() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * ADJUST_PAN shifts the window instead of resizing it; used when the emoji panel is already
     * open as keyboard replacement.
     */
    void setAdjustPan() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Puts the emoji icon back on the toggle and opens the soft keyboard. HidePanelRunnable is
     * posted so it runs after the events already queued on the edit box.
     */
    final void showKeyboard() {
        ImageLoader.with(activity)
                .load(R.drawable.spread_emoji_icon)
                .into(emojiIndicator);
        commentEditBox.requestFocus();
        StringUtils.showSoftInput(commentEditBox);
        commentEditBox.post(new HidePanelRunnable(this));
    }

    /**
     * Chooses the input mode from the panel's current visibility, then focuses the box and shows
     * the keyboard, deferring HideEmojiPanelRunnable to a later message.
     */
    final void toggleEmojiPanel() {
        if (emojiAppendContainer.getVisibility() == View.GONE) {
            setAdjustResize();
        } else {
            setAdjustPan();
        }
        commentEditBox.requestFocus();
        StringUtils.showSoftInput(commentEditBox);
        commentEditBox.post(new HideEmojiPanelRunnable(this));
    }

    /**
     * No-op when the panel is already hidden; otherwise it restores resize mode, resets the toggle
     * icon and hides the panel.
     */
    final void hideEmojiPanel() {
        if (emojiAppendContainer.getVisibility() != View.GONE) {
            setAdjustResize();
            ImageLoader.with(activity)
                    .load(R.drawable.spread_emoji_icon)
                    .into(emojiIndicator);
            emojiAppendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Last measured keyboard height in pixels, kept across calls and never used below 260 dp.
     */
    int keyboardHeight = 0;

    /**
     * With the keyboard open, its height is the screen height minus the box bottom. E.g. a 2340 px
     * screen, box top 1400 and box height 120 give 820 px. Below 260 dp (780 px at density 3) the
     * minimum is used. The keyboard is hidden before ShowPanelRunnable runs 100 ms later.
     */
    final void openKeyboardPanel() {
        // Measure the soft keyboard height so the emoji panel can take its place
        int[] outLocation = new int[2];
        commentEditBox.getLocationOnScreen(outLocation);
        if (StringUtils.isSoftInputShown(commentEditBox)) {
            keyboardHeight = activity.getResources().getDisplayMetrics().heightPixels - outLocation[1] - commentEditBox.getHeight();
        }
        if (keyboardHeight < dpToPx(260)) {
            keyboardHeight = dpToPx(260);
        }
        ImageLoader.with(activity)
                .load(R.drawable.spread_keyboard_icon)
                .into(emojiIndicator);
        StringUtils.hideSoftInput(commentEditBox);
        commentEditBox.postDelayed(new ShowPanelRunnable(this), 100);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The fragment's audio player and its playing flag; onDetach is where the player is reset and
     * released.
     */
    MediaPlayer mediaPlayer = null;
    boolean playing = false;

    /**
     * Clears the playing flag, then resets and releases the player; any exception is printed so
     * super.onDetach still runs.
     */
    @Override
    public void onDetach() {
        try {
            if (mediaPlayer != null) {
                playing = false;
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    /**
     * Word emoji get a trailing space and image emoji are inserted as is. Backspace is sent as a
     * soft-keyboard DEL key event, so the edit box applies its normal deletion instead of this
     * method editing the text.
     */
    @Override
    public void onEmojiSelected(String content, EmojiPanel.ItemType type) {
        String emoji;
        switch (type) {
            case EMOJI_WORD:
                emoji = content + " ";
                break;
            case EMOJI_IMG:
                emoji = content;
                break;
            case BACK_SPACE:
                // Simulate a delete key press coming from the soft keyboard
                KeyEvent keyEvent = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                commentEditBox.dispatchKeyEvent(keyEvent);
                return;
            default:
                return;
        }
        commentEditBox.requestFocus();
        // A negative selection start means there is no cursor, so the text is appended. Otherwise
        // the selection is replaced, with min and max covering a selection made right to left.
        int index = commentEditBox.getSelectionStart();
        int index2 = commentEditBox.getSelectionEnd();
        if (index < 0) {
            commentEditBox.append(emoji);
        } else {
            commentEditBox.getText()
                    .replace(Math.min(index, index2), Math.max(index, index2), emoji, 0, emoji.length());
        }
    }
}
