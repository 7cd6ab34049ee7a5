/*
 * Runs the chat screen of one circle, optionally narrowed to one topic: it loads message history
 * from MessageRepository, shows it through the inner ChatHistoryAdapter, and composes text, emoji,
 * image, audio and document messages. An outgoing message is first built locally and appended to
 * the shared messages list, which the adapter reads directly. Media is then uploaded through
 * ImageUploadManager, published over RxMqttService, and the server response is awaited with a 30
 * second timeout. onAttach must set the host activity before onCreate, and bindViews (in
 * onCreateView) must create historyAdapter before any message is appended. The topic tag column,
 * the swipe gestures on its tags, the input panels and the voice audio routing share this
 * fragment's fields.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.message.MessageNotice;
import app.message.TopicState;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.ContextCallback;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.choosefile.FileChooserActivity;
import cn.com.renlaza.diandi.ui.circle.ChatPagePhotoGallery;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.utilities.RoundWithOthersBgTransformation;
import cn.com.renlaza.diandi.utilities.RoundWithSelfBgTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.ProgressWheel;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import state.ConnectionState;
import emoticons.EmojiChars;
import app.emoji.EmojiPanel;
import app.circle.DiandiApplication;
import app.circle.CircleRepository;
import app.circle.ImageUploadManager;
import app.circle.MessageRepository;
import app.model.ConversationType;
import app.model.ForwardPolicy;
import app.model.MessageScope;
import app.model.MessageType;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.mime.TypedFile;
import cn.com.renlaza.diandi.ui.chooseimgs.MultiImagesSelectionAndSendActivity;
import cn.com.renlaza.diandi.ui.contacts.ContactsSimpleManagActivity;

/**
 * Implements three callbacks. Emoji panel picks arrive in onEmojiSelected, and DianDiApp sync
 * start and end toggle the history loading header. ContextCallback supplies onResult, which
 * rebinds one message row, and getContext, which returns the host activity.
 */
public class CircleChatFragment extends Fragment implements EmojiPanel.EmojiSelectListener, DianDiApp.SyncListener, ContextCallback
{
    /**
     * Used by the adapter to log how the width of a voice bubble is derived.
     */
    final static Logger logger = LoggerFactory.getLogger(CircleChatFragment.class);

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct from the others.
     */
    static final int CHOOSE_FILE = 111;
    static final int TAKE_PHOTO = 112;
    static final int CHOOSE_PHOTO = 113;
    static final int CHOOSE_MEMBERS = 180;


    /**
     * Host activity, assigned in onAttach, which runs before onCreate. onCreate, bindViews and
     * most helpers use it without a null check, so none of them may run before attach.
     */
    SingleCircleActivity2 activity;

    FrameLayout toggleTopicsContainer;

    View toggleTopicsView;

    LinearLayout topicContainer;

    FrameLayout topicMainContainer;

    TextView newMsgNotice;

    ProgressWheel recordingProgress;
    FrameLayout voiceRecordingLayout;
    ImageView recordingRedLight;

    TextView recordingTimeLeft;

    ImageView recordingBackground;

    FrameLayout voiceButton;
    MediaPlayer mediaPlayer;

    FrameLayout cameraButton;
    FrameLayout galleryButton;
    FrameLayout fileButton;

    LinearLayout bottomOptionsContainer;
    LinearLayout refreshingContainer;
    FrameLayout emojiAppendContainer;
    ImageView emojiIndicator;
    ImageView operationIndicator;
    FrameLayout operationToggle;
    FrameLayout emojiToggle;

    /**
     * While true, the adapter's proximity handler ignores readings and leaves the audio mode and
     * speaker as they are.
     */
    boolean sensorPaused = false;
    /**
     * Set in onCreate only when a topic id above 0 was passed in the arguments.
     */
    boolean topicMode = false;

    String circleId;

    SensorManager sensorManager = null;
    Sensor proximitySensor = null;
    AudioManager audioManager = null;

    /**
     * True for circles whose type is not single and not Self. getView shows the sender's name on
     * other people's messages only while this is set.
     */
    boolean isMember = false;
    boolean voicePlaying = false;
    /**
     * Message id of the voice clip mediaPlayer is playing, or -1 when nothing plays. getView
     * compares it with each audio row to decide whether to reset that row's seek bar and play
     * icon.
     */
    long playingMsgId = -1L;

    EmojiconEditText inputEdit;

    TextView sendButton;

    ListView historyList;

    FrameLayout addTopicView;
    ScrollView topicScroll;
    FrameLayout goSettingLayout;
    TextView goSettingNotice;

    /**
     * Chat history, oldest first, which loadMoreHistory treats as such by reading getFirst. The
     * same instance is handed to ChatHistoryAdapter, so every add or remove here needs a following
     * notify call on historyAdapter before the list shows it.
     */
    LinkedList<MessageNotice> messages = new LinkedList<MessageNotice>();
    /**
     * Null when the whole circle is shown. Its target id is the topic filter for loads and the
     * topic of new messages, and 0 stands for no topic wherever it is read.
     */
    TopicState currentTopic = null;
    /**
     * Taken from the host in onCreate; when it is null no messages load and
     * showTopicOperationDialog returns at once.
     */
    Circle circle = null;

    @Override
    public void onResult(Object o)
    {
        // The callback object is cast to MessageNotice, so the caller must pass one; only the row
        // showing that very instance is rebound.
        refreshMessageView((MessageNotice)o);
    }

    /**
     * Stores the circle id under "cid" and the topic id under "tid". The topic id is unboxed by
     * putLong, and a value of 0 or less later opens the whole circle rather than one topic.
     */
    public static CircleChatFragment newInstance(String circleId, Long topicId)
    {
        Bundle param = new Bundle();
        param.putString("cid", circleId);
        param.putLong("tid", topicId);
        CircleChatFragment fragment = new CircleChatFragment();
        fragment.setArguments(param);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // activity is already set here because onAttach runs before onCreate.
        audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);

        // getDefaultSensor returns null on a device without a proximity sensor.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        if(getArguments() != null)
        {
            circleId = getArguments().getString("cid");

            // A missing "tid" reads as 0, which leaves topic mode off and currentTopic null.
            Long topicId = getArguments().getLong("tid", 0L);

            if(topicId > 0)
            {
                topicMode = true;
                currentTopic = new TopicState(topicId);
            }
        }

        // Registered here and removed in onDestroy, so sync callbacks reach this fragment for its
        // whole life.
        DianDiApp.addSyncListener(this);

        circle = activity.getCircle();

        // Without a circle from the host no messages load, isMember stays false and cameraTempFile
        // stays null until openCamera creates it.
        if(circle != null)
        {
            if (circle.getCircleType().isNotSingle() && circle.getCircleType() != ConversationType.Self)
            {
                isMember = true;
            }
            else
            {
                isMember = false;
            }

            // Runs before onCreateView, so showLoadingIndicator finds refreshingContainer still
            // null and shows nothing; the load itself still starts.
            loadCircleMessages();

            // Prepares the camera output file up front under external storage; openCamera
            // recreates it if it has gone missing.
            File cameraFileDir = new File(Environment.getExternalStorageDirectory(), "/diandi/camera");
            if (!cameraFileDir.exists()) cameraFileDir.mkdirs();
            cameraTempFile = new File(cameraFileDir, ".tmp");
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player so it does not outlive the fragment; voicePlaying is cleared first
        // so nothing treats the released player as active.
        try {
            if(mediaPlayer != null) {
                voicePlaying = false;
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }

        // Pairs with the addSyncListener call in onCreate.
        DianDiApp.removeSyncListener(this);

        super.onDestroy();
    }

    /**
     * Loads the newest page (null anchor) of the circle's messages, filtered by the current topic
     * or 0; the result reaches MessageListCallback on the main thread.
     */
    public void loadCircleMessages()
    {
        if(circleId != null)
        {
            // circleId is parsed on each use, so a value that is not a number fails here with
            // NumberFormatException.
            CircleMeta meta = DiandiApplication.getInstance().loadCircleMeta(Long.parseLong(circleId));

            // The load is skipped only when the last clear mark equals Long.MAX_VALUE and the
            // repository reports nothing more before Long.MAX_VALUE. A null mark, or any other
            // mark, always loads.
            if(meta.getLastClearMid() == null || (meta.getLastClearMid() - Long.MAX_VALUE != 0) || MessageRepository.getInstance().hasMoreMessages(Long.parseLong(circleId),
                    Long.MAX_VALUE, true, null)) {
                // Sets loadingHistory and shows the spinning header; hideLoadingIndicator clears
                // both later.
                showLoadingIndicator();
                MessageRepository.getInstance().loadMessages(Long.parseLong(circleId), null, true,
                                                             currentTopic != null ? currentTopic
                                                                 .getTargetId() : 0L)
                                               .subscribeOn(rx.schedulers.Schedulers.io())
                                               .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                               .subscribe(new MessageListCallback(this));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must be inflated and bound before anything appends messages, since
        // historyAdapter is created in bindViews.
        View view = inflater.inflate(R.layout.fragment_simple_circle_chat, container, false);
        bindViews(view);
        // The 300 ms delay lets the new layout settle before InitInputRunnable works on the input
        // box.
        inputEdit.postDelayed(new InitInputRunnable(this), 300L);

        // The row pointing to the circle settings appears only when the host asks for a circle
        // portrait.
        if(activity.needCirclePortrait())
        {
            showTopicEntry();
        }
        else
        {
            hideTopicEntry();
        }

        // Fetches the circle's topic list without polling; TopicListCallback receives it on the
        // main thread.
        fetchCircleDetail(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Event subscriptions start here, after the views from onCreateView exist, so incoming
        // events can update them.
        subscribeEvents();
    }

    /**
     * Hides the settings row, publishes the content as a Text chat message under a new message id,
     * then hands that id to publishMessage to wait for the server response. A message with null
     * content is neither published nor awaited.
     */
    void sendTextMessage(MessageNotice messageNotice)
    {
        hideTopicEntry();

        String messageId = RxMqttService.generateMessageId();
        MessageContent messageContent = messageNotice.getContent();
        if(messageContent != null)
        {
            RxMqttService.publish(messageId, Long.parseLong(circleId), messageNotice.getCircleId(), messageContent,
                                  MessageType.Text, MessageScope.CHAT);

            publishMessage(messageId, messageNotice);
        }
    }

    /**
     * Uploads the file behind the first media object as a document, and FileUploadCallback
     * continues with the message once the upload result arrives. Messages with null content or no
     * media objects are ignored.
     */
    void sendDocMessage(MessageNotice sendMessage)
    {
        hideTopicEntry();

        MessageContent messageContent = sendMessage.getContent();
        if(messageContent != null && messageContent.getMediaObjects().size() != 0)
        {
            MCMediaObject mediaObject = (MCMediaObject) messageContent.getMediaObjects().get(0);

            UploadRequest  uploadRequest  = new UploadRequest();
            File       imageFile   = new File(mediaObject.getPath());
            // The request carries the file's byte size in its duration field, its file name as
            // title and the circle id as its token.
            uploadRequest.setDuration(imageFile.length());
            uploadRequest.setTitle(imageFile.getName());
            uploadRequest.setWidth(0);
            uploadRequest.setToken("" + circleId);
            uploadRequest.setDescription("doc");

            // inJustDecodeBounds makes the decoder read only the header and fill the out fields,
            // so no pixel memory is allocated.
            final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);

            uploadRequest.setHeight(bmOptions.outWidth);
            uploadRequest.setRotation(bmOptions.outHeight);
            // The upload runs on the io scheduler and its callback on the main thread, because the
            // callback works with the message list and views.
            ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", imageFile),
                                                         uploadRequest).subscribeOn(rx.schedulers.Schedulers.io())
                                                                       .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                                       .subscribe(new FileUploadCallback(this, sendMessage,
                                                                                                 imageFile,
                                                                                                 mediaObject,
                                                                                                 messageContent));
        }
    }

    /**
     * The message is appended before the connection check, so when offline it stays in the list
     * flagged for resend and no upload starts.
     */
    private void sendDocument(String file)
    {
        MessageNotice sendMessage = createMessage(file, MessageType.Doc, false);

        if(RxMqttService.connectionState == ConnectionState.Connected)
        {
            sendDocMessage(sendMessage);
        }
    }

    /**
     * Builds a local EMOJI message for the current topic (0 when none) holding one emoji media
     * object, appends it, counts it as pending and scrolls to the bottom. The caller publishes it
     * later through sendMessage.
     */
    final MessageNotice addEmojiMessage(String url, String name, Integer width, Integer height, boolean noGif)
    {
        MessageNotice messageNotice = new MessageNotice(null, Long.parseLong(circleId), DiandiApplication.getInstance()
            .getUserId(), currentTopic == null ? 0L : currentTopic.getTargetId(), MessageType.EMOJI, this);
        MessageContent messageContent = MessageContent.create(MessageType.EMOJI, "", "", Arrays.asList(MCMediaObject.createEmoji(null, url,
                                                                                                                                width,
                                                                                                                                height,
                                                                                                                                noGif)));
        messageNotice.setContent(messageContent);
        messageNotice.setDate(new Date());
        // The sent flag is true exactly when offline at creation; getView shows the resend button
        // for an unread message carrying it.
        messageNotice.setSent(RxMqttService.connectionState != ConnectionState.Connected);

        messages.addLast(messageNotice);

        pendingCount.getAndIncrement();

        // Invalidating makes the list rebuild its rows so the new last row appears before
        // scrollToBottom runs.
        historyAdapter.notifyDataSetInvalidated();
        scrollToBottom();
        return messageNotice;
    }

    /**
     * Publishes an already built message as EMOJI whatever its content type, under the current
     * topic or 0, then waits for the response through publishMessage.
     */
    void sendMessage(MessageNotice sendMessage)
    {
        String messageId = RxMqttService.generateMessageId();
        RxMqttService.publish(messageId, Long.parseLong(circleId), currentTopic == null ? 0L : currentTopic.getTargetId(),
                              sendMessage.getContent(),
                              MessageType.EMOJI, MessageScope.CHAT);

        publishMessage(messageId, sendMessage);
    }

    /**
     * Uploads the first image object of the message; the request's width field carries 1 for an
     * original picture and 0 otherwise. MediaUploadCallback takes over once the upload result
     * arrives on the main thread.
     */
    final void sendImageMessage(MessageNotice sendMessage)
    {
        hideTopicEntry();

        MessageContent messageContent = sendMessage.getContent();
        if(messageContent != null && messageContent.getMediaObjects().size() != 0)
        {
            MCMediaObject mediaObject = (MCMediaObject) messageContent.getMediaObjects().get(0);

            File       imageFile   = new File(mediaObject.getPath());
            UploadRequest  uploadRequest  = new UploadRequest();
            uploadRequest.setDuration(imageFile.length());
            uploadRequest.setTitle(imageFile.getName());
            uploadRequest.setWidth(mediaObject.isOriginal() ? 1 : 0);
            uploadRequest.setToken("" + circleId);
            uploadRequest.setDescription("image");

            final BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);

            uploadRequest.setHeight(bmOptions.outWidth);
            uploadRequest.setRotation(bmOptions.outHeight);
            ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", imageFile),
                                                         uploadRequest).subscribeOn(rx.schedulers.Schedulers.io())
                                                                       .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                                       .subscribe(new MediaUploadCallback(this,
                                                                                                  sendMessage, mediaObject,
                                                                                                  messageContent));
        }
    }

    /**
     * Races a 30 second timer against the server response for messageId with amb: the first source
     * to emit wins and the other is unsubscribed. MessagePredictSubscriber2 thus receives either
     * the response or, after 30 silent seconds, the timer's value.
     */
    void publishMessage(String messageId, final MessageNotice sendMessage) {
        rx.Observable.amb(rx.Observable.timer(30L, TimeUnit.SECONDS), RxMqttService.awaitResponse(messageId))
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MessagePredictSubscriber2(this, sendMessage));
    }

    /**
     * A tid below 0, such as the -1 default of the image chooser result, means the current topic.
     * Any other value, including 0, is used as the topic id as is.
     */
    final void sendImageFile(String selectedImage, Long tid)
    {
        File imageFile = new File(selectedImage);

        // The message is appended before the connection check, so when offline it stays visible
        // with its resend flag while the toast reports the network error.
        MessageNotice sendMessage = tid < 0 ? createMessage(imageFile.getAbsolutePath(), MessageType.Image, true)
            :
            createMessageWithTopic(imageFile.getAbsolutePath(), MessageType.Image, true, tid);

        if(RxMqttService.connectionState != ConnectionState.Connected)
        {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        else
        {
            sendImageMessage(sendMessage);
        }
    }


    /**
     * Uploads the first audio object of the message, and FileUploadCallback2 continues after the
     * upload. Messages with null content or no media objects are ignored.
     */
    final void sendAudioMessage(MessageNotice sendMessage)
    {
        hideTopicEntry();

        MessageContent messageContent = sendMessage.getContent();
        if(messageContent != null && messageContent.getMediaObjects().size() != 0)
        {
            MCMediaObject mediaObject = (MCMediaObject) messageContent.getMediaObjects().get(0);

            UploadRequest  uploadRequest  = new UploadRequest();
            File       imageFile   = new File(mediaObject.getPath());
            uploadRequest.setDuration(imageFile.length());
            uploadRequest.setToken("" + circleId);
            uploadRequest.setTitle(imageFile.getName());
            // A throwaway player reads the clip length and is released right after use.
            MediaPlayer create = MediaPlayer.create(activity, Uri.parse(mediaObject.getPath()));
            // Keeps the fraction of a second: a 4500 ms clip gives a scale of 4.5.
            uploadRequest.setScale(create.getDuration() / 1000.0f);
            create.release();
            uploadRequest.setWidth(1);
            uploadRequest.setDescription("audio");
            ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", imageFile),
                                                         uploadRequest).subscribeOn(rx.schedulers.Schedulers.io())
                                                                       .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                                                       .subscribe(new FileUploadCallback2(this, sendMessage,
                                                                                                  imageFile,
                                                                                                  mediaObject,
                                                                                                  messageContent));
        }
    }

    /**
     * Same flow as sendDocument: the message is appended first and uploaded only while connected.
     */
    void sendAudioFile(String savePath)
    {
        MessageNotice sendMessage = createMessage(savePath, MessageType.Audio, false);

        if(RxMqttService.connectionState == ConnectionState.Connected)
        {
            sendAudioMessage(sendMessage);
        }
    }

    /**
     * Runs CacheFileRunnable on a new plain thread, off the UI thread; nothing waits for it or
     * sees its result here.
     */
    void saveFileAsync(File media, String url){
        new Thread(new CacheFileRunnable(this, url, media)).start();
    }

    /**
     * Uses the current topic's id, or 0 when no topic is open.
     */
    private MessageNotice createMessage(String path, MessageType type, boolean original)
    {
        return createMessageWithTopic(path, type, original, currentTopic == null ? 0L : currentTopic.getTargetId());
    }

    /**
     * Builds a local outgoing message for the path and type, appends it to the history as unread,
     * counts it as pending and scrolls down. It returns the instance the list holds, so later
     * changes to it show on the next rebind of its row.
     */
    final MessageNotice createMessageWithTopic(String path, MessageType type, boolean original, Long tid)
    {
        MessageNotice messageNotice = new MessageNotice(null, Long.parseLong(circleId), DiandiApplication.getInstance()
            .getUserId(), tid, type, this);
        MessageContent messageContent = null;

        switch(type)
        {
            case Image:
                // Only the image bounds are decoded, giving its size without loading the pixels.
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inJustDecodeBounds = true;
                bitmapOptions.inSampleSize = 1;

                BitmapFactory.decodeFile(path, bitmapOptions);

                File imageFile = new File(path);
                messageContent = MessageContent.create(type, "", "", Arrays.asList(MCMediaObject.createImage(null, path,
                                                                                                             imageFile.getName(),
                                                                                                             imageFile.length(), bitmapOptions.outHeight, bitmapOptions.outWidth, original, "", "")));
                break;
            case Audio:
                File audioFile = new File(path);

                MediaPlayer newPlayer = MediaPlayer.create(activity, Uri.parse(path));
                // Integer division truncates to whole seconds before the float conversion, so a
                // 4500 ms clip is stored as 4.0 here.
                float audioDuration = (newPlayer.getDuration()/1000) * 1.0f;
                newPlayer.release();
                messageContent = MessageContent.create(type, "", "", Arrays.asList(MCMediaObject.createAudio(null, path,
                                                                                                             audioFile.getName(),
                                                                                                             audioFile.length(), audioDuration)));

                break;
            case Text:
                // For Text the path argument carries the message text itself.
                messageContent = MessageContent.createText(type, "", path);
                break;
            case Doc:
                File file = new File(path);
                messageContent = MessageContent.create(type, "", "", Arrays.asList(MCMediaObject.createDoc(null, path,
                                                                                                           file.getName(),
                                                                                                           file.length())));
                break;
            // Other types leave the content null, and the send methods then skip the message.
            default:
                break;

        }
        messageNotice.setContent(messageContent);
        // Unread marks an outgoing message that is not yet confirmed; getView shows its sending
        // progress or resend button while this stays set.
        messageNotice.setUnread(true);
        messageNotice.setDate(new Date());
        // Same offline rule as in addEmojiMessage: the flag is true when the connection is down at
        // creation.
        messageNotice.setSent(RxMqttService.connectionState != ConnectionState.Connected);

        messages.addLast(messageNotice);

        pendingCount.getAndIncrement();

        // Requires bindViews to have run; before onCreateView historyAdapter is still null.
        historyAdapter.notifyDataSetInvalidated();

        scrollToBottom();
        return messageNotice;
    }

    /**
     * Count of locally created outgoing messages, raised by addEmojiMessage and
     * createMessageWithTopic.
     */
    AtomicInteger pendingCount = new AtomicInteger(0);
    /**
     * Messages counted by showNewMsgNotice while the list was away from the bottom;
     * hideNewMsgNotice resets it.
     */
    Long unreadCount = 0L;
    boolean sentFlag = false;
    /** The history list is being dragged by a finger (HomeScrollListener). */
    boolean hasDraft = false;
    /** The selected topic tag of the quick tags and the topic chooser. */
    View emptyView = null;
    /**
     * Topic tag currently swiped wide, or null; openSwipe sets it and closeSwipe clears it for the
     * same view.
     */
    TextView openedSwipeView = null;
    /**
     * Set when a tag's width animation starts; onSwipeMove ignores every drag while it is true.
     */
    boolean swipeAnimating = false;
    boolean leftSwiped = false;
    AlertDialog topicDialog = null;
    /**
     * Set by scrollToBottom. While it is false, showNewMsgNotice counts arrivals and shows the
     * notice.
     */
    boolean scrolledToBottom = false;
    boolean pendingScroll = false;
    boolean pendingInput = false;
    View dialogView = null;

    final void notifyTopicsUpdated() {}

    final void clearOverlays() {}

    /**
     * Delivers DianDiApp sync status events to UnreadEventListener on the main thread.
     */
    final void subscribeTopicEvents()
    {
        ea.a_2.a(this, DianDiApp.syncStatus).subscribeOn(rx.schedulers.Schedulers.io())
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(new UnreadEventListener(this));
    }

    /**
     * Notification and message events from RxMqttService are observed on the main thread, since
     * NotifyEventListener and MessageArrivedSubscriber both work with views.
     */
    void subscribeEvents()
    {
        ea.a_2.a(this, RxMqttService.notifyEvents).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new NotifyEventListener(this));
        ea.a_2.a(this, RxMqttService.messageEvents).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MessageArrivedSubscriber(this));
    }

    /**
     * Rebinds only the row showing this exact message instance (compared by identity, not equals),
     * and does nothing when that row is scrolled out of view.
     */
    private void refreshItemView(MessageNotice messageNotice)
    {
        int first = historyList.getFirstVisiblePosition();
        int last = historyList.getLastVisiblePosition();

        try
        {
            for(int i = first; i <= last; i++)
            {
                if(messageNotice == historyList.getItemAtPosition(i))
                {
                    // Children are indexed from the first visible position, so list position 12
                    // with the first visible at 10 is child 2.
                    View view = historyList.getChildAt(i - first);

                    if(view != null)
                    {
                        // With a header present getAdapter returns the header-wrapping adapter, so
                        // list position i matches directly; getView rebinds the existing row view
                        // in place instead of rebuilding the whole list.
                        historyList.getAdapter().getView(i, view, historyList);
                    }
                    break;
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Counts only arrivals while the list is away from the bottom; two such arrivals show a count
     * of 2 in the notice.
     */
    final void showNewMsgNotice()
    {
        if(!scrolledToBottom)
        {
            newMsgNotice.setVisibility(View.VISIBLE);
            unreadCount = unreadCount + 1L;
            newMsgNotice.setText(String.format(activity.getString(R.string.new_comint_msg_notice), unreadCount));
        }
    }

    final void hideNewMsgNotice()
    {
        // The count resets only when the notice was showing, so calling this repeatedly costs
        // nothing.
        if(newMsgNotice.getVisibility() != View.GONE)
        {
            unreadCount = 0L;
            newMsgNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view of the inflated layout and attaches listeners. It also creates
     * emojiPanel and historyAdapter, so nothing that uses them may run before this.
     */
    private void bindViews(View view)
    {
        toggleTopicsContainer = (FrameLayout) view.findViewById(R.id.toggle_topics_view_container);
        toggleTopicsView = view.findViewById(R.id.toggle_topics_view);
        toggleTopicsContainer.setOnClickListener(new VoiceToggleClickListener(this));

        bottomOptionsContainer = (LinearLayout) view.findViewById(R.id.bottom_options_view_container);
        // Default panel height of 260 dp until switchToKeyboard measures the real keyboard.
        keyboardHeight = dpToPx(260);

        emojiIndicator = (ImageView) view.findViewById(R.id.emoji_keyboard_indicator_view);
        operationIndicator = (ImageView) view.findViewById(R.id.operation_keyboard_indicator_view);
        emojiAppendContainer = (FrameLayout) view.findViewById(R.id.emoji_append_container);
        emojiPanel = new EmojiPanel(activity, emojiAppendContainer, this);
        operationToggle = (FrameLayout) view.findViewById(R.id.spread_operation_toggle_view);
        emojiToggle = (FrameLayout) view.findViewById(R.id.spread_emoji_toggle_view);
        operationToggle.setOnClickListener(new PanelToggleClickListener(this));
        emojiToggle.setOnClickListener(new SecondPanelToggleClickListener(this));

        goSettingLayout = (FrameLayout) view.findViewById(R.id.go_setting_circle_portrait);
        goSettingNotice = (TextView) view.findViewById(R.id.go_setting_circle_portrait_notice);

        goSettingLayout.setOnClickListener(new CircleSettingClickListener(this));

        String str = activity.getString(R.string.direct_circle_setting_notice);
        SpannableString spannableString = new SpannableString(str);

        // Each literal "icon" in the notice text is replaced on screen by the more-info icon
        // image, span by span.
        Pattern pattern = Pattern.compile("icon");
        Matcher matcher = pattern.matcher(str);

        while (matcher.find()) {
            spannableString.setSpan(
                    new ImageSpan(activity, R.drawable.more_circle_info_icon_normal),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        goSettingNotice.setText(spannableString);
        addTopicView =(FrameLayout) view.findViewById(R.id.add_topic_view);
        addTopicView.setOnClickListener(new ShareClickListener(this));

        topicScroll = (ScrollView) view.findViewById(R.id.topic_scroll_container_view);
        topicMainContainer = (FrameLayout) view.findViewById(R.id.topic_main_container_view);
        topicContainer = (LinearLayout) view.findViewById(R.id.topic_container_view);
        topicContainer.setOnClickListener(new ShowPanelClickListener(this));

        newMsgNotice = (TextView) view.findViewById(R.id.new_chat_msg_notice_view);
        newMsgNotice.setOnClickListener(new ResetClickListener(this));

        recordingProgress = (ProgressWheel) view.findViewById(R.id.voice_recording_progress);
        recordingRedLight = (ImageView) view.findViewById(R.id.voice_recording_redlight);
        recordingTimeLeft = (TextView) view.findViewById(R.id.voice_recording_timeleft_tag);
        recordingBackground = (ImageView) view.findViewById(R.id.voice_record_background);
        voiceButton = (FrameLayout) view.findViewById(R.id.bottom_voice_recording_btn);
        voiceButton.setOnTouchListener(new VoiceRecordTouchListener(this));
        voiceRecordingLayout = (FrameLayout) view.findViewById(R.id.voice_recording_layout);

        cameraButton = (FrameLayout) view.findViewById(R.id.bottom_take_photo_btn);
        galleryButton = (FrameLayout) view.findViewById(R.id.bottom_choose_gallery_btn);
        fileButton = (FrameLayout) view.findViewById(R.id.bottom_select_file_btn);
        cameraButton.setOnClickListener(new PrimaryActionClickListener(this));
        galleryButton.setOnClickListener(new SecondaryActionClickListener(this));
        fileButton.setOnClickListener(new TertiaryActionClickListener(this));

        inputEdit = (EmojiconEditText) view.findViewById(R.id.keyboard_input_edit_text);
        inputEdit.setOnTouchListener(new ChatTouchListener(this));
        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        sendButton = (TextView) view.findViewById(R.id.send_msg_btn);
        sendButton.setOnClickListener(new SendMessageClickListener2(this));

        historyList = (ListView) view.findViewById(R.id.dialog_history_list_view);

        //Init refreshing notice view
        View refreshingHeader = LayoutInflater.from(activity).inflate(R.layout.simple_refreshing_notice_layout, null);

        // The loading header starts hidden; showLoadingIndicator reveals it and
        // hideLoadingIndicator hides it again.
        refreshingContainer = (LinearLayout) refreshingHeader.findViewById(R.id.refreshing_notice_view_container);
        fetchNotice = (TextView) refreshingHeader.findViewById(R.id.fetch_through_net_notice_view);
        refreshingIcon = (ImageView) refreshingHeader.findViewById(R.id.refreshing_notice_view);
        refreshingContainer.setVisibility(View.GONE);

        // Added before setAdapter, which older Android versions require. The header shifts every
        // list position by one compared with the messages list.
        historyList.addHeaderView(refreshingHeader);

        // The adapter keeps the messages list itself, not a copy.
        historyAdapter = new ChatHistoryAdapter(getActivity(), messages);
        historyList.setAdapter(historyAdapter);

        historyList.setOnScrollListener(new HomeScrollListener(this));
        historyList.setOnTouchListener(new HomeTouchListener(this));
    }

    /**
     * Unforced, so the panel stays open while the input holds text.
     */
    final void hideTopicPanel()
    {
        collapseTopicPanel(false);
    }

    void collapseTopicPanel(boolean force)
    {
        // Closes only when the panel is visible and either forced or the input holds nothing but
        // whitespace.
        if (topicMainContainer.getVisibility() != View.GONE && (force || inputEdit.getText().toString().trim().equals(""))) {

            // An open swipe tag is shrunk first so it is not left wide inside the hidden panel.
            if (openedSwipeView != null)
                closeSwipe(openedSwipeView);

            topicMainContainer.setVisibility(View.GONE);
            toggleTopicsView.setSelected(false);
        }
    }

    final void showTopicPanel()
    {
        if (topicMainContainer.getVisibility() != View.VISIBLE) {
            topicMainContainer.setVisibility(View.VISIBLE);
            toggleTopicsView.setSelected(true);
        }
    }

    EmojiPanel emojiPanel;
    ChatHistoryAdapter historyAdapter;

    ImageView refreshingIcon;
    TextView fetchNotice;

    /**
     * Loads an older page anchored at the oldest loaded message id, or Long.MAX_VALUE when the
     * list is empty. Together with the loadingHistory flag the synchronized lock makes a second
     * call during a running load do nothing.
     */
    final synchronized void loadMoreHistory()
    {
        if(!loadingHistory)
        {
            showLoadingIndicator();

            MessageRepository.getInstance().loadMessages(Long.parseLong(circleId), (messages.size() ==
                0) ? Long.MAX_VALUE
                   :
                   messages.getFirst().getMessageId(), true, currentTopic == null ? 0L : currentTopic.getTargetId())
                                           .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new MessageListCallback2(this));
        }
    }

    boolean loadingHistory = false;

    /**
     * Clears loadingHistory only when the header was showing; if it is already hidden the flag
     * keeps its value.
     */
    void hideLoadingIndicator()
    {
        if(refreshingContainer != null && refreshingContainer.getVisibility() != View.GONE)
        {
            loadingHistory = false;
            refreshingIcon.clearAnimation();
            refreshingContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing before bindViews, since the header container is still null then.
     */
    void showLoadingIndicator()
    {
        if(refreshingContainer != null)
        {
            loadingHistory = true;
            refreshingContainer.setVisibility(View.VISIBLE);

            // Spins the refresh icon twice (720 degrees) every 1200 ms at a constant rate,
            // restarting forever until hideLoadingIndicator clears it.
            Animation circle = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                                   0.5f);
            circle.setInterpolator(new LinearInterpolator());
            circle.setDuration(1200);
            circle.setRepeatCount(Animation.INFINITE);
            circle.setRepeatMode(Animation.RESTART);

            refreshingIcon.startAnimation(circle);

            // The anchor matches loadMoreHistory's: the oldest loaded id, or Long.MAX_VALUE for an
            // empty list. When the repository reports nothing more before it, fetchNotice is
            // shown.
            if(!MessageRepository.getInstance().hasMoreMessages(Long.parseLong(circleId), (messages.size() == 0) ? Long.MAX_VALUE : messages.getFirst().getMessageId(),
                                                                true,
                                                                currentTopic == null ? 0L : currentTopic.getTargetId()))
            {
                fetchNotice.setVisibility(View.VISIBLE);
            }
            else
            {
                fetchNotice.setVisibility(View.GONE);
            }

            // Starts ListHost on a new plain thread each time the indicator is shown.
            new Thread(new ListHost(CircleChatFragment.this)).start();
        }
    }

    private void showTopicEntry()
    {
        // Both views change together, and only when the row is not visible yet.
        if (goSettingLayout.getVisibility() != View.VISIBLE) {
            goSettingLayout.setVisibility(View.VISIBLE);
            goSettingNotice.setVisibility(View.VISIBLE);
        }
    }

    final void hideTopicEntry()
    {
        if (goSettingLayout.getVisibility() != View.GONE) {
            goSettingLayout.setVisibility(View.GONE);
            goSettingNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Converts with the screen density and rounds: at density 3, 780 px gives 260 dp.
     */
    public int pxToDp(int px)
    {
        return Math.round(px / activity.getResources().getDisplayMetrics().density);
    }

    /**
     * At density 3, 260 dp gives 780 px.
     */
    public int dpToPx(int dp)
    {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    AlertDialog actionDialog = null;

    /**
     * Builds one of two dialogs. With forSendDot it lists existing topics three per row, and the
     * confirm button applies the choice together with tid. Otherwise it offers a name field with
     * six preset tags that append into it and a save button that creates the topic. The dialog is
     * kept in actionDialog.
     */
    void showTopicDialog(boolean forSendDot, Long tid)
    {
        View conView = null;

        if(forSendDot)
        {
            conView = LayoutInflater.from(activity).inflate(R.layout.simple_topic_choose_layout, null);
        }
        else
        {
            conView = LayoutInflater.from(activity).inflate(R.layout.topic_name_edit_layout, null);
        }

        LinearLayout tagContainer = (LinearLayout) conView.findViewById(R.id.topic_tags_container_view);

        if(forSendDot)
        {
            if(topicTags.size() <= 0)
            {
                Toast.makeText(activity, R.string.create_topic_first_notice, Toast.LENGTH_SHORT).show();
                // Returns before any dialog is built when there are no topics to choose.
                return;
            }

            // Rows equal the topic count divided by 3 and rounded up: 4 topics give 1.73, which
            // rounds to 2; 3 give 1.4, rounding to 1; 7 give 2.73, rounding to 3.
            float counts = topicTags.size() / 3.0f + 0.4f;
            int intCount = Math.round(counts);
            for(int i = 0; i < intCount; i++)
            {
                TopicState topicState1 = null, topicState2 = null, topicState3 = null;

                // Each row takes up to three topics starting at index i*3, and a short last row
                // leaves the rest null. With 4 topics the second row gets index 3 only, and
                // bindTopics hides its two empty slots.
                if(i * 3 + 2 < topicTags.size())
                {
                    topicState1 = topicTags.get(i * 3);
                    topicState2 = topicTags.get(i * 3 + 1);
                    topicState3 = topicTags.get(i * 3 + 2);
                }
                else
                {
                    if(i * 3 + 1 < topicTags.size())
                    {
                        topicState1 = topicTags.get(i * 3);
                        topicState2 = topicTags.get(i * 3 + 1);
                    }
                    else
                    {
                        if(i * 3 < topicTags.size())
                        {
                            topicState1 = topicTags.get(i * 3);
                        }
                    }
                }

                View itemHeaderView = LayoutInflater.from(activity).inflate(R.layout.three_topic_tags_layout, null);
                TopicTagsHolder topicTagsHolder = new TopicTagsHolder(itemHeaderView);
                topicTagsHolder.bindTopics(topicState1, topicState2, topicState3);

                tagContainer.addView(topicTagsHolder.rootLayout);
            }

            conView.findViewById(R.id.do_cancel).setOnClickListener(new DismissPopupClickListener2(this));
            conView.findViewById(R.id.do_confirm).setOnClickListener(new TopicSelectClickListener(this, tid));
        }
        else
        {
            EmojiconEditText editView = (EmojiconEditText) conView.findViewById(R.id.topic_name_edit_view);
            TopicTagsHolder topicTagsHolder = new TopicTagsHolder(LayoutInflater.from(activity).inflate(R.layout.three_topic_tags_layout, null));
            topicTagsHolder.bindTexts(String.format(activity.getString(R.string.alert_notice_str), EmojiChars.fromChar('\u23f0').toText()), String.format(activity.getString(R.string.mark_notice_str), EmojiChars.fromChar('\u2b50').toText()), String.format(activity.getString(R.string.eat_notice_str), EmojiChars.fromChar('\u26f3').toText()));
            topicTagsHolder.bindInputTarget(editView);
            tagContainer.addView(topicTagsHolder.rootLayout);

            topicTagsHolder = new TopicTagsHolder(LayoutInflater.from(activity).inflate(R.layout.three_topic_tags_layout, null));
            topicTagsHolder.bindTexts(EmojiChars.fromChar('\u2764').toText(), EmojiChars.fromCodePoint(127860).toText(), EmojiChars.fromCodePoint(128197).toText());
            topicTagsHolder.bindInputTarget(editView);
            tagContainer.addView(topicTagsHolder.rootLayout);

            conView.findViewById(R.id.save_topic_name_edit).setOnClickListener(new TopicCreateClickListener(this, editView));
        }


        actionDialog = new AlertDialog.Builder(activity).setView(conView)
                                                        .create();
        actionDialog.setOnDismissListener(new PopupDismissListener(this));
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.show();
    }

    /**
     * Creates the topic with an empty member id list; TopicCreateCallback gets the result on the
     * main thread.
     */
    void createTopic(String title)
    {
        CircleRepository.getInstance().createTopic(Long.parseLong(circleId), title, new ArrayList<Long>())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TopicCreateCallback(this));
    }

    /**
     * Wraps one inflated row of three tag views; rootLayout is the row that gets added to a
     * dialog.
     */
    class TopicTagsHolder
    {
        final CircleChatFragment chatFragment = CircleChatFragment.this;
        LinearLayout rootLayout;
        EmojiconTextView tagView1;
        EmojiconTextView tagView2;
        EmojiconTextView tagView3;

        TopicTagsHolder(View view)
        {
            rootLayout = (LinearLayout) view;
            tagView1 = (EmojiconTextView) view.findViewById(R.id.topic_notice_1);
            tagView2 = (EmojiconTextView) view.findViewById(R.id.topic_notice_2);
            tagView3 = (EmojiconTextView) view.findViewById(R.id.topic_notice_3);
        }

        /**
         * Missing slots become INVISIBLE rather than GONE, so the remaining tags keep their column
         * positions.
         */
        void bindTopics(TopicState topic1, TopicState topic2, TopicState topic3)
        {
            if (topic1 != null) {
                tagView1.setText(topic1.getTitle());
                tagView1.setOnClickListener(new SelectFirstTagClickListener(this, topic1));
            } else tagView1.setVisibility(View.INVISIBLE);

            if (topic2 != null) {
                tagView2.setText(topic2.getTitle());
                tagView2.setOnClickListener(new SelectSecondTagClickListener(this, topic2));
            } else tagView2.setVisibility(View.INVISIBLE);

            if (topic3 != null) {
                tagView3.setText(topic3.getTitle());
                tagView3.setOnClickListener(new SelectThirdTagClickListener(this, topic3));
            } else tagView3.setVisibility(View.INVISIBLE);
        }

        /**
         * Same slot rule as bindTopics: an empty or null text hides its slot and keeps its space.
         */
        void bindTexts(String text1, String text2, String text3)
        {
            if (!TextUtils.isEmpty(text1)) {
                tagView1.setText(text1);
            } else tagView1.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(text2)) {
                tagView2.setText(text2);
            } else tagView2.setVisibility(View.INVISIBLE);

            if (!TextUtils.isEmpty(text3)) {
                tagView3.setText(text3);
            } else tagView3.setVisibility(View.INVISIBLE);
        }

        /**
         * Sets new click listeners on all three tags that append into editView, including slots
         * hidden by bindTexts.
         */
        void bindInputTarget(EditText editView)
        {
            tagView1.setOnClickListener(new AppendFirstTagClickListener(this, editView));
            tagView2.setOnClickListener(new AppendSecondTagClickListener(this, editView));
            tagView3.setOnClickListener(new AppendThirdTagClickListener(this, editView));
        }
    }

    /**
     * Moves the list toward its top, reopens the title of a real topic in the host, then reloads
     * the newest page through loadCircleMessages even when the list view does not exist yet.
     */
    final void scrollToTop()
    {
        if(historyList != null)
        {
            int selection = historyList.getTop();
            historyList.setSelection(selection);

            // Only a topic whose id is above 0 is reopened in the host.
            if((currentTopic != null && currentTopic.getTargetId() > 0)) {
                activity.openTopic(currentTopic.getTitle());
            }
        }
        loadCircleMessages();
    }

    /**
     * The pending delayed scroll, replaced by each scheduleScrollToBottom call.
     */
    ScrollDelayTask refreshTask = null;

    /**
     * Pan keeps the window size and shifts content for the keyboard; used while a bottom panel is
     * open.
     */
    void setInputPan()
    {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Resize shrinks the window for the keyboard; used when no bottom panel is open.
     */
    void setInputResize()
    {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    void scrollToBottom()
    {
        try
        {
            if(historyList != null)
            {
                int selection = historyList.getBottom();
                historyList.setSelection(selection);
                // Marks the list as at the bottom, which stops showNewMsgNotice from counting new
                // arrivals.
                scrolledToBottom = true;

                hideNewMsgNotice();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the previous pending task before starting a new one, so rapid calls produce a single
     * scroll about 300 ms after the last call. A cancelled AsyncTask skips onPostExecute.
     */
    void scheduleScrollToBottom()
    {
        try
        {
            if(refreshTask != null)
            {
                refreshTask.cancel(true);
            }
            refreshTask = new ScrollDelayTask();
            // The thread pool executor lets this run beside other AsyncTasks instead of queueing
            // behind them.
            refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEmojiSelected(String data, EmojiPanel.ItemType type)
    {
        // Word emoji get a trailing space, image emoji go in as is, backspace deletes, and GIF
        // kinds are loaded as images and sent rather than typed.
        String value = null;
        switch(type)
        {
            case EMOJI_WORD:
                value = data + " ";
                break;
            case EMOJI_IMG:
                value = data;
                break;
            case BACK_SPACE:
                // Action 0 is ACTION_DOWN, so dispatching this DEL key deletes like the keyboard's
                // backspace.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6);
                inputEdit.dispatchKeyEvent(event);
                return;
            case EMOJI_GIF:
            case EMOJI_IMG_GIF:
                if(activity.isGifEnabled()) {
                    // EMOJI_GIF loads as original and EMOJI_IMG_GIF does not; both are dropped
                    // when the host has GIFs turned off.
                    boolean isOriginal = type != EmojiPanel.ItemType.EMOJI_IMG_GIF;
                    am.h_2.a(this).load(DianDiApp.createAuthorizedRequest(data)).asBitmap().into(new ImageLoadTarget(this, data, isOriginal));
                }
                return;
            default:
                return;
        }
        inputEdit.requestFocus();

        int start = inputEdit.getSelectionStart();
        int end = inputEdit.getSelectionEnd();
        // A negative start means there is no cursor, so the text is appended; otherwise it
        // replaces the selection, with min and max covering a selection made backwards.
        if(start < 0)
        {
            inputEdit.append(value);
        }
        else
        {
            inputEdit.getText().replace(Math.min(start, end), Math.max(start, end), value, 0, value.length());
        }
    }

    /**
     * Leaves topic mode by dropping currentTopic, then scrollToTop reloads the newest page of the
     * whole circle.
     */
    public void clearTopic()
    {
        clearOverlays();

        currentTopic = null;
        scrollToTop();
    }

    /**
     * Waits 300 ms off the UI thread and then scrolls to the bottom on it, letting a keyboard or
     * panel change finish first.
     */
    class ScrollDelayTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // cancel(true) interrupts this sleep; the task is then cancelled and onPostExecute
                // does not run.
                Thread.sleep(300);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param)
        {
            scrollToBottom();
        }
    }

    /**
     * Chooses resize when no bottom panel is open and pan when one is, so the keyboard does not
     * push an open panel up. HideViewsRunnable runs 100 ms later, after the keyboard request.
     */
    final void showKeyboard()
    {
        scheduleScrollToBottom();
        if(bottomOptionsContainer.getVisibility() != View.VISIBLE && emojiAppendContainer.getVisibility() != View.VISIBLE)
        {
            setInputResize();
        }
        else
        {
            setInputPan();
        }

        inputEdit.requestFocus();

        StringUtils.showKeyboard(inputEdit);
        inputEdit.postDelayed(new HideViewsRunnable(this), 100L);
    }

    /**
     * Shows the emoji toggle icon, switches to pan and raises the keyboard; HideEmojiRunnable runs
     * 100 ms later.
     */
    final void switchToEmojiPanel()
    {
        scheduleScrollToBottom();
        am.h_2.a(activity).load(Integer.valueOf(R.drawable.spread_emoji_icon)).into(emojiIndicator);

        setInputPan();

        inputEdit.requestFocus();
        StringUtils.showKeyboard(inputEdit);
        inputEdit.postDelayed(new HideEmojiRunnable(this), 100L);
    }

    /**
     * Last measured keyboard height in pixels, never below 260 dp once switchToKeyboard has run.
     */
    int keyboardHeight = 0;

    /**
     * While the keyboard is up its height is measured as screen height minus the input's top minus
     * the input height: 1920 − 1100 − 120 gives 700 px. Results below 260 dp are raised to it. The
     * operation panel closes, the keyboard hides, and ShowPageRunnable runs after that.
     */
    final void switchToKeyboard()
    {
        scheduleScrollToBottom();
        int[] pos = new int[2];
        inputEdit.getLocationOnScreen(pos);

        if(StringUtils.isKeyboardVisible(inputEdit))
        {
            keyboardHeight = (activity.getResources().getDisplayMetrics().heightPixels - pos[1]) - inputEdit.getHeight();
        }

        if(keyboardHeight < dpToPx(260))
        {
            keyboardHeight = dpToPx(260);
        }

        if(bottomOptionsContainer.getVisibility() != View.GONE)
        {
            resetOperationIndicator();
            bottomOptionsContainer.setVisibility(View.GONE);
        }

        am.h_2.a(activity).load(Integer.valueOf(R.drawable.spread_keyboard_icon)).into(emojiIndicator);

        StringUtils.hideKeyboard(inputEdit);
        inputEdit.post(new ShowPageRunnable(this));
    }

    /**
     * Turns the operation icon back from 225 to 0 degrees over 300 ms; fillAfter keeps the end
     * angle after the animation.
     */
    void resetOperationIndicator()
    {
        operationIndicator.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(225f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                                              RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);

        operationIndicator.startAnimation(rotateAnimation);
    }

    /**
     * Closes both bottom panels and goes back to resize mode, which fits the keyboard alone.
     */
    final void hideAllPanels()
    {
        resetOperationIndicator();
        bottomOptionsContainer.setVisibility(View.GONE);
        emojiAppendContainer.setVisibility(View.GONE);

        setInputResize();
    }

    /**
     * Turns the operation icon from 0 to 225 degrees, the reverse of resetOperationIndicator.
     */
    void rotateOperationIndicator()
    {
        operationIndicator.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 225f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                                              RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);

        operationIndicator.startAnimation(rotateAnimation);
    }

    /**
     * Opens the operation panel: the emoji panel closes and gets its icon back, the keyboard
     * hides, and pan mode keeps the panel from being resized away.
     */
    final void switchToOperationPanel()
    {
        scheduleScrollToBottom();
        rotateOperationIndicator();

        if(emojiAppendContainer.getVisibility() != View.GONE)
        {
            am.h_2.a(activity).load(Integer.valueOf(R.drawable.spread_emoji_icon)).into(emojiIndicator);
            emojiAppendContainer.setVisibility(View.GONE);
        }

        StringUtils.hideKeyboard(inputEdit);
        setInputPan();
        bottomOptionsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Treats the keyboard as shown when the input's bottom sits at least 10 px above the screen
     * bottom: 1920 − 1790 − 120 = 10 counts as shown.
     */
    final boolean isKeyboardShown()
    {
        int[] pos = new int[2];
        inputEdit.getLocationOnScreen(pos);

        float y_del = (activity.getResources().getDisplayMetrics().heightPixels - pos[1]) - inputEdit.getHeight();

        return y_del >= 10.0f;
    }

    final void openFileChooser()
    {
        Intent intent = new Intent(activity, FileChooserActivity.class);
        startActivityForResult(intent, CHOOSE_FILE);
    }

    File cameraTempFile = null;

    /**
     * Recreates the output file when it is missing, then asks a camera app to write the photo
     * there. An exception while starting it, such as no app handling the intent, shows a toast.
     */
    final void openCamera()
    {
        if(cameraTempFile == null || !cameraTempFile.exists())
        {
            File root = new File(Environment.getExternalStorageDirectory(), "/diandi/camera");
            if(!root.exists()) root.mkdirs();
            cameraTempFile = new File(root, ".tmp");
        }

        try
        {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraTempFile));
            startActivityForResult(intent, TAKE_PHOTO);
        }
        catch(Exception ex)
        {
            Toast.makeText(getActivity(), R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the circle id and the current topic id, or 0 with no topic, to the image picker.
     */
    final void openImageChooser()
    {
        Intent intent = new Intent(activity, MultiImagesSelectionAndSendActivity.class);
        intent.putExtra("CID", Long.parseLong(circleId));
        intent.putExtra("TID", currentTopic != null ? currentTopic.getTargetId() : 0L);
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * Maps the EXIF orientation tag to degrees clockwise: 90, 180 or 270, and 0 for every other
     * value or when the file cannot be read.
     */
    public int getExifRotation(String filePath)
    {
        ExifInterface exif = null;
        try
        {
            exif = new ExifInterface(filePath);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        if(exif == null)
        {
            return 0;
        }
        else
        {
            int rotate = 0;
            // The default of 1 is ORIENTATION_NORMAL, so a file without the tag yields 0.
            int val = exif.getAttributeInt("Orientation", 1);
            switch(val)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }

            return rotate;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every branch acts only on RESULT_OK; then data is read without a null check.
        switch(requestCode)
        {
            case CHOOSE_FILE:
                if(resultCode == Activity.RESULT_OK)
                {
                    String selectedFile = data.getStringExtra("path");

                    File file = new File(selectedFile);
                    if(file.exists())
                    {
                        // 4194304 bytes is 4 MiB; a larger file is refused with a toast and
                        // nothing is appended.
                        if(file.length() > 4194304L){
                            Toast.makeText(activity, R.string.file_size_limit_notice, Toast.LENGTH_SHORT
                            ).show();
                        } else {
                            sendDocument(selectedFile);
                        }

                    }
                }
                break;
            case TAKE_PHOTO:
                if(resultCode == Activity.RESULT_OK)
                {
                    if(cameraTempFile != null && cameraTempFile.exists() && cameraTempFile.length() > 0)
                    {
                        // The photo is processed on a plain thread, off the UI thread, and only
                        // when the camera wrote a non-empty file.
                        new Thread(new PhotoCompressRunnable(this)).start();
                    }
                }
                break;
            case CHOOSE_PHOTO:
                if(resultCode == Activity.RESULT_OK)
                {
                    ArrayList<String> selectedImages = data.getStringArrayListExtra("selected_images");
                    // Defaults to -1, which sendImageFile reads as the current topic.
                    Long tid = data.getLongExtra("tid", -1L);
                    new Thread(new ImageCompressTask(this, selectedImages, tid)).start();
                }
                break;

            case CHOOSE_MEMBERS:
                if(resultCode == Activity.RESULT_OK)
                {
                    Long uid = data.getLongExtra("uid", 0L);
                    if(uid > 0)
                    {
                        // Two trailing spaces separate the mention from further text;
                        // mentionedNames keeps "@" plus that name at the same index as its uid in
                        // mentionedUids.
                        String name = data.getStringExtra("uname") + "  ";

                        mentionedUids.add(uid);
                        mentionedNames.add("@" + name);
                        inputEdit.append(name);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rounds the raw factor up to a power of two while it is at most 8, and to a multiple of 8
     * above that: 5 gives 8, 3 gives 4, 10 gives 16 and 17 gives 24.
     */
    int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        int rst = computeSampleSize(options, reqWidth, reqHeight);

        // Small sizes go up to a power of two, larger ones up to a multiple of 8
        int roundedSize;
        if(rst <= 8)
        {
            roundedSize = 1;
            while(roundedSize < rst)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            roundedSize = (rst + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Picks a decode factor from two optional limits, where -1 turns a limit off.
     */
    int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        double w = options.outWidth;
        double h = options.outHeight;

        // reqHeight works as a pixel-count limit: 4000×3000 with 1,000,000 gives the ceiling of
        // √12, which is 4; -1 gives 1.
        int i = reqHeight == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / reqHeight));

        // reqWidth works as a target for the shorter side: 4000×3000 with 500 gives min(8, 6) = 6;
        // -1 gives 128.
        int j = reqWidth == -1 ? 128 : (int) Math.min(Math.floor(w / reqWidth), Math.floor(h / reqWidth));

        // With both limits off the result is 1. When j is at least i and reqWidth is set, j wins;
        // otherwise i stays. So 4000×3000 with only reqWidth 500 gives i 1, j 6, and returns 6.
        if(j >= i)
        {
            if(reqHeight == -1 && reqWidth == -1)
            {
                i = 1;
            }
            else
            {
                i = reqWidth == -1 ? i :j;
            }

        }

        return i;
    }

    /**
     * The cast fails with ClassCastException unless the host is a SingleCircleActivity2; the host
     * is told of attach here and of detach in onDetach.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        this.activity = (SingleCircleActivity2) activity;
        this.activity.updateFragmentState();
    }

    /**
     * Restores normal audio mode and the speaker, which the proximity handler may have left on the
     * earpiece.
     */
    @Override
    public void onDetach()
    {
        activity.updateFragmentState();

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        super.onDetach();
    }

    /**
     * Forwards the chat message with this id to circles (ForwardSpaceStatusActivity); only text,
     * image and audio are not sensitive.
     */
    final void startForward(boolean fromChat, Long messageId)
    {
        // Messages without an id, such as ones still sending, never match; only the first match is
        // forwarded.
        for(MessageNotice notice : messages)
        {
            if(notice.getMessageId() != null && notice.getMessageId().equals(messageId) && notice.getContent() != null)
            {
                MessageType type = notice.getContent().getType();
                Intent intent = new Intent(activity, ForwardSpaceStatusActivity.class);
                // Any type other than text, image, audio or image with audio is passed as
                // sensitive.
                intent.putExtra("sensitive", type != MessageType.Text && type != MessageType.Image && type != MessageType.Audio
                        && type != MessageType.Image_Audio);
                intent.putExtra("msg", notice.getContent());
                startActivity(intent);
                return;
            }
        }
    }

    /**
     * Opens the member picker only when the host allows mentions; the pick returns through
     * CHOOSE_MEMBERS.
     */
    final void openContactsPicker()
    {
        if(activity.mentionEnabled)
        {
            Intent intent = new Intent(activity, ContactsSimpleManagActivity.class);
            intent.putExtra("isMemberChoose", true);
            intent.putExtra("cid", circleId);
            startActivityForResult(intent, CHOOSE_MEMBERS);
        }
    }

    /**
     * Parallel lists filled by onActivityResult: the uid at an index belongs to the "@" name at
     * the same index.
     */
    List<Long> mentionedUids = new ArrayList<Long>();
    List<String> mentionedNames = new ArrayList<String>();

    /**
     * Renders the messages list as chat rows and also serves as the proximity listener that routes
     * voice playback to the earpiece or the speaker.
     */
    class ChatHistoryAdapter extends BaseAdapter implements SensorEventListener {
        /** The fragment, as the adapter's helpers name it. */
        final CircleChatFragment chatFragment = CircleChatFragment.this, fragment = CircleChatFragment.this;
        /**
         * Resend dialog built by showResendDialog; kept so its button listeners can reach it.
         */
        AlertDialog selfMenu = null;

        boolean loadingFlag = false;

        /**
         * Long-press menu built by showMessageActionMenu.
         */
        AlertDialog actionMenu = null;

        /**
         * The fragment's messages list itself, so changes made through either reference are the
         * same change.
         */
        List<MessageNotice> messageList;

        ChatHistoryAdapter(Context context, List<MessageNotice> messageList) {
            this.messageList = messageList;
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int i) {
            return messageList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift whenever messages are inserted above.
            return i;
        }

        /**
         * Opens the picture viewer with the image path and flags; by_id is passed as slideSupport,
         * letting the viewer page by circle, message and topic ids.
         */
        public void openPhotoGallery(String anchor, boolean hasDrag, boolean noGif, Long cid, Long mid, Long tid, boolean by_id){
            Intent intent = new Intent(getActivity(), ChatPagePhotoGallery.class);
            intent.putExtra("URL", anchor);
            intent.putExtra("isLongImg", hasDrag);
            intent.putExtra("isGif", noGif);
            intent.putExtra("slideSupport", by_id);
            intent.putExtra("cid", cid);
            intent.putExtra("mid", mid);
            intent.putExtra("tid", tid);
            getActivity().startActivity(intent);
        }

        /**
         * When offline without any network it only shows a toast. When offline with a network it
         * tries to reconnect first and still shows the dialog, whose buttons delete or resend the
         * message.
         */
        void showResendDialog(final MessageNotice messageNotice)
        {
            if(RxMqttService.connectionState != ConnectionState.Connected)
            {
                if(!StringUtils.isNetworkAvailable(activity))
                {
                    Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    try
                    {
                        RxMqttService.reconnect();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            View contentView = LayoutInflater.from(activity).inflate(R.layout.simpl_confirm_dialog, null);
            ((TextView) contentView.findViewById(R.id.dialog_msg_content_view)).setText(R.string.msg_send_error_notice);

            TextView deleteView = (TextView) contentView.findViewById(R.id.dialog_cancel_view);
            deleteView.setText(R.string.do_delete);
            deleteView.setOnClickListener(new DeleteClickListener2(this, messageNotice));

            TextView saveView = (TextView) contentView.findViewById(R.id.dialog_save_view);
            saveView.setText(R.string.resend_msg_notice);
            saveView.setOnClickListener(new SendTypeClickListener(this, messageNotice));

            selfMenu = new AlertDialog.Builder(activity).setView(contentView)
                                                        .create();
            selfMenu.setCanceledOnTouchOutside(true);
            selfMenu.show();
        }

        /**
         * Routes playback by distance: a covered sensor switches to in-call mode on the earpiece,
         * an uncovered one to normal mode on the speaker.
         */
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            if(sensorPaused)
            return;

            // A reading at or beyond the sensor's maximum range counts as far away.
            if(event.values[0] - proximitySensor.getMaximumRange() >= 0) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setSpeakerphoneOn(false);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }

        /**
         * Rebinds one row: a banner for hidden messages, or the self or others side with content
         * chosen by the message source. Then follow the sending state, a time tag and the
         * portrait.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SideLayoutHolder sideLayoutHolder;

            // Rows are recycled: a new view gets a SideLayoutHolder in its tag, and a reused view
            // takes it back from there.
            if(view == null)
            {
                view = LayoutInflater.from(activity).inflate(R.layout.adapter_dialog_chat_history_item, null);
                sideLayoutHolder = new SideLayoutHolder(view);

                view.setTag(sideLayoutHolder);
            }
            else
            {
                sideLayoutHolder = (SideLayoutHolder) view.getTag();
            }

            // A hidden message shows only its text as a centered banner, with both sides gone and
            // no portrait or time tag.
            if(messageList.get(i).isHidden())
            {
                sideLayoutHolder.selfLayout.setVisibility(View.GONE);
                sideLayoutHolder.othersLayout.setVisibility(View.GONE);
                sideLayoutHolder.creationBanner.setVisibility(View.VISIBLE);

                sideLayoutHolder.creationBanner.setText(messageList.get(i).getText());
            }
            else
            {
                sideLayoutHolder.creationBanner.setVisibility(View.GONE);
                MessageViewHolder messageViewHolder;
                MessageNotice messageNotice = messageList.get(i);
                if(messageNotice.isSelf())
                {
                    sideLayoutHolder.selfLayout.setVisibility(View.VISIBLE);
                    sideLayoutHolder.othersLayout.setVisibility(View.GONE);

                    // A fresh MessageViewHolder looks up the chosen side's views on every bind.
                    messageViewHolder = new MessageViewHolder(sideLayoutHolder.selfLayout);
                }
                else
                {
                    sideLayoutHolder.selfLayout.setVisibility(View.GONE);
                    sideLayoutHolder.othersLayout.setVisibility(View.VISIBLE);

                    messageViewHolder = new MessageViewHolder(sideLayoutHolder.othersLayout);
                }

                // A recycled row keeps the visibility it had for its earlier message, so every
                // optional part is hidden before this message turns its own parts on.
                resetHolderVisibility(messageViewHolder);

                if(isMember)
                {
                    if(messageNotice.isSelf())
                    {
                        messageViewHolder.speakerName.setVisibility(View.GONE);
                    }
                    else
                    {
                        messageViewHolder.speakerName.setVisibility(View.VISIBLE);
                        String uname = messageNotice.getCircleInfo().getShownName();
                        if(uname != null) messageViewHolder.speakerName.setText(uname);
                    }

                }
                else
                {
                    messageViewHolder.speakerName.setVisibility(View.GONE);
                }

                // Inside a topic (id 1 or more) the topic label is redundant and stays hidden.
                if(currentTopic != null && currentTopic.getTargetId() >= 1)
                {
                    messageViewHolder.topicNameView.setVisibility(View.GONE);
                }
                else
                {
                    messageViewHolder.topicNameView.setVisibility(View.VISIBLE);
                    TopicState topic = messageNotice.getTopicInfo();

                    if(topic == null)
                    {
                        messageViewHolder.topicNameView.setVisibility(View.GONE);
                    }
                    else
                    {
                        String title = topic.getTitle();
                        if(!TextUtils.isEmpty(title))
                        {
                            messageViewHolder.topicNameView.setText(" " + title);
                            // A loaded topic is shown greyed and unclickable; any other topic
                            // label is highlighted and clicking it goes to
                            // CircleSelectClickListener.
                            if(topic.isLoaded())
                            {
                                messageViewHolder.topicNameView.setTextColor(activity.getResources()
                                                                                     .getColor(R.color.random_color_06));
                                messageViewHolder.topicNameView.setEnabled(false);
                            }
                            else
                            {
                                messageViewHolder.topicNameView.setTextColor(activity.getResources()
                                                                                     .getColor(R.color.valid_topic_color));
                                messageViewHolder.topicNameView.setEnabled(true);
                                messageViewHolder.topicNameView.setOnClickListener(new CircleSelectClickListener(this, messageNotice));
                            }
                        }
                        else
                        {
                            messageViewHolder.topicNameView.setVisibility(View.GONE);
                        }
                    }
                }

                // A changed message shows only the recalled placeholder, not its content.
                if(messageNotice.isChanged())
                {
                    messageViewHolder.recalledView.setVisibility(View.VISIBLE);
                }
                else
                {
                    final MessageContent content = messageNotice.getContent();

                    // With a null source, null content or the DROP forward policy nothing is drawn
                    // here, leaving the row in its reset state.
                    if(messageNotice.getSource() != null && content != null && content.getForwardPolicy() != ForwardPolicy.DROP)
                    {
                        switch(messageNotice.getSource())
                        {
                            case Audio:
                                List<MCMediaObject> result = content.getMediaObjects() != null ? content.getMediaObjects() : new ArrayList<MCMediaObject>();
                                // The loop body ends with break, so only the first audio object is
                                // rendered.
                                for(MCMediaObject sound : result)
                                {
                                    messageViewHolder.voiceContainer.setVisibility(View.VISIBLE);
                                    messageViewHolder.voiceTimeView.setVisibility(View.VISIBLE);

                                    if(sound.getDuration() != null)
                                    {
                                        messageViewHolder.voiceContainer.setOnLongClickListener(new AudioLongClickListener(this, messageNotice));

                                        // The seek bar's tag names the message this recycled row
                                        // showed last. If that was the playing clip and the row
                                        // now shows another message, the player is reset so
                                        // playback cannot keep driving the wrong row.
                                        String chatId = (String) messageViewHolder.voiceSeekBar.getTag();
                                        if(!TextUtils.isEmpty(chatId) && chatId.equals("" + playingMsgId)
                                            && !chatId.equals("" + messageNotice.getMessageId()))
                                        {
                                            try
                                            {
                                                if(mediaPlayer != null)
                                                {
                                                    voicePlaying = false;
                                                    playingMsgId = -1;
                                                    mediaPlayer.reset();
                                                }
                                            }
                                            catch(Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }

                                        messageViewHolder.voiceSeekBar.setTag("" + messageNotice.getMessageId());
                                        messageViewHolder.voiceTimeView.setText(sound.getDuration().intValue() + "''");

                                        // A clip still sending cannot be played.
                                        if(messageNotice.isUnread())
                                        {
                                            messageViewHolder.playVoiceButton.setEnabled(false);
                                        }
                                        else
                                        {
                                            messageViewHolder.playVoiceButton.setEnabled(true);
                                        }

                                        Float length = sound.getDuration();
                                        logger.info("voicemsg length is " + length);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        float delta = activity.getResources().getDisplayMetrics().widthPixels - dpToPx(215);
                                        // The bubble width grows linearly with length across the
                                        // screen width minus 215 dp, plus 95 dp. At density 3 on a
                                        // 1080 px screen, 30 s gives 30 × 435 / 60 = 217, then 217
                                        // + 285 = 502 px.
                                        layoutParams.width = (int) ((length * delta)/60.0f);
                                        logger.info("before params width is " + layoutParams.width);
                                        layoutParams.width += dpToPx(95);
                                        logger.info("params width is " + layoutParams.width);

                                        messageViewHolder.voiceContainer.setLayoutParams(layoutParams);

                                        // Only the row of the playing clip keeps its progress and
                                        // icon; every other audio row is reset to the start state.
                                        if(messageNotice.getMessageId() == null || playingMsgId - messageNotice.getMessageId() != 0)
                                        {
                                            messageViewHolder.voiceSeekBar.setProgress(0);
                                            am.h_2.a(CircleChatFragment.this).load(Integer.valueOf(R.drawable.chat_page_voice_msg_start)).dontAnimate().into(messageViewHolder.playVoiceButton);
                                        }

                                        // This later assignment overrides the unread-based one
                                        // above, so the final enabled state follows only whether
                                        // the message has an id.
                                        if(messageNotice.getMessageId() == null)
                                        {
                                            messageViewHolder.playVoiceButton.setEnabled(false);
                                        }
                                        else
                                        {
                                            messageViewHolder.playVoiceButton.setEnabled(true);
                                        }

                                        Long size = sound.getSize();
                                        // The listener gets the position, holder, media object and
                                        // byte size it needs to play the clip or fetch it first.
                                        messageViewHolder.playVoiceButton.setOnClickListener(new VoiceClickListener(this, i, messageNotice, messageViewHolder, sound, size));
                                    }
                                    break;
                                }
                                break;
                            case Doc:
                                List<MCMediaObject> result2 = content.getMediaObjects() != null ? content
                                    .getMediaObjects() : new ArrayList<MCMediaObject>();
                                for(MCMediaObject sound : result2)
                                {
                                    String docName = sound.getName();
                                    SpannableString ss = new SpannableString(docName);
                                    Long length = sound.getSize();
                                    // The whole file name is one clickable span;
                                    // LinkMovementMethod, set below, makes the span receive taps.
                                    ss.setSpan(new FileClickSpan(this, sound, length, messageViewHolder), 0, docName.length(),
                                               Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    messageViewHolder.fileRowLayout.setVisibility(View.VISIBLE);
                                    messageViewHolder.fileNameView.setText(ss);

                                    String docSize = "";
                                    if (sound.getSize() != null)
                                        docSize = sound.getSizeText();

                                    // The size text goes into the hint, so the size view shows it
                                    // while its text is empty.
                                    messageViewHolder.fileSizeView.setHint(docSize);

                                    messageViewHolder.fileNameView.setMovementMethod(LinkMovementMethod.getInstance());
                                    if(messageNotice.isUnread())
                                        messageViewHolder.fileNameView.setEnabled(false);
                                    else messageViewHolder.fileNameView.setEnabled(true);

                                    messageViewHolder.fileRowLayout.setOnLongClickListener(new DocLongClickListener(this, messageNotice));
                                    break;
                                }
                                break;
                            case Text:
                                loadingFlag = false;
                                String text = content.getText();
                                text = text == null ? "" : text;
                                loadingFlag = false;

                                // Matches http, https, ftp and file URLs; the last character must
                                // not be punctuation such as a period or comma, so a
                                // sentence-ending period stays outside the link.
                                Pattern pattern = Pattern.compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                                Matcher matcher = pattern.matcher(text);

                                // Each match gets a LinkSpan over exactly its characters; text
                                // without a match is set plainly.
                                if(matcher.find()) {
                                    SpannableString spannableString = new SpannableString(text);
                                    do {
                                        int start = matcher.start();
                                        String url = matcher.group();
                                        spannableString.setSpan(new LinkSpan(this, url),
                                                start,
                                                start + url.length(),
                                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } while (matcher.find());
                                    messageViewHolder.contentView.setText(spannableString);
                                    messageViewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                                } else {
                                    messageViewHolder.contentView.setText(text);
                                }
                                messageViewHolder.contentView.setVisibility(View.VISIBLE);
                                messageViewHolder.contentView.setOnLongClickListener(new TextLongClickListener(this,
                                                                                                              messageViewHolder,
                                                                                                              messageNotice));
                                break;
                            case Image:
                                // Picture bounds: the longest side may reach 4/9 of the screen
                                // width and the shortest is raised to 1/5, so a 1080 px screen
                                // gives 480 and 216.
                                int ratio = activity.getResources().getDisplayMetrics().widthPixels * 4 / 9;
                                int minValue = activity.getResources().getDisplayMetrics().widthPixels / 5;
                                List<MCMediaObject> result1 = content.getMediaObjects() != null ? content.getMediaObjects() : new ArrayList<MCMediaObject>();
                                for(MCMediaObject item : result1)
                                {
                                    messageViewHolder.singlePicView.setVisibility(View.VISIBLE);
                                    int width = minValue, height = minValue;
                                    int maxWidth = ratio, maxHeight = ratio;
                                    try
                                    {
                                        // Any exception while reading the stored size falls back
                                        // to the maximum square.
                                        height = item.getHeight();
                                        width = item.getWidth();
                                    }
                                    catch(Exception ex)
                                    {
                                        height = maxHeight;
                                        width = maxWidth;
                                    }

                                    // A zero side becomes the minimum square, which also keeps the
                                    // divisions below from dividing by zero.
                                    if(height == 0 || width == 0) { height = minValue; width = minValue; }

                                    boolean isGif = false;
                                    String name = item.getName();
                                    // A picture counts as GIF only when its name ends with ".gif"
                                    // in any letter case.
                                    if (!TextUtils.isEmpty(name) && name.toLowerCase().endsWith(".gif")){
                                        isGif = true;
                                    }

                                    int _width = Math.min(width, height);
                                    boolean rsHasValue = false;
                                    if (_width > 0) {
                                        // Integer division, so a picture is long only when its
                                        // long side is at least six times its short side: 1100 by
                                        // 200 gives 5 and is not long, 1200 by 200 is.
                                        rsHasValue = (Math.max(width, height) / _width > 5);
                                    }

                                    // Scale the short side up to the minimum and the long side down to the maximum
                                    if(width > height) {
                                        // On a 1080 px screen, 4000×3000 keeps its short side and
                                        // is capped to 480 wide with 3000 × 480 / 4000 = 360 high.
                                        // A long 200×2000 is raised to 216×2160, then its height
                                        // is capped to 480 while the width stays 216, so it shows
                                        // cropped.
                                        if (height < minValue) {
                                            width = (width * minValue) / height ;
                                            height = minValue;
                                        }
                                        if(width > maxWidth)
                                        {
                                            if (!rsHasValue)
                                                height = (height * maxWidth) / width ;
                                            width = maxWidth;
                                        }
                                    } else {
                                        if (width < minValue) {
                                            height = (height * minValue) / width ;
                                            width = minValue;
                                        }
                                        if(height > maxHeight)
                                        {
                                            if (!rsHasValue)
                                                width = (width * maxHeight) / height ;
                                            height = maxHeight;
                                        }
                                    }

                                    messageViewHolder.singlePicView.getLayoutParams().width = width;
                                    messageViewHolder.singlePicView.getLayoutParams().height = height;

                                    // A still-sending picture is disabled and, for own messages,
                                    // drawn from the local file; an unread picture from others
                                    // gets no load here.
                                    if(messageNotice.isUnread())
                                    {
                                        messageViewHolder.singlePicView.setEnabled(false);
                                        boolean hasDrag = rsHasValue;
                                        File media = new File(item.getPath());
                                        if (messageNotice.isSelf()) {
                                            if (isGif) {
                                                am.h_2.a(CircleChatFragment.this).load(media)
                                                        .placeholder(R.drawable.light_place_holder_drawable)
                                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).override(width, height).into(messageViewHolder.singlePicView);
                                            } else {
                                                am.h_2.a(CircleChatFragment.this).load(media).asBitmap()
                                                        .placeholder(R.drawable.light_place_holder_drawable)
                                                        .transform(new BitmapTransformation[]{new RoundWithSelfBgTransformation(activity,
                                                                                                                        width, height,
                                                                                                                        hasDrag)})
                                                        .override(width, height).into(messageViewHolder.singlePicView);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        messageViewHolder.singlePicView.setEnabled(true);
                                        final boolean hasDrag = rsHasValue;
                                        // GIFs load as animations without the rounded background,
                                        // and their source is cached on disk.
                                        if (isGif) {
                                            am.h_2.a(CircleChatFragment.this).load(DianDiApp.resolveUrl(item.getPath()))
                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                    .placeholder(R.drawable.light_place_holder_drawable)
                                                    .override(width, height).into(messageViewHolder.singlePicView);
                                        } else if (messageNotice.isSelf()) {
                                            am.h_2.a(CircleChatFragment.this).load(DianDiApp.resolveUrl(item.getPath())).asBitmap()
                                                    .placeholder(R.drawable.light_place_holder_drawable)
                                                    .transform(new BitmapTransformation[]{new RoundWithSelfBgTransformation(activity,
                                                            width, height,
                                                            hasDrag)})
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(width, height)
                                                    .into(messageViewHolder.singlePicView);
                                        } else {
                                            am.h_2.a(CircleChatFragment.this).load(DianDiApp.resolveUrl(item.getPath())).asBitmap()
                                                    .placeholder(R.drawable.light_place_holder_drawable)
                                                    .transform(new BitmapTransformation[]{new RoundWithOthersBgTransformation(activity,
                                                            width, height,
                                                            hasDrag)})
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL).override(width, height)
                                                    .into(messageViewHolder.singlePicView);
                                        }
                                    }

                                    // Taps go to MediaSendClickListener with the long-image and
                                    // GIF flags, which decide how the picture is opened.
                                    messageViewHolder.singlePicView.setOnClickListener(new MediaSendClickListener(this,
                                                                                                              item,
                                                                                                              rsHasValue,
                                                                                                              isGif,
                                                                                                              messageNotice));
                                    messageViewHolder.singlePicView.setOnLongClickListener(new ImageLongClickListener(this,
                                                                                                                     messageNotice));
                                    break;
                                }
                                break;
                            case EMOJI:
                                // Emoji use the same bounds and the same long-image rule as
                                // pictures.
                                ratio = activity.getResources().getDisplayMetrics().widthPixels * 4 / 9;
                                minValue = activity.getResources().getDisplayMetrics().widthPixels / 5;
                                List<MCMediaObject> result3 = content.getMediaObjects() != null ? content.getMediaObjects() : new ArrayList<MCMediaObject>();
                                for(MCMediaObject item : result3)
                                {
                                    messageViewHolder.singlePicView.setVisibility(View.VISIBLE);
                                    int width = minValue, height = minValue;
                                    int maxWidth = ratio, maxHeight = ratio;
                                    try
                                    {
                                        height = item.getHeight();
                                        width = item.getWidth();
                                    }
                                    catch(Exception ex)
                                    {
                                        width = maxWidth;
                                        height = maxHeight;
                                    }

                                    if(width == 0 || height == 0) { width = minValue; height = minValue; }
                                    int _width = Math.min(width, height);
                                    boolean rsHasValue = false;
                                    if (_width > 0) {
                                        rsHasValue = (Math.max(width, height) / _width > 5);
                                    }

                                    if(width > height) {
                                        if (height < minValue) {
                                            width = (width * minValue) / height;
                                            height = minValue;
                                        }
                                        if(width > maxWidth)
                                        {
                                            if (!rsHasValue)
                                                height = (height * maxWidth) / width ;
                                            width = maxWidth;
                                        }
                                    } else {
                                        if (width < minValue) {
                                            height = (height * minValue) / width ;
                                            width = minValue;
                                        }
                                        if(height > maxHeight)
                                        {
                                            if (!rsHasValue)
                                                width = (width * maxHeight) / height ;
                                            height = maxHeight;
                                        }
                                    }

                                    //Resize emoji
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageViewHolder.singlePicView.getLayoutParams();
                                    layoutParams.width = width;
                                    layoutParams.height = height;

                                    // The changed layout params are set back on the view so it
                                    // lays out at the new size.
                                    messageViewHolder.singlePicView.setLayoutParams(layoutParams);

                                    messageViewHolder.singlePicView.setEnabled(true);
                                    // Emoji always load from their resolved remote path, whatever
                                    // the sending state.
                                    am.h_2.a(CircleChatFragment.this).load(DianDiApp.resolveUrl(item.getPath())).diskCacheStrategy(DiskCacheStrategy.SOURCE).override(width, height).into(messageViewHolder.singlePicView);

                                    messageViewHolder.singlePicView.setOnClickListener(new MediaClickListener2(this, item, rsHasValue, messageNotice));

                                    messageViewHolder.singlePicView.setOnLongClickListener(new EmojiLongClickListener(this, messageNotice));
                                    break;
                                }
                                break;
                            default:
                                // Any other source shows the unsupported placeholder.
                                messageViewHolder.unsupportedView.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }

                // For an unread message, the progress shows while sending. When the offline flag
                // is set, the resend button replaces it and carries the message in its tag.
                if(messageNotice.isUnread())
                {
                    messageViewHolder.sendingProgress.setVisibility(View.VISIBLE);
                    if(messageNotice.isSent())
                    {
                        messageViewHolder.resendButton.setVisibility(View.VISIBLE);
                        messageViewHolder.resendButton.setTag(messageList.get(i));
                        messageViewHolder.sendingProgress.setVisibility(View.GONE);
                    }
                    else if(messageViewHolder.resendButton.getVisibility() != View.GONE)
                    {
                        messageViewHolder.resendButton.setVisibility(View.GONE);
                    }

                    messageViewHolder.resendButton.setOnClickListener(new RetryClickListener2(this, messageNotice));
                }
                else
                {
                    // Delivered messages hide both the progress and the resend button, guarded by
                    // null checks.
                    if(messageViewHolder.sendingProgress != null && messageViewHolder.sendingProgress.getVisibility() != View.GONE)
                    {
                        messageViewHolder.sendingProgress.setVisibility(View.GONE);
                    }
                    if(messageViewHolder.resendButton != null && messageViewHolder.resendButton.getVisibility() != View.GONE)
                    {
                        messageViewHolder.resendButton.setVisibility(View.GONE);
                    }
                }

                // A time tag shows on the first row and on any row more than 5 minutes (300000 ms)
                // after the previous message; a row whose previous message has no date also gets
                // one.
                if(messageNotice.getDate() != null)
                {
                    Date now = new Date();
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(now);
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    Date yesterday = calendar.getTime();

                    Date messageDate = messageNotice.getDate();
                    Date lastDate = i > 0 ? messageList.get(i - 1).getDate() : null;

                    boolean canDraw = false;
                    String timeTag = "";

                    if(lastDate == null)
                    {
                        canDraw = true;
                        timeTag = formatMessageTime(messageDate, now, yesterday);
                    }
                    else
                    {
                        if(messageDate.getTime() - lastDate.getTime() > 5 * 60 * 1000)
                        {
                            canDraw = true;
                            timeTag = formatMessageTime(messageDate, now, yesterday);
                        }
                    }

                    if(canDraw)
                    {
                        messageViewHolder.timeTagLayout.setVisibility(View.VISIBLE);
                        messageViewHolder.timeTagDate.setText(timeTag);
                    }
                    else
                    {
                        messageViewHolder.timeTagLayout.setVisibility(View.GONE);
                    }
                }
                //Load user's portrait image
                String url = messageList.get(i).getCircleInfo().getNickname();

                // The value is used as an image path with "?w=300" appended, and is drawn round;
                // an empty value shows the default portrait.
                if(!TextUtils.isEmpty(url))
                {
                    am.h_2.a(activity).load(DianDiApp.resolveUrl(url + "?w=300")).asBitmap().centerCrop()
                          .transform(new BitmapTransformation[]{new RoundThinStrokeTransformation(activity, dpToPx(44))})
                          .diskCacheStrategy(DiskCacheStrategy.ALL)
                          .placeholder(activity.getResources().getDrawable(R.drawable.round_light_color_place_holder))
                          .error(R.drawable.photo_loading_failed)
                          .into(messageViewHolder.portraitView);
                }
                else
                {
                    am.h_2.a(CircleChatFragment.this).load(Integer.valueOf(R.drawable.default_header_photo)).dontAnimate().into(messageViewHolder.portraitView);
                }

                // Every non-hidden row's portrait opens ContactClickListener for the message's
                // sender.
                messageViewHolder.portraitView.setOnClickListener(new ContactClickListener(this, messageNotice));
            }

            return view;
        }

        /**
         * Formats milliseconds as minutes and seconds, each of two digits at least: 75000 ms gives "01:15".
         */
        String formatDuration(int duration)
        {
            // Minutes are only zero-padded below 10, so 600000 ms gives "10:00" and 6000000 ms
            // gives "100:00".
            int seconds = duration / 1000;
            int remainder = seconds % 60;
            return (seconds / 60 >= 10 ? "" : "0") + seconds / 60 + ":" + (remainder >= 10 ? String.valueOf(remainder) : "0" + remainder);
        }

        /**
         * Builds the long-press menu only for delivered messages; the item order below is the
         * position order MessageMenuClickListener receives.
         */
        void showMessageActionMenu(String content, final MessageType messageType, final MessageNotice messageNotice) {
            if(!messageNotice.isUnread())
            {
                final Date createAt = messageNotice.getDate();
                final boolean isSelf = messageNotice.isSelf();

                View bigLayout = LayoutInflater.from(activity).inflate(R.layout.big_list_container_layout, null);
                ListView listView = (ListView) bigLayout.findViewById(R.id.post_list_view);
                FrameLayout addTagLayout = (FrameLayout) bigLayout.findViewById(R.id.add_tag_view);

                // 604800000 ms is 7 days. The add-tag row shows only for messages without a topic
                // that are younger than that.
                if(messageNotice.getTopicInfo() != null || System.currentTimeMillis() - createAt.getTime() >= 604800000L)
                {
                    addTagLayout.setVisibility(View.GONE);
                }
                else
                {
                    addTagLayout.setVisibility(View.VISIBLE);
                    addTagLayout.setOnClickListener(new ForwardClickListener3(this, messageNotice));
                }

                List<String> itemList = new ArrayList<String>();

                switch(messageType)
                {
                    case Text:
                        itemList.add(activity.getResources().getString(R.string.copy_action_notice));
                        break;
                    case Audio:
                        String[] playWays = activity.getResources().getStringArray(R.array.voice_msg_action_ways_notice);
                        itemList.addAll(Arrays.asList(playWays));
                        break;
                    default:
                        break;
                }

                // Delete is offered for every type, after any copy or play items.
                itemList.add(activity.getResources().getString(R.string.delete_action_notice));

                // Recall is offered only on own messages younger than 7 days.
                if(isSelf && (System.currentTimeMillis() - createAt.getTime()) < 604800000L)
                {
                    itemList.add(activity.getResources().getString(R.string.recall_action_notice));
                }

                String[] items = new String[itemList.size()];
                itemList.toArray(items);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.big_list_item_layout, R.id.big_item_id, items);

                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new MessageMenuClickListener(this, messageType, content, messageNotice, createAt));

                actionMenu = new AlertDialog.Builder(activity).setView(bigLayout)
                                                              .create();
                actionMenu.setCanceledOnTouchOutside(true);
                actionMenu.show();
            }
        }

        /**
         * Removes the row from the shared list and refreshes it at once, then tells the repository
         * about the message id and chat id.
         */
        final void deleteMessage(MessageNotice messageNotice)
        {
            messageList.remove(messageNotice);

            notifyDataSetChanged();
            MessageRepository.getInstance().markMessageAsRead(messageNotice.getMessageId(), messageNotice.getChatId());
        }

        /**
         * Checks the 7-day limit again, since the menu may have stayed open past it; the deletion
         * result reaches SendMessageCallback2 on the main thread.
         */
        void recallMessage(long createAt, Long mid, Long tid) {
            if ((System.currentTimeMillis() - createAt) < 604800000L){
                MessageRepository.getInstance().deleteMessage(mid, tid)
                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new SendMessageCallback2(this));
            } else {
                Toast.makeText(activity, R.string.msg_recall_time_limit_notice, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Hides every optional part of a row, so getView can then show only what the current
         * message needs.
         */
        private void resetHolderVisibility(MessageViewHolder messageViewHolder) {
            messageViewHolder.topicNameView.setVisibility(View.GONE);
            messageViewHolder.unsupportedView.setVisibility(View.GONE);
            messageViewHolder.recalledView.setVisibility(View.GONE);
            messageViewHolder.contentView.setVisibility(View.GONE);
            messageViewHolder.voiceTimeView.setVisibility(View.GONE);
            messageViewHolder.voiceContainer.setVisibility(View.GONE);
            messageViewHolder.fileRowLayout.setVisibility(View.GONE);
            messageViewHolder.singlePicView.setVisibility(View.GONE);
        }

        /**
         * Views of one message side, looked up again on each getView call.
         */
        class MessageViewHolder
        {
            TextView recalledView;
            EmojiconTextView topicNameView;

            TextView unsupportedView;

            ImageView portraitView;
            ImageView resendButton;
            TextView speakerName;
            TextView timeTagDate;
            EmojiconTextView contentView;

            TextView voiceTimeView;

            LinearLayout timeTagLayout;
            LinearLayout voiceContainer;
            LinearLayout fileRowLayout;

            ImageView singlePicView;

            ImageView playVoiceButton;
            SeekBar voiceSeekBar;

            ProgressBar downloadProgress;
            ProgressBar sendingProgress;

            TextView fileNameView;
            TextView fileSizeView;

            MessageViewHolder(View view)
            {
                recalledView = (TextView) view.findViewById(R.id.msg_recalled_layout_container);
                topicNameView = (EmojiconTextView) view.findViewById(R.id.circle_topic_name_view);
                unsupportedView = (TextView) view.findViewById(R.id.unsupport_chatmsg_layout_container);

                voiceTimeView = (TextView) view.findViewById(R.id.voice_msg_time_track);
                voiceContainer = (LinearLayout) view.findViewById(R.id.voice_msg_container);
                playVoiceButton = (ImageView) view.findViewById(R.id.toogle_play_voice_btn);
                voiceSeekBar = (SeekBar) view.findViewById(R.id.voice_play_track_seek);
                // The seek bar only reports playback progress; it is disabled so it cannot be
                // dragged.
                voiceSeekBar.setEnabled(false);

                portraitView = (ImageView) view.findViewById(R.id.dialog_history_speaker_portrait);

                speakerName = (TextView) view.findViewById(R.id.dialog_history_speaker_name);
                contentView = (EmojiconTextView) view.findViewById(R.id.history_dialog_msg_content);
                sendingProgress = (ProgressBar) view.findViewById(R.id.msg_being_send);
                resendButton = (ImageView) view.findViewById(R.id.resend_msg);

                timeTagLayout = (LinearLayout) view.findViewById(R.id.top_time_tag_layout);
                timeTagDate = (TextView) view.findViewById(R.id.top_time_tag_date);

                singlePicView = (ImageView) view.findViewById(R.id.single_pic_view);

                fileRowLayout = (LinearLayout) view.findViewById(R.id.file_enclosure_row1);
                fileNameView = (TextView) view.findViewById(R.id.file_enclosure_name1);
                fileSizeView = (TextView) view.findViewById(R.id.file_enclosure_size1);
                downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress_bar);
            }
        }

        /**
         * Views shared by both sides of a recycled row; stored in the row view's tag.
         */
        class SideLayoutHolder
        {
            View selfLayout;
            View othersLayout;
            EmojiconTextView creationBanner;

            SideLayoutHolder(View view)
            {
                selfLayout = view.findViewById(R.id.mes_of_myself_layout);
                othersLayout = view.findViewById(R.id.mes_from_others_layout);
                creationBanner = (EmojiconTextView) view.findViewById(R.id.new_creation_banes_view);
            }
        }
    }

    /**
     * Builds "HH:mm" inside a period label: before 6, before 12, before 18, or later. Dates not
     * from today are then wrapped as yesterday, or prefixed with a month-and-day date in the
     * current year and a full date in other years, with two spaces before the time.
     */
    private String formatMessageTime(Date date, Date now, Date yesterday) {
        String timeTag;
        try
        {
            timeTag = new SimpleDateFormat("HH:mm").format(date);
        }
        catch(Exception ignored)
        {
            ignored.printStackTrace();
            return "";
        }

        // The hour from 0 to 23 picks the period: 14:05 has hour 14 and takes the afternoon
        // string.
        int phase = Integer.parseInt(new SimpleDateFormat("HH").format(date));

        if(phase < 6)
        {
            timeTag = String.format(activity.getString(R.string.bam_time_notice), timeTag);
        }
        else if(phase < 12)
        {
            timeTag = String.format(activity.getString(R.string.am_time_notice), timeTag);
        }
        else if(phase < 18)
        {
            timeTag = String.format(activity.getString(R.string.pm_time_notice), timeTag);
        }
        else
        {
            timeTag = String.format(activity.getString(R.string.apm_time_notice), timeTag);
        }

        // Days are compared as yyyyMMdd strings in the default time zone, so midnight is the
        // boundary.
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyyMMdd");
        if(!formatYMD.format(date).equals(formatYMD.format(now)))
        {
            if(formatYMD.format(date).equals(formatYMD.format(yesterday)))
            {
                timeTag = String.format(activity.getString(R.string.yesterday_time_notice), timeTag);
            }
            else
            {
                SimpleDateFormat formatY = new SimpleDateFormat("yyyy");
                if(formatY.format(date).equals(formatY.format(now)))
                {
                    SimpleDateFormat datePat = new SimpleDateFormat(activity.getString(R.string.md_notice_formater));
                    timeTag = datePat.format(date) + "  " + timeTag;
                }
                else
                {
                    SimpleDateFormat datePat = new SimpleDateFormat(activity.getString(R.string.ymd_notice_formater));
                    timeTag = datePat.format(date) + "  " + timeTag;
                }
            }
        }

        return timeTag;
    }

    /**
     * Parsing and subscribing happen inside the try, so a circle id that is not a number is caught
     * and printed, and no fetch starts.
     */
    private synchronized void fetchCircleDetail(boolean polling)
    {
        try {
            CircleRepository.getInstance().listTopics(Long.parseLong(circleId)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new TopicListCallback(this, polling));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Rebinds the visible row of this message, if it is on screen.
     */
    public void refreshMessageView(MessageNotice timeout)
    {
        refreshItemView(timeout);
    }

    /**
     * Returns the host activity stored in onAttach, or null before attach.
     */
    @Override
    public Context getContext()
    {
        return activity;
    }

    /**
     * A sync start shows the same loading header as a history load.
     */
    @Override
    public void onSyncStart()
    {
        showLoadingIndicator();
    }

    /**
     * On sync end the header hides and the list jumps to the newest message.
     */
    @Override
    public void onSyncComplete()
    {
        hideLoadingIndicator();
        scrollToBottom();
    }

    /**
     * Topics shown as tags, in display order, read by refreshTopicTags and the topic chooser
     * dialog.
     */
    ArrayList<TopicState> topicTags = new ArrayList<TopicState>();
    ArrayList<Long> pendingTopicIds = new ArrayList<Long>();

    /**
     * Keeps the first child of topicContainer and rebuilds one tag per topic after it; each tag
     * sends on click, opens its operation dialog on long click and can be swiped wider.
     */
    final void refreshTopicTags()
    {
        int tagCount = topicContainer.getChildCount();
        if(tagCount > 1)
        {
            topicContainer.removeViewsInLayout(1, tagCount - 1);
        }

        List<TopicState> tags = topicTags;
        for(TopicState topic : tags)
        {
            EmojiconTextView tagContainer = (EmojiconTextView) activity.getLayoutInflater()
                                                      .inflate(R.layout.topic_item_with_mark_layout, null);

            LinearLayout.LayoutParams params;
            // The first tag gets fresh params with a 10 dp bottom margin; each later tag reuses
            // that first tag's params object, so all tags share one instance.
            if(topicContainer.getChildCount() > 1)
            {
                View templateView = topicContainer.getChildAt(1);
                params = (LinearLayout.LayoutParams) templateView.getLayoutParams();
            }
            else
            {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = dpToPx(10);
            }

            tagContainer.setLayoutParams(params);

            topicContainer.addView(tagContainer);

            tagContainer.setText(topic.getTitle());
            // Tags start 80 dp wide, the closed width the swipe code returns to.
            tagContainer.setWidth(dpToPx(80));
            tagContainer.setOnClickListener(new SendMessageClickListener(this, topic));
            tagContainer.setOnLongClickListener(new TopicLongClickListener2(this, topic));
            tagContainer.setOnTouchListener(new SwipeTouchListener(this, tagContainer));
        }

        notifyTopicsUpdated();
    }

    /**
     * Opens a closed tag with a rightward drag of 100 dp or more and closes the open tag with a
     * leftward drag of 60 dp or more. Smaller drags follow the finger while hasChild is set and
     * snap back otherwise; drags in the other direction are ignored.
     */
    void onSwipeMove(TextView tagView, int delta, boolean hasChild)
    {
        if(!swipeAnimating)
        {
            int width = dpToPx(100);

            if(leftSwiped && tagView == openedSwipeView)
            {
                if(delta <= 0)
                {
                    if(Math.abs(delta) >= dpToPx(60))
                    {
                        closeSwipe(tagView);
                    }
                    else
                    {
                        if(hasChild)
                        {
                            // The open tag starts at the screen width minus 90 dp and shrinks by
                            // the leftward drag.
                            tagView.setWidth(activity.getResources().getDisplayMetrics().widthPixels - dpToPx(90) + delta);
                        }
                        else
                        {
                            openSwipe(tagView);
                        }
                    }
                }
            }
            else
            {
                if(delta >= 0)
                {
                    if(Math.abs(delta) >= width)
                    {
                        openSwipe(tagView);
                    }
                    else
                    {
                        if(hasChild)
                        {
                            // A closed tag starts at 80 dp and widens by the rightward drag.
                            tagView.setWidth(dpToPx(80) + delta);
                        }
                        else
                        {
                            closeSwipe(tagView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shrinks a tag back to 80 dp without touching swipeAnimating or openedSwipeView; openSwipe
     * uses it to close the previously open tag.
     */
    private void resetSwipe(TextView tagView)
    {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(tagView.getWidth(), dpToPx(80));
        valueAnimator.addUpdateListener(new ExpandWidthListener(this, tagView));
        valueAnimator.start();
    }

    /**
     * Animates a tag back to 80 dp. swipeAnimating is set, so drags are ignored while the
     * animation runs, and openedSwipeView is cleared only when it is this tag.
     */
    private void closeSwipe(TextView tagView)
    {
        swipeAnimating = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(tagView.getWidth(), dpToPx(80));
        valueAnimator.addUpdateListener(new ShrinkWidthListener(this, tagView));
        valueAnimator.addListener(new AnimationEndResetListener(this));
        valueAnimator.start();

        if(openedSwipeView != null && openedSwipeView == tagView)
        {
            openedSwipeView = null;
        }
    }

    /**
     * Closes any other open tag first so at most one stays wide, then widens this one to the
     * screen width minus 90 dp and records it as the open tag.
     */
    private void openSwipe(TextView tagView)
    {
        if(openedSwipeView != null && tagView != openedSwipeView)
        {
            resetSwipe(openedSwipeView);
        }

        swipeAnimating = true;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(tagView.getWidth(), activity.getResources().getDisplayMetrics().widthPixels - dpToPx(90));
        valueAnimator.addUpdateListener(new ToggleWidthListener(this, tagView));
        valueAnimator.addListener(new AnimationEndMarkListener(this));
        valueAnimator.start();

        openedSwipeView = tagView;
    }

    /**
     * In Single and Self circles the topic can always be deleted. Elsewhere a user who neither
     * owns the circle nor matches the topic's chat id gets only an acknowledge button; the others
     * get cancel and delete.
     */
    void showTopicOperationDialog(final TopicState topic)
    {
        if (circle == null || circle.getCircleType() == null) return;
        View conView = LayoutInflater.from(activity).inflate(R.layout.dialog_topic_detail_operation_layout, null);
        ((EmojiconTextView) conView.findViewById(R.id.dialog_msg_content_notice)).setText(topic.getTitle());

        LinearLayout businessLayout = (LinearLayout) conView.findViewById(R.id.operation_layout);
        TextView acknowledgeButton = (TextView) conView.findViewById(R.id.do_confirm);
        switch (this.circle.getCircleType()) {
            case Single:
            case Self:
                acknowledgeButton.setVisibility(View.GONE);
                businessLayout.setVisibility(View.VISIBLE);

                conView.findViewById(R.id.do_cancel).setOnClickListener(new DismissPopupClickListener(this));
                conView.findViewById(R.id.do_delete).setOnClickListener(new DeleteTopicClickListener(this, topic));
                break;
            default:
                // The Long values are unboxed for the subtraction, so a null owner or chat id
                // would throw here.
                if(circle.getCircleOwner() - DiandiApplication.getInstance().getUserId() != 0 && topic.getChatId() - DiandiApplication.getInstance().getUserId() != 0)
                {
                    businessLayout.setVisibility(View.GONE);
                    acknowledgeButton.setVisibility(View.VISIBLE);

                    acknowledgeButton.setOnClickListener(new ClosePopupClickListener(this));
                }
                else
                {
                    acknowledgeButton.setVisibility(View.GONE);
                    businessLayout.setVisibility(View.VISIBLE);

                    conView.findViewById(R.id.do_cancel).setOnClickListener(new ClearPopupClickListener(this));
                    conView.findViewById(R.id.do_delete).setOnClickListener(new DeleteTopicClickListener2(this, topic));
                }

                break;
        }

        topicDialog = new AlertDialog.Builder(activity).setView(conView)
                                                       .create();
        topicDialog.setCanceledOnTouchOutside(true);
        topicDialog.show();
    }
}
