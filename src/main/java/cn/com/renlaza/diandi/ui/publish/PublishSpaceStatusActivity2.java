/*
 * Builds one status post from the input field plus whatever the user attaches. publishType tracks
 * what the post holds and moves between Text, LocalImage, VoiceMsg, ImageAudio and Doc as photos,
 * a voice or a file are added or removed. updatePublishViews reads it to show the matching
 * sections. selectedImages, imageExtras and imageUrls are parallel lists that every photo change
 * keeps the same length. Choosers open as fragments on a back stack that onBackPressed pops before
 * anything else. publish checks circles and content, then either sends a forward directly or
 * builds the post for the event bus.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.emoji.EmojiPanel;
import app.model.ConversationType;
import app.model.MessageScope;
import app.model.MessageType;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.model.space.ForwardContentInfo;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCCircleObject;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMessageObject;
import cn.com.renlaza.diandi.sdk.model.message.MessageContent;
import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.ui.choosefile.PhotoInfoEditActivity;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.widget.ProgressWheel;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import imaging.ImageLoader;
import model.ChatListState;

/**
 * Publishes a status to the space: text from the "text" extra, photos from the "paths" extra.
 * The user picks the circles, writes text with emoji and adds up to 9 photos (gallery, camera,
 * with a description and link each), a recorded voice or a file. The post is handed to the home
 * feed as a ChatListState on the event bus (title: text, items: circle ids, selected: photos,
 * cursor: voice, pending: photo descriptions, archived: photo links, or the file for a file
 * post), which uploads and sends it. A forwarded status ("forward") or circle ("forward_circle",
 * "forward_cid") is sent at once, with the text as its comment.
 */
public class PublishSpaceStatusActivity2 extends BaseActivity implements EmojiPanel.EmojiSelectListener {

    /**
     * refreshImages, onVoiceRecorded and the file result switch between these values, and
     * getMessageType maps each one to a MessageType.
     */
    enum PublishType {Text, LocalImage, VoiceMsg, ImageAudio, Doc}

    /**
     * Request codes matched in onActivityResult; they only need to differ from each other.
     */
    static final int REQUEST_PICK_FILE = 111;
    static final int REQUEST_EDIT_PHOTOS = 112;
    static final int REQUEST_CAMERA = 221;

    /**
     * Starts as Text. Only a file pick sets Doc, and that also clears the photos and the voice.
     */
    PublishType publishType = PublishType.Text;

    EmojiconEditText contentInput;
    FrameLayout emojiPanel;
    ImageView emojiToggleIcon;
    EmojiPanel emojis;
    View optionPanel;
    View imagesLayout;
    TextView imagesTitle;
    GridView imageGrid;
    ImageAdapter imageAdapter;
    TextView circlesText;
    TextView circleInfoView;
    TextView forwardView;
    View fragmentContainer;

    /** The chosen photos, with a description and a link each (null when none). */
    final ArrayList<String> selectedImages = new ArrayList<String>();
    /**
     * Index i holds the description of photo i, or null. setSelectedImages, addPhoto and
     * onImageItemClick keep it as long as selectedImages.
     */
    ArrayList<String> imageExtras = new ArrayList<String>();
    /**
     * Holds the link of each photo, kept parallel to selectedImages in the same way as
     * imageExtras.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /** One slot per photo a status can hold. */
    final List<String> photoSlots = Collections.nCopies(9, "");

    /**
     * Null when there is no voice; onVoiceRecorded sets it and a file pick clears it.
     */
    String voicePath;
    View voicePlayLayout;
    ImageView voicePlayIcon;
    ProgressBar voiceProgressBar;
    TextView voiceTimeText;
    /**
     * onVoiceRecorded swaps in a fresh player for each recording, and onDestroy releases it.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    boolean voicePlaying = false;
    final Handler progressHandler = new Handler();
    /**
     * This runnable is posted on progressHandler. onDestroy removes it before releasing the
     * player.
     */
    final Runnable progressRunnable = new ProgressUpdateRunnable(this);

    FrameLayout recordButton;
    ProgressWheel recordProgressView;
    TextView recordTimeText;
    View recordNoticeLayout;
    ImageView recordNoticeIcon;
    View recordingIndicator;

    /** The chosen file. */
    String attachment;
    TextView attachmentView;

    /**
     * Created in initViews before any camera request can start. When it is null, a camera result
     * is ignored.
     */
    File cameraPhotoFile;
    AlertDialog exitDialog;

    /** Chosen circles by id, each with "NICK" and "public". */
    final Map<String, Bundle> chosenCircles = new LinkedHashMap<String, Bundle>();
    /**
     * True when any chosen circle is public; publish then refuses voice and file posts.
     */
    boolean publicChosen = false;

    ForwardContentInfo forward;
    /**
     * Set only when the "forward_circle" extra is true. When non-null, publish sends a circle
     * forward instead of a post.
     */
    Long forwardCircleId;
    /**
     * While this is null, showCircleInfo shows nothing and sendForward sends the circle with its
     * id only.
     */
    CircleInfo circleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_space_status);
        f().a(true);
        f().b(R.drawable.blank_stack);
        f().a(R.drawable.back_icon_with_size);
        setTitle(R.string.publish_submit);
        // The views must exist before the extras below fill them.
        initViews();

        Intent intent = getIntent();
        String text = intent.getStringExtra("text");
        if (text != null) {
            contentInput.setText(text);
        }
        ArrayList<String> paths = intent.getStringArrayListExtra("paths");
        if (paths != null && !paths.isEmpty()) {
            // Goes through setSelectedImages so the description and link lists grow to match and
            // the type becomes LocalImage.
            setSelectedImages(paths);
        }
        // A circle passed in with "CID" starts out chosen. It is stored in the same Bundle shape
        // ("NICK", "public") that onCirclesChosen stores.
        String cid = intent.getStringExtra("CID");
        if (!TextUtils.isEmpty(cid)) {
            Bundle bundle = new Bundle();
            bundle.putString("NICK", intent.getStringExtra("CNAME"));
            bundle.putBoolean("public", intent.getBooleanExtra("public", false));
            chosenCircles.put(cid, bundle);
            publicChosen = bundle.getBoolean("public");
        }
        forward = intent.getParcelableExtra("forward");
        if (forward != null) {
            // Shows the forwarded title, or its description when the title is empty.
            forwardView.setText(getString(R.string.publish_forward_notice,
                    TextUtils.isEmpty(forward.getTitle()) ? forward.getDescription() : forward.getTitle()));
            forwardView.setVisibility(View.VISIBLE);
        }
        if (intent.getBooleanExtra("forward_circle", false)) {
            // Falls back to 0 when "forward_cid" is missing.
            forwardCircleId = intent.getLongExtra("forward_cid", 0L);
            // The circle loads on an IO thread and arrives on the main thread, where the callback
            // may touch views.
            CircleRepository.getInstance().loadCircle(forwardCircleId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CircleLoadCallback2(this, forwardCircleId));
        }
        // Brings the screen in line with what the extras set, before any user input.
        updateCirclesText();
        updatePublishViews();
        // With "imgSelection" set, the photo chooser opens at once.
        if (intent.getBooleanExtra("imgSelection", false)) {
            pickPhotos();
        }
        // Shared in while the app was not running (no home feed): the push connection that sends
        // the post comes up while it is written.
        Auth auth = DiandiApplication.getInstance().getAuth();
        // The service starts only when nothing subscribes to ChatListState. It takes the stored
        // uid and token; with no auth, nothing starts.
        if (auth != null && !DianDiApp.getEventBus().hasSubscriberForEvent(ChatListState.class)) {
            startService(new Intent(this, RxMqttService.class).putExtra("uid", auth.getUid().toString())
                    .putExtra("token", auth.getToken()));
        }
    }

    private void initViews() {
        contentInput = (EmojiconEditText) findViewById(R.id.publish_content_input);
        contentInput.setOnClickListener(new CancelClickListener2(this));
        findViewById(R.id.publish_content_scroller).setOnTouchListener(new HideKeyboardTouchListener(this));
        emojiPanel = (FrameLayout) findViewById(R.id.publish_emoji_panel);
        emojiToggleIcon = (ImageView) findViewById(R.id.publish_emoji_toggle);
        emojiToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEmojiPanel();
            }
        });
        optionPanel = findViewById(R.id.publish_option_panel);
        fragmentContainer = findViewById(R.id.publish_fragment_container);

        imagesLayout = findViewById(R.id.publish_images_layout);
        imagesTitle = (TextView) findViewById(R.id.publish_images_title);
        imagesTitle.setOnClickListener(new MediaClickListener(this));
        findViewById(R.id.publish_images_clear).setOnClickListener(new ClearClickListener(this));
        imageGrid = (GridView) findViewById(R.id.publish_images_grid);
        imageAdapter = new ImageAdapter(this);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new ItemClickListener2(this));

        voicePlayLayout = findViewById(R.id.publish_voice_play_layout);
        voicePlayIcon = (ImageView) findViewById(R.id.publish_voice_play_icon);
        voiceProgressBar = (ProgressBar) findViewById(R.id.publish_voice_progress);
        voiceTimeText = (TextView) findViewById(R.id.publish_voice_time);
        findViewById(R.id.publish_voice_cancel).setOnClickListener(new CancelClickListener(this));

        attachmentView = (TextView) findViewById(R.id.publish_attachment_view);
        attachmentView.setOnClickListener(new AttachmentClickListener(this));
        attachmentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press runs the same handler as the text mode button. Returning true
                // consumes the press, so no click follows.
                new TextModeClickListener(PublishSpaceStatusActivity2.this).onClick(v);
                return true;
            }
        });
        forwardView = (TextView) findViewById(R.id.publish_forward_view);
        circleInfoView = (TextView) findViewById(R.id.publish_circle_info);
        circlesText = (TextView) findViewById(R.id.publish_target_circles);
        circlesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCircles();
            }
        });

        recordButton = (FrameLayout) findViewById(R.id.publish_record_button);
        recordProgressView = (ProgressWheel) findViewById(R.id.publish_record_progress);
        recordTimeText = (TextView) findViewById(R.id.publish_record_time);
        recordNoticeLayout = findViewById(R.id.publish_record_notice_layout);
        recordNoticeIcon = (ImageView) findViewById(R.id.publish_record_notice_icon);
        recordingIndicator = findViewById(R.id.publish_recording_indicator);
        recordButton.setOnTouchListener(new TouchRecordListener(this));

        findViewById(R.id.publish_pick_photos).setOnClickListener(new PublishClickListener(this));
        findViewById(R.id.publish_take_photo).setOnClickListener(new CameraCaptureClickListener(this));
        findViewById(R.id.publish_record_voice).setOnClickListener(new ToggleClickListener(this));
        findViewById(R.id.publish_choose_file).setOnClickListener(new FileChooserClickListener(this));
        findViewById(R.id.publish_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // Made while the views are set up, because onActivityResult checks this file for the
        // camera result.
        cameraPhotoFile = createCameraFile();
    }

    /** A file under /diandi/camera for the system camera to write into; null without storage. */
    private File createCameraFile() {
        // Without mounted external storage there is nowhere to write, so the caller gets null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/diandi/camera",
                System.currentTimeMillis() + ".jpg");
        // Creates the camera folder when it is missing, so the camera can write into it.
        file.getParentFile().mkdirs();
        return file;
    }

    // ---- circles ----

    void chooseCircles() {
        hidePanels();
        // The chooser gets the current ids as its preselection. The sensitive flag is true for
        // voice, voice-with-photos and file posts, the same types publish refuses for public
        // circles.
        ArrayList<String> preSelection = new ArrayList<String>(chosenCircles.keySet());
        boolean sensitive = publishType == PublishType.VoiceMsg || publishType == PublishType.ImageAudio
                || publishType == PublishType.Doc;
        showFragment(ContactsChooseFragment.newInstance(preSelection, sensitive));
    }

    void onCirclesChosen(Map<String, Bundle> bundles, boolean hasPublic) {
        // Replaces the whole selection rather than merging, so circles left out of the new choice
        // drop out.
        chosenCircles.clear();
        chosenCircles.putAll(bundles);
        publicChosen = hasPublic;
        updateCirclesText();
    }

    void updateCirclesText() {
        // Names join in insertion order because chosenCircles is a LinkedHashMap. For example,
        // circles A then B read "A, B", and no circles gives an empty text.
        List<String> names = new ArrayList<String>();
        for (Bundle bundle : chosenCircles.values()) {
            names.add(bundle.getString("NICK"));
        }
        circlesText.setText(TextUtils.join(", ", names));
    }

    void showCircleInfo() {
        if (circleInfo != null) {
            circleInfoView.setText(circleInfo.name);
            circleInfoView.setVisibility(View.VISIBLE);
        }
    }

    // ---- fragments ----

    private void showFragment(android.support.v4.app.Fragment fragment) {
        // The keyboard is hidden and the container shown before the add. addToBackStack is what
        // lets onBackPressed pop the fragment.
        StringUtils.hideKeyboard(contentInput);
        fragmentContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().add(R.id.publish_fragment_container, fragment).addToBackStack((String) null).commit();
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first. An open fragment goes first, then the emoji or
        // option panel. Unsent content then triggers a confirmation, and only then does the screen
        // leave.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            fragmentContainer.setVisibility(View.GONE);
            setTitle(R.string.publish_submit);
        } else if (emojiPanel.getVisibility() == View.VISIBLE || optionPanel.getVisibility() == View.VISIBLE) {
            hidePanels();
        } else if (hasContent()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like Back, including the exit confirmation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    boolean hasContent() {
        // The text is not trimmed here, so spaces alone count as content. Any photo, a voice or a
        // file also counts; chosen circles alone do not.
        return contentInput.getText().length() > 0 || !selectedImages.isEmpty() || voicePath != null
                || attachment != null;
    }

    void showExitDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.simpl_confirm_dialog, null);
        ((TextView) view.findViewById(R.id.dialog_msg_content_view)).setText(R.string.publish_exit_notice);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel_view);
        cancel.setText(R.string.cancel_delete);
        cancel.setOnClickListener(new DismissClickListener(this));
        TextView leave = (TextView) view.findViewById(R.id.dialog_save_view);
        leave.setText(R.string.publish_exit_leave);
        leave.setOnClickListener(new DismissAndFinishClickListener(this));
        // The dialog is built from a custom layout whose views act as its buttons, so the builder
        // sets no buttons of its own.
        exitDialog = new AlertDialog.Builder(this).setView(view).create();
        exitDialog.show();
    }

    // ---- panels, keyboard and emoji ----

    void hidePanels() {
        // Resets the toggle icon because toggleEmojiPanel switches it to a keyboard icon while the
        // panel is open.
        hideOptionPanel();
        emojiPanel.setVisibility(View.GONE);
        emojiToggleIcon.setImageResource(R.drawable.publish_emoji_notice_icon);
    }

    void showOptionPanel() {
        // The keyboard and emoji panel close so the option panel alone fills the bottom.
        StringUtils.hideKeyboard(contentInput);
        emojiPanel.setVisibility(View.GONE);
        optionPanel.setVisibility(View.VISIBLE);
    }

    void hideOptionPanel() {
        optionPanel.setVisibility(View.GONE);
    }

    void onContentTouched() {
        StringUtils.hideKeyboard(contentInput);
        hidePanels();
    }

    void switchToTextInput() {
        hidePanels();
        contentInput.requestFocus();
    }

    void toggleEmojiPanel() {
        // When closing, the keyboard comes back first and EmojiNoticeRunnable runs 100 ms later on
        // the input field.
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            StringUtils.showSoftInput(contentInput);
            contentInput.postDelayed(new EmojiNoticeRunnable(this), 100);
        } else {
            // The panel is built on first opening and then reused.
            if (emojis == null) {
                emojis = new EmojiPanel(this, emojiPanel, this, false);
            }
            StringUtils.hideKeyboard(contentInput);
            hideOptionPanel();
            emojiToggleIcon.setImageResource(R.drawable.spread_keyboard_icon);
            // ADJUST_PAN is used while the panel shows; updateInputLayout restores ADJUST_RESIZE.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            emojiPanel.setVisibility(View.VISIBLE);
        }
    }

    /** With the emoji panel closing, the keyboard resizes the page again. */
    void updateInputLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onEmojiSelected(String text, EmojiPanel.ItemType type) {
        switch (type) {
            case EMOJI_WORD:
                // Both kinds insert at the cursor. Word emoji get a trailing space to separate
                // them from the next text; image emoji go in as they are.
                contentInput.getText().insert(contentInput.getSelectionStart(), text + " ");
                break;
            case EMOJI_IMG:
                contentInput.getText().insert(contentInput.getSelectionStart(), text);
                break;
            case BACK_SPACE:
                // Sends a delete key event to the field, so it removes the character before the
                // cursor as the keyboard's delete key does.
                contentInput.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, 6));
                break;
            default:
                break;
        }
    }

    // ---- photos ----

    void pickPhotos() {
        hidePanels();
        // The chooser gets a copy of the current paths as its preselection.
        showFragment(PictureChooserFragment.newInstance(new ArrayList<String>(selectedImages)));
    }

    void setSelectedImages(List<String> paths) {
        // Rebuilds the description and link lists to follow the new order. A path already chosen
        // keeps its old values, and a new one gets null. For example, old [a, b] with extras [x,
        // y] and new [b, c] gives extras [y, null].
        ArrayList<String> extras = new ArrayList<String>();
        ArrayList<String> urls = new ArrayList<String>();
        for (String path : paths) {
            int old = selectedImages.indexOf(path);
            extras.add(old < 0 || old >= imageExtras.size() ? null : imageExtras.get(old));
            urls.add(old < 0 || old >= imageUrls.size() ? null : imageUrls.get(old));
        }
        // The loop above reads the old positions, so selectedImages can only be replaced after it.
        selectedImages.clear();
        selectedImages.addAll(paths);
        imageExtras = extras;
        imageUrls = urls;
        refreshImages();
    }

    void addPhoto(String path) {
        // photoSlots has 9 entries, so a tenth photo is refused with a toast.
        if (selectedImages.size() >= photoSlots.size()) {
            Toast.makeText(this, R.string.images_mount_limited, Toast.LENGTH_SHORT).show();
            return;
        }
        selectedImages.add(path);
        imageExtras.add(null);
        imageUrls.add(null);
        refreshImages();
    }

    /** Removes the photo at this position. */
    void onImageItemClick(int position) {
        // The add cell sits at position size, so tapping it removes nothing.
        if (position < selectedImages.size()) {
            selectedImages.remove(position);
            imageExtras.remove(position);
            imageUrls.remove(position);
            refreshImages();
        }
    }

    /** Opens the photo at this position to give each photo a description and a link. */
    void previewPhoto(int position) {
        Intent intent = new Intent(this, PhotoInfoEditActivity.class);
        intent.putExtra("position", position);
        // All three lists are sent so the editor can go through every photo. The edited lists come
        // back under REQUEST_EDIT_PHOTOS.
        intent.putStringArrayListExtra("path", new ArrayList<String>(selectedImages));
        intent.putStringArrayListExtra("extra", imageExtras);
        intent.putStringArrayListExtra("url", imageUrls);
        startActivityForResult(intent, REQUEST_EDIT_PHOTOS);
    }

    void openImage(int position) {
        // With no photos the grid's only cell is the add cell, so the chooser opens instead.
        if (selectedImages.isEmpty()) {
            pickPhotos();
        } else {
            previewPhoto(position);
        }
    }

    /** Shows the photos and sets the type: photos keep a voice as ImageAudio. */
    void refreshImages() {
        // Removing the last photo turns ImageAudio back into VoiceMsg and LocalImage into Text,
        // while Doc stays Doc. Adding photos to a voice post gives ImageAudio. Any other type
        // becomes LocalImage, which also drops a chosen file.
        if (selectedImages.isEmpty()) {
            if (publishType == PublishType.ImageAudio) {
                publishType = PublishType.VoiceMsg;
            } else if (publishType == PublishType.LocalImage) {
                publishType = PublishType.Text;
            }
        } else if (publishType == PublishType.VoiceMsg || publishType == PublishType.ImageAudio) {
            publishType = PublishType.ImageAudio;
        } else {
            publishType = PublishType.LocalImage;
            attachment = null;
        }
        imageAdapter.notifyDataSetChanged();
        updatePublishViews();
    }

    void refreshViews() {
        // Does what refreshImages does but keeps publishType as the caller set it.
        imageAdapter.notifyDataSetChanged();
        updatePublishViews();
    }

    /** Shows the parts of the post that its type holds. */
    void updatePublishViews() {
        boolean images = publishType == PublishType.LocalImage || publishType == PublishType.ImageAudio;
        boolean voice = publishType == PublishType.VoiceMsg || publishType == PublishType.ImageAudio;
        imagesLayout.setVisibility(images ? View.VISIBLE : View.GONE);
        // The count is set even while the photo section is hidden.
        imagesTitle.setText(getString(R.string.publish_images_count, selectedImages.size()));
        // The voice bar needs both a voice type and a recorded path.
        voicePlayLayout.setVisibility(voice && voicePath != null ? View.VISIBLE : View.GONE);
        if (publishType == PublishType.Doc && attachment != null) {
            attachmentView.setText(new File(attachment).getName());
            attachmentView.setVisibility(View.VISIBLE);
        } else {
            attachmentView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a decode sample size: a power of two up to 8, then a multiple of 8. lowerBound keeps
     * the pixel count within maxNumOfPixels, and upperBound keeps both sides at least
     * minSideLength; -1 switches either limit off. For example, 4000x3000 with a limit of
     * 1,000,000 gives lowerBound ceil(sqrt(12)) = 4 and a result of 4. An initial size of 10
     * rounds to 16.
     */
    int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initialSize;
        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Maps the EXIF orientation tag to a rotation in degrees. A missing tag, any other value or an
     * unreadable file gives 0.
     */
    int readPictureDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // ---- voice ----

    void onVoiceRecorded(String path) {
        // A voice keeps existing photos as ImageAudio and replaces any chosen file.
        voicePath = path;
        publishType = selectedImages.isEmpty() ? PublishType.VoiceMsg : PublishType.ImageAudio;
        attachment = null;
        hideOptionPanel();
        // a removed voice released the old player
        mediaPlayer.release();
        // Each recording gets a fresh player, shown as stopped, with a play listener bound to this
        // path.
        mediaPlayer = new MediaPlayer();
        voicePlaying = false;
        voicePlayIcon.setImageResource(R.drawable.publish_voice_indicator_play_icon);
        voicePlayIcon.setOnClickListener(new VoicePlayClickListener(this, path));
        voiceTimeText.setText("");
        updatePublishViews();
    }

    /** mm:ss of a duration in milliseconds. */
    String getDuration(int millis) {
        // Integer division drops the milliseconds. For example, 125,400 ms becomes 125 s, shown as
        // "02" and "05".
        int seconds = millis / 1000;
        return getString(R.string.voice_recording_time_notice, String.format("%02d", seconds / 60),
                String.format("%02d", seconds % 60));
    }

    /**
     * Divides by screen density and rounds, so 90 px at density 3.0 gives 30.
     */
    int pxToDp(int px) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) px / density);
    }

    // ---- results ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The shot counts only when the file exists and is non-empty. Compression runs on
                // a new thread, off the main thread.
                if (cameraPhotoFile != null && cameraPhotoFile.exists() && cameraPhotoFile.length() > 0) {
                    new Thread(new ImageCompressRunnable2(this)).start();
                }
                break;
            case REQUEST_PICK_FILE:
                String path = data == null ? null : data.getStringExtra("path");
                if (path != null) {
                    // A file post drops the photos with their descriptions and links, and any
                    // voice, then forces the type to Doc.
                    attachment = path;
                    selectedImages.clear();
                    imageExtras.clear();
                    imageUrls.clear();
                    voicePath = null;
                    publishType = PublishType.Doc;
                    // Updates the grid and sections without recomputing publishType.
                    refreshViews();
                }
                break;
            case REQUEST_EDIT_PHOTOS:
                ArrayList<String> paths = data.getStringArrayListExtra("path");
                // The edited descriptions and links are taken only when the editor returns as many
                // paths as are selected, which keeps the parallel lists aligned.
                if (paths != null && paths.size() == selectedImages.size()) {
                    imageExtras = data.getStringArrayListExtra("extra");
                    imageUrls = data.getStringArrayListExtra("url");
                }
                break;
            default:
                break;
        }
    }

    // ---- publishing ----

    /**
     * Refused without a circle, with nothing to post, or with a voice or file for a public circle;
     * else sent, and the screen closes.
     */
    void publish() {
        // Trimmed, so whitespace alone counts as empty text.
        String text = contentInput.getText().toString().trim();
        // With no circle chosen, a toast shows and the chooser opens instead of sending.
        if (chosenCircles.isEmpty()) {
            Toast.makeText(this, R.string.publish_no_circle_notice, Toast.LENGTH_SHORT).show();
            chooseCircles();
            return;
        }
        // Public circles refuse voice, voice-with-photos and file posts, the same types
        // chooseCircles marks as sensitive.
        if (publicChosen && (publishType == PublishType.VoiceMsg || publishType == PublishType.ImageAudio
                || publishType == PublishType.Doc)) {
            Toast.makeText(this, R.string.public_circle_voice_doc_sensitive, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> cids = new ArrayList<String>(chosenCircles.keySet());
        // A forward is sent directly and skips the empty text check, so it can go out with no
        // comment.
        if (forward != null || forwardCircleId != null) {
            sendForward(text, cids);
        } else {
            // Only a plain text post needs text; photos, a voice or a file can go without it.
            if (text.isEmpty() && publishType == PublishType.Text) {
                Toast.makeText(this, R.string.publish_empty_notice, Toast.LENGTH_SHORT).show();
                return;
            }
            ChatListState post = new ChatListState(getMessageType());
            post.setTitle(text);
            post.setItems(cids);
            post.getSelected().addAll(selectedImages);
            post.setCursor(voicePath);
            // After a file pick the photo lists are empty, so archived holds just the file path. A
            // post with neither a file nor photos leaves pending and archived empty.
            if (publishType == PublishType.Doc) {
                post.getArchived().add(attachment);
            } else if (!selectedImages.isEmpty()) {
                post.getPending().addAll(imageExtras);
                post.getArchived().addAll(imageUrls);
            }
            // With a live subscriber the post is delivered now. Otherwise it is posted sticky, so
            // a subscriber that registers later still receives it.
            if (DianDiApp.getEventBus().hasSubscriberForEvent(ChatListState.class)) {
                DianDiApp.getEventBus().post(post);
            } else {
                // No home feed to send it: the home page opens, and its feed takes it.
                DianDiApp.getEventBus().postSticky(post);
                startActivity(new Intent(this, HomePageActivity2.class));
            }
        }
        // Every path that reaches here has sent something, so the caller gets RESULT_OK and the
        // screen closes.
        StringUtils.hideKeyboard(contentInput);
        setResult(RESULT_OK);
        finish();
    }

    MessageType getMessageType() {
        // Text is also the fallback for any type not listed.
        switch (publishType) {
            case LocalImage:
                return MessageType.Image;
            case VoiceMsg:
                return MessageType.Audio;
            case ImageAudio:
                return MessageType.Image_Audio;
            case Doc:
                return MessageType.Doc;
            default:
                return MessageType.Text;
        }
    }

    private void sendForward(String text, List<String> cids) {
        MessageContent content;
        if (forward != null) {
            // The forward carries the typed text as its comment, plus the forwarded message's id,
            // title, description, thumbnail, owner name and audio flag.
            content = MessageContent.createWithMessage(MessageType.Message, "", text,
                    MCMessageObject.createMessage(forward.getMid(), forward.getTitle(), forward.getDescription(),
                            forward.getThumbnail(), forward.getOwnerName(), forward.isAudio()));
        } else {
            // Without loaded details the circle goes out with its id only, and every other field
            // null.
            CircleInfo c = circleInfo != null ? circleInfo
                    : new CircleInfo(forwardCircleId, null, null, null, null, null, null, null, null, null);
            // owner becomes a long only when present, which avoids unboxing a null Integer.
            content = MessageContent.createWithCircle(MessageType.Circle, "", text,
                    MCCircleObject.createCircle(c.cid, c.name, c.logo, c.description, c.memberCount,
                            c.owner == null ? null : c.owner.longValue(), null, c.address, c.startTime, c.endTime, c.type));
        }
        List<Long> targets = new ArrayList<Long>();
        // Circle ids are kept as strings. Long.valueOf throws NumberFormatException on a
        // non-numeric id.
        for (String cid : cids) {
            targets.add(Long.valueOf(cid));
        }
        // One send reaches every chosen circle, under the topic from RxMqttService.newTopic() and
        // with SPACE scope.
        RxMqttService.sendMessage(RxMqttService.newTopic(), targets, content, content.getType(), MessageScope.SPACE);
    }

    @Override
    protected void onDestroy() {
        // Pending progress updates are removed before the player they read is released.
        progressHandler.removeCallbacks(progressRunnable);
        mediaPlayer.release();
        super.onDestroy();
    }

    /** The forwarded circle, as shown and sent. */
    class CircleInfo {
        /**
         * CircleInfo holds the fields sendForward copies into a circle message; owner stays an
         * Integer here and is converted there.
         */
        final Long cid;
        final String name, logo, description, address;
        final Integer memberCount, owner;
        final Timestamp startTime, endTime;
        final ConversationType type;

        CircleInfo(Long cid, String name, String logo, String description, Integer memberCount, Integer owner,
                   String address, Timestamp startTime, Timestamp endTime, ConversationType type) {
            this.cid = cid;
            this.name = name;
            this.logo = logo;
            this.description = description;
            this.memberCount = memberCount;
            this.owner = owner;
            this.address = address;
            this.startTime = startTime;
            this.endTime = endTime;
            this.type = type;
        }
    }

    /** The chosen photos, then an "add" cell while fewer than 9 are chosen. */
    static class ImageAdapter extends BaseAdapter {
        final PublishSpaceStatusActivity2 activity;

        ImageAdapter(PublishSpaceStatusActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            int size = activity.selectedImages.size();
            // Adds one cell for adding while fewer than 9 photos are chosen: 3 photos give 4
            // cells, 9 give 9.
            return size < activity.photoSlots.size() ? size + 1 : size;
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it returns null.
            return position < activity.selectedImages.size() ? activity.selectedImages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Both branches below set the thumbnail and the remove
            // button's visibility, so an old photo never shows through.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_publish_image_item, parent, false);
            }
            ImageView thumb = (ImageView) convertView.findViewById(R.id.publish_image_thumb);
            View remove = convertView.findViewById(R.id.publish_image_remove);
            if (position < activity.selectedImages.size()) {
                ImageLoader.with(activity).load(new File(activity.selectedImages.get(position))).centerCrop().into(thumb);
                remove.setVisibility(View.VISIBLE);
                // Each remove button gets a listener bound to its own position.
                remove.setOnClickListener(new ItemClickListener(this, position));
            } else {
                thumb.setImageResource(R.drawable.add_member);
                remove.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
