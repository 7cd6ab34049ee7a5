/*
 * Screen for creating a circle. It gathers a name, a description, personal or public type, an
 * optional portrait and a web link, plus a time range, address and source circle for activity
 * circles, then submits them in the background. Small listener classes hold this fragment and call
 * back into its package-private fields and methods, so views, dialogs and chosen values all live
 * here as shared state. Child screens are started for a result, and onActivityResult routes each
 * reply by request code into portraitFile, circleId or addressParts. Menu item 111 validates the
 * input and submits it, and item 112 saves the link being edited.
 */
package cn.com.renlaza.diandi.ui.contacts;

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
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import am.h_2;
import app.circle.CircleRepository;
import app.circle.DiandiApplication;
import app.circle.ImageUploadManager;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.CircleMembersRequest;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.utilities.photoCrop.PhotoCropIntentBuilder;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.mime.TypedFile;

/**
 * 用于创建圈子的Fragment，可以{@link #newInstance(Boolean, ArrayList)} 来创建该Fragment.
 */
public class CircleCreationFragment extends Fragment {
  /**
   * Read from the arguments in onCreate. When true, onCreateView tries to switch to public type,
   * which opens the phone dialog if the user has no phone number.
   */
  private Boolean isEditMode = false;

  /**
   * 是否创建活动圈
   */
  boolean isActivityCircle = false;

  /**
   * 群成员的Ids
   */
  ArrayList<String> selectedMembers = new ArrayList<>();

  /**
   * 活动开始与结束时间
   */
  Timestamp[] timeRange = new Timestamp[2];

  /**
   * 开始时间显示
   */
  TextView startDateView;
  /**
   * 结束时间显示
   */
  TextView finishDateView;

  /**
   * Shows the cropped portrait once it has been saved.
   */
  ImageView portraitView;

  /**
   * 群名称输入框
   */
  EmojiconEditText nameEdit;
  /**
   * 群介绍输入框
   */
  EmojiconEditText descriptionEdit;
  /**
   * 个人圈Checkbox
   */
  CheckBox personalTypeCheck;
  /**
   * 公共Checkbox
   */
  CheckBox publicTypeCheck;

  LinearLayout detailOptionsContainer;
  /**
   * 是否为活动圈Checkbox
   */
  CheckBox activityTypeCheck;
  /**
   * 群头像的临时保存位置
   */
  File tempPortraitFile;
  /**
   * 选择图片的对话框
   */
  AlertDialog photoSourceDialog = null;
  /**
   * 链接编辑容器
   */
  FrameLayout linkEditContainer;
  /**
   * 链接编辑输入框
   */
  EditText linkEdit;
  /**
   * 清空链接输入
   */
  ImageView clearLinkView;
  /**
   * 链接编辑器是否显示
   */
  boolean isLinkEditorShown = false;
  /**
   * 最新链接显示框
   */
  TextView detailWebLinkView;
  /**
   * 链接打开
   */
  FrameLayout openLinkView;

  /**
   * Current circle type. It becomes true only after updateCircleType finds a bound phone, and
   * while true an empty description is a submit error.
   */
  boolean isPublicType = false;

  /**
   * Kept in a field so the cancel and open listeners can close it; each showPhoneNotBindDialog
   * call replaces it.
   */
  AlertDialog phoneNotBindDialog = null;

  /**
   * 地址及所属圈子显示
   */
  TextView addressView, memberFromCircleView;
  /**
   * 链接编辑入口
   */
  LinearLayout circleEditContainer;
  /**
   * 圈子创建提示
   */
  LinearLayout circleCreationNoticeView;

  /**
   * Gates the whole options menu: while it is false, onCreateOptionsMenu leaves the menu empty, so
   * neither submission nor link saving is offered.
   */
  boolean hasActivityMenu = false;

  /**
   * 链接内容
   */
  String linkText = "";

  /**
   * Saved cropped portrait. It stays null until a crop result arrives, and submission uploads it
   * only when it is set and still exists on disk.
   */
  File portraitFile = null;

  /**
   * 地址信息：[0] 纬度，[1] 经度，[2] 地址描述
   */
  String[] addressParts = {"", "", ""};
  /**
   * Id of the circle chosen through request 110; null when no valid circle was chosen or the
   * choice was cancelled.
   */
  Long circleId = null;

  /**
   * Created and shown just before submission starts; the submit methods here do not close it
   * themselves.
   */
  ProgressDialog progressDialog = null;

  /**
   * The watchers are created in onResume and removed in onPause, so each resume attaches one
   * watcher per field instead of stacking them.
   */
  private CircleNameWatcher circleNameWatcher;

  private DescriptionLengthWatcher descriptionLengthWatcher;

  /**
   * Set in onAttach and used for context, strings and menu refresh, so methods that read it must
   * run while the fragment is attached.
   */
  CreateNewCircleActivity host;

  public CircleCreationFragment() {
    // Required empty public constructor
  }

  /**
   * @param param1 是否设置为修改模式
   * @param param2 群成员Ids
   * @return 本Fragment实例
   */
  public static CircleCreationFragment newInstance(Boolean param1, ArrayList<String> param2) {
    // Arguments go into a Bundle under param1 and param2 so they survive recreation. param2 must
    // not be null, because onCreate copies all of it into selectedMembers.
    CircleCreationFragment fragment = new CircleCreationFragment();
    Bundle args = new Bundle();
    args.putBoolean("param1", param1);
    args.putStringArrayList("param2", param2);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      isEditMode = getArguments().getBoolean("param1");
      // addAll appends, so the members are added to whatever the list already holds.
      selectedMembers.addAll(getArguments().getStringArrayList("param2"));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_create_new_circle, container, false);
    // init components
    bindViews(view);

    // in edit mode, switch to public type
    if (isEditMode) {
      // Runs after bindViews because updateCircleType touches the checkboxes that bindViews looks
      // up.
      updateCircleType(false);
    }

    // temp portrait file for portrait choosing
    tempPortraitFile = getPortraitFile(".temp");

    //set menu
    setHasOptionsMenu(true);
    return view;
  }

  public int dpToPx(int dp) {
    DisplayMetrics displayMetrics = host.getResources().getDisplayMetrics();
    // Scales by display density and rounds, e.g. 100 dp at density 2.0 gives 200 px.
    int px = Math.round(dp * (displayMetrics.density));
    return px;
  }

  /**
   * init view components
   */
  private void bindViews(View view) {
    // portrait
    view.findViewById(R.id.circle_portrait_setting_container).setOnClickListener(new PortraitClickListener(this));

    // for show circle portrait
    portraitView = (ImageView) view.findViewById(R.id.circle_portrait_view);
    circleCreationNoticeView = (LinearLayout) view.findViewById(R.id.circle_creation_notice_view);

    view.findViewById(R.id.confirm_enter_circle_creation).setOnClickListener(
        new HideTipClickListener(this));
    // link
    circleEditContainer = (LinearLayout) view.findViewById(R.id.circle_edit_container);
    circleEditContainer.setOnClickListener(new ActionClickListener2(this));
    // link get show here
    detailWebLinkView = (TextView) view.findViewById(R.id.detail_web_link_view);
    linkEditContainer = (FrameLayout) view.findViewById(R.id.edit_detail_web_link_view_container);
    // link edit view
    linkEdit = (EditText) view.findViewById(R.id.edit_web_link_view);
    // clear all text
    clearLinkView = (ImageView) view.findViewById(R.id.clear_link_input);
    clearLinkView.setOnClickListener(new ClearTextClickListener(this));
    // open link
    openLinkView = (FrameLayout) view.findViewById(R.id.open_detail_web_link_view);
    openLinkView.setOnClickListener(new RefreshClickListener(this));
    // This watcher is added once for the life of the view, unlike the name and description
    // watchers, which follow onResume and onPause.
    linkEdit.addTextChangedListener(new LinkTextWatcher(this));

    // activity options
    activityTypeCheck = (CheckBox) view.findViewById(R.id.activity_type_indicator_view);
    detailOptionsContainer = (LinearLayout) view.findViewById(R.id.detail_options_container);
    view.findViewById(R.id.activity_type_toggle_view).setOnClickListener(new TogglePanelClickListener(this));
    //for start date & end date
    startDateView = (TextView) view.findViewById(R.id.start_date_view);
    finishDateView = (TextView) view.findViewById(R.id.finish_date_view);
    view.findViewById(R.id.finish_date_choose_view).setOnClickListener(
        new StartDatePickerClickListener(this));
    view.findViewById(R.id.start_date_choose_view).setOnClickListener(
        new StartDateClickListener(this));
    view.findViewById(R.id.member_belong_to_choose_view).setOnClickListener(
        new ChooseCircleClickListener(this));
    addressView = (TextView) view.findViewById(R.id.activity_address_view);
    memberFromCircleView = (TextView) view.findViewById(R.id.member_from_circle_view);

    // location chooser
    view.findViewById(R.id.activity_address_edit_view).setOnClickListener(new LocationClickListener(this));

    // The name and description fields get their length watchers in onResume, not here.
    nameEdit = (EmojiconEditText) view.findViewById(R.id.circle_name_edit_view);
    descriptionEdit = (EmojiconEditText) view.findViewById(R.id.circle_description_edit_view);
    personalTypeCheck = (CheckBox) view.findViewById(R.id.personal_type_indicator_view);
    publicTypeCheck = (CheckBox) view.findViewById(R.id.public_type_indicator_view);
    view.findViewById(R.id.switch_to_personal_type_view).setOnClickListener(
        new SwitchToPersonalClickListener(this));
    view.findViewById(R.id.switch_to_public_type_view).setOnClickListener(
        new SwitchToPublicClickListener(this));
  }

  /**
   * 获取存放创建的圈子头像
   */
  private File getPortraitFile(String suffix) {
    // Returns null after a toast when external storage is not mounted; showPhotoSourceDialog
    // checks for that null.
    File file = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/diandi/portrait";
      // The suffix is the whole file name, so getPortraitFile(".temp") gives a file named .temp
      // directly inside the portrait folder.
      file = new File(imgPath, suffix);
      try {
        // An existing file is deleted and recreated, so each call returns an empty file. The
        // camera path relies on length 0 meaning nothing was written.
        if (file.exists()) {
          file.delete();
        } else {
          file.getParentFile().mkdirs();
        }
        file.createNewFile();
      } catch (IOException e) {
        // An IOException is only logged, and the File is still returned even if it was not
        // created.
        e.printStackTrace();
      }
    } else {
      Toast.makeText(getActivity(), getString(R.string.sdcard_not_accessible), Toast.LENGTH_SHORT)
          .show();
    }
    return file;
  }

  /**
   * 展示照片来源对话框
   */
  final void showPhotoSourceDialog() {
    // tempPortraitFile is null when storage was not mounted in onCreateView, which leaves the
    // camera nowhere to write.
    if (tempPortraitFile == null) {
      Toast.makeText(getActivity(), getString(R.string.file_creation_failed), Toast.LENGTH_SHORT)
          .show();
      return;
    }
    View dialogView = LayoutInflater.from(host).inflate(R.layout.big_list_container_layout, null);
    ListView listView = (ListView) dialogView.findViewById(R.id.post_list_view);
    listView.setAdapter(new ArrayAdapter<>(host, R.layout.big_list_item_layout, R.id.big_item_id,
        host.getResources().getStringArray(
            R.array.register_info_setting_select_photo_getway_items)));
    // PhotoSourceItemClickListener2 maps positions to sources: 0 is the camera and 1 is the
    // gallery.
    listView.setOnItemClickListener(new PhotoSourceItemClickListener2(this));
    // Stored in a field so the item listener can dismiss it and clear it.
    photoSourceDialog = new AlertDialog.Builder(host).setView(dialogView).create();
    photoSourceDialog.setCanceledOnTouchOutside(true);
    photoSourceDialog.show();
  }

  /**
   * 显示链接编辑区域
   */
  final void showLinkEditor() {
    linkEditContainer.setVisibility(View.VISIBLE);
    isLinkEditorShown = true;
    linkEdit.requestFocus();
    StringUtils.showSoftInput(linkEdit);
    // The host rebuilds the menu, so item 112 (save link) replaces item 111 while the editor is
    // open.
    host.refreshMenu();
  }

  /**
   * 隐藏链接编辑区域
   */
  private void hideLinkEditor() {
    StringUtils.hideSoftInput(linkEditContainer);
    linkEditContainer.setVisibility(View.GONE);
    isLinkEditorShown = false;
    // Rebuilding the menu here brings item 111 back.
    host.refreshMenu();
  }

  final boolean validateLink(String link) {
    boolean result = false;
    if (StringUtils.getTextLength(link) > 500) {
      linkEdit.requestFocus();
      linkEdit.setError(getResources().getString(R.string.url_link_is_too_long));
    } else {
      try {
        new URL(link);
        result = true;
      } catch (MalformedURLException e) {
        //验证错误
        if (!link.startsWith("http://")) {
          try {
            new URL("http://" + link);
            //自动补全http://后正确
            result = true;
          } catch (MalformedURLException e1) {
            linkEdit.requestFocus();
            linkEdit.setError(getResources().getString(R.string.url_link_format_error));
          }
        } else {
          linkEdit.requestFocus();
          linkEdit.setError(getResources().getString(R.string.url_link_format_error));
        }
      }
    }
    return result;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast requires the host to be CreateNewCircleActivity; any other activity throws
    // ClassCastException here.
    this.host = (CreateNewCircleActivity) activity;
  }

  /**
   * 切换个人圈/公共圈，公共圈要求已绑定手机
   */
  void updateCircleType(boolean toPersonal) {
    // Acts only when the circle is currently public, so repeated taps leave the checkboxes
    // unchanged.
    if (toPersonal) {
      if (isPublicType) {
        personalTypeCheck.setChecked(true);
        publicTypeCheck.setChecked(false);
        isPublicType = false;
      }
    } else {
      // Public type needs a non-empty phone number on the current user. Without one the type stays
      // personal and the bind dialog opens.
      User user = DiandiApplication.getInstance().getCurrentUser();
      if (user.getPhone() == null || "".equals(user.getPhone())) {
        isPublicType = false;
        showPhoneNotBindDialog();
      } else {
        if (!isPublicType) {
          personalTypeCheck.setChecked(false);
          publicTypeCheck.setChecked(true);
          isPublicType = true;
        }
      }
    }
  }

  /**
   * Builds a new dialog on each call. Its cancel button hides it, and its open button asks the
   * host for the phone binding screen and then dismisses it.
   */
  private void showPhoneNotBindDialog() {
    View phoneNotBindView = LayoutInflater.from(getActivity()).inflate(
        R.layout.phone_not_bind_notice_layout, null);

    TextView noticeMsg = (TextView) phoneNotBindView.findViewById(R.id.bind_phone_dialog_notice_msg);
    noticeMsg.setText(R.string.phone_not_bind_notice_msg2);

    TextView cancel = (TextView) phoneNotBindView.findViewById(R.id.cancel_bind_phone);
    TextView open = (TextView) phoneNotBindView.findViewById(R.id.open_bind_phone);
    cancel.setOnClickListener(new CancelBindPhoneClickListener(this));
    open.setOnClickListener(new OpenBindPhoneClickListener(this));

    phoneNotBindDialog =
        new AlertDialog.Builder(getActivity()).setView(phoneNotBindView).create();
    phoneNotBindDialog.setCanceledOnTouchOutside(true);
    phoneNotBindDialog.show();
  }

  @Override
  public void onResume() {
    super.onResume();
    circleNameWatcher = new CircleNameWatcher(this);
    descriptionLengthWatcher = new DescriptionLengthWatcher(this);
    nameEdit.addTextChangedListener(circleNameWatcher);
    descriptionEdit.addTextChangedListener(descriptionLengthWatcher);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with onResume so the fields stop reacting while the fragment is paused.
    nameEdit.removeTextChangedListener(circleNameWatcher);
    descriptionEdit.removeTextChangedListener(descriptionLengthWatcher);
  }

  /**
   * 关闭链接编辑显示
   *
   * @return 是否关闭了链接编辑区域
   */
  boolean closeLinkEditorIfShown() {
    // Returns true only if the editor was open and is now hidden.
    boolean isClosing = false;
    if (isLinkEditorShown) {
      hideLinkEditor();
      isClosing = true;
    }
    return isClosing;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Cleared first so a rebuild never leaves both items; at most one action item is added.
    menu.clear();
    if (hasActivityMenu) {
      if (isLinkEditorShown) {
        // 112: save link
        MenuItemCompat.setShowAsAction(menu.add(0, 112, 0,
            getActivity().getString(R.string.save)), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
      } else {
        // 111: create circle
        MenuItemCompat.setShowAsAction(menu.add(0, 111, 0,
            getActivity().getString(R.string.activate_chat)), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case 111:
        // create circle
        String name = nameEdit.getText().toString().trim();
        // An empty name is replaced by the default name filled with the user's name. A typed name
        // over 24 in StringUtils length stops submission with an error, and true marks the tap as
        // handled.
        if ("".equals(name)) {
          name =
              String.format(getActivity().getString(R.string.default_circle_name),
                  DiandiApplication.getInstance().getUserName());
        } else {
          if (StringUtils.getTextLength(name) > 24) {
            nameEdit.requestFocus();
            nameEdit.setError(host.getString(R.string.circle_name_is_limited_notice));
            return true;
          }
        }

        /**
         * 验证圈子描述
         */
        String description = descriptionEdit.getText().toString().trim();
        // An empty description is allowed for personal circles only, and a non-empty one over 140
        // is rejected.
        if ("".equals(description)) {
          if (isPublicType) {
            descriptionEdit.requestFocus();
            descriptionEdit.setError(host.getString(R.string.circle_description_empty));
            return true;
          }
        } else {
          if (StringUtils.getTextLength(description) > 140) {
            descriptionEdit.requestFocus();
            descriptionEdit.setError(host.getString(R.string.circle_description_length_limit));
            return true;
          }
        }

        // activity event validation
        if (isActivityCircle) {
          // An activity circle needs both the start time and the end time set.
          if (timeRange[0] == null || timeRange[1] == null) {
            Toast.makeText(host, R.string.activity_event_time_none_notice,
                Toast.LENGTH_SHORT).show();
            return true;
          }
          // The end must be strictly later: equal start and end times give 0 and are rejected.
          if (timeRange[1].getTime() - timeRange[0].getTime() <= 0) {
            Toast.makeText(host, R.string.start_end_time_setting_error_notice,
                Toast.LENGTH_SHORT).show();
            return true;
          }
          // An address passes with both latitude and longitude or with a description. For example,
          // a latitude with an empty longitude and no description fails, while a description alone
          // passes.
          if ((TextUtils.isEmpty(addressParts[0]) || TextUtils.isEmpty(addressParts[1]))
              && TextUtils.isEmpty(addressParts[2])) {
            Toast.makeText(host, R.string.activity_event_address_none_notice,
                Toast.LENGTH_SHORT).show();
            return true;
          }
        }
        // well, create circle is being launching
        progressDialog = new ProgressDialog(host);
        // The dialog stays up while either submission path runs in the background.
        progressDialog.setMessage(host.getString(R.string.circle_creating_notice));
        progressDialog.show();
        // if portrait chosen
        if (portraitFile == null || !portraitFile.exists()) {
          // create circle without portrait
          submitCircle(name, description);
        } else {
          // upload portrait and then upload other data
          submitCircleWithPortrait(name, description, portraitFile);
        }
        break;
      case 112:
        // save link
        String link = linkEdit.getText().toString().trim();
        /**
         * 验证link内容有效性
         */
        if (validateLink(link)) {
          linkText = link;
          detailWebLinkView.setText(link);
          hideLinkEditor();
        } else {// 验证错误
          //if link is invalid,stay in editing mode
          return false;
        }
        break;
      default:
        break;
    }
    // Both handled cases end here; an invalid link has already returned false and left the editor
    // open.
    return super.onOptionsItemSelected(item);
  }

  void chooseCircle() {
    Intent intent = new Intent(host,
        CirclesSimpleManageActivity.class);
    intent.putExtra("isCircleSelection", true);
    // The chosen id and name come back in onActivityResult under code 110.
    startActivityForResult(intent, 110);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 100:
        // camera
        if (resultCode == Activity.RESULT_OK) {
          // A length of 0 means the camera wrote nothing, since getPortraitFile leaves the temp
          // file empty.
          if (tempPortraitFile != null && tempPortraitFile.exists()
              && tempPortraitFile.length() > 0) {
            // A name taken from the current milliseconds keeps the rotated copy apart from the
            // temp file, which the next camera shot reuses.
            String filename = String.format("%d.jpg", System.currentTimeMillis());
            File newFile = new File(tempPortraitFile.getParentFile().getAbsolutePath(), filename);

            Bitmap bitmap = BitmapFactory.decodeFile(tempPortraitFile.getAbsolutePath());
            Matrix matrix = new Matrix();
            // Rotates by the EXIF angle so the crop starts upright; for example,
            // ORIENTATION_ROTATE_90 gives 90 degrees.
            matrix.setRotate(readExifRotation(tempPortraitFile.getAbsolutePath()));
            Bitmap rotateBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            FileOutputStream fileOutputStream = null;
            try {
              if (!newFile.exists()) {
                try {
                  newFile.createNewFile();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
              fileOutputStream = new FileOutputStream(newFile);
              // JPEG at quality 90. An IOException is only logged, and cropping still starts on
              // whatever was written.
              rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
              fileOutputStream.flush();
            } catch (IOException e) {
              e.printStackTrace();
            } finally {
              if (fileOutputStream != null) {
                try {
                  fileOutputStream.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              }
            }
            // The crop result returns under request code 103.
            cropPhoto(Uri.fromFile(newFile));
          }
        }
        break;
      case 101:
        // gallery
        if (resultCode == Activity.RESULT_OK) {
          // The gallery returns a URI that goes straight to cropping, with no EXIF rotation.
          cropPhoto(data.getData());
        }
        break;
      case 103:
        // crop
        if (resultCode == Activity.RESULT_OK) {
          Bundle extras = data.getExtras();
          // get the cropped bitmap
          Bitmap selectedBitmap = extras.getParcelable("data");
          // portraitFile ends up null when storage is unavailable, which sends a later submission
          // down the no-portrait path.
          portraitFile = saveBitmapToFile(selectedBitmap);
          h_2
              .a(this)
              .load(portraitFile)
              .transform(new BitmapTransformation[]{new RoundThickStrokeTransformation(this.host, dpToPx(100),
                  -131587)}).into(portraitView);
        }
        break;
      case 110:
        // choose circle
        if (resultCode == Activity.RESULT_OK) {
          // A missing cid defaults to 0, so only a positive id counts as a choice. Anything else,
          // including a cancel, clears the selection.
          Long id = data.getLongExtra("cid", 0);
          if (id > 0) {
            circleId = id;
            String cname = data.getStringExtra("cname");
            memberFromCircleView.setText(cname);
          } else {
            circleId = null;
            memberFromCircleView.setText("");
          }
        } else {
          circleId = null;
          memberFromCircleView.setText("");
        }
        break;
      case 112:
        //地址设置返回结果
        if (resultCode == Activity.RESULT_OK) {
          //成功返回地址描述
          String ADDRESS_DESCRIPTION = data.getStringExtra("dest");
          // Coordinates are kept only when the reply carries lat. Otherwise the old ones are
          // cleared, so only the description remains.
          if (data.getExtras() != null && data.getExtras().containsKey("lat")) {
            //保存地址信息到数组内
            addressParts[0] = data.getStringExtra("lat");
            addressParts[1] = data.getStringExtra("lon");
          } else {
            addressParts[0] = "";
            addressParts[1] = "";
          }
          // Stored as returned; a null description counts as empty in the submit check, because
          // TextUtils.isEmpty treats null as empty.
          addressParts[2] = ADDRESS_DESCRIPTION;
          addressView.setText(ADDRESS_DESCRIPTION);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Returns 0 when the file has no readable EXIF data or an orientation other than the three plain
   * rotations.
   */
  public int readExifRotation(String filepath) {
    int degree = 0;
    ExifInterface exifInterface = null;
    try {
      exifInterface = new ExifInterface(filepath);
    } catch (IOException e) {
      e.printStackTrace();
    }
    if (exifInterface != null) {
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
        case ExifInterface.ORIENTATION_NORMAL:
        default:
          break;
      }
    }
    return degree;
  }

  /**
   * Asks the crop screen for a 200 by 200 result, scaled up if the source is smaller, under
   * request code 103.
   */
  public void cropPhoto(Uri uri) {
    PhotoCropIntentBuilder intentBuilder =
        new PhotoCropIntentBuilder(200, 200, null);
    intentBuilder.setScaleUpIfNeeded(true);
    intentBuilder.setFaceDetection(false);
    intentBuilder.setSourceImage(uri);
    Intent intent = intentBuilder.buildIntent(host);
    intent.putExtra("return-data", true);
    startActivityForResult(intent, 103);
  }

  /**
   * Names the file from the current time to the second, and getPortraitFile deletes any file with
   * the same name. If storage is unmounted, imgFile is null, the stream constructor throws, the
   * catch logs it and null is returned.
   */
  private File saveBitmapToFile(Bitmap bitmap) {
    String nowTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    File imgFile = getPortraitFile(nowTime + ".jpg");
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(imgFile);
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
    return imgFile;
  }

  /**
   * Runs DefaultLogoSaver on the io scheduler and delivers its result on the main thread to
   * LogoUploadCallback, together with the validated name and description.
   */
  private void submitCircle(String name, String description) {
    Observable.create(new DefaultLogoSaver(this))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new LogoUploadCallback(this, name, description));
  }

  /**
   * Describes the portrait in an UploadRequest and uploads it as an octet-stream on the io
   * scheduler. The response goes to CircleCreateCallback on the main thread with the name and
   * description.
   */
  final void submitCircleWithPortrait(String name, String description, File portraitFile) {
    //upload portrait head image
    UploadRequest arg = new UploadRequest();
    arg.setDuration(portraitFile.length());
    arg.setTitle(portraitFile.getName());
    arg.setWidth(1);
    arg.setDescription("image");
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // Bounds-only decoding reads the image size without loading its pixels.
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(portraitFile.getAbsolutePath(), opts);
    arg.setHeight(opts.outWidth);
    arg.setRotation(opts.outHeight);
    ImageUploadManager.getInstance()
        .uploadImage(new TypedFile("application/octet-stream", portraitFile), arg)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CircleCreateCallback(this, name, description));
  }

  /**
   * This method and joinCircleMembers send the same createCircle request and differ only in the
   * callback: CircleCreatedOpenCallback here, EventCreatedOpenCallback there.
   */
  void addCircleMembers(CircleMembersRequest members) {
    CircleRepository.getInstance()
        .createCircle(members)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CircleCreatedOpenCallback(this));
  }

  void joinCircleMembers(CircleMembersRequest members) {
    CircleRepository.getInstance()
        .createCircle(members)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new EventCreatedOpenCallback(this));
  }
}
