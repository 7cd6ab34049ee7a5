/*
 * Collects the account name, nickname and optional avatar of the current user and submits them.
 * The fields start from the current user's data, and the avatar goes through a chain of activity
 * results: request 100 reads a picture from tempFile and rotates it by its EXIF tag, request 101
 * takes a returned Uri, both are cropped through request 103, and the cropped bitmap is saved to
 * avatarFile and shown. submitRegistration validates the fields, then either uploads avatarFile
 * and registers from the upload callback or registers at once with an empty avatar URL; results
 * arrive on the main thread in callback classes given this activity.
 */
package cn.com.renlaza.diandi.ui.register;

import app.circle.DiandiApplication;
import app.circle.ImageUploadManager;
import app.circle.UserManager;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import am.h_2;

import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.utilities.RoundThickStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.utilities.photoCrop.PhotoCropIntentBuilder;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.mime.TypedFile;

public class RegisterInfoSettingActivity extends g.b_2 {

  ImageView headerPhoto;
  EditText accountEdit;
  EmojiconEditText nicknameEdit;
  ImageView clearAccountButton, clearNicknameButton;
  FrameLayout accountContainer;

  /**
   * Created in onCreate and read by request 100 as the source picture; it is null when external
   * storage was not mounted.
   */
  File tempFile=null;

  AlertDialog pickerDialog = null;
  /**
   * Set only after a successful crop; when it is null or missing on disk, submitRegistration
   * registers without uploading.
   */
  File avatarFile=null;
  ProgressDialog progressDialog = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_info_setting);
    f().a(R.drawable.blank_stack);
    setTitle(R.string.register_step_set_personal_info);
    bindViews();
    loadUserInfo();
    // Runs after loadUserInfo, so a storage toast can appear over fields that are already filled.
    tempFile=createImageFile(".temp");
  }


  private void loadUserInfo(){
    // With no current user the fields stay empty; each field is filled only when the user's value
    // is non-empty.
    User user= DiandiApplication.getInstance().getCurrentUser();
    if(user!=null){
      if(!TextUtils.isEmpty(user.getAvatar())){
        BitmapTransformation transformation=new RoundThickStrokeTransformation(this,dpToPx(100),0xfffdfdfd);
        // Requests the avatar with "?w=300" appended and shows the default header photo until it
        // loads, drawn with the same round transformation used for a newly cropped avatar.
        h_2.a(this).load(DianDiApp.createAuthorizedRequest(user.getAvatar()+"?w=300")).placeholder(R.drawable.default_header_photo).diskCacheStrategy(DiskCacheStrategy.RESULT).transform(new BitmapTransformation[]{transformation}).into(headerPhoto);
      }
      if(!TextUtils.isEmpty(user.getName())){
        accountEdit.setText(user.getName());
      }
      if(!TextUtils.isEmpty(user.getNick())){
        nicknameEdit.setText(user.getNick());
      }
    }
  }

  int dpToPx(int dp) {
    float density = getResources().getDisplayMetrics().density;
    // Math.round rounds to the nearest pixel: 100 dp at density 2.0 gives round(200.0) = 200.
    return Math.round((float) dp * density);
  }


  private void bindViews(){
    headerPhoto=(ImageView)findViewById(R.id.header_photo_setting_view);
    headerPhoto.setOnClickListener(new RegisterInfoSubmitClickListener(this));
    accountEdit=(EditText)findViewById(R.id.account_edit_view);
    nicknameEdit=(EmojiconEditText)findViewById(R.id.nickname_edit_view);
    clearAccountButton=(ImageView)findViewById(R.id.clear_account_edit);
    clearNicknameButton=(ImageView)findViewById(R.id.clear_nickname_edit);
    clearAccountButton.setOnClickListener(new ClearUserNameClickListener(this));
    clearNicknameButton.setOnClickListener(new ClearNickNameClickListener(this));
    accountContainer=(FrameLayout)findViewById(R.id.account_edit_container_view);
    accountEdit.setOnFocusChangeListener(new FocusVisibilityListener(this));
    accountEdit.addTextChangedListener(new UserNameTextWatcher(this));
    nicknameEdit.addTextChangedListener(new RegisterNickNameTextWatcher(this));
    nicknameEdit.setOnEditorActionListener(new RegisterInfoEditorActionListener(this));
  }


  @Override
  public void onBackPressed() {
    // Back navigation is disabled on this step.
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_register_info_setting, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean b;
    switch (item.getItemId()){
      case R.id.action_confirm_settings:{
        submitRegistration();
        b=true;
        break;
      }
      default:{
        b=super.onOptionsItemSelected(item);
      }
    }
    return b;
  }

  final void showPhotoSourceDialog(){
    View containerLayout= LayoutInflater.from(this).inflate(R.layout.big_list_container_layout,null);
    ListView sourceList=(ListView)containerLayout.findViewById(R.id.post_list_view);
    sourceList.setAdapter(new ArrayAdapter<String>(this,R.layout.big_list_item_layout,R.id.big_item_id,getResources().getStringArray(R.array.register_info_setting_select_photo_getway_items)));
    sourceList.setOnItemClickListener(new AvatarSourceItemClickListener(this));
    // Kept in pickerDialog so the item listener can reach the open dialog; a touch outside closes
    // it.
    pickerDialog=new AlertDialog.Builder(this).setView(containerLayout).create();
    pickerDialog.setCanceledOnTouchOutside(true);
    pickerDialog.show();
  }


  /**
   * Returns a file under "<external storage>/diandi/portrait", or null with a toast when storage
   * is not mounted. An existing file is deleted and recreated empty; otherwise the parent folders
   * are created first. An IOException is only printed, and the file object is still returned.
   */
  private File createImageFile(String fileName){
    File file;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      String state = Environment.getExternalStorageDirectory().getAbsolutePath()+"/diandi/portrait";
      file=new File(state,fileName);
      try {
        if(file.exists()){
          file.delete();
        }else {
          file.getParentFile().mkdirs();
        }
        file.createNewFile();
      }catch (IOException e){
        e.printStackTrace();
      }
    }else{
      Toast.makeText(this,R.string.storage_mounted, Toast.LENGTH_SHORT).show();
      file=null;
    }
    return file;
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
    super.onActivityResult(requestCode, resultCode, returnedIntent);
    if(resultCode==RESULT_OK){
      switch (requestCode){
        case 101:{
          cropPhoto(returnedIntent.getData());
          break;
        }
        case 100:{
          // The rotated copy is written beside tempFile under a millisecond time stamp, e.g.
          // "1700000000000.jpg", so tempFile itself is left unchanged.
          String fileName=String.format("%d.jpg", System.currentTimeMillis());
          File newFile =new File(tempFile.getParentFile().getAbsolutePath(),fileName);
          Bitmap bitmap= BitmapFactory.decodeFile(tempFile.getAbsolutePath());
          Matrix matrix =new Matrix();
          int angel=getExifRotation(tempFile.getAbsolutePath());
          // An EXIF tag of ROTATE_90 gives a 90 degree rotation, so a 4000x3000 picture becomes
          // 3000x4000 before cropping.
          matrix.postRotate(angel);
          Bitmap newBitmap=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
          try {
            FileOutputStream out=new FileOutputStream(newFile);
            // Written as JPEG at quality 90; a write failure is only printed, and cropping still
            // starts on the new file.
            newBitmap.compress(Bitmap.CompressFormat.JPEG,90,out);
            out.close();
          }catch (IOException e){
            e.printStackTrace();
          }
          cropPhoto(Uri.fromFile(newFile));
          break;
        }
        case 103:{
          // The cropped bitmap arrives in the "data" extra because cropPhoto sets "return-data" to
          // true.
          Bitmap bitmap=returnedIntent.getExtras().getParcelable("data");
          // Saved at JPEG quality 100 into a new portrait file, which becomes the avatar that
          // submitRegistration checks.
          avatarFile=saveBitmapToFile(bitmap);
          BitmapTransformation transformation=new RoundThickStrokeTransformation(this,dpToPx(100),0xfffdfdfd);
          h_2.a(this).load(avatarFile).transform(new BitmapTransformation[]{transformation}).into(headerPhoto);
          break;
        }
      }
    }
  }


  /**
   * Maps only the three plain rotation tags to 90, 180 and 270; a normal, missing or other tag, or
   * an unreadable file, yields 0.
   */
  public int getExifRotation(String path) {
    ExifInterface exif = null;
    try {
      exif = new ExifInterface(path);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (exif != null) {
      switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          return 90;
        case ExifInterface.ORIENTATION_ROTATE_180:
          return 180;
        case ExifInterface.ORIENTATION_ROTATE_270:
          return 270;
      }
    }

    return 0;
  }

  /**
   * Builds a 200x200 circular crop with face detection off and returns the result to
   * onActivityResult under request 103.
   */
  public void cropPhoto(Uri sourceUri) {
    PhotoCropIntentBuilder builder = new PhotoCropIntentBuilder(200, 200, null);
    builder.setCircleCrop(true);
    builder.setFaceDetection(false);
    builder.setSource(sourceUri);
    Intent i = builder.build(this);
    i.putExtra("return-data", true);
    startActivityForResult(i, 103);
  }

  /**
   * Names the file from the current time and returns it even when writing failed; the exception is
   * only printed.
   */
  private File saveBitmapToFile(Bitmap bitmap){
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_mmHHss");
    String fileName = formatter.format(new Date());
    File newFile=createImageFile(fileName+".jpg");
    try {
      FileOutputStream out=new FileOutputStream(newFile);
      bitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
      out.close();
    }catch (Exception e){
      e.printStackTrace();
    }
    return newFile;
  }


  /**
   * Checks in order: the account name is non-blank, then it matches 5 to 12 letters, digits or
   * underscores ("user_01" passes, "abc" and "user-01" fail), then the nickname is non-blank, then
   * its length by StringUtils.getByteLength is at most 12. The first failure focuses its field and
   * shows an error, and nothing is sent.
   */
  final void submitRegistration(){
    if(accountEdit.getText().toString().trim().equals("")){
      accountEdit.requestFocus();
      accountEdit.setError(getString(R.string.user_name_empty));
    }else {
      Pattern userNamePattern=Pattern.compile("^[a-zA-Z_\\d]{5,12}$");
      Matcher userNameMatcher=userNamePattern.matcher(accountEdit.getText().toString().trim());
      if(!userNameMatcher.matches()){
        accountEdit.requestFocus();
        accountEdit.setError(getString(R.string.user_name_format_error));
      }else if(nicknameEdit.getText().toString().trim().equals("")){
        nicknameEdit.requestFocus();
        nicknameEdit.setError(getString(R.string.user_nick_empty));
      }else if(StringUtils.getByteLength(nicknameEdit.getText().toString().trim())>12){
        nicknameEdit.requestFocus();
        nicknameEdit.setError(getString(R.string.nick_name_too_log));
      }else{
        // The progress dialog is shown before either request starts and stored in progressDialog
        // so the callbacks can reach it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.is_loading_info));
        progressDialog.show();
        if(avatarFile!=null&&avatarFile.exists()){
          uploadAvatarAndRegister(accountEdit.getText().toString().trim(),nicknameEdit.getText().toString().trim());
        }else{
          registerUser(accountEdit.getText().toString().trim(),nicknameEdit.getText().toString().trim(),"");
        }
      }
    }
  }


  private void uploadAvatarAndRegister(String userName,String nickName){
    UploadRequest uploadRequest=new UploadRequest();
    uploadRequest.setDuration(avatarFile.length());
    uploadRequest.setTitle(avatarFile.getName());
    uploadRequest.setWidth(0);
    uploadRequest.setDescription("image");
    BitmapFactory.Options options=new BitmapFactory.Options();
    // With inJustDecodeBounds set, decodeFile reads only the image size into options and decodes
    // no pixels.
    options.inJustDecodeBounds=true;
    BitmapFactory.decodeFile(avatarFile.getAbsolutePath(),options);
    uploadRequest.setHeight(options.outWidth);
    uploadRequest.setRotation(options.outHeight);
    // The file is sent as application/octet-stream; the upload runs on the io scheduler, and the
    // callback receives both names so it can call registerUser afterwards.
    TypedFile file=new TypedFile("application/octet-stream",avatarFile);
    ImageUploadManager.getInstance().uploadImage(file,uploadRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RegisterInfoAvatarUploadCallback(this,userName,nickName));
  }

  /**
   * avatarUrl is "" when no avatar was uploaded. The name is set separately, the request is sent
   * with true, and RegisterInfoCallback handles the result on the main thread.
   */
  void registerUser(String userName,String nickName,String avatarUrl){
    // The nickname, cleaned by StringUtils.toGender, is sent as the nick.
    UserInfoRequest request=new UserInfoRequest(StringUtils.toGender(nickName),avatarUrl,null);
    request.setName(userName);
    UserManager.getInstance().updateUserInfo(request,true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RegisterInfoCallback(this));
  }

}
