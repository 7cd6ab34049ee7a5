/*
 * Registration step where the user sets a nickname and an optional avatar. Tapping the avatar
 * opens a photo-source dialog. Image results come back through onActivityResult, are cropped to
 * 200 by 200, saved under the external diandi/portrait folder as headerFile and shown rounded. The
 * confirm menu item runs submitNickname, which checks the text and then either updates the user
 * info directly or first uploads headerFile. tempFile is created in onCreateView and read by the
 * request-code-100 result, so that path relies on onCreateView having run.
 */
package cn.com.renlaza.diandi.ui.register;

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

import imaging.ImageLoader;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.requests.UploadRequest;
import cn.com.renlaza.diandi.sdk.requests.UserInfoRequest;
import cn.com.renlaza.diandi.utilities.StringUtils;
import cn.com.renlaza.diandi.utilities.RoundThinStrokeTransformation;
import cn.com.renlaza.diandi.utilities.photoCrop.PhotoCropIntentBuilder;
import cn.com.renlaza.diandi.widget.emojicon.EmojiconEditText;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import mainthread.MainThreadScheduler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.mime.TypedFile;

public class PersonalInfoFragment extends Fragment {
	/**
	 * Set in onAttach by casting the host, so attaching to any other Activity type throws
	 * ClassCastException.
	 */
	ResisterAccountActivity activity;
	EmojiconEditText nicknameEdit;
	NickNameTextWatcher nicknameWatcher;
	ImageView clearNicknameButton;

	/**
	 * Photo-source dialog built by showPhotoSourceDialog; it is null until the dialog is first
	 * shown.
	 */
	AlertDialog chooseDialog = null;

	ProgressDialog progressDialog = null;
	/**
	 * Empty file portrait/.temp, recreated on each onCreateView. The request-code-100 result
	 * decodes its contents, and the file is deleted once a crop result arrives.
	 */
	File tempFile;
	/**
	 * Saved crop result. It stays null until a crop succeeds, and submitNickname uses null to skip
	 * the avatar upload.
	 */
	File headerFile;
	private ImageView headerPhotoView;

	/**
	 * Hides the keyboard for the nickname field before asking the activity to go home.
	 */
	void hideKeyboard() {
		StringUtils.hideSoftInput(nicknameEdit);
		activity.goHome();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ResisterAccountActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_detail_info_settingfragment, container,
				false);
		// Taps on empty space in the layout hide the keyboard through HideKeyboardListener.
		rootView.setOnClickListener(new HideKeyboardListener(this, rootView));
		bindViews(rootView);
		activity.setTitle(R.string.register_step_set_personal_info);
		setHasOptionsMenu(true);

		// When external storage is not mounted, this is null and a toast has been shown.
		tempFile = createPortraitFile(".temp");

		return rootView;
	}

	private void bindViews(View rootView) {
		clearNicknameButton = (ImageView) rootView
				.findViewById(R.id.clear_nickname_edit);
		clearNicknameButton.setOnClickListener(new ClearNicknameListener(this));

		nicknameEdit = (EmojiconEditText) rootView
				.findViewById(R.id.rgister_step_set_personal_info_edit_self_nickname);
		headerPhotoView = (ImageView) rootView
				.findViewById(R.id.rgister_step_set_personal_info_get_header_photo);
		headerPhotoView.setOnClickListener(new FragmentClickListener(this));
	}

	/**
	 * Item labels come from a string array resource, item clicks go to
	 * ImageSourceItemClickListener, and touching outside the dialog closes it.
	 */
	final void showPhotoSourceDialog() {
		View v = LayoutInflater.from(activity).inflate(
				R.layout.big_list_container_layout, null);
		ListView photoSourceList = (ListView) v
				.findViewById(R.id.post_list_view);
		photoSourceList
				.setAdapter(new ArrayAdapter(activity,
						R.layout.big_list_item_layout, R.id.big_item_id,
						activity.getResources().getStringArray(
								R.array.register_info_setting_select_photo_getway_items)));
		photoSourceList
				.setOnItemClickListener(new ImageSourceItemClickListener(this));
		chooseDialog = new AlertDialog.Builder(activity).setView(v).create();
		chooseDialog.setCanceledOnTouchOutside(true);
		chooseDialog.show();
	}

	// 提交注册
	public void submitNickname() {
		String nickname = nicknameEdit.getText().toString();
		// Checks run in order: an empty nickname first, then a length above 12 as measured by
		// StringUtils.getTextLength. Either failure focuses the field and shows an inline error,
		// and no request is made.
		if (nickname.equals("")) {
			nicknameEdit.requestFocus();
			nicknameEdit
					.setError(activity.getString(R.string.nick_name_not_empty));
		} else if (StringUtils.getTextLength(nickname) > 12) {
			nicknameEdit.requestFocus();
			nicknameEdit.setError(activity.getString(R.string.nick_name_too_log));
		} else {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity
					.getString(R.string.is_loading_info));
			progressDialog.show();

			if (headerFile == null) {
				// With no avatar, the nickname is encoded by StringUtils.encodeText and sent in a
				// UserInfoRequest along with an empty string and null. The result is delivered on
				// the main thread to UserInfoLoadCallback.
				UserManager
						.getInstance()
						.updateUserInfo(
								new UserInfoRequest(StringUtils.encodeText(nickname), "", null),
								false)
						.observeOn(MainThreadScheduler.get())
						.subscribe(new UserInfoLoadCallback(this));
			}

			else {
				final UploadRequest uploadRequest = new UploadRequest();
				// setDuration receives the file's size in bytes, and setTitle receives its name,
				// such as the timestamped .jpg name from saveBitmapToFile.
				uploadRequest.setDuration(headerFile.length());
				uploadRequest.setTitle(headerFile.getName());
				uploadRequest.setWidth(0);
				uploadRequest.setDescription("image");

				BitmapFactory.Options options = new BitmapFactory.Options();
				// inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without
				// building the bitmap, so the width of 0 set above is replaced by the real image
				// size.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(headerFile.getAbsolutePath(), options);
				uploadRequest.setWidth(options.outWidth);
				uploadRequest.setHeight(options.outHeight);

				// The file is sent as application/octet-stream. The nickname is not sent here; it
				// is handed to RegisterCommitAvatarCallback.
				ImageUploadManager
						.getInstance()
						.uploadImage(
								new TypedFile("application/octet-stream",
										headerFile),
								uploadRequest)
						.subscribe(new RegisterCommitAvatarCallback(this, nickname));
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing the previous watcher before adding a new one keeps a single NickNameTextWatcher
		// attached however often the fragment resumes.
		nicknameEdit.removeTextChangedListener(nicknameWatcher);
		nicknameWatcher = new NickNameTextWatcher(this);
		nicknameEdit.addTextChangedListener(nicknameWatcher);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Item id 113 ties this confirm action to the matching case in onOptionsItemSelected.
		MenuItemCompat.setShowAsAction(
				menu.add(Menu.NONE, 113, Menu.NONE,
						activity.getString(R.string.register_step_set_personal_info_confirm)),
				2);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case 113:
			submitNickname();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a file under the external storage folder diandi/portrait. It deletes any old file of
	 * that name, or creates the folder if the file is absent, then creates the file empty. When
	 * storage is not mounted it shows a toast and returns null. An IOException is only printed,
	 * and the File object is still returned.
	 */
	private File createPortraitFile(String fileName) {
		File upload = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/diandi/portrait";
			upload = new File(path, fileName);
			try {
				if (upload.exists()) {
					upload.delete();
				} else {
					upload.getParentFile().mkdirs();
				}
				upload.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getActivity(), R.string.storage_mounted,
					Toast.LENGTH_SHORT).show();
		}
		return upload;
	}

	public void cropPhoto(Uri imageUri) {
		// Requests a 200 by 200 scaled crop with no face detection. The return-data extra is set
		// so that case 103 can read the cropped bitmap from the data extra.
		PhotoCropIntentBuilder b = new PhotoCropIntentBuilder(200, 200, null);
		b.setScale(true);
		b.setFaceDetection(false);
		b.setSource(imageUri);
		Intent intent = b.buildIntent(activity);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 103);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity a = this.getActivity();
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request 100 decodes the image in tempFile and rotates it by its EXIF orientation. It
			// then writes the result as a JPEG at quality 90 beside tempFile, named from
			// System.currentTimeMillis(), and crops that copy.
			case 100:
				String fileName = String.format("%d.jpg",
						System.currentTimeMillis());
				File files = new File(tempFile.getParentFile()
						.getAbsolutePath(), fileName);
				Bitmap bitmap = BitmapFactory.decodeFile(tempFile
						.getAbsolutePath());
				Matrix matrix = new Matrix();
				// inSampleSize holds the rotation in degrees: 0, 90, 180 or 270. For example, an
				// EXIF ROTATE_90 image is turned 90 degrees before saving.
				int inSampleSize = readExifRotation(tempFile.getAbsolutePath());
				matrix.postRotate(inSampleSize);
				// createBitmap with the rotation matrix and filtering gives a new bitmap; for 90
				// or 270 degrees its width and height are swapped.
				bitmap = bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

				FileOutputStream fos;
				try {
					fos = new FileOutputStream(files);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The crop works on the rotated copy, not on tempFile itself.
				cropPhoto (Uri.fromFile(files));
				break;

			case 101:
				// Request 101 passes the returned intent's data URI straight to the cropper.
				Uri selectedImage = data.getData();
				cropPhoto(selectedImage);
				break;
			case 103:
				// 用户头像
				// 拿到剪切数据
				Bitmap crop_photo = data.getExtras().getParcelable("data");
				// headerFile now points to the newly saved file, and this is the file
				// submitNickname uploads.
				headerFile = saveBitmapToFile(crop_photo);

				// The avatar is shown through a round thin-stroke transformation sized to 90dp,
				// converted with dpToPx.
				ImageLoader
						.with(PersonalInfoFragment.this)
						.load(headerFile)
						.transform(new BitmapTransformation[] {
								new RoundThinStrokeTransformation(
										getActivity(), dpToPx(90)) })
						.into(headerPhotoView);

				try {
					// After a successful crop tempFile is no longer needed, and any failure while
					// deleting it is ignored.
					tempFile.delete();
				} catch (Exception e) {

				}

				break;
			}
		}
	}

	/**
	 * dp转px
	 * 
	 * @param dp
	 *            需要转换的值 DIP或DP值
	 * @return 像素PX值
	 */
	public int dpToPx(int dp) {
		// Scales by display density and rounds. For example, 90dp gives 270px at density 3.0 and
		// 135px at density 1.5.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	/**
	 * Maps the EXIF orientation tag to degrees for postRotate. It returns 0 for an unreadable
	 * file, a missing tag, or any orientation other than the three rotations, such as a flip.
	 */
	public static int readExifRotation (String imagepath) {
		int rotation = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imagepath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			int exifOrientation = exif
					.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
				rotation = 0;
				break;
			}
		}
		return rotation;
	}

	/**
	 * Saves the bitmap as a JPEG at quality 100 in a new portrait file named with the pattern
	 * yyyyMMdd_mmHHss. Write errors are only printed, and the file is returned anyway.
	 */
	private File saveBitmapToFile(Bitmap bitmap) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_mmHHss");
		File upload = createPortraitFile(sdf.format(new Date()) + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(upload);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return upload;
	}

}
