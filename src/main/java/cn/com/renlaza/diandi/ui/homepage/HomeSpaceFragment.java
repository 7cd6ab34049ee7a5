/*
 * Holds the home feed and keeps it current. The list is built from MessageRepository pages and
 * updated from three push streams subscribed in onActivityCreated (notifies, messages, sync
 * status) and from event-bus posts for new and deleted statuses. spaceItems is the one list that
 * both the fragment and SpaceAdapter read and change; its first localSendingCount entries are
 * posts made on this device and not yet confirmed. A local post runs through
 * onEventMainThread(ChatListState), createContent, sendPending, an upload and sendMessageToTopic.
 * SpaceAdapter draws each row and owns the menus, popups and dialogs that the row listeners open,
 * calling back into the fragment.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.circle.DiandiApplication;
import app.circle.ImageUploadManager;
import app.circle.MessageRepository;
import app.circle.NotifyHandler;
import app.circle.UserManager;
import app.emoji.EmojiPanel;
import app.model.ConversationType;
import app.model.MessageScope;
import app.model.MessageType;
import app.model.ValidityState;
import binding.FragmentBinding;
import imaging.ImageLoader;
import mainthread.MainThreadScheduler;
import workers.WorkSchedulers;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.model.space.CircleItem;
import cn.com.renlaza.diandi.model.space.SpaceAuthor;
import cn.com.renlaza.diandi.model.space.SpaceMessage2;
import cn.com.renlaza.diandi.model.space.SpaceUser;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.FileInfo;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model.message.MessagePredict;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.Comment;
import cn.com.renlaza.diandi.sdk.model2.SpaceMessage;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.BaseFragment;
import cn.com.renlaza.diandi.ui.chooseimgs.SimplePhototGallery;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshListView;
import cn.com.renlaza.diandi.widget.pulltorefresh.PullToRefreshView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import model.ChatListState;
import model.IdHolder;
import state.ConnectionState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import retrofit.mime.TypedFile;

/**
 * The home tab: the statuses of all my circles, newest first. Statuses still being sent stay at
 * the top (the first localSendingCount items); pulling down pages newer ones in below them, pulling
 * up pages older ones in at the end.
 */
public class HomeSpaceFragment extends BaseFragment implements ContextCallback<SpaceMessage2>,
        EmojiPanel.EmojiSelectListener {
    static final Logger LOGGER = LoggerFactory.getLogger(HomeSpaceFragment.class);
    /** Request codes: pick a cover photo from the gallery, publish a status. */
    static final int PICK_COVER = 101, PUBLISH = 102;

    /**
     * The single home-tab fragment. getInstance creates it, onDestroy clears it only while it is
     * still this object, and HomePageActivity2 sets it to null when a new home page is created, so
     * the pager gets a fresh fragment.
     */
    static HomeSpaceFragment instance;

    /**
     * Set by a cast in onAttach, so the fragment must be hosted by HomePageActivity2; any other
     * host throws ClassCastException.
     */
    HomePageActivity2 activity;
    SpaceAdapter adapter;
    /**
     * The rows in display order, and the list that SpaceAdapter reads. Every change must be made
     * on the main thread and followed by notifyDataSetChanged. Local posts go in at the head with
     * addFirst.
     */
    final LinkedList<SpaceMessage2> spaceItems = new LinkedList<>();
    /**
     * How many local posts sit at the head of spaceItems; onEventMainThread(ChatListState) raises
     * it. loadMore skips that many items to reach the newest server status, and a PUBLISH result
     * reloads only when it is 0.
     */
    final AtomicInteger localSendingCount = new AtomicInteger(0);
    PullToRefreshListView refreshListView;
    ListView listView;
    View commentBox;
    EmojiconEditText commentEdit;
    View optionsToggle;
    /** The write button's options: write, pick photos, photo with voice, close. */
    View optionsPanel;
    View emojiContainer;
    ImageView emojiIndicator;
    ImageView headerImage;
    /**
     * The cache copy of the last picked cover, which uploadCover creates and uploads.
     */
    File cameraFile;
    TextView newCommentNotice;
    TextView newSpaceNotice;
    AlertDialog optionsDialog;
    View loadDoneFooter;
    EmojiPanel emojiPanel;
    /**
     * Running totals behind the two notice bars. They only grow until the matching hide method
     * sets them back to 0.
     */
    int newCommentCount;
    int newSpaceCount;
    /**
     * Released and set to null in onDestroy.
     */
    MediaPlayer audioPlayer;
    boolean isAudioPlaying;
    long playingMsgId = -1;

    /** The fragment the home page shows; created on first use. */
    public static synchronized HomeSpaceFragment getInstance() {
        // The method is synchronized, so two first calls made at the same time cannot create two
        // fragments.
        if (instance == null) {
            instance = new HomeSpaceFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (HomePageActivity2) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_space, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.home_space_history_list);
        // BOTH turns on pull-down and pull-up; HomeRefreshListener gets both gestures.
        refreshListView.setMode(PullToRefreshView.Mode.BOTH);
        refreshListView.setOnRefreshListener(new HomeRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        // The cover image is a list header, so ListView position 0 is the cover: setSelection(0)
        // in scrollToTop shows it. The adapter's own positions still start at the first status.
        headerImage = (ImageView) inflater.inflate(R.layout.home_space_header_layout, listView, false);
        headerImage.setOnClickListener(new RetryClickListener(this));
        listView.addHeaderView(headerImage);
        // The footer is added once and hidden right away; showLoadDone decides later whether it
        // shows.
        loadDoneFooter = inflater.inflate(R.layout.load_done_notice_layout, listView, false);
        listView.addFooterView(loadDoneFooter);
        loadDoneFooter.setVisibility(View.GONE);
        adapter = new SpaceAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListScrollListener2(this));
        listView.setOnTouchListener(new ListTouchListener(this));

        newSpaceNotice = (TextView) view.findViewById(R.id.new_space_msg_notice_view);
        newSpaceNotice.setOnClickListener(new ReloadClickListener(this));
        newCommentNotice = (TextView) view.findViewById(R.id.new_comment_notice_view);
        newCommentNotice.setOnClickListener(new CommentOpenClickListener(this));
        optionsToggle = view.findViewById(R.id.circle_space_publish_view);
        optionsPanel = view.findViewById(R.id.home_publish_options_panel);
        // The write button only opens the options panel; hideOptions or the panel's close entry
        // hides it again.
        optionsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsPanel.setVisibility(View.VISIBLE);
            }
        });
        optionsPanel.findViewById(R.id.home_publish_write).setOnClickListener(new PublishClickListener(this));
        optionsPanel.findViewById(R.id.home_publish_photos).setOnClickListener(new PickImageClickListener(this));
        optionsPanel.findViewById(R.id.home_publish_photo_voice).setOnClickListener(new SendVoiceClickListener(this));
        optionsPanel.findViewById(R.id.home_publish_close).setOnClickListener(new HomeActionClickListener(this));

        // One comment box serves every row; openCommentBox binds its send button again each time a
        // row opens it.
        commentBox = view.findViewById(R.id.comment_endit_box_container);
        commentEdit = (EmojiconEditText) view.findViewById(R.id.comment_editbox);
        commentEdit.setOnTouchListener(new DismissTouchListener(this));
        emojiIndicator = (ImageView) view.findViewById(R.id.emoji_keyboard_indicator_view);
        emojiIndicator.setOnClickListener(new ExpandToggleClickListener2(this));
        emojiContainer = view.findViewById(R.id.emoji_append_container);
        // Picks in the panel come back to onEmojiSelected, since this fragment is the panel's
        // listener.
        emojiPanel = new EmojiPanel(activity, (ViewGroup) emojiContainer, this);

        // With no current user, null is passed, and loadHeader then leaves the header's layout
        // image in place.
        loadHeader(this, DiandiApplication.getInstance().getCurrentUser() == null ? null
                : DiandiApplication.getInstance().getCurrentUser().getCanopy());
        // A post published while no home feed was running waits for this one: it is sent once the
        // newest page has filled the list, as a reload clears the statuses still sending.
        final ChatListState waiting = DianDiApp.getEventBus().removeStickyEvent(ChatListState.class);
        // With no post waiting, the feed loads the stored page and then the server's newest page.
        if (waiting == null) {
            fetchMessages();
        } else {
            // super runs first, so the waiting post goes on top of the page just loaded. The error
            // branch sends it too, so a failed reload does not drop the post.
            reloadList(new RefreshSpaceMessagesCallback(this) {
                @Override
                public void onNext(List messages) {
                    super.onNext(messages);
                    onEventMainThread(waiting);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onEventMainThread(waiting);
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Three push streams are subscribed, each delivered on the main thread, because the
        // subscribers change views and spaceItems.
        FragmentBinding.bind(this, RxMqttService.notifyEvents)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new NotifySubscriber(this));
        FragmentBinding.bind(this, RxMqttService.messageEvents)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new MessagePredictSubscriber(this));
        FragmentBinding.bind(this, DianDiApp.syncStatus)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new ConnectionStatusSubscriber(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's media resources; the field is cleared so a later check sees no
        // player.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // Cleared only while the static field still points here, so a newer fragment that
        // getInstance already created is kept.
        if (instance == this) {
            instance = null;
        }
        // Matches the register call in onCreate; after this no bus events reach the fragment.
        DianDiApp.getEventBus().unregister(this);
    }

    @Override
    public Context getContext() {
        // Once detached, the application context is used, so loaders that call back late still get
        // a context.
        return activity != null ? activity : DiandiApplication.getInstance();
    }

    /** A status finished loading a part (author, likes, comments, circles): show it again. */
    @Override
    public void onResult(SpaceMessage2 result) {
        // The adapter is null until onCreateView runs, so results that arrive earlier are dropped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        listView.setSelection(0);
    }

    /** The stored page first, then the server's newest page. */
    void fetchMessages() {
        // Both requests start at Long.MAX_VALUE, the newest end of the feed, and differ only in
        // the last flag. Each gets its own reload callback.
        MessageRepository.getInstance().loadSpaceMessages(Long.MAX_VALUE, false, false)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(createReloadCallback());
        reloadList();
    }

    /** The newest page from the server replaces the list. */
    void reloadList() {
        reloadList(createReloadCallback());
    }

    /**
     * This overload lets onCreateView pass a callback that also sends a waiting post.
     */
    void reloadList(RefreshSpaceMessagesCallback callback) {
        MessageRepository.getInstance().loadSpaceMessages(Long.MAX_VALUE, false, true)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(callback);
    }

    RefreshSpaceMessagesCallback createReloadCallback() {
        return new RefreshSpaceMessagesCallback(this);
    }

    /** Statuses newer than the first one from the server go in below the ones still sending. */
    void loadMore() {
        // Example: 10 items of which 2 are local posts, so index 2 holds the newest server status
        // and its id is sent. If every item is local, or the list is empty, 0 is sent.
        Long newest = spaceItems.size() > localSendingCount.get()
                ? spaceItems.get(localSendingCount.get()).getId() : 0L;
        MessageRepository.getInstance().loadSpaceBefore(newest, false)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new AppendSpaceMessagesCallback(this));
    }

    /** Unread likes and comments on my statuses show in the new-comment bar. */
    void loadNotices() {
        NotifyHandler.getInstance().loadInteractionNotifies(false)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new NotifyListCallback(this));
    }

    final void showLoadDone() {
        // On an empty feed the footer stays hidden, so an empty list never shows the all-loaded
        // notice.
        loadDoneFooter.setVisibility(spaceItems.size() > 0 ? View.VISIBLE : View.GONE);
    }

    final void hideLoadDone() {
        loadDoneFooter.setVisibility(View.GONE);
    }

    final void hideNewSpaceNotice() {
        // The count is reset at once rather than when the fade ends, so counts that arrive during
        // the fade start again from zero.
        newSpaceCount = 0;
        // The fade only runs on a visible notice; on a hidden one this call only resets the count.
        if (newSpaceNotice.getVisibility() == View.VISIBLE) {
            Animation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            fade.setAnimationListener(new HideIndicatorAnimationListener(this));
            newSpaceNotice.startAnimation(fade);
        }
    }

    final void hideNewCommentNotice() {
        // Same pattern as hideNewSpaceNotice: the count resets now and only a visible bar fades
        // out.
        newCommentCount = 0;
        if (newCommentNotice.getVisibility() == View.VISIBLE) {
            Animation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            fade.setAnimationListener(new HideViewAnimationListener(this));
            newCommentNotice.startAnimation(fade);
        }
    }

    final void increaseCommentNotice(int count) {
        newCommentCount += count;
        // Example: calls with 2 and then 3 show 5 followed at once by the notice string, with no
        // space, unlike the new-status text below.
        newCommentNotice.setText(newCommentCount + getString(R.string.new_comment_notice));
        newCommentNotice.setVisibility(View.VISIBLE);
    }

    /**
     * A static bridge that lets listener classes in the package raise the count.
     */
    static void increaseCommentNotice(HomeSpaceFragment fragment, int count) {
        fragment.increaseCommentNotice(count);
    }

    static void showNewSpaceNotice(HomeSpaceFragment fragment, int count) {
        fragment.newSpaceCount += count;
        // Example: counts of 1 and 4 show "5 " followed by the notice string.
        fragment.newSpaceNotice.setText(fragment.newSpaceCount + " " + fragment.getString(R.string.new_space_msg_notice));
        fragment.newSpaceNotice.setVisibility(View.VISIBLE);
    }

    /** Closes the publish options, and the comment box with its emoji panel. */
    final void hideOptions() {
        optionsPanel.setVisibility(View.GONE);
        // The options panel is always hidden. The keyboard, the emoji panel and the comment box
        // close, and the write button returns, only while the comment box is open.
        if (commentBox.getVisibility() != View.GONE) {
            StringUtils.hideSoftKeyboard(commentEdit);
            hideEmojiPanel();
            commentBox.setVisibility(View.GONE);
            optionsToggle.setVisibility(View.VISIBLE);
        }
    }

    /** Change my cover photo: pick one from the gallery. */
    final void showChangePhotoDialog() {
        // A two-entry dialog (change the cover, cancel); GalleryPickItemListener handles the
        // choice and can reach the dialog through optionsDialog.
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, R.layout.simple_list_item_layout,
                new String[]{getString(R.string.change_space_photo), getString(R.string.cancel_delete)}));
        list.setOnItemClickListener(new GalleryPickItemListener(this));
        optionsDialog = new AlertDialog.Builder(activity).setView(list).create();
        optionsDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A cover pick must carry a content URI; without one nothing happens.
        if (requestCode == PICK_COVER && data.getData() != null) {
            uploadCover(data);
        } else if (requestCode == PUBLISH && localSendingCount.get() == 0) {
            reloadList();
        }
    }

    /** The picked photo is copied to cameraFile, uploaded, and its URL becomes my canopy. */
    private void uploadCover(Intent data) {
        // On a copy failure the dialog is dismissed below; on success it goes to
        // AvatarUploadCallback, which takes over closing it.
        ProgressDialog dialog = ProgressDialog.show(activity, null, getString(R.string.change_space_photo));
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // The time in the name makes each pick a new file in the cache directory.
            cameraFile = new File(activity.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            in = activity.getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(cameraFile);
            byte[] buffer = new byte[8192];
            // The stream is copied 8192 bytes at a time until read returns 0 or -1. A null stream
            // skips the loop.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            // On any failure both streams are closed. closeQuietly ignores null, which covers a
            // stream never opened, and ignores errors from a second close of out.
            closeQuietly(out);
            closeQuietly(in);
            dialog.dismiss();
            Toast.makeText(activity, R.string.load_gallery_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        UploadRequest request = new UploadRequest();
        request.setTitle(cameraFile.getName());
        request.setDescription("image");
        // The duration field carries the file's size in bytes, as in upload().
        request.setDuration(cameraFile.length());
        // The upload runs on the io scheduler; AvatarUploadCallback gets the result and the dialog
        // on the main thread.
        ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", cameraFile), request)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new AvatarUploadCallback(this, dialog));
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    final void updateUserInfo(UserInfoRequest request) {
        // The request goes through UserManager with false as its second argument; UserInfoCallback
        // gets the result on the main thread.
        UserManager.getInstance().updateUserInfo(request, false)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .subscribe(new UserInfoCallback(this));
    }

    static void loadHeader(HomeSpaceFragment fragment, String canopy) {
        // A null or empty canopy leaves the header as it is; otherwise the image loads with an
        // authorized request and the default photo until it arrives.
        if (!TextUtils.isEmpty(canopy)) {
            ImageLoader.with(fragment).load(DianDiApp.createAuthorizedRequest(canopy))
                    .placeholder(R.drawable.header_photo).centerCrop().into(fragment.headerImage);
        }
    }

    /** Fills a status from the server's copy; its likes and comments load from its first circle. */
    final void applyMessageUpdate(SpaceMessage2 item, SpaceMessage message) {
        item.setContent(message.getParsedContent());
        item.setCreatedTime(message.getCreationTime());
        // Example: targets "12,34" give two circles, and likes and comments load from 12. Empty or
        // null targets give none, circleOf then returns null, and nothing loads.
        String[] cids = TextUtils.isEmpty(message.getTargetCids()) ? new String[0] : message.getTargetCids().split(",");
        item.setUserIds(Arrays.asList(cids));
        item.addCircles(cids);
        Long cid = circleOf(item);
        if (cid != null) {
            // Both loads report to onResult, which redraws the list when each part arrives.
            item.loadLikes(cid, this);
            item.loadComments(cid, this);
        }
    }

    /**
     * A static bridge for callback classes elsewhere in the package.
     */
    static void applyMessageUpdate(HomeSpaceFragment fragment, SpaceMessage2 item, SpaceMessage message) {
        fragment.applyMessageUpdate(item, message);
    }

    /** The circle through which the status is shown (its first target), or null. */
    static Long circleOf(SpaceMessage2 item) {
        // The first entry of getUserIds stands for the status in likes, comments and deletion;
        // null or empty ids give null, and callers then skip those calls.
        return item.getUserIds() == null || item.getUserIds().isEmpty() ? null : item.getUserIds().get(0);
    }

    private SpaceMessage2 find(Long mid) {
        // A linear scan that returns the first match; local posts, whose id is still null, never
        // match.
        for (SpaceMessage2 item : spaceItems) {
            if (item.getId() != null && item.getId().equals(mid)) {
                return item;
            }
        }
        return null;
    }

    /** A deleted status goes; one still in other circles is shown again from its new copy. */
    static void updateMessage(HomeSpaceFragment fragment, SpaceMessage message) {
        SpaceMessage2 item = fragment.find(message.getMid());
        if (item == null) {
            return;
        }
        // An expired status, or one left in no circle, is removed; otherwise the row is filled
        // again from the server copy and redrawn.
        if (message.getStatus() == ValidityState.Expired || TextUtils.isEmpty(message.getTargetCids())) {
            removeMessage(fragment, message.getMid());
        } else {
            fragment.applyMessageUpdate(item, message);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    static void removeMessage(HomeSpaceFragment fragment, Long mid) {
        SpaceMessage2 item = fragment.find(mid);
        if (item != null) {
            // If mid is not in the list, removeMessage does nothing and the list is not redrawn.
            fragment.spaceItems.remove(item);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    /** The status is gone on the server (MessageRepository dropped its stored copies). */
    static void removeLocalMessage(HomeSpaceFragment fragment, Long mid) {
        // Handled exactly like removeMessage.
        removeMessage(fragment, mid);
    }

    static void refreshComment(HomeSpaceFragment fragment, Comment comment) {
        // The comments reload from the comment's own circle, not from circleOf, so a status in
        // several circles refreshes the circle where the comment was made.
        SpaceMessage2 item = fragment.find(comment.getMid());
        if (item != null) {
            item.loadComments(comment.getCid(), fragment);
        }
    }

    static void refreshMessage(HomeSpaceFragment fragment, Long mid) {
        SpaceMessage2 item = fragment.find(mid);
        if (item != null && circleOf(item) != null) {
            // Only likes are reloaded here; refreshMessageComments does the same for comments.
            item.loadLikes(circleOf(item), fragment);
        }
    }

    static void refreshMessageComments(HomeSpaceFragment fragment, Long mid) {
        SpaceMessage2 item = fragment.find(mid);
        if (item != null && circleOf(item) != null) {
            item.loadComments(circleOf(item), fragment);
        }
    }

    /** A status still sending or not in a circle takes no comment. */
    final boolean checkCanReply(SpaceMessage2 item, long cid) {
        // Example: a local post (commented flag set, or id null) gives false, as does cid 0; a
        // server status with cid 12 gives true.
        return !item.isCommented() && item.getId() != null && cid > 0;
    }

    /** The comment box, as a reply to another comment when commentTo is set. */
    final void showReplyBox(SpaceMessage2 item, long cid, Long commentTo, String name, View anchor) {
        // An empty name keeps the generic hint; otherwise the hint shows "@" and the name of the
        // comment being answered.
        commentEdit.setHint(TextUtils.isEmpty(name) ? getString(R.string.comment_notice) : "@" + name);
        // A null commentTo is passed on as 0.
        openCommentBox(new CommentSubmitListener(this, item, cid, commentTo == null ? 0L : commentTo), anchor);
    }

    final void showCommentInput(SpaceMessage2 item, String cid, View anchor) {
        commentEdit.setHint(R.string.comment_notice);
        openCommentBox(new CommentSubmitListener2(this, item, cid), anchor);
    }

    private void openCommentBox(View.OnClickListener send, View anchor) {
        // The send button is bound again on each open, so it always submits for the row that
        // opened the box last.
        commentBox.findViewById(R.id.send_comment).setOnClickListener(send);
        optionsToggle.setVisibility(View.GONE);
        commentBox.setVisibility(View.VISIBLE);
        focusCommentBox();
        // The anchor's screen position is read before the keyboard changes the layout.
        // ScrollToViewRunnable is posted so it runs after the box has been laid out.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        commentBox.post(new ScrollToViewRunnable(this, location[1], anchor));
    }

    final void focusCommentBox() {
        commentEdit.requestFocus();
        StringUtils.showSoftInput(commentEdit);
        // Posted, so it runs after the focus change and the keyboard request have been handled.
        emojiContainer.post(new HideSpreadIconRunnable(this));
    }

    final void setAdjustPan() {
        // The window pans instead of resizing while the emoji panel takes the keyboard's place.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    final void showEmojiPanel() {
        StringUtils.hideSoftKeyboard(commentEdit);
        setAdjustPan();
        ImageLoader.with(this).load(Integer.valueOf(R.drawable.spread_keyboard_icon)).into(emojiIndicator);
        // Example: at density 2, dpToPx(260) gives 520 px for the panel.
        emojiContainer.getLayoutParams().height = dpToPx(260);
        emojiContainer.setVisibility(View.VISIBLE);
    }

    final void hideEmojiPanel() {
        // Only a visible panel is hidden and its indicator reset, so calling this again does
        // nothing.
        if (emojiContainer.getVisibility() != View.GONE) {
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.spread_emoji_icon)).into(emojiIndicator);
            emojiContainer.setVisibility(View.GONE);
        }
    }

    /** Back from the emoji panel to the keyboard. */
    final void showKeyboardWithEmojiIcon() {
        commentEdit.requestFocus();
        StringUtils.showSoftInput(commentEdit);
        // HideEmptyViewRunnable runs 100 ms later, after the keyboard has had time to open.
        commentEdit.postDelayed(new HideEmptyViewRunnable(this), 100);
        ImageLoader.with(this).load(Integer.valueOf(R.drawable.spread_emoji_icon)).into(emojiIndicator);
    }

    /** An emoji picked in the panel goes into the comment at the cursor. */
    @Override
    public void onEmojiSelected(String key, EmojiPanel.ItemType type) {
        if (type == EmojiPanel.ItemType.BACK_SPACE) {
            // Backspace is sent as a DEL key press, so the edit box removes a character or emoji
            // as the keyboard would.
            commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (type == EmojiPanel.ItemType.EMOJI_IMG || type == EmojiPanel.ItemType.EMOJI_WORD) {
            // Word emojis get a trailing space; image emojis go in as the key alone.
            String text = type == EmojiPanel.ItemType.EMOJI_WORD ? key + " " : key;
            // A missing cursor (-1) is raised to 0. min and max accept a reversed selection: start
            // 5 and end 2 replace characters 2 to 5.
            int start = Math.max(commentEdit.getSelectionStart(), 0);
            int end = Math.max(commentEdit.getSelectionEnd(), 0);
            commentEdit.getText().replace(Math.min(start, end), Math.max(start, end), text);
        }
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 is 5. getContext keeps it working after detach.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- statuses published on this device (PublishSpaceStatusActivity2, SendPhotoWithVoiceActivity) ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events arrive for the fragment's
        // whole life.
        DianDiApp.getEventBus().register(this);
    }

    /**
     * A published post shows at once at the top as a status still sending, and is sent when the
     * push connection is up; else it shows as failed, to be resent.
     */
    public void onEventMainThread(ChatListState post) {
        // The current user is both the author and the group of the post, which makes showOptions
        // count it as the user's own.
        Long me = DiandiApplication.getInstance().getUserId();
        // The id stays null until the server confirms the post, so find skips it and checkCanReply
        // refuses it.
        SpaceMessage2 item = new SpaceMessage2(null, me, me, post.getClient(), this);
        item.setContent(createContent(post));
        item.setUserIds(post.getItems());
        item.addCircles(post.getItems().toArray(new String[0]));
        item.setCreatedTime(new Date());
        // The commented flag marks the post as sending; FileOpenClickListener and checkCanReply
        // both refuse it.
        item.setCommented(true);
        // The head insert and the counter increase go together, so the first localSendingCount
        // items stay the local posts.
        spaceItems.addFirst(item);
        localSendingCount.incrementAndGet();
        // Without a live push connection the post is only marked forwarded; showOptions then
        // offers resend and delete.
        if (RxMqttService.connectionState != ConnectionState.Connected) {
            item.setForwarded(true);
        } else {
            sendPending(item);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the top so the new post is in view.
        scrollToTop();
    }

    /** My status deleted from its detail goes from the feed. */
    public void onEventMainThread(IdHolder deleted) {
        removeMessage(this, deleted.getId());
    }

    /** The post's text, with its photos (each with its description and link), voice or file. */
    MessageContent createContent(ChatListState post) {
        // A null title gives empty text.
        String text = post.getTitle() == null ? "" : post.getTitle();
        List<MCMediaObject> media = new ArrayList<>();
        List<String> photos = post.getSelected();
        // The i-th photo takes the i-th entries of getPending and getArchived when they exist.
        // Example: 3 photos and 1 entry in each list leave photos 2 and 3 with nulls.
        for (int i = 0; i < photos.size(); i++) {
            File photo = new File(photos.get(i));
            media.add(MCMediaObject.createImage(null, photo.getPath(), photo.getName(), photo.length(), null, null, false,
                    i < post.getPending().size() ? post.getPending().get(i) : null,
                    i < post.getArchived().size() ? post.getArchived().get(i) : null));
        }
        if (post.getCursor() != null) {
            File voice = new File(post.getCursor());
            // MediaPlayer.create returns null when the file can't be opened, and the length then
            // stays null. The player is only used to read the length and is released at once.
            MediaPlayer player = MediaPlayer.create(activity, Uri.parse(voice.getPath()));
            // Milliseconds become seconds: 4500 ms gives 4.5.
            Float length = player == null ? null : player.getDuration() / 1000f;
            if (player != null) {
                player.release();
            }
            MCMediaObject audio = MCMediaObject.createAudio(null, voice.getPath(), voice.getName(), voice.length(), length);
            // A voice alone makes the audio the only media; with photos it is attached to the
            // first photo.
            if (media.isEmpty()) {
                media.add(audio);
            } else {
                MCMediaObject.withAudioAttachment(null, media.get(0), audio);
            }
        } else if (post.getClient() == MessageType.Doc && !post.getArchived().isEmpty()) {
            File doc = new File(post.getArchived().get(0));
            media.add(MCMediaObject.createDoc(null, doc.getPath(), doc.getName(), doc.length()));
        }
        // A text post carries no media list, so any media built above is dropped.
        return post.getClient() == MessageType.Text ? MessageContent.create(MessageType.Text, "", text)
                : MessageContent.create(post.getClient(), "", text, media);
    }

    void sendPending(SpaceMessage2 item) {
        // Text and Image both take the default branch; sendImageMessage tells them apart.
        switch (item.getHost()) {
            case Image_Audio:
                sendImageWithVoiceMessage(item);
                break;
            case Audio:
                sendAudioMessage(item);
                break;
            case Doc:
                sendDocMessage(item);
                break;
            default:
                sendImageMessage(item);
                break;
        }
    }

    /** A notice from a sending thread, shown on the list's thread. */
    void postAddItem(String message) {
        // Posted to the list view, so sending threads can report on the UI thread.
        refreshListView.post(new ShowToastRunnable(this, message));
    }

    /** Photos are uploaded on a worker thread, then the status is sent; a text status is sent at once. */
    void sendImageMessage(SpaceMessage2 item) {
        // The flag is set again here because a resend comes in through this path as well.
        item.setCommented(true);
        if (item.getHost() == MessageType.Text) {
            // A fresh topic id labels this send; sendMessageToTopic then waits for the broker's
            // answer under it.
            String topic = RxMqttService.newTopic();
            RxMqttService.sendMessage(topic, item.getUserIds(), item.getContent(), MessageType.Text, MessageScope.SPACE);
            sendMessageToTopic(item, topic);
        } else {
            // Uploads block, so they run on a new thread that sends the status when they finish.
            new Thread(new SendMediaBatchRunnable(this, item, item.getUserIds())).start();
        }
    }

    void sendImageWithVoiceMessage(SpaceMessage2 item) {
        item.setCommented(true);
        new Thread(new SendMediaRunnable(this, item, item.getUserIds())).start();
    }

    void sendAudioMessage(SpaceMessage2 item) {
        // Voice and document posts carry one media object; only the first is uploaded.
        MCMediaObject media = item.getContent().getMediaList().get(0);
        upload(item, media, "audio", 1).subscribe(new AudioUploadCallback(this, item, media, item.getUserIds()));
    }

    void sendDocMessage(SpaceMessage2 item) {
        MCMediaObject media = item.getContent().getMediaList().get(0);
        upload(item, media, "doc", 0).subscribe(new DocUploadCallback(this, item, media, item.getUserIds()));
    }

    /** Uploads the status's voice or file, for its circles; the result comes on the main thread. */
    private rx.Observable<FileInfo> upload(SpaceMessage2 item, MCMediaObject media, String description, int width) {
        item.setCommented(true);
        File file = new File(media.getPath());
        UploadRequest request = new UploadRequest();
        request.setDuration(file.length());
        request.setTitle(file.getName());
        // The circle ids go comma-joined in the token field: ["12","34"] gives "12,34".
        request.setToken(TextUtils.join(",", item.getUserIds()));
        // A known voice length goes in the scale field; documents and unknown lengths leave it
        // unset.
        if (media.getDuration() != null) {
            request.setScale(media.getDuration());
        }
        request.setWidth(width);
        request.setDescription(description);
        return ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", file), request)
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get());
    }

    /**
     * The broker's answer to the status sent under this id (or 30 s without one) ends its sending;
     * the answer then goes on to the feeds as my new status (a circle's space reloads).
     */
    void sendMessageToTopic(SpaceMessage2 item, String topic) {
        // amb mirrors whichever source emits first and drops the other. The timer emits 0L after
        // 30 s, so SendMessageCallback gets either that Long or the broker's answer.
        rx.Observable.amb(rx.Observable.timer(30L, TimeUnit.SECONDS), RxMqttService.awaitResponse(topic))
                .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                .doOnNext(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object answer) {
                        // Only a real MessagePredict goes on to predictSubject; the timer's Long
                        // is ignored here.
                        if (answer instanceof MessagePredict) {
                            RxMqttService.predictSubject.onNext((MessagePredict) answer);
                        }
                    }
                })
                .subscribe(new SendMessageCallback(this, item));
    }

    static void sendMessageToTopic(HomeSpaceFragment fragment, SpaceMessage2 item, String topic) {
        fragment.sendMessageToTopic(item, topic);
    }

    /**
     * One status a row: author, time, circles, text, media, likes and comments, with its buttons.
     * It also owns the menus and popups opened from a row.
     */
    static class SpaceAdapter extends BaseAdapter {
        /**
         * The adapter shares spaceItems with the fragment, reading it by position on each getView.
         */
        final HomeSpaceFragment fragment;
        final Context context;
        boolean skipClick;
        AlertDialog dialog;
        /**
         * Kept as fields so the row listeners can dismiss the popup they opened.
         */
        PopupWindow statusPopup, deletePopup, actionPopup, commentPopup, chooseListPopup, shareListPopup;

        SpaceAdapter(HomeSpaceFragment fragment) {
            this.fragment = fragment;
            // The context is the activity that onAttach stored, which is set before onCreateView
            // builds the adapter.
            this.context = fragment.activity;
        }

        HomeSpaceFragment getFragment() {
            return fragment;
        }

        @Override
        public int getCount() {
            return fragment.spaceItems.size();
        }

        @Override
        public Object getItem(int position) {
            return fragment.spaceItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids are not stable across list changes.
            return position;
        }

        static class ViewHolder {
            ImageView portrait, voicePlayIcon, voiceIndicator, imageView, expandIcon, likeIcon;
            TextView name, sentDate, circles, expandView, likers, durationText, fileName, fileSize,
                    description, forwardReason, originalTitle, forwardCircleName;
            EmojiconTextView contentView;
            View likeButton, commentButton, deleteButton, menuButton, forwardButton, expandButton,
                    voiceContainer, fileRow, loadingView, imageLoadingView, voiceLoadingView, likersContainer,
                    originalContent, forwardCircle;
            LinearLayout commentList;
            ProgressBar progressBar;

            ViewHolder(View v) {
                portrait = (ImageView) v.findViewById(R.id.user_portrait);
                name = (TextView) v.findViewById(R.id.user_name);
                sentDate = (TextView) v.findViewById(R.id.sent_date);
                circles = (TextView) v.findViewById(R.id.first_relative_circle);
                expandIcon = (ImageView) v.findViewById(R.id.downwards_arrow);
                expandButton = v.findViewById(R.id.downwards_arrow_container);
                contentView = (EmojiconTextView) v.findViewById(R.id.msg_content);
                expandView = (TextView) v.findViewById(R.id.view_whole_content);
                likeButton = v.findViewById(R.id.love_this_view_container);
                likeIcon = (ImageView) v.findViewById(R.id.just_love_this);
                commentButton = v.findViewById(R.id.give_comment_view_container);
                deleteButton = v.findViewById(R.id.delete_this_view_container);
                menuButton = v.findViewById(R.id.expose_this_view_container);
                forwardButton = v.findViewById(R.id.forward_view_container);
                commentList = (LinearLayout) v.findViewById(R.id.comment_list_container);
                likersContainer = v.findViewById(R.id.fluttering_persons_layout_container);
                likers = (TextView) v.findViewById(R.id.fluttering_persons);
                imageView = (ImageView) v.findViewById(R.id.single_img_view);
                imageLoadingView = v.findViewById(R.id.download_progress_bar);
                // The loading view is the image progress bar itself, so FileOpenClickListener
                // shows and hides the same view that bindMedia hides on each bind.
                loadingView = imageLoadingView;
                fileRow = v.findViewById(R.id.file_enclosure_row1);
                fileName = (TextView) v.findViewById(R.id.file_enclosure_name1);
                fileSize = (TextView) v.findViewById(R.id.file_enclosure_size1);
                voiceContainer = v.findViewById(R.id.voice_msg_container);
                voicePlayIcon = (ImageView) v.findViewById(R.id.toogle_play_voice_btn);
                // The indicator and the play icon are the same view.
                voiceIndicator = voicePlayIcon;
                progressBar = (ProgressBar) v.findViewById(R.id.voice_play_track_seek);
                durationText = (TextView) v.findViewById(R.id.voice_msg_time_track);
                voiceLoadingView = v.findViewById(R.id.download_vmsg_progress_bar);
                description = (TextView) v.findViewById(R.id.original_msg_description);
                originalTitle = (TextView) v.findViewById(R.id.original_msg_title);
                originalContent = v.findViewById(R.id.forward_original_content_view);
                forwardCircle = v.findViewById(R.id.forward_circle_container_view);
                forwardCircleName = (TextView) v.findViewById(R.id.forward_circle_name);
                forwardReason = (TextView) v.findViewById(R.id.append_text_view);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: the holder is built once per view and kept in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_space_info_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SpaceMessage2 item = fragment.spaceItems.get(position);
            MessageContent content = item.getContent();

            holder.name.setText(item.getProfileLoader().getShownName());
            // Every listener is built again on each bind, because a recycled row may still carry
            // another status's listeners.
            holder.name.setOnClickListener(new ProfileClickListener(this, item));
            holder.portrait.setOnClickListener(new AvatarClickListener(this, item));
            // Shows a relative time such as "5 minutes ago"; no time shows an empty string.
            holder.sentDate.setText(item.getCreatedTime() == null ? ""
                    : android.text.format.DateUtils.getRelativeTimeSpanString(item.getCreatedTime().getTime()));
            bindCircles(holder, item);

            holder.contentView.setText(linked(content == null || content.getText() == null ? "" : content.getText()));
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.contentView.setOnLongClickListener(new CopyTextLongClickListener(this, holder));
            // The text shows in full only when the status is both pinned and liked; otherwise it
            // is cut to 5 lines.
            holder.contentView.setMaxLines(item.isPinned() && item.isLiked() ? Integer.MAX_VALUE : 5);
            // The expand link starts hidden on each bind.
            holder.expandView.setVisibility(View.GONE);
            holder.expandView.setOnClickListener(new ExpandTextClickListener2(this, holder, item));
            if (!item.isLiked()) {
                // The layout listener is added only when isLiked is false.
                holder.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new CollapseTextLayoutListener(this, holder, item));
            }
            bindMedia(holder, item, content);

            holder.likeButton.setOnClickListener(new LikeClickListener(this, item));
            holder.commentButton.setOnClickListener(new ItemClickListener(this, item));
            // The row's own delete button is always hidden; deletion goes through the menu.
            holder.deleteButton.setVisibility(View.GONE);
            // The status menu; for a status that was not sent: resend or delete.
            holder.menuButton.setOnClickListener(new ItemActionClickListener(this, item));
            // Enabled again on each bind, since a recycled row may have been disabled.
            holder.forwardButton.setEnabled(true);
            holder.forwardButton.setOnClickListener(new ForwardEnableClickListener(this, item, false, holder));
            // A tap anywhere else on the row opens the status detail.
            convertView.setOnClickListener(new ItemOpenClickListener(this, item, false));
            bindLikes(holder, item);
            bindComments(holder, item);
            return convertView;
        }

        /** Web links in a status open in the in-app browser. */
        private CharSequence linked(String text) {
            SpannableString span = new SpannableString(text);
            // Each match of the platform's WEB_URL pattern becomes a WebLinkSpan over exactly that
            // text.
            java.util.regex.Matcher links = android.util.Patterns.WEB_URL.matcher(text);
            while (links.find()) {
                span.setSpan(new WebLinkSpan(this, links.group()), links.start(), links.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return span;
        }

        /** The circles the status is in; a name opens its circle. */
        private void bindCircles(ViewHolder holder, SpaceMessage2 item) {
            // Cleared first, because a recycled row still holds the last status's circles.
            holder.circles.setText("");
            List<CircleItem> circles = item.getSortedCircles();
            for (int i = 0; i < circles.size(); i++) {
                holder.circles.append(i > 0 ? ", " : "");
                SpannableString name = new SpannableString(circles.get(i).getName() == null ? "" : circles.get(i).getName());
                name.setSpan(new UserLinkSpan2(this, circles.get(i)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.circles.append(name);
            }
            holder.circles.setMovementMethod(LinkMovementMethod.getInstance());
            // The arrow for the circle list shows only with more than one circle.
            holder.expandButton.setVisibility(circles.size() > 1 ? View.VISIBLE : View.GONE);
            holder.expandButton.setOnClickListener(new ExpandToggleClickListener3(this, holder, item));
        }

        private void bindMedia(ViewHolder holder, SpaceMessage2 item, MessageContent content) {
            // Every media view is hidden first, so a recycled row shows only what this status has.
            holder.imageView.setVisibility(View.GONE);
            holder.voiceContainer.setVisibility(View.GONE);
            holder.fileRow.setVisibility(View.GONE);
            holder.imageLoadingView.setVisibility(View.GONE);
            holder.voiceLoadingView.setVisibility(View.GONE);
            holder.originalContent.setVisibility(View.GONE);
            holder.forwardCircle.setVisibility(View.GONE);
            // Forwarded messages and circles get a card; when they also carry media, the media
            // below still binds.
            if (content != null && item.getHost() == MessageType.Message && content.getMessage() != null) {
                // A forwarded chat message: its card opens it.
                holder.originalContent.setVisibility(View.VISIBLE);
                holder.originalTitle.setText(content.getMessage().getTitle());
                holder.description.setText(content.getMessage().getDescription());
                holder.originalContent.setOnClickListener(new MessageDetailClickListener(this, content.getMessage()));
            } else if (content != null && item.getHost() == MessageType.Circle && content.getCircle() != null) {
                // A forwarded circle: its card opens the circle.
                holder.forwardCircle.setVisibility(View.VISIBLE);
                holder.forwardCircleName.setText(content.getCircle().getCircleName());
                holder.forwardCircle.setOnClickListener(new CircleClickListener(this, content.getCircle()));
            }
            // Statuses with no media stop here, after any forward card is set.
            if (content == null || content.getMediaList() == null || content.getMediaList().isEmpty()) {
                return;
            }
            // The first media object decides what the row shows.
            MCMediaObject media = (MCMediaObject) content.getMediaList().get(0);
            // An unknown size counts as 0 for the size text and the voice player.
            Long size = media.getFileSize() == null ? 0L : media.getFileSize();
            switch (item.getHost()) {
                case Image:
                case Image_Audio:
                    holder.imageView.setVisibility(View.VISIBLE);
                    // Only the first photo is drawn; the loop below gathers every URL for the
                    // viewer.
                    ImageLoader.with(fragment).load(DianDiApp.resolveUrl(media.getUrl()))
                            .placeholder(R.drawable.header_photo).centerCrop().into(holder.imageView);
                    ArrayList<String> urls = new ArrayList<>();
                    for (Object o : content.getMediaList()) {
                        urls.add(((MCMediaObject) o).getUrl());
                    }
                    if (media.getAttachAudio() != null) {
                        // A photo with a voice: the viewer plays the voice.
                        holder.imageView.setOnClickListener(new MediaClickListener(this, item, media.getUrl(), null,
                                null, null, media.getAttachAudio()));
                    } else {
                        holder.imageView.setOnClickListener(new IndexedListClickListener(this, item, urls, null, null, 0, null, null));
                    }
                    break;
                case Audio:
                    holder.voiceContainer.setVisibility(View.VISIBLE);
                    // The length is cut to whole seconds: 4.7 shows 4''.
                    holder.durationText.setText(media.getDuration() == null ? "" : media.getDuration().intValue() + "''");
                    holder.voiceContainer.setOnClickListener(new VoicePlayClickListener(this, item, holder, media, size));
                    break;
                case Doc:
                    holder.fileRow.setVisibility(View.VISIBLE);
                    holder.fileName.setText(media.getFileName());
                    // Shown in a short human-readable form for the device's locale.
                    holder.fileSize.setText(android.text.format.Formatter.formatShortFileSize(context, size));
                    holder.fileRow.setOnClickListener(new FileOpenClickListener(this, item, media, holder));
                    break;
                default:
                    break;
            }
        }

        private void bindLikes(ViewHolder holder, SpaceMessage2 item) {
            List<SpaceAuthor> likes = item.getLikes();
            // With no likes the whole likers block is hidden.
            holder.likersContainer.setVisibility(likes.isEmpty() ? View.GONE : View.VISIBLE);
            holder.likers.setText("");
            for (int i = 0; i < likes.size(); i++) {
                holder.likers.append(i > 0 ? ", " : "");
                String name = likes.get(i).getDisplayName() == null ? "" : likes.get(i).getDisplayName();
                SpannableString span = new SpannableString(name);
                span.setSpan(new UserLinkSpan(this, likes.get(i)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.likers.append(span);
            }
            holder.likers.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /** Each comment: "name: text", or "name @other: text" for a reply. */
        private void bindComments(ViewHolder holder, SpaceMessage2 item) {
            holder.commentList.removeAllViews();
            // Comments are grouped by key; each comment's listeners get its key.
            for (Map.Entry<String, List<SpaceUser>> entry : item.getCommentsByKey().entrySet()) {
                for (SpaceUser user : entry.getValue()) {
                    View row = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, holder.commentList, false);
                    EmojiconTextView text = (EmojiconTextView) row.findViewById(R.id.comment_item_content);
                    String name = user.getName() == null ? "" : user.getName();
                    SpannableString who = new SpannableString(name);
                    who.setSpan(new ProfileLinkSpan(this, user), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setText(who);
                    // A display remark marks a reply, and its name becomes a second link after "
                    // @".
                    if (!TextUtils.isEmpty(user.getDisplayRemark())) {
                        text.append(" @");
                        SpannableString to = new SpannableString(user.getDisplayRemark());
                        to.setSpan(new TopicSpan(this, user), 0, to.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text.append(to);
                    }
                    text.append(": " + (user.getNote() == null ? "" : user.getNote()));
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                    text.setOnClickListener(new ExpandTextClickListener(this, user, item, entry.getKey(), text));
                    text.setOnLongClickListener(new CommentLongClickListener(this, user, entry.getKey(), item));
                    holder.commentList.addView(row);
                }
            }
            // The comment block is hidden when no row was added.
            holder.commentList.setVisibility(holder.commentList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        /** A list popup under anchor. */
        private PopupWindow showList(View anchor, String[] entries, AdapterView.OnItemClickListener listener) {
            View view = LayoutInflater.from(context).inflate(R.layout.simple_list_layout, null);
            ListView list = (ListView) view.findViewById(R.id.circle_list_content_view);
            list.setAdapter(new ArrayAdapter<>(context, R.layout.simple_list_item_layout, entries));
            list.setOnItemClickListener(listener);
            // Focusable and touchable outside, so a tap outside or Back closes the popup.
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(anchor);
            return popup;
        }

        /** A yes/no popup: ok runs the action, cancel closes it. */
        private PopupWindow showConfirm(View anchor, int message, View.OnClickListener ok, View.OnClickListener cancel) {
            View view = LayoutInflater.from(context).inflate(R.layout.simpl_confirm_dialog, null);
            ((TextView) view.findViewById(R.id.dialog_msg_content_view)).setText(message);
            ((TextView) view.findViewById(R.id.dialog_save_view)).setText(R.string.do_delete);
            view.findViewById(R.id.dialog_save_view).setOnClickListener(ok);
            view.findViewById(R.id.dialog_cancel_view).setOnClickListener(cancel);
            // Full width, centred; a null anchor falls back to the list view.
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.showAtLocation(anchor == null ? fragment.listView : anchor, android.view.Gravity.CENTER, 0, 0);
            return popup;
        }

        /** Likes the status; its likers are read again. */
        void showLikeList(Long mid, View anchor) {
            final SpaceMessage2 item = fragment.find(mid);
            // A status that is unknown or in no circle cannot be liked.
            if (item == null || circleOf(item) == null) {
                return;
            }
            // doOnCompleted comes before subscribeOn, so the likers reload on the io thread once
            // the like succeeds, before LoadListResultCallback is told.
            MessageRepository.getInstance().likeSpaceMessage(mid)
                    .doOnCompleted(new rx.functions.Action0() {
                        @Override
                        public void call() {
                            item.loadLikes(circleOf(item), fragment);
                        }
                    })
                    .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                    .subscribe(new LoadListResultCallback(this));
        }

        /** The status menu: copy, and for my own statuses delete. */
        void showOptions(SpaceMessage2 item) {
            View view = LayoutInflater.from(context).inflate(R.layout.simpl_confirm_dialog, null);
            TextView first = (TextView) view.findViewById(R.id.dialog_save_view);
            TextView second = (TextView) view.findViewById(R.id.dialog_cancel_view);
            ((TextView) view.findViewById(R.id.dialog_msg_content_view)).setText(item.getContent() == null ? ""
                    : item.getContent().getText());
            first.setText(R.string.copy_action_notice);
            first.setOnClickListener(new StatusMenuClickListener(this, item, false));
            second.setText(R.string.delete_action_notice);
            second.setOnClickListener(new StatusMenuClickListener(this, item, true));
            // Delete shows only for the user's own status: group id 7 and user id 7 give 0.
            second.setVisibility(item.getGroupId() - DiandiApplication.getInstance().getUserId() == 0
                    ? View.VISIBLE : View.GONE);
            // Runs before the unsent check, so the move entry follows the own-status visibility
            // set just above.
            addMoveEntry(second, item);
            // For an unsent post, both buttons change to resend and delete, and delete always
            // shows.
            if (item.isForwarded()) {
                // Not sent: resend or delete it.
                first.setText(R.string.resend_msg_notice);
                first.setOnClickListener(new ResendClickListener(this, item));
                second.setOnClickListener(new DeleteItemClickListener(this, item));
                second.setVisibility(View.VISIBLE);
            }
            dialog = new AlertDialog.Builder(context).setView(view).create();
            dialog.show();
        }

        /** Confirms the deletion of my status. */
        void showDeleteStatus(SpaceMessage2 item) {
            // The delete listener gets the status id and its first circle.
            actionPopup = showConfirm(null, R.string.delete_status_notice,
                    new MqttDeleteClickListener(this, item.getId(), circleOf(item)), new ClosePopupListener3(this));
        }

        private static String[] names(List<CircleItem> circles) {
            String[] names = new String[circles.size()];
            for (int i = 0; i < names.length; i++) {
                // A circle with no name is listed by its id.
                names[i] = circles.get(i).getName() == null ? String.valueOf(circles.get(i).getCircleId()) : circles.get(i).getName();
            }
            return names;
        }

        /** The circles of a status: choosing one opens it. */
        void showCircleList(List<CircleItem> circles, ImageView arrow) {
            chooseListPopup = showList(arrow, names(circles), new PopupItemChooseListener(this, circles));
            // When the list closes, ArrowRotateDismissListener turns the arrow back.
            chooseListPopup.setOnDismissListener(new ArrowRotateDismissListener(this, arrow));
        }

        static void selectCircle(SpaceAdapter adapter, Long cid) {
            Intent intent = new Intent(adapter.context, SingleCircleActivity2.class);
            intent.putExtra("cid", cid);
            adapter.fragment.startActivity(intent);
        }

        void openCircle(Long cid) {
            selectCircle(this, cid);
        }

        /** Comment on the status: in its circle, or in the one chosen when it is in several. */
        void showItemMenu(SpaceMessage2 item, View anchor) {
            List<CircleItem> circles = item.getSortedCircles();
            // With several circles the user first chooses where to comment; with one the box opens
            // at once; with none nothing happens.
            if (circles.size() > 1) {
                shareListPopup = showList(anchor, names(circles), new PopupShareItemClickListener(this, item, circles, anchor));
            } else if (circleOf(item) != null) {
                // The id is turned into text, the form showCommentInput takes.
                fragment.showCommentInput(item, "" + circleOf(item), anchor);
            }
        }

        /** Own comments: copy or delete; the delete is confirmed. */
        void showCommentMenu(String text, long cid, Long commentId, Long mid) {
            // The menu hangs from the list view, not from the comment.
            commentPopup = showList(fragment.listView, new String[]{context.getString(R.string.copy_action_notice),
                    context.getString(R.string.delete_action_notice)}, new PopupItemClickListener(this, text, cid, mid, commentId));
        }

        static void deleteComment(SpaceAdapter adapter, Long cid, Long mid, Long commentId) {
            adapter.deletePopup = adapter.showConfirm(null, R.string.delete_comment_notice,
                    new DeleteClickListener(adapter, cid, mid, commentId), new ClosePopupListener2(adapter));
        }

        void copyComment(String text) {
            copyText(text);
        }

        void copyText(String text) {
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            Toast.makeText(context, R.string.copy_action_notice, Toast.LENGTH_SHORT).show();
        }

        /** Forward into my circles, or share to a platform with the reason as text. */
        void showForwardMenu(View anchor, SpaceMessage2 item, String reason, boolean forwardable) {
            View view = LayoutInflater.from(context).inflate(R.layout.share_channel_collections_layout, null);
            view.findViewById(R.id.do_cancel).setOnClickListener(new ClosePopupListener(this));
            // A forwardable status forwards at once; otherwise ForwardEnableClickListener handles
            // the tap.
            view.findViewById(R.id.diandi_share_view).setOnClickListener(forwardable
                    ? new ForwardClickListener2(this, true, item) : new ForwardEnableClickListener(this, item, true, null));
            view.findViewById(R.id.wechat_contacts_share_view).setOnClickListener(new ShareWeixinClickListener(this, item, reason));
            view.findViewById(R.id.wechat_circles_share_view).setOnClickListener(new ShareWeixinCircleClickListener(this, item, reason));
            view.findViewById(R.id.qq_friends_share_view).setOnClickListener(new ShareQqClickListener(this, item, reason));
            view.findViewById(R.id.qq_space_share_view).setOnClickListener(new ShareQzoneClickListener(this, item, reason));
            view.findViewById(R.id.sina_share_view).setOnClickListener(new ShareSinaClickListener(this, item, reason));
            statusPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            statusPopup.showAtLocation(anchor, android.view.Gravity.BOTTOM, 0, 0);
        }

        /** Forward into my circles, or share to a platform. */
        void forwardSpace(SpaceMessage2 item) {
            showForwardMenu(fragment.listView, item, "", true);
        }

        static void shareToPlatform(SpaceAdapter adapter, SpaceMessage2 item, String text, SHARE_MEDIA platform) {
            // The share menu closes first, so it does not stay over the progress dialog.
            if (adapter.statusPopup != null) {
                adapter.statusPopup.dismiss();
                adapter.statusPopup = null;
            }
            ProgressDialog dialog = ProgressDialog.show(adapter.context, null, adapter.context.getString(R.string.share_msg_title,
                    item.getProfileLoader().getShownName()));
            // Both schedulers are io, so ShareResultCallback runs off the main thread.
            MessageRepository.getInstance().shareSpaceMessage(item.getId(), platform.toString())
                    .subscribeOn(WorkSchedulers.io()).observeOn(WorkSchedulers.io())
                    .subscribe(new ShareResultCallback(adapter, dialog, item, platform, text));
        }

        void openProfile(Long uid) {
            openUserById(uid);
        }

        void openUserById(Long uid) {
            Intent intent = new Intent(context, ContactHomePageActivity.class);
            intent.putExtra("UID", uid);
            fragment.startActivity(intent);
        }

        void openItem(SpaceMessage2 item, View anchor) {
            Intent intent = new Intent(context, MsgDetailPageActivity.class);
            intent.putExtra("mid", item.getId());
            fragment.startActivity(intent);
        }

        void openItemList(ArrayList<String> images, ArrayList<String> longImages, ArrayList<String> gifs, int index,
                          ArrayList<String> texts, ArrayList<String> links) {
            // The plain viewer: no voice and a size of 0.
            openMediaViewer(images, longImages, gifs, index, texts, links, null, 0L);
        }

        /** The photo viewer, from the index-th photo; with an audio URL it plays that voice too. */
        void openMediaViewer(ArrayList<String> images, ArrayList<String> longImages, ArrayList<String> gifs, int index,
                             ArrayList<String> texts, ArrayList<String> links, String audio, Long size) {
            Intent intent = new Intent(context, SimplePhototGallery.class);
            // The photo list is always sent; the other lists and the voice go in only when given.
            intent.putExtra("URLs", images.toArray(new String[0]));
            intent.putExtra("INDEX", index);
            if (longImages != null) {
                intent.putStringArrayListExtra("isLongImgs", longImages);
            }
            if (gifs != null) {
                intent.putStringArrayListExtra("isGifs", gifs);
            }
            if (texts != null) {
                intent.putStringArrayListExtra("TEXTS", texts);
            }
            if (links != null) {
                intent.putStringArrayListExtra("LINKS", links);
            }
            if (audio != null) {
                intent.putExtra("audio", audio);
                intent.putExtra("size", size == null ? 0L : size);
            }
            fragment.startActivity(intent);
        }

        String formatDuration(int millis) {
            // Integer division cuts to whole seconds: 3500 gives 3''.
            return millis / 1000 + "''";
        }

        PopupWindow itemListPopup;

        /** The menu of my own status (it shows delete) can also move it to another circle. */
        private void addMoveEntry(TextView delete, SpaceMessage2 item) {
            // Added only when delete is showing (the user's own status) and the status is in a
            // circle.
            if (delete.getVisibility() == View.VISIBLE && circleOf(item) != null) {
                // Put at index 0 of the button row, ahead of the copy button.
                TextView move = new TextView(context, null, 0, R.style.Text_Action);
                move.setText(R.string.move_status_notice);
                move.setOnClickListener(new MoveStatusClickListener(this, item));
                ((ViewGroup) delete.getParent()).addView(move, 0);
            }
        }

        /** My circles that the status is not in: choosing one moves it there. */
        void showMoveList(SpaceMessage2 item, List<Circle> mine) {
            List<CircleItem> targets = new ArrayList<>();
            for (Circle circle : mine) {
                // Circles the status is already in are left out, so the list offers only new
                // targets.
                if (!item.getUserIds().contains(circle.getCid())) {
                    CircleItem target = new CircleItem(item, circle.getCid(), item.getGroupId(), false);
                    // The self circle is listed under its fixed label instead of its name.
                    target.setName(circle.getCircleType() == ConversationType.Self ? fragment.getString(R.string.self_circle) : circle.getCircleName());
                    targets.add(target);
                }
            }
            itemListPopup = showList(fragment.listView, names(targets), new PopupItemSelectListener(this, item.getId(), targets));
        }

        /** Moves the status to the circle; the feed is then read again from the server. */
        static void changeMessageTopic(SpaceAdapter adapter, long mid, long cid) {
            // After the move, MoveStatusCallback gets the result on the main thread.
            MessageRepository.getInstance().changeMessageTopic(0L, cid, mid)
                    .subscribeOn(WorkSchedulers.io()).observeOn(MainThreadScheduler.get())
                    .subscribe(new MoveStatusCallback(adapter));
        }
    }
}
