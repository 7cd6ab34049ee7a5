/*
 * Shows and edits the signed-in user's account inside HomepageSettingActivity: name, avatar,
 * nickname, gender, phone binding, the find-by-phone switch and logout. Views are bound once in
 * onCreateView and filled from the current User by showUserInfo. Each tap goes through a small
 * listener class that calls back into package-private methods here. Edits are sent as Rx requests
 * that run on the io scheduler and are observed on the main thread, and callback objects handle
 * the results. A push on the user MQTT topic reaches updateUser and redraws the profile. Three
 * flags, editingNick, bindingPhone and bindState, decide which action-bar items
 * onCreateOptionsMenu adds and what handleBackPress closes, so each change to them is followed by
 * settingActivity.refreshTitle().
 */
package cn.com.renlaza.diandi.ui.settings;

import app.circle.DiandiApplication;
import app.circle.ImageUploadManager;
import app.circle.UserManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserSetting;
import cn.com.renlaza.diandi.sdk.requests.InfoWithVerifyCodeRequest;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.service.RxMqttService;
import cn.com.renlaza.diandi.ui.contacts.ContactHomePageActivity;
import cn.com.renlaza.diandi.ui.homepage.HomepageSettingActivity;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.utilities.photoCrop.PhotoCropIntentBuilder;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import cn.com.renlaza.diandi.widget.switcher.Switch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.mime.TypedFile;

import imaging.ImageLoader;
import binding.MqttSubscriber;
import mainthread.MainThreadScheduler;
import schedulers.Schedulers;
import imagecache.CacheStrategy;
import model.LogoutEvent;

public class AccountSettingsFragment extends Fragment {

    final static Logger LOG = LoggerFactory.getLogger(AccountSettingsFragment.class);

    TextView nameTextView;
    EmojiconTextView nickTextView;
    TextView genderTextView;
    TextView phoneNumTextView;
    ImageView portraitImage;

    FrameLayout allowFindByPhoneContainer;
    Switch allowFindByPhoneSwitch;

    FrameLayout portraitContainer;
    FrameLayout genderContainer;
    FrameLayout nickContainer;
    FrameLayout bindPhoneAction;

    TextView logoutAction;

    //edit area
    FrameLayout nickEditContainer;
    EmojiconEditText nickEditView;
    ImageView clearNickButton;
    /**
     * True while the nickname editor overlay is open; onCreateOptionsMenu and handleBackPress both
     * read it.
     */
    boolean editingNick = false;

    //phone bind area
    LinearLayout bindPhoneContainer;
    TextView bindStatusNotice;
    TextView ignoreBindPhoneView;
    EditText phoneNumberInput;
    EditText verifyCodeInput;
    /**
     * True while the phone-binding panel is shown; together with bindState it picks the single
     * menu item, 112 to request a code or 113 to confirm one.
     */
    boolean bindingPhone = false;
    BindState bindState = BindState.Init;


    //country selector area
    FrameLayout countryCodeSelector;
    TextView countryCodeView;
    /**
     * Dialing prefix kept without a plus sign, default 86; bind requests send it as countryCode +
     * "-" + number, for example "86-12345".
     */
    String countryCode = "86";


    UserSetting userSetting = null;
    User user = null;
    /**
     * Request reused across edits: description, avatar and gender are kept equal to user (see
     * updateUser and resetRequestFields), while only submitNick sets the nick.
     */
    UserInfoRequest userInfoRequest = null;

    /**
     * Read by submitVerifyCode and sent together with the code as they stand at that moment.
     */
    String verifyToken = "";
    /**
     * Trimmed number from submitPhoneNumber, without the country prefix; updateBindState clears it
     * whenever it moves to Init.
     */
    String phoneNumber = "";

    AlertDialog logoutDialog = null;
    /**
     * Shared by the photo-source picker and the gender picker; each time one is shown it replaces
     * the reference.
     */
    AlertDialog listDialog = null;
    AlertDialog forceBindDialog;

    /**
     * Working image file created in onCreateView in the portrait directory; it is null when
     * external storage is not mounted, and then showPhotoPicker refuses to open.
     */
    File tempFile;
    HomepageSettingActivity settingActivity;
    /**
     * Passed to bindPhone in submitVerifyCode; each ordinary submitPhoneNumber resets it to false.
     */
    boolean forceBind = false;
    /**
     * Added in onResume and removed in onPause, so at most one watcher is attached no matter how
     * many resume cycles pass.
     */
    NickNameTextWatcher nickTextWatcher;

    /**
     * Converts dp to whole pixels, rounded to the nearest: 100 dp at density 2.0 gives 200 px.
     */
    int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Fills every profile row from the given User without touching userInfoRequest; onCreateView
     * and updateUser call it.
     */
    void showUserInfo(User user) {
        nameTextView.setText(user.getName());

        String avatar = user.getAvatar();
        if (null != avatar && !avatar.equals("")) {
            // A width hint is appended to the avatar path, so "abc" loads as "abc?w=300". The
            // placeholder shows while the image loads and the failure image shows on error.
            ImageLoader.with(this).load(DianDiApp.createAuthorizedRequest(avatar + "?w=300"))
                    .placeholder(R.drawable.default_header_photo).diskCacheStrategy(CacheStrategy.ALL).
                    transform(new RoundThickStrokeTransformation(settingActivity,
                            dpToPx(100), 0xFFFDFDFD)).
                    error(R.drawable.photo_loading_failed).
                    into(portraitImage);
        } else {
            ImageLoader.with(this)
                    .load(R.drawable.default_header_photo)
                    .centerCrop()
                    .into(portraitImage);
        }

        nickTextView.setText(user.getNick());
        // A null gender and Other both show the unknown label.
        String gender = getString(R.string.gender_unknown);
        if (user.getGender() != null) {
            switch (user.getGender()) {
                case Male:
                    gender = getString(R.string.genders_male);
                    break;
                case Female:
                    gender = getString(R.string.gender_female);
                    break;
                case Other:
                    gender = getString(R.string.gender_unknown);
                    break;
            }
        }
        genderTextView.setText(gender);
        if (user.getPhone() != null && !user.getPhone().equals("")) {
            String phone = user.getPhone();
            // A stored number with dashes shows only its second dash-separated segment, so
            // "86-12345" is displayed as "12345".
            if (phone.contains("-")) {
                phone = phone.split("-")[1];
            }
            phoneNumTextView.setText(phone);
            // The find-by-phone switch is offered only when a phone is bound.
            allowFindByPhoneContainer.setVisibility(View.VISIBLE);
        } else {
            phoneNumTextView.setText(getString(R.string.not_set_yet));
            allowFindByPhoneContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Because of this cast the fragment can only be attached to HomepageSettingActivity; any
        // other host throws ClassCastException here.
        settingActivity = (HomepageSettingActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_setting_main_page_account, container, false);
        user = DiandiApplication.getInstance().getCurrentUser();
        // Nothing can be shown without a current user, so creation fails at once with a
        // RuntimeException.
        if (null == user) {
            throw new RuntimeException("data not initial ready");
        }
        // Seeds the update request from the current profile, so a later nick or gender change
        // sends the other fields unchanged.
        userInfoRequest = new UserInfoRequest(user.getDescription(), user.getAvatar(), user.getGender());
        bindViews(rootView);
        showUserInfo(user);
        setHasOptionsMenu(true);
        // Recreates the empty .temp working file each time the view is built; the result may be
        // null, see createPortraitFile.
        tempFile = createPortraitFile(".temp");
        // Pushes on the user topic go to UserNotifyHandler on the main thread, and it redraws
        // matching profile updates through updateUser.
        MqttSubscriber.subscribe(this, RxMqttService.USER_TOPIC)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())//主线程处理
                .subscribe(new UserNotifyHandler(this));
        return rootView;
    }


    private void bindViews(final View rootView) {
        allowFindByPhoneContainer = (FrameLayout) rootView.findViewById(R.id.allow_find_through_phone_container);
        allowFindByPhoneSwitch = (Switch) rootView.findViewById(R.id.allow_find_through_phone_switcher);
        // A failure to load settings is only logged, and the switch keeps its default from the
        // layout.
        try {
            userSetting = DiandiApplication.getInstance().getUserSetting();
            allowFindByPhoneSwitch.setChecked(userSetting.getFindByPhone());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The listener is attached after setChecked, so restoring the stored value does not fire
        // ToggleSettingChangeListener.
        allowFindByPhoneSwitch.setOnCheckedChangeListener(new ToggleSettingChangeListener(this));
        //country selector
        countryCodeSelector = (FrameLayout) rootView.findViewById(R.id.country_code_selector_view);
        countryCodeView = (TextView) rootView.findViewById(R.id.country_code_view);
        countryCodeSelector.setOnClickListener(new CountryCodeClickListener(this));
        //qr code
        rootView.findViewById(R.id.view_qrcode_action)
                .setOnClickListener(new QrCodeClickListener(this));
        //nickname edit area
        nickEditContainer = (FrameLayout) rootView.findViewById(R.id.modify_user_nick_edit_view_container);
        nickEditView = (EmojiconEditText) rootView.findViewById(R.id.modify_user_nick_edit_view);
        clearNickButton = (ImageView) rootView.findViewById(R.id.clear_nickname_edit);
        clearNickButton.setOnClickListener(new ClearNicknameClickListener(this));//清除输入内容
        //phone bind area
        bindPhoneContainer = (LinearLayout) rootView.findViewById(R.id.bind_phone_settings_container);
        bindStatusNotice = (TextView) rootView.findViewById(R.id.bind_status_notice_view);
        ignoreBindPhoneView = (TextView) rootView.findViewById(R.id.ignore_bind_phone_view);
        ignoreBindPhoneView.setOnClickListener(new ActionClickListener(this));
        phoneNumberInput = (EditText) rootView.findViewById(R.id.register_page_step2_input_phone_number);//输入手机号
        verifyCodeInput = (EditText) rootView.findViewById(R.id.register_page_step2_check_ensure_code);
        //edit nick
        nickContainer = (FrameLayout) rootView.findViewById(R.id.settings_user_nick_container);
        nickContainer.setOnClickListener(new SubmitClickListener(this));
        portraitContainer = (FrameLayout) rootView.findViewById(R.id.settings_user_portrait_container);
        portraitContainer.setOnClickListener(new NextStepClickListener(this));
        //phone bind
        bindPhoneAction = (FrameLayout) rootView.findViewById(R.id.bind_phone_action);
        bindPhoneAction.setOnClickListener(new PhoneChangeClickListener(this));
        //logout
        logoutAction = (TextView) rootView.findViewById(R.id.logout_action);
        logoutAction.setOnClickListener(new LogoutClickListener(this));
        genderContainer = (FrameLayout) rootView.findViewById(R.id.settings_user_gender_container);
        genderContainer.setOnClickListener(new GenderClickListener(this));
        nameTextView = (TextView) rootView.findViewById(R.id.settings_user_name);
        portraitImage = (ImageView) rootView.findViewById(R.id.settings_user_portrait);
        nickTextView = (EmojiconTextView) rootView.findViewById(R.id.settings_user_nick);
        genderTextView = (TextView) rootView.findViewById(R.id.settings_user_gender);
        phoneNumTextView = (TextView) rootView.findViewById(R.id.settings_user_phone_num);
    }


    /**
     * Builds a new confirm dialog on every call. Cancel goes to LogoutDialogCancelListener, which
     * dismisses the dialog and clears logoutDialog; confirm goes to ActionDismissClickListener.
     * Tapping outside also cancels.
     */
    final void showLogoutDialog() {
        View view = LayoutInflater.from(settingActivity).inflate(R.layout.circle_quit_or_dismiss_confirm_layout, null);
        TextView contentView = (TextView) view.findViewById(R.id.dialog_msg_content_notice);
        contentView.setText(R.string.logout_app_notice);
        view.findViewById(R.id.do_cancel).setOnClickListener(new LogoutDialogCancelListener(this));
        view.findViewById(R.id.do_confirm).setOnClickListener(new ActionDismissClickListener(this));
        logoutDialog = new AlertDialog.Builder(settingActivity).setView(view).create();
        logoutDialog.setCanceledOnTouchOutside(true);
        logoutDialog.show();
    }


    final void refreshAccount() {
        // Only exceptions thrown while building or subscribing the logout stream reach the catch;
        // the stream's own results and errors go to FinishOnResultCallback.
        try {
            DiandiApplication.getInstance().logout()
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())//主线程处理
                    .subscribe(new FinishOnResultCallback(this));

        } catch (Exception ex) {
            ex.printStackTrace();
            //logout request failed, still post a local logout event
            DianDiApp.getEventBus().post(new LogoutEvent());
            settingActivity.finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        nickTextWatcher = new NickNameTextWatcher(this);
        nickEditView.addTextChangedListener(nickTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check means a pause with no watcher attached removes nothing.
        if (nickTextWatcher != null) {
            nickEditView.removeTextChangedListener(nickTextWatcher);
            nickTextWatcher = null;
        }
    }


    /**
     * Opens the editor filled with the current nick and shows the keyboard; setting editingNick
     * swaps the menu to the done item, 111.
     */
    final void showNickEditor() {
        nickEditContainer.setVisibility(View.VISIBLE);
        editingNick = true;
        nickEditView.requestFocus();
        nickEditView.setText(user.getNick());
        StringUtils.showKeyboard(nickEditView);
        settingActivity.refreshTitle();
    }

    /**
     * Reverse of showNickEditor; called after a submit and on back press.
     */
    private void hideNickEditor() {
        StringUtils.hideKeyboard(nickEditContainer);
        nickEditContainer.setVisibility(View.GONE);
        editingNick = false;
        settingActivity.refreshTitle();
    }

    /**
     * With no network only a toast appears and the editor stays open. An empty nick, or one longer
     * than 12 by StringUtils.getCharLength, puts an error on the field and keeps the editor open.
     */
    private void submitNick() {
        if (!DianDiApp.getNetworkConnected()) {
            Toast.makeText(settingActivity, settingActivity.getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        String nick = nickEditView.getText().toString();
        if (nick.equals("")) {
            nickEditView.requestFocus();
            nickEditView.setError(getString(R.string.edit_user_nick));
        } else if (StringUtils.getCharLength(nick) > 12) {
            nickEditView.requestFocus();
            nickEditView.setError(getString(R.string.nick_name_too_log));
        } else {
            // A valid nick is sent only if it differs from the current one or none is set, and it
            // passes through StringUtils.filterNick first; the editor closes in both cases.
            if (user.getNick() == null || !nick.equals(user.getNick())) {
                userInfoRequest.setNick(StringUtils.filterNick(nick));
                submitUserInfo(userInfoRequest);
            }
            hideNickEditor();
        }
    }


    /**
     * Returns a file named name in <external storage>/diandi/portrait, always newly created and
     * empty: an existing file is deleted first, otherwise the directories are made. It returns
     * null only when storage is not mounted; an IOException while creating is logged and the File
     * is still returned.
     */
    private File createPortraitFile(String name) {
        File dir = null;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/diandi/portrait");
        } else {
            Toast.makeText(getActivity(), getString(R.string.sdcard_not_accessible), Toast.LENGTH_SHORT).show();
            return null;
        }
        File file = new File(dir, name);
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
        return file;
    }


    /**
     * Lists the photo sources from R.array.register_info_setting_select_photo_getway_items;
     * AvatarSourceItemClickListener2 handles the tapped position.
     */
    final void showPhotoPicker() {
        if (tempFile == null) {
            Toast.makeText(getActivity(), getString(R.string.file_creation_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        View content = LayoutInflater.from(settingActivity).inflate(R.layout.big_list_container_layout, null);
        ListView list = (ListView) content.findViewById(R.id.post_list_view);
        ArrayAdapter<String> postType = new ArrayAdapter<>(settingActivity, R.layout.big_list_item_layout, R.id.big_item_id,
                settingActivity.getResources().getStringArray(R.array.register_info_setting_select_photo_getway_items));
        list.setAdapter(postType);
        list.setOnItemClickListener(new AvatarSourceItemClickListener2(this));// 点击后弹出窗口选择了第几项
        listDialog = new AlertDialog.Builder(settingActivity).setView(content).create();
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) results are handled; a cancelled picker or crop changes nothing.
        if (resultCode != -1) return;

        // Request codes: 100 rotates tempFile and crops it, 101 crops the returned content URI,
        // 103 receives the bitmap cropped by cropPhoto and uploads it, and 111 reads a country
        // code extra.
        switch (requestCode) {
            case 100:
                // Writes an upright copy named after the current millisecond count,
                // "<millis>.jpg", next to tempFile so the crop reads a correctly turned image.
                String name = String.format("%d.jpg", System.currentTimeMillis());
                File avatarFile = new File(tempFile.getParentFile().getAbsolutePath(), name);//头像文件
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                Bitmap bmp;
                Matrix matrix = new Matrix();
                // Rotates by the EXIF angle: for ROTATE_90 a 400x300 decode becomes 300x400, and
                // an angle of 0 keeps the size.
                matrix.setRotate(getImageRotation(tempFile.getAbsolutePath()));//获取拍摄的图片旋转信息
                bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);//将bmp重新进行矩阵旋转
                try {
                    if (!avatarFile.exists()) {
                        try {
                            avatarFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Saved as JPEG at quality 90, and the stream is closed in finally even if
                    // compress throws. A FileNotFoundException is only logged, and cropping still
                    // runs.
                    FileOutputStream avatarOut = new FileOutputStream(avatarFile);
                    try {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, avatarOut);
                    } finally {
                        try {
                            avatarOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                cropPhoto(Uri.fromFile(avatarFile));
                break;
            case 101:
                cropPhoto(data.getData());//相册选择图片得到的URI
                break;
            case 103:
                // cropPhoto asks for return-data, so the cropped bitmap arrives in the "data"
                // extra rather than as a file.
                uploadPortrait(saveBitmapToFile((Bitmap) data.getExtras().getParcelable("data")));
                break;
            case 111:
                // The view shows text such as "+ 86", while countryCode keeps the bare digits used
                // in bind requests.
                countryCodeView.setText("+ " + data.getStringExtra("code"));
                countryCode = data.getStringExtra("code");
                break;
        }
    }

    /**
     * Turns the EXIF orientation tag into degrees for Matrix.setRotate: 90, 180 or 270. It returns
     * 0 for normal, flipped or unknown orientations, and when the file's EXIF cannot be read.
     */
    public int getImageRotation(String filepath) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface == null) return 0;
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int rotationInDegrees = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotationInDegrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotationInDegrees = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotationInDegrees = 90;
                break;
        }
        return rotationInDegrees;
    }


    /**
     * Uploads a saved portrait after a network check. The file's size and name and its decoded
     * bounds fill the UploadRequest. The progress dialog is handed to AvatarUploadCallback, which
     * gets the result on the main thread.
     */
    private void uploadPortrait(File portraitFile) {
        if (!DianDiApp.getNetworkConnected()) {
            Toast.makeText(settingActivity, settingActivity.getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        UploadRequest uploadRequest = new UploadRequest();
        uploadRequest.setDuration(portraitFile.length());
        uploadRequest.setTitle(portraitFile.getName());
        uploadRequest.setWidth(0);
        uploadRequest.setDescription("image");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating the
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(portraitFile.getAbsolutePath(), options);
        uploadRequest.setHeight(options.outWidth);
        uploadRequest.setRotation(options.outHeight);
        //上传头像
        final ProgressDialog dBar = new ProgressDialog(settingActivity);
        dBar.setMessage(getString(R.string.is_uploading_notice));
        dBar.show();
        // Sent as an octet-stream part whatever the image format is.
        ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", portraitFile), uploadRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())//主线程处理
                .subscribe(new AvatarUploadCallback(this, dBar));
    }


    /**
     * Starts a crop to a 200 by 200 output with a locked aspect ratio and no scaling; the result
     * comes back under request code 103.
     */
    public void cropPhoto(Uri uri) {
        PhotoCropIntentBuilder photoCropIntentBuilder = new PhotoCropIntentBuilder(200, 200, null);
        photoCropIntentBuilder.setAspectLocked(true);
        photoCropIntentBuilder.setScale(false);
        photoCropIntentBuilder.setSource(uri);
        Intent intent = photoCropIntentBuilder.build(settingActivity);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 103);
    }


    /**
     * Saves the cropped bitmap as lossless PNG, for which the quality value is ignored, into a new
     * portrait file named from the current time as yyyyMMdd_HHmmss.jpg. Write failures are only
     * logged and the File is returned anyway.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        File file = createPortraitFile(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg");
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    /**
     * Switches the bind panel between number entry (Init) and code entry (Captured); Init also
     * clears phoneNumber, which submitPhoneNumber fills again. The new state is stored before
     * refreshTitle is called.
     */
    void updateBindState(BindState bindState) {
        switch (bindState) {
            case Init:
                bindStatusNotice.setText(R.string.register_step_bind_phone_bind_notice);
                phoneNumberInput.setVisibility(View.VISIBLE);
                countryCodeSelector.setVisibility(View.VISIBLE);
                verifyCodeInput.setVisibility(View.GONE);
                ignoreBindPhoneView.setVisibility(View.VISIBLE);
                phoneNumber = "";
                break;
            case Captured:
                phoneNumberInput.setVisibility(View.GONE);
                countryCodeSelector.setVisibility(View.GONE);
                verifyCodeInput.setVisibility(View.VISIBLE);
                bindStatusNotice.setText(R.string.register_step_bind_phone_bind_notice2);
                ignoreBindPhoneView.setVisibility(View.INVISIBLE);
                break;
        }
        this.bindState = bindState;
        // update menu actions
        settingActivity.refreshTitle();
    }


    /**
     * Opens the bind panel, always starting at number entry.
     */
    final void showBindPhone() {
        bindingPhone = true;
        bindPhoneContainer.setVisibility(View.VISIBLE);
        phoneNumberInput.requestFocus();
        StringUtils.showKeyboard(bindPhoneContainer);
        bindState = BindState.Init;
        updateBindState(bindState);
        settingActivity.refreshTitle();
    }

    /**
     * Closes the panel and resets the state to Init; the typed inputs are kept.
     */
    final void hideBindPhone() {
        StringUtils.hideKeyboard(bindPhoneContainer);
        bindPhoneContainer.setVisibility(View.GONE);
        bindState = BindState.Init;
        bindingPhone = false;
        settingActivity.refreshTitle();
    }


    /**
     * Asks the server for a code for the typed number. An empty number, or one equal to the bound
     * phone after trimming both, only shows a toast. Otherwise forceBind is reset and a non-forced
     * request for countryCode-number is sent; PhoneCaptchaCallback handles the reply.
     */
    private void submitPhoneNumber() {
        if (!DianDiApp.getNetworkConnected()) {
            Toast.makeText(settingActivity, settingActivity.getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        phoneNumber = phoneNumberInput.getText().toString().trim();
        if (phoneNumber.equals("")) {
            Toast.makeText(settingActivity, getString(R.string.empty_phone_number), Toast.LENGTH_SHORT).show();
        } else {
            String oldPhone = user.getPhone();
            if (!TextUtils.isEmpty(oldPhone) && phoneNumber.equals(oldPhone.trim())) {
                Toast.makeText(settingActivity, R.string.phone_binded_already_notice, Toast.LENGTH_SHORT).show();
            } else {
                forceBind = false;
                UserManager.getInstance().bindPhoneRequest(countryCode + "-" + phoneNumber, false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(MainThreadScheduler.mainThread())//主线程处理
                        .subscribe(new PhoneCaptchaCallback(this));
            }
        }
    }


    /**
     * Confirm dialog for binding a number: PhoneNumberConfirmClickListener receives the given
     * number, and cancel goes to DialogCancelClickListener.
     */
    final void showForceBindDialog(final String phoneNumber) {
        View view = LayoutInflater.from(settingActivity).inflate(R.layout.force_bind_phone_confirm_layout, null);
        view.findViewById(R.id.do_cancel).setOnClickListener(new DialogCancelClickListener(this));
        view.findViewById(R.id.do_confirm).setOnClickListener(new PhoneNumberConfirmClickListener(this, phoneNumber));
        forceBindDialog = new AlertDialog.Builder(settingActivity).setView(view).create();
        forceBindDialog.setCanceledOnTouchOutside(true);
        forceBindDialog.show();
    }


    /**
     * Requests a code with the force flag set. phoneNumber is sent as given, with no country
     * prefix added here, and PhoneBindCodeCallback handles the reply.
     */
    final void forceBindPhone(String phoneNumber) {
        UserManager.getInstance().bindPhoneRequest(phoneNumber, true)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())//主线程处理
                .subscribe(new PhoneBindCodeCallback(this));
    }


    /**
     * Sends the code together with countryCode-phoneNumber, verifyToken and the current forceBind,
     * so it depends on an earlier number submission; an empty trimmed code only shows a toast.
     */
    private void submitVerifyCode() {
        if (!DianDiApp.getNetworkConnected()) {
            Toast.makeText(settingActivity, settingActivity.getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        String verificationCode = verifyCodeInput.getText().toString().trim();
        if (verificationCode.equals("")) {
            Toast.makeText(settingActivity, getString(R.string.empty_verification_code), Toast.LENGTH_SHORT).show();
        } else {
            UserManager.getInstance().bindPhone(new InfoWithVerifyCodeRequest(countryCode + "-" + phoneNumber, verifyToken, verificationCode), forceBind)
                    .subscribeOn(Schedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())//主线程处理
                    .subscribe(new PhoneBindCallback(this));
        }
    }


    /**
     * These item ids are the ones handled in onOptionsItemSelected, and showAsAction 2 is
     * SHOW_AS_ACTION_ALWAYS. The personal space item (116) appears only when no editor is open;
     * while binding, the single item follows bindState.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!bindingPhone && !editingNick) {
            android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(0, 116, 0, getString(R.string.personal_space_entrance)), 2);
        }
        if (editingNick) {
            android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(0, 111, 0, getString(R.string.nick_edit_done)), 2);
        }
        if (bindingPhone) {
            switch (bindState) {
                case Init:
                    android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(0, 112, 0,
                            getString(R.string.register_step_bind_phone_status_capture)), 2);
                    break;
                case Captured:
                    android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(0, 113, 0,
                            getString(R.string.register_step_bind_phone_status_confirm)), 2);
                    break;
            }
        }
    }


    /**
     * Returns true when it used the back press. A Captured panel steps back to Init, an Init panel
     * closes, and otherwise an open nick editor closes. Binding is checked before nick editing,
     * and false means nothing was open.
     */
    public boolean handleBackPress() {
        if (bindingPhone) {
            switch (bindState) {
                case Captured:
                    updateBindState(BindState.Init);
                    return true;
                case Init:
                    hideBindPhone();
                    return true;
            }
        }
        if (editingNick) {
            hideNickEditor();
            return true;
        }
        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 111:
                submitNick();
                break;
            case 112:
                submitPhoneNumber();
                break;
            case 113:
                submitVerifyCode();
                break;
            case 116: {
                //View own personal space
                Intent intent = new Intent(settingActivity, ContactHomePageActivity.class);
                // Opens the signed-in user's own page, passing their id as the UID extra.
                intent.putExtra("UID", DiandiApplication.getInstance().getUserId());
                startActivity(intent);
                break;
            }
            default:
                // Unknown ids go to the superclass and its result is returned; handled ids return
                // true.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Steps of the bind panel: Init asks for the number, Captured for the verification code.
     */
    enum BindState {
        Init,
        Captured,
    }


    /**
     * Reloads the user info with the flag set to true; UserInfoLoadCallback receives it on the
     * main thread.
     */
    final void checkBindStatus() {
        UserManager.getInstance().getUserInfo(true)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())//主线程处理
                .subscribe(new UserInfoLoadCallback(this));
    }


    /**
     * Same list dialog as the photo picker, filled from R.array.gender_items;
     * GenderItemClickListener gets the tapped position.
     */
    final void showGenderPicker() {
        View content = LayoutInflater.from(settingActivity).inflate(R.layout.big_list_container_layout, null);
        ListView genderList = (ListView) content.findViewById(R.id.post_list_view);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(settingActivity, R.layout.big_list_item_layout, R.id.big_item_id,
                settingActivity.getResources().getStringArray(R.array.gender_items));
        genderList.setAdapter(genderAdapter);
        genderList.setOnItemClickListener(new GenderItemClickListener(this));// 选择了第几项
        listDialog = new AlertDialog.Builder(settingActivity).setView(content).create();
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.show();
    }


    /**
     * Sends the whole request after a network check, and without a network only a toast appears;
     * UserUpdateCallback gets the reply on the main thread.
     */
    void submitUserInfo(UserInfoRequest userInfoRequest) {
        if (!DianDiApp.getNetworkConnected()) {
            Toast.makeText(settingActivity, settingActivity.getString(R.string.request_denied_as_network_error), Toast.LENGTH_SHORT).show();
            return;
        }
        UserManager.getInstance().updateUserInfo(userInfoRequest, false)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())//主线程处理
                .subscribe(new UserUpdateCallback(this));
    }


    /**
     * Adopts a new User: replaces the field, copies its description, avatar and gender into the
     * request so later edits build on them, then redraws. The request's nick is not changed here.
     */
    void updateUser(User user) {
        this.user = user;
        userInfoRequest.setDescription(user.getDescription());
        userInfoRequest.setAvatar(user.getAvatar());
        userInfoRequest.setGender(user.getGender());
        showUserInfo(this.user);
    }


    /**
     * Same copy as updateUser, without replacing user or redrawing, so the request goes back to
     * the last known profile.
     */
    final void resetRequestFields() {
        userInfoRequest.setDescription(user.getDescription());
        userInfoRequest.setAvatar(user.getAvatar());
        userInfoRequest.setGender(user.getGender());
    }
}
