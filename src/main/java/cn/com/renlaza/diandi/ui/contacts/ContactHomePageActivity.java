/*
 * Shows one user's home page: a header with cover photo, avatar, name, intro, account id and
 * gender icon, and a sliding panel that holds three tabs for public circles, the user's space and
 * public events. The panel slides by changing its bottom margin, driven by drag callbacks from the
 * scroll container and finished by a background stepping task. On the current user's own page,
 * tapping the avatar starts a camera or gallery pick, then a crop, then an upload. Each step is
 * chained through onActivityResult request codes 100, 101 and 103. For other users, the uid,
 * circleId and inactive fields decide whether the action bar opens a chat or switches into
 * add-friend mode, where a greeting is sent.
 */
package cn.com.renlaza.diandi.ui.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.umeng.socialize.sso.UMSsoHandler;

import base.ActionBarCompat;
import animation.AnimationUtils2;
import app.circle.DiandiApplication;
import app.circle.ImageUploadManager;
import app.circle.RelationManager;
import app.circle.UserManager;
import app.model.ActiveState;
import app.model.Gender;
import app.model.UserIdentifierType;
import app.share.ShareHelper;
import imagecache.CacheStrategy;
import imaging.ImageLoader;
import mainthread.MainThreadScheduler;
import rx.functions.Action1;
import schedulers.Schedulers;
import circle.CircleViewModel;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.BaseActivity;
import cn.com.renlaza.diandi.model.ContextHost;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.ui.circle.CircleAdapter2;
import cn.com.renlaza.diandi.ui.comment.ItemDetailFragment;
import cn.com.renlaza.diandi.ui.homepage.SingleCircleActivity2;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.utilities.photoCrop.PhotoCropIntentBuilder;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.widget.VerticalScrollLayoutContainer;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconTextView;
import cn.com.renlaza.diandi.widget.viewpageindicator.TabPageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

public class ContactHomePageActivity extends BaseActivity implements VerticalScrollLayoutContainer.ScrollListener {

    VerticalScrollLayoutContainer scrollContainer;
    FrameLayout.LayoutParams scrollLayoutParams;

    View halfTransparentMask;
    FrameLayout homePageContainer;
    FrameLayout sayHelloContainer;
    EditText sayHelloEdit;
    ImageView clearInput;

    TabPageIndicator titleIndicator;
    ViewPager viewPager;
    HomePagerAdapter pagerAdapter;
    long uid;
    boolean inDetailPage=false;

    boolean scrollingDown = false;

    ImageView spacePhotoIcon;
    FrameLayout relationMenu;
    ImageView portraitView;
    EmojiconTextView nameView;
    TextView selfIntroView;
    TextView idView;
    ImageView genderImage;

    DisplayMetrics displayMetrics = new DisplayMetrics();

    String portraitUrl = null;

    AlertDialog photoChooserDialog = null;
    ProgressDialog uploadDialog = null;
    PopupWindow popupWindow = null;
    AlertDialog confirmDialog = null;
    File tempFile;

    Long circleId = null;
    boolean inactive = false;
    boolean canAbort = false;
    boolean inAddFriendMode = false;

    int maxOffset = 0;
    int minOffset = 0;

    int pendingScroll=0;

    /**
     * Moves the panel one step at a time by publishing offsets from doInBackground. Each published
     * value reaches setScrollOffset on the main thread through onProgressUpdate. A positive
     * argument comes from animateCollapse and a zero or negative one from animateExpand. The sign
     * picks the branch and the value of scrollingUp passed on as the expanded flag.
     */
    class ScrollAnimTask extends AsyncTask<Integer, Integer, Void> {
        int stepSize = dpToPx(1);
        boolean scrollingUp = false;

        protected Void doInBackground(Integer... ints) {

            // In both branches the offset climbs by stepSize until it passes maxOffset + stepSize.
            // The last values overshoot and are clamped in setScrollOffset. For example, with
            // maxOffset 450 and stepSize 2, a collapse from 200 publishes 202, 204, ... 452, and
            // 452 is clamped to 450.
            int param = ints[0];
            if(param>0)
            {
                scrollingUp = false;
                do {
                    param +=stepSize;
                    publishProgress(param);
                }while(param<maxOffset+stepSize);

            }else {
                // The argument was negated by animateExpand, so it is negated back here to get a
                // positive starting offset.
                scrollingUp =true;
                int value = -param;
                do{
                    value +=stepSize;
                    publishProgress(value);
                }while(value<maxOffset+stepSize);
            }
            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            setScrollOffset(progress[0],scrollingUp);

        }
    }

    /**
     * Begins the slide up to the fully shown panel and sets scrollingDown, so that later drags
     * move the panel back down. The offset is clamped to [minOffset, maxOffset] and passed
     * negated, which makes ScrollAnimTask take its expand branch.
     */
    void animateExpand(int y)
    {
        scrollingDown = true;
        if(y > maxOffset)
            y = maxOffset;
        if(y < minOffset)
            y = minOffset;
        new ScrollAnimTask().execute(-y);
    }

    /**
     * Maps a drag offset y, clamped to [minOffset, maxOffset], onto the panel's bottom margin.
     * With expanded true, y counts upward from the hidden position: y = 0 gives -maxOffset and y =
     * maxOffset gives 0. With expanded false, y counts downward from the shown position: y = 0
     * gives 0 and y = maxOffset gives -maxOffset. For example, with maxOffset 450, y = 150 gives
     * -300 in the first case and -150 in the second.
     */
    void setScrollOffset(int y , boolean expanded){
        if(y > maxOffset)
            y = maxOffset;
        if(y < minOffset)
            y = minOffset;
        scrollLayoutParams.bottomMargin = expanded?(y-maxOffset):-y;
        scrollContainer.setLayoutParams(scrollLayoutParams);
    }

    /**
     * Begins the slide back down to the hidden position and clears scrollingDown. Only the upper
     * bound is clamped here. The positive argument makes ScrollAnimTask take its collapse branch.
     */
    void animateCollapse(int y)
    {
        scrollingDown = false;
        if(y > maxOffset)
            y = maxOffset;
        new ScrollAnimTask().execute(y);
    }

    /**
     * Keeps one fragment instance per tab in its own fields and returns that instance from
     * getItem. isReadyToPull depends on this when it calls getItem directly and casts the result
     * to read the tab's scroll position.
     */
    class HomePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        CircleListFragment circleFragment = null;
        CircleListFragment eventFragment = null;
        UserSpaceFragment contactFragment = null;

        public HomePagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment =null;
            switch (position)
            {
                case 0://circle list
                    if(circleFragment==null){
                        circleFragment = new CircleListFragment();
                    }
                    fragment = circleFragment;
                    break;
                case 1://contact list
                    if(contactFragment==null){
                        contactFragment = UserSpaceFragment.newInstance(uid);
                    }
                    fragment = contactFragment;
                    break;
                // The events tab reuses CircleListFragment, and the isEvent argument makes its
                // onCreate load events instead of circles.
                case 2://event list
                    if(eventFragment==null)
                    {
                        eventFragment = new CircleListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isEvent", true);
                        eventFragment.setArguments(bundle);
                    }
                    fragment = eventFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles come from a string array indexed by position, so the array needs at
            // least as many entries as getCount returns.
            return getResources().getStringArray(R.array.personal_page_sub_titles)[position];
        }
    }

    /**
     * Lists a user's public circles, or public events when created with the isEvent argument.
     * Results are delivered to callback objects that receive the fragment, and refresh redraws the
     * list after items change.
     */
    public static class CircleListFragment extends Fragment implements ContextHost {

        ListView listView;
        TextView loadingNotice;

        List<CircleViewModel> items = new ArrayList<>();

        CircleAdapter2 adapter = null;

        /**
         * Counts as at the top when there is at most one item, or when the first visible list
         * position is the header at position 0. The panel may only start a drag in that case.
         */
        public boolean isListAtTop(){
            if(items.size()<=1 || listView.getFirstVisiblePosition()<=0)
                return true;
            else
                return false;
        }

        /**
         * Loading starts here, before onCreateView. The result arrives on the main thread and uses
         * loadingNotice and adapter, which onCreateView assigns. The uid comes from the intent: a
         * fragment restored with the activity is created before the activity reads it.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null && getArguments().getBoolean("isEvent", false)) {
                loadEventList();
            } else {
                loadCircleList();
            }
        }

        private void loadEventList() {
            // The query runs on the io scheduler and its result is observed on the main thread. If
            // the intent has no UID extra, 0 is passed.
            UserManager.getInstance().getUserPublicEvents(getActivity().getIntent().getLongExtra("UID", 0L)).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(new CircleListCallback(this));

        }

        private void loadCircleList() {
            UserManager.getInstance().getUserPublicCircles(getActivity().getIntent().getLongExtra("UID", 0L)).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(new PublicCircleListCallback(this));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // bindViews runs before setAdapter so that the header view is added first, which older
            // ListView versions require.
            View view = inflater.inflate(R.layout.personal_public_circle_layout, null);
            bindViews(view);
            adapter = new CircleAdapter2(getActivity(), items, this);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // Marks each row that has come into view with setAnimated(false). List positions
                // are shifted by the header count, and the range check keeps header and footer
                // positions from indexing out of range.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (listView.getChildCount() > 0) {
                        int firstVisible = listView.getFirstVisiblePosition();
                        int lastVisible = listView.getLastVisiblePosition();
                        for (int i = firstVisible; i <= lastVisible; i++) {
                            int index = i - listView.getHeaderViewsCount();
                            if (index >= 0 && index < items.size()) {
                                items.get(index).setAnimated(false);
                            }
                        }
                    }

                }
            });
            return view;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        private void bindViews(View view) {
            listView = (ListView) view.findViewById(R.id.personal_public_circle_list_view);
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.simple_header_notice_textview, null);
            loadingNotice = (TextView) headerView.findViewById(R.id.personal_public_circle_loading_notice);
            listView.addHeaderView(headerView);
        }

        /**
         * Called to redraw the list after items change. The adapter is null until onCreateView
         * runs, so a call before then does nothing.
         */
        @Override
        public void refresh() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }

    /**
     * Indexed by bindUserInfo: 0 is female, 1 is male and 2 is unknown.
     */
    final int[] genderIcons = new int[]{
            R.drawable.female_icon,
            R.drawable.male_icon,
            R.drawable.gender_unknown_icon
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The overlay feature must be requested before setContentView, which lets the content lie
        // under the action bar.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.activity_contact_home_page);

        ActionBarCompat actionBar = getSupportActionBar();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.blank_stack);
        actionBar.setHomeAsUpIndicator(R.drawable.back_icon_with_size);
        setTitle(R.string.user_main_page_notice);
        // Views must be bound before the user data below is applied, because bindUserInfo writes
        // into them.
        initViews();
        if (getIntent() != null) {
            // A missing or non-positive UID is treated as bad input: the activity shows a toast
            // and finishes.
            uid = getIntent().getLongExtra("UID", 0L);
            if (uid > 0) {
                pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
                // A limit of 2 keeps all three tabs alive, so isReadyToPull can query any of them.
                viewPager.setOffscreenPageLimit(2);
                titleIndicator.setViewPager(viewPager);

                //self
                if (uid - DiandiApplication.getInstance().getUserId() == 0) {
                    User self = DiandiApplication.getInstance().getCurrentUser();
                    circleId = DiandiApplication.getInstance().getUserContacts().get(self.getUid()).getCid();
                    inactive = false;

                    bindUserInfo(self.getCanopy(),
                            self.getAvatar(),
                            self.getDisplayName(),
                            self.getDescription(),
                            self.getName(),
                            self.getGender());
                } else {
                    Map<Long, UserContact> friends = DiandiApplication.getInstance().getUserContacts();
                    if (friends.containsKey(uid)) {
                        UserContact friend = friends.get(uid);
                        circleId = friend.getCid();
                        // An inactive contact is treated like a non-friend by the menu and by
                        // canAbort, so the action bar offers adding a friend rather than chatting.
                        inactive = friend.getFlag() == ActiveState.INACTIVE ? true : false;
                        // init with friend info
                        bindUserInfo(
                                friend.getCanopy(),
                                friend.getAvatar(),
                                friend.getDisplayName(),
                                friend.getDescription(),
                                friend.getName(),
                                friend.getGender()
                        );

                    } else {
                        // A user who is not in the local contacts is looked up by uid on the io
                        // scheduler. The result is delivered to UserInfoCallback on the main
                        // thread.
                        UserManager.getInstance().searchUserAndRecord(uid + "", UserIdentifierType.UID)
                                .subscribeOn(Schedulers.io())
                                .observeOn(MainThreadScheduler.get())
                                .subscribe(new UserInfoCallback(this));
                    }
                }
            } else {
                Toast.makeText(this, R.string.info_data_error, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }


    private void initViews() {
        halfTransparentMask = findViewById(R.id.half_transparent_mask_view);

        scrollContainer = (VerticalScrollLayoutContainer) findViewById(R.id.vertical_scroll_container);
        scrollContainer.setVerscrollListener(this);
        scrollLayoutParams = (FrameLayout.LayoutParams) scrollContainer.getLayoutParams();

        // set height , the height depend on screen's height
        scrollLayoutParams.height = getResources().getDisplayMetrics().heightPixels - dpToPx(80);
        scrollLayoutParams.bottomMargin = -dpToPx(225);
        // set initial position out of the screen .
        scrollContainer.setLayoutParams(scrollLayoutParams);

        maxOffset = dpToPx(225);
        minOffset = 0;

        titleIndicator = (TabPageIndicator) findViewById(R.id.title_page_indicator);
        viewPager = (ViewPager) findViewById(R.id.personal_home_view_pager);

        initHeaderViews();

        homePageContainer = (FrameLayout) findViewById(R.id.contact_home_page_container);
        sayHelloContainer = (FrameLayout) findViewById(R.id.edit_say_hello_container);
        sayHelloEdit = (EditText) findViewById(R.id.edit_say_hello);
        clearInput = (ImageView) findViewById(R.id.clear_input);

        clearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sayHelloEdit.setText("");
            }
        });

        sayHelloEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The clear button is shown only while the greeting box has text.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearInput.setVisibility(View.GONE);
                } else {
                    clearInput.setVisibility(View.VISIBLE);
                }


            }
        });
    }

    private void initHeaderViews() {

        spacePhotoIcon = (ImageView) findViewById(R.id.personal_home_space_photo_icon);
        relationMenu = (FrameLayout) findViewById(R.id.user_relation_menu);
        relationMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCirclePopup(v);
            }
        });

        portraitView = (ImageView) findViewById(R.id.user_portrait_view);
        nameView = (EmojiconTextView) findViewById(R.id.user_name_view);
        selfIntroView = (TextView) findViewById(R.id.user_self_intro_view);
        idView = (TextView) findViewById(R.id.user_id_view);

        genderImage = (ImageView) findViewById(R.id.with_gender_image);

        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the current user may change the avatar, so taps on other users' pages are
                // ignored.
                if (uid - DiandiApplication.getInstance().getUserId() == 0) {
                    showPhotoChooser();
                }
            }
        });
    }

    /**
     * Creates an empty file under diandi/portrait on external storage, deleting any file that
     * already has the same name. It returns null, after a toast, when the storage state is not
     * "mounted". If file creation throws an IOException, the error is only printed and the File
     * object is still returned.
     */
    private File createPortraitFile(String fileName) {
        String storage = "mounted";
        File f = null;
        if (storage.equals(Environment.getExternalStorageState())) {
            String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/diandi/portrait";
            f = new File(parentPath, fileName);
            try {
                if (f.exists()) {
                    f.delete();
                } else {
                    f.getParentFile().mkdirs();
                }
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.sdcard_not_accessible), Toast.LENGTH_SHORT).show();
        }
        return f;


    }


    final void showPhotoChooser() {
        // The .temp file is reused across picks while it still exists. Its path is handed to the
        // camera as the output target.
        if (tempFile == null||!tempFile.exists())
            tempFile = createPortraitFile(".temp");

        View view = LayoutInflater.from(this).inflate(R.layout.big_list_container_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.post_list_view);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.big_list_item_layout, R.id.big_item_id, getResources().getStringArray(R.array.photo_get_way_option_items)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        // open a camera to take photo;
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // EXTRA_OUTPUT makes the camera write the full-size photo into tempFile
                        // rather than return a thumbnail. Case 100 of onActivityResult reads that
                        // file.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

                        startActivityForResult(intent, 100);
                        // photoChooserDialog is assigned below before the dialog is shown, so it
                        // is set by the time any item can be clicked.
                        photoChooserDialog.dismiss();
                    }
                    break;
                    case 1: {
                        Intent pickIntent = new Intent(
                                Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        Intent wrapperIntent = Intent.createChooser(pickIntent, null);
                        startActivityForResult(wrapperIntent, 101);
                        photoChooserDialog.dismiss();
                    }
                    break;
                }
            }
        });
        photoChooserDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        photoChooserDialog.setCanceledOnTouchOutside(true);
        photoChooserDialog.show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Results are first offered to the social share SDK. If it has an SSO handler for this
            // request code, the result belongs to a login flow and stops here. Exceptions from
            // that lookup are printed and otherwise ignored.
            UMSsoHandler ssoHandler = ShareHelper.getInstance().getController().getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Cancelled or failed results are ignored at every step of the avatar flow. The flow runs
        // 100 (camera) or 101 (gallery), then 103 (crop), then upload.
        if (resultCode == Activity.RESULT_OK) {
            File newTempFile;
            switch (requestCode) {
                case 100:
                    // The camera photo is rotated upright using its EXIF orientation. It is saved
                    // as a JPEG at quality 90 under a millisecond-timestamp name next to tempFile,
                    // and that file is sent to the cropper.
                    newTempFile = new File(tempFile.getParentFile().getAbsolutePath(), String.format("%d.jpg", System.currentTimeMillis()));
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                    Matrix matrix = new Matrix();//创建操作图片用的矩阵对象
                    matrix.setRotate(readPhotoRotation(tempFile.getAbsolutePath()));//执行图片的旋转动作
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);//创建并返回旋转后的位图对象
                    try {
                        if (newTempFile.exists() == false) {
                            try {
                                newTempFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        FileOutputStream out = new FileOutputStream(newTempFile);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                            out.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    cropPhoto(Uri.fromFile(newTempFile));
                    break;
                case 101:
                    // The gallery returns a content URI, which is passed straight to the cropper.
                    cropPhoto(data.getData());
                    break;
                case 103:
                    // The cropper was asked for return-data, so the cropped bitmap arrives in the
                    // "data" extra. It is written to a file and uploaded.
                    newTempFile = saveBitmapToFile((Bitmap) data.getExtras().getParcelable("data"));
                    uploadPortrait(newTempFile);
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Converts the EXIF orientation tag into clockwise degrees: 90, 180 or 270. Any other tag
     * value, a missing tag, or a file that cannot be read gives 0.
     */
    public int readPhotoRotation(String filepath) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exifInterface != null) {
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }

        return degree;
    }

    private void uploadPortrait(File newTempFile) {
        // Without a network the upload is refused before the progress dialog appears.
        if (!DianDiApp.isNetworkAvailable()) {
            Toast.makeText(this,
                    R.string.request_denied_as_network_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        UploadRequest imageInfo = new UploadRequest();
        imageInfo.setDuration(newTempFile.length());// image file length
        imageInfo.setTitle(newTempFile.getName());// image file name
        imageInfo.setWidth(0);

        imageInfo.setDescription("image");
        BitmapFactory.Options option = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(newTempFile.getAbsolutePath(), option);
        imageInfo.setHeight(option.outWidth); // image information
        imageInfo.setRotation(option.outHeight); // image information

        uploadDialog = new ProgressDialog(this);
        uploadDialog.setMessage(getString(R.string.is_uploading_notice));
        uploadDialog.show();
        // The file is sent on the io scheduler. AvatarUploadCallback receives the result on the
        // main thread and is handed this activity, which owns uploadDialog.
        ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", newTempFile), imageInfo).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).
                subscribe(new AvatarUploadCallback(this));
    }

    /**
     * Sends updated profile fields. On success the header avatar is reloaded from the avatar URL
     * in the returned user; a failure is only printed.
     */
    void saveUserInfo(UserInfoRequest request) {
        UserManager.getInstance().updateUserInfo(request, false).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(new Action1<User>() {
            @Override
            public void call(User user) {
                loadPortrait(user.getAvatar());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public void cropPhoto(Uri uri)
    //Parameter is the picture address 剪裁图片
    {
        // Asks the cropper for a 200 by 200 result without enlarging smaller images. return-data
        // makes it return the bitmap in the result intent, which case 103 of onActivityResult
        // reads.
        PhotoCropIntentBuilder photoCropIntentBuilder = new PhotoCropIntentBuilder(200, 200, null);
        photoCropIntentBuilder.setScale(true);
        Intent intent = null;
        photoCropIntentBuilder.setScaleUpIfNeeded(false);
        photoCropIntentBuilder.setSourceUri(uri);
        intent = photoCropIntentBuilder.buildIntent(this);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 103);
    }

    /**
     * Writes the bitmap as a PNG into a new timestamp-named file from createPortraitFile. The
     * local tempFile shadows the field, so the camera's .temp file is left untouched. Write errors
     * are printed and the file is returned anyway.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        File tempFile = createPortraitFile(sdf.format(new Date()) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return tempFile;
    }

    void showCirclePopup(View anchor) {
        View view = LayoutInflater.from(this).inflate(R.layout.simple_list_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.circle_list_content_view);

        List<String> menuItems = new ArrayList<>();
        // Menu entries exist only on other users' pages. With canAbort the order is QR code, end
        // friendship, report; without it the report entry is alone at position 0.
        // MenuItemClickListener sees these positions.
        if (uid - DiandiApplication.getInstance().getUserId() != 0) {
            if (canAbort) {
                menuItems.add(getString(R.string.qrcode_notice));
                menuItems.add(getString(R.string.abort_friendship));
            }
            menuItems.add(getString(R.string.expose_notice));
        }


        listView.setAdapter(new ArrayAdapter<>(ContactHomePageActivity.this, R.layout.simple_list_item_layout2, menuItems));
        listView.setOnItemClickListener(new MenuItemClickListener(this));

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The popup is 105dp wide and shifted 55dp left of the anchor. It is focusable and
        // touchable outside its bounds, so a tap elsewhere dismisses it.
        popupWindow = new PopupWindow(view, dpToPx(105), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_list_popwindow_bg));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.showAsDropDown(anchor, -dpToPx(55), 0);
    }


    final void showConfirmDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.circle_quit_or_dismiss_confirm_layout, null);
        ((TextView) view.findViewById(R.id.dialog_msg_content_notice)).setText(R.string.finish_friendship_confirm_notice);
        view.findViewById(R.id.do_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        // Confirming ends the friendship through DeleteContactClickListener, and cancel only
        // closes the dialog.
        view.findViewById(R.id.do_confirm).setOnClickListener(new DeleteContactClickListener(this));

        confirmDialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }


    /**
     * Rounds to the nearest pixel. For example, 225dp at density 3 is 675px, and 1dp at density
     * 1.5 gives 1.5, which rounds to 2.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    void loadSpacePhoto(String url) {
        // An empty or null cover URL falls back to the bundled header image.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(this).load(DianDiApp.resolveUrl(url))
                    .placeholder(R.drawable.header_photo)
                    .centerCrop()
                    .into(spacePhotoIcon);
        } else
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.header_photo))
                    .centerCrop()
                    .into(spacePhotoIcon);
    }

    void loadPortrait(String url) {
        // The raw URL is remembered in portraitUrl before loading. The "?w=300" suffix is added to
        // the URL before DianDiApp.resolveUrl resolves it.
        portraitUrl = url;
        if (url != null && !url.equals("")) {
            ImageLoader.with(this).load(DianDiApp.resolveUrl(url+"?w=300"))
                    .placeholder(R.drawable.round_light_color_place_holder)
                    .transform(new BitmapTransformation[]{new RoundThickStrokeTransformation(this, dpToPx(90))})
                    .diskCacheStrategy(CacheStrategy.ALL)
                    .error(R.drawable.photo_loading_failed)
                    .into(portraitView);
        } else {
            ImageLoader.with(this).load(Integer.valueOf(R.drawable.default_header_photo)).fitCenter().into(portraitView);
        }
    }

    /**
     * Fills the header from whichever source the caller has: the signed-in user, a contact, or a
     * lookup result. The relation menu and canAbort depend on uid and on the circleId and inactive
     * fields, so those must be set before the call. canAbort is only ever set to true here, never
     * cleared.
     */
    public void bindUserInfo(String canopy,
                                   String avatar,
                                   String realName,
                                   String shortDescription,
                                   String userName,
                                   Gender gender) {
        String name = StringUtils.formatDisplayName(realName);
        loadSpacePhoto(canopy);
        loadPortrait(avatar);
        nameView.setText(name);
        if (shortDescription == null || "".equals(shortDescription)) {
            selfIntroView.setVisibility(View.GONE);
        } else {
            selfIntroView.setVisibility(View.VISIBLE);
            selfIntroView.setText(shortDescription);
        }

        idView.setText(String.format(getString(R.string.account_notice), userName));

        // A null gender, or a value other than Male or Female, keeps the unknown icon.
        int genderIcon = genderIcons[2];
        if (gender != null) {
            switch (gender) {
                case Male:
                    genderIcon = genderIcons[1];
                    break;
                case Female:
                    genderIcon = genderIcons[0];

                    break;
            }
        }
        genderImage.setImageResource(genderIcon);
        if (uid - DiandiApplication.getInstance().getUserId() == 0) {
            relationMenu.setVisibility(View.INVISIBLE);
        } else {
            relationMenu.setVisibility(View.VISIBLE);
        }
        if (circleId != null && !inactive && uid - DiandiApplication.getInstance().getUserId() != 0) {
            canAbort = true;
        }
    }
    /**
     * Puts the comment detail over the home page content with a back stack entry. The inDetailPage
     * flag lets onBackPressed restore the main title once that entry is popped.
     */
    public void showDetailComment(Long targetId){
        inDetailPage=true;
        setTitle(R.string.detail_page_title);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.contact_home_page_container,
                        ItemDetailFragment.newInstance(targetId,true))
                .addToBackStack(null)
                .commit();
    }
    @Override
    public void onBackPressed() {
        // In add-friend mode, Back only leaves the mode and keeps the title that matches the page
        // underneath, without popping the back stack. Otherwise the detail flag and title are
        // reset before the default handling pops the detail page or finishes.
        if (inAddFriendMode) {
            if(inDetailPage)
                setTitle(R.string.detail_page_title);
            else setTitle(R.string.user_main_page_notice);
            exitAddFriendMode();
        } else {
            if(inDetailPage)
            {
                inDetailPage = false;
                setTitle(R.string.user_main_page_notice);
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (inAddFriendMode) {
            // The value 2 passed to setShowAsAction is MenuItem's SHOW_AS_ACTION_ALWAYS. Item 113
            // confirms the greeting in add-friend mode. Item 111 reads chat when an active circle
            // exists and add friend otherwise.
            MenuItem confirmItem = menu.add(0, 113, Menu.NONE, getString(R.string.confirm));
            MenuItemCompat.setShowAsAction(confirmItem, 2);
        } else {
            MenuItem startMsgMenu = menu.add(0, 111, Menu.NONE, getString(R.string.create_new_chat));

            if (circleId == null || inactive) {
                startMsgMenu.setTitle(R.string.create_new_friend);
            }
            MenuItemCompat.setShowAsAction(startMsgMenu, 2);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case 111:
                /*
                 * start chat if both relation is existed & active . if relation
				 * not exists or inactive enter into add new friend status.
				 */
                if (circleId != null && !inactive) {
                    // The chat opens in the shared circle and this page finishes, so Back from the
                    // chat does not return here.
                    Intent intent = new Intent(this,SingleCircleActivity2.class);
                    intent.putExtra("cid",circleId);
                    intent.putExtra("chat",true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                } else {
                    enterAddFriendMode();
                }
                break;
            case 113:
                // A blank greeting is replaced by a default string. The box is cleared before the
                // request is sent.
                String sayHello = sayHelloEdit.getText().toString().trim();
                if ("".equals(sayHello))
                    sayHello = getString(R.string.say_something);

                // clear edit view
                sayHelloEdit.setText("");

                sendSayHello(sayHello);

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void sendSayHello(String sayHello) {

        // The friend request for this uid runs on the io scheduler. FriendRequestCallback gets the
        // outcome on the main thread.
        RelationManager.getInstance().addContact(uid, sayHello).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(new FriendRequestCallback(this));

    }

    /**
     * Fades the home page content to transparent and shows the greeting editor. Invalidating the
     * menu makes onCreateOptionsMenu rebuild it with the confirm item.
     */
    private void enterAddFriendMode() {

        inAddFriendMode = true;
        setTitle(R.string.create_new_friend);

        AnimationUtils2.setAlpha(homePageContainer, 0f);
        sayHelloContainer.setVisibility(View.VISIBLE);
        /* update action bar menu */
        supportInvalidateOptionsMenu();
    }

    /**
     * Reverses enterAddFriendMode, also hiding the soft keyboard, and rebuilds the menu with the
     * chat or add-friend item.
     */
    final void exitAddFriendMode() {
        inAddFriendMode = false;
        StringUtils.hideSoftInput(homePageContainer);
        AnimationUtils2.setAlpha(homePageContainer, 1f);
        sayHelloContainer.setVisibility(View.GONE);
        /* update action bar menu */
        supportInvalidateOptionsMenu();
    }


    @Override
    public boolean isScrollingDown() {
        return scrollingDown;
    }

    /**
     * The scroll container asks this before starting a drag. It is allowed only when the current
     * tab's content is at its top, and it is false for any page index outside 0 to 2.
     */
    @Override
    public boolean isReadyToPull() {
        boolean isReadyToPull = false;
        switch (viewPager.getCurrentItem()) {
            case 0: // CircleListFragment
                isReadyToPull = ((CircleListFragment) pagerAdapter.getItem(0)).isListAtTop();
                break;
            case 1:// ContactFragment
                isReadyToPull = ((UserSpaceFragment) pagerAdapter.getItem(1)).isAtTop();
                break;
            case 2: //EventListFragment
                isReadyToPull = ((CircleListFragment) pagerAdapter.getItem(2)).isListAtTop();
                break;

        }
        return isReadyToPull;

    }

    /**
     * Follows the finger directly: while collapsed (scrollingDown false) the offset raises the
     * panel, and while expanded it lowers it. The last offset is kept for onScrollReleased.
     */
    @Override
    public void onScrollOffset(float offset) {
        int intOffset = (int)offset;
        setScrollOffset(intOffset,!scrollingDown);
        pendingScroll = intOffset;
    }

    @Override
    public void onScrollReleased() {

        // A release with no positive drag is ignored. Otherwise a drag beyond one third of
        // maxOffset completes the move with an animation and sets the dim mask. A shorter drag
        // snaps back. For example, with maxOffset 450 the threshold is 150: a drag of 200 starts
        // the animation and a drag of 100 snaps back.
        if(pendingScroll>0){
            if(!scrollingDown){
                if(pendingScroll>maxOffset/3)
                {
                    animateExpand(pendingScroll);
                    if(halfTransparentMask.getVisibility()!=View.VISIBLE){
                        halfTransparentMask.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Snaps back to fully hidden without animation.
                    scrollLayoutParams.bottomMargin = -maxOffset;
                    scrollContainer.setLayoutParams(scrollLayoutParams);
                }
            }else{
                if(pendingScroll>maxOffset/3)
                {
                    animateCollapse(pendingScroll+minOffset);
                    if(halfTransparentMask.getVisibility()!=View.GONE){
                        halfTransparentMask.setVisibility(View.GONE);
                    }
                }else {
                    // Snaps back to fully shown, since minOffset is 0.
                    scrollLayoutParams.bottomMargin = -minOffset;
                    scrollContainer.setLayoutParams(scrollLayoutParams);
                }
            }
            pendingScroll = 0;

        }

    }
}
