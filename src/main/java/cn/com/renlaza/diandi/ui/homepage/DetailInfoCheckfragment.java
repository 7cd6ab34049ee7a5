/*
 * Collects a nickname and an optional portrait and submits them. Picked images come back through
 * onActivityResult. Code 100 rotates the image in tempFile and copies it, and code 101 brings a
 * Uri. Both then go through cropImage, and the crop result (103) is saved to photoFile and shown.
 * submit checks the nickname, then either updates user info directly or uploads photoFile first.
 * Package-visible fields such as tempFile, photoFile, dialog and progressDialog are shared with
 * the listener and callback classes that are given this fragment.
 */
package cn.com.renlaza.diandi.ui.homepage;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import app.circle.ImageUploadManager;
import app.circle.UserManager;
import am.h_2;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.utilities.photoCrop.PhotoCropIntentBuilder;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.mime.TypedFile;

public class DetailInfoCheckfragment extends Fragment {
    SupriseBurstActivity activity;
    EmojiconEditText nicknameEdit;
    private ImageView headerPhoto;
    /**
     * Saved, cropped portrait; it stays null until a code 103 result arrives, and submit uses it
     * to choose between a plain info update and an upload.
     */
    File photoFile;
    /**
     * Empty ".temp" file that onCreateView creates again each time and that the code 100 branch
     * decodes; it is null when external storage was not mounted.
     */
    File tempFile;
    ImageView clearButton;
    AlertDialog dialog = null;
    ProgressDialog progressDialog = null;
    private NickNameTextWatcher nickNameTextWatcher;

    @Override
    public void onAttach(Activity Activity) {
        super.onAttach(Activity);
        // Attaching to any activity that is not a SupriseBurstActivity throws ClassCastException
        // here.
        activity = (SupriseBurstActivity) Activity;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_detail_info_checking_fragment, viewGroup, false);
        view.setOnClickListener(new DetailInfoClickListener(this,view));

        initViews(view);

        activity.setTitle(R.string.register_step_set_personal_info);
        activity.f().b();
        activity.f().a(getResources().getDrawable(R.drawable.actionbar_background));
        activity.f().a(R.drawable.blank_stack);
        // Without this, onCreateOptionsMenu is not called and the confirm item that triggers
        // submit never appears.
        setHasOptionsMenu(true);

        // Runs on every view creation, so an image left in .temp by an earlier view is deleted.
        tempFile = getPortraitFile(".temp");
        return view;
    }

    private void initViews(View view) {
        clearButton = (ImageView) view.findViewById(R.id.clear_nickname_edit);
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        nicknameEdit = (EmojiconEditText) view.findViewById(R.id.rgister_step_set_personal_info_edit_self_nickname);
        headerPhoto = (ImageView) view.findViewById(R.id.rgister_step_set_personal_info_get_header_photo);
        headerPhoto.setOnClickListener(new DetailInfoCheckClickListener(this));
    }


    /**
     * Builds a list dialog from the photo-source string array and sends item clicks to
     * PickImageItemClickListener. The dialog is kept in the dialog field so code holding this
     * fragment can dismiss it, and a tap outside also closes it.
     */
    final void showPhotoSourceDialog() {
        //对话框的内部视图
        View layout = LayoutInflater.from(activity).inflate(R.layout.big_list_container_layout, null);
        final ListView itemList = (ListView) layout.findViewById(R.id.post_list_view);

        final ArrayAdapter listAdapter = new ArrayAdapter(
                activity,
                R.layout.big_list_item_layout,
                R.id.big_item_id,
                activity.getResources().getStringArray(R.array.register_info_setting_select_photo_getway_items));
        itemList.setAdapter(listAdapter);
        itemList.setOnItemClickListener(new PickImageItemClickListener(this));
        /** 创建一个AlertDialog对象 */
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(layout);
        this.dialog = dialog.create();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
    }

    public void submit(){
        // The progress dialog is shown before validation, so each failing check has to dismiss it.
        // On both request paths it stays up, and the callbacks get this fragment, whose
        // progressDialog field holds it.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.is_loading_info));
        progressDialog.show();
        final  String nickname = nicknameEdit.getText().toString();
        //昵称不能为空
        if(nickname.equals("")){
            progressDialog.dismiss();
            nicknameEdit.requestFocus();
            nicknameEdit.setError(activity.getString(R.string.nick_name_not_empty));
        }else if (StringUtils.getLength(nickname)>12){
            //显示提示信息
            progressDialog.dismiss();
            nicknameEdit.requestFocus();
            nicknameEdit.setError(activity.getString(R.string.nick_name_too_log));
        }else {
            // Without a portrait, only the nickname is sent, encoded by StringUtils.encode. With
            // one, the image is uploaded first and UserInfoLoadCallback receives the raw nickname.
            if(photoFile==null){
                UserManager.getInstance().updateUserInfo(new UserInfoRequest(StringUtils.encode(nickname),"",null),false)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OpenHomePageCallback(this));
            }else{
                UploadRequest request = new UploadRequest();
                // The duration field carries the file size in bytes, for example 48213 for a
                // 48,213-byte file.
                request.setDuration(photoFile.length());
                request.setTitle(photoFile.getName());
                request.setWidth(0);
                request.setDescription("image");
                BitmapFactory.Options options = new BitmapFactory.Options();
                // With inJustDecodeBounds set, decodeFile only reads the image's dimensions into
                // options and allocates no pixels; the setWidth(0) above is then overwritten with
                // the real width.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                request.setWidth(options.outWidth);
                request.setHeight(options.outHeight);
                ImageUploadManager.getInstance().uploadImage(new TypedFile("application/octet-stream", photoFile), request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UserInfoLoadCallback(this, nickname));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The watcher is added on each resume and removed on each pause, so the field never holds
        // two copies; without the removal, every return to this screen would add another.
        nickNameTextWatcher = new NickNameTextWatcher(this);
        nicknameEdit.addTextChangedListener(nickNameTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nickNameTextWatcher != null) {
            nicknameEdit.removeTextChangedListener(nickNameTextWatcher);
            nickNameTextWatcher = null;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 113 is the id onOptionsItemSelected matches to call submit.
        MenuItem item = menu.add(0,113,
                0,activity.getString(R.string.register_step_set_personal_info_confirm));
        MenuItemCompat.setShowAsAction(item,2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()){
            case 113:
                submit();
                handled = true;
                break;
        }

        if(!handled) { handled = super.onOptionsItemSelected(item); }

        return handled;
    }


    public void cropImage(Uri uri) {

        //从原本的图片url获取
        PhotoCropIntentBuilder builder = new PhotoCropIntentBuilder(200, 200, null);
        builder.setScale(true);
        builder.setFaceDetection(false);
        builder.setSourceUri(uri);

        Intent intent = builder.buildIntent(activity);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 103);
    }

    //为头像准备的空文件
    private File getPortraitFile(String fname) {
        // Returns an empty file named fname in diandi/portrait on external storage: an existing
        // file is deleted and created again, and a missing directory is created first. When
        // storage is not mounted, it shows a toast and returns null. An IOException from
        // createNewFile is only printed, and the File is still returned.
        File file = null;
        // 判断SD卡是否存在
        boolean flag = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (flag) {
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/diandi/portrait";
            file = new File(filePath, fname);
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
            Toast.makeText(getActivity(), R.string.storage_mounted, Toast.LENGTH_SHORT).show();
        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 相机拍摄
            case 100:
                // The copy is named after the current millisecond count, for example 1234567.jpg,
                // and placed beside tempFile in the portrait directory.
                String fname = String.format("%d.jpg", System.currentTimeMillis());
                File copyedFile = new File(tempFile.getParentFile().getAbsolutePath(), fname);
                Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                Matrix pictrueMatrix = new Matrix();
                // BitmapFactory ignores the EXIF orientation, so the pixels are rotated here. For
                // example, a photo tagged ORIENTATION_ROTATE_90 is turned 90 degrees before being
                // saved at JPEG quality 90, and cropping then starts from this rotated copy.
                pictrueMatrix.postRotate(getExifRotation(tempFile.getAbsolutePath()));
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), pictrueMatrix, true);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(copyedFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                cropImage(Uri.fromFile(copyedFile));
                break;
            case 101:
                // The code 101 result carries the chosen image's Uri in the Intent, and that image
                // is cropped as it is, with no rotation.
                cropImage(data.getData());
                break;
            case 103:
                // The cropped bitmap is written to a new portrait file, which becomes photoFile so
                // that a later submit uploads it.
                photoFile = saveBitmap((Bitmap) data.getExtras().getParcelable("data"));
                //显示在UI上
                h_2.a(this).load(photoFile).transform(new BitmapTransformation[]{new RoundThinStrokeTransformation(getActivity(), dpToPx(90))}).into(headerPhoto);
                try {
                    // tempFile is no longer needed once the crop is saved, and any failure to
                    // delete it is ignored.
                    tempFile.delete();
                } catch (Exception e) {
                }
                break;
        }
    }

    public int dpToPx(int dp) {
        // For example, 90 dp at density 2.0 gives Math.round(180.0) = 180 px, and at density 1.5
        // it gives 135.
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Maps the file's EXIF orientation tag to degrees for Matrix.postRotate: ROTATE_90 gives 90,
     * ROTATE_180 gives 180, ROTATE_270 gives 270, and any other value, including a missing tag
     * read as NORMAL, gives 0. If ExifInterface cannot open the file, the exception is printed and
     * 0 is returned.
     */
    public static int getExifRotation(String imgPath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (exif == null)
            return 0;
        else {
            int degree = 0;
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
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
            return degree;
        }
    }

    /**
     * Writes bitmap at JPEG quality 100 into a new portrait file named from the current date and
     * time plus ".jpg". Exceptions while writing are printed, the stream is closed in finally, and
     * the file is returned either way.
     */
    private File saveBitmap(Bitmap bitmap) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_mmHHss");
        String time = dateFormat.format(new Date());
        File portraitFile = getPortraitFile(time + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(portraitFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return portraitFile;
    }
}
