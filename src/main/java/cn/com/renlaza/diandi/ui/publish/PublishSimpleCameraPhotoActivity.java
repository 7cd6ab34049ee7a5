/*
 * Runs a full-screen camera that previews, shoots a photo, shows a rotated compressed copy and
 * returns that copy's path to the caller. onResume builds a CameraHelper for the back camera; once
 * the helper reports ready through onCameraReady, the preview is added beneath the controls and
 * each button gets its click listener. The shoot button gives the camera the shutter, raw and JPEG
 * callbacks made in the constructor. SaveCameraPhotoTask writes the picture bytes off the UI
 * thread, then switches the screen to review mode and stops the camera. capturedFile and
 * compressedFile are shared by that task, the UI thread and returnPhotoResult.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import api.AppUtils;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.chooseimgs.CameraHelper;
import helper.CameraUnavailableHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PublishSimpleCameraPhotoActivity extends Activity implements View.OnTouchListener, CameraHelper.CameraPreviewListener {

	TextView shootButton, sendButton, flashToggle, retakeButton, selfieToggle, cancelButton, cameraBackButton;
	ImageView capturedImageView;
	FrameLayout capturedImageContainer;

	CameraHelper cameraHelper;
	Camera.ShutterCallback mShutter;
	Camera.PictureCallback rawCallback, jpegCallback;
	DisplayMetrics displayMetrics;
	/**
	 * capturedFile holds the JPEG bytes as received and compressedFile the rotated copy; both stay
	 * null until SaveCameraPhotoTask sets them.
	 */
	File capturedFile, compressedFile;
	Boolean hasCamera;
	boolean photoTaken;

	public PublishSimpleCameraPhotoActivity() {
		displayMetrics = new DisplayMetrics();
		hasCamera = false;

		mShutter = new ShutterCallbackImpl(this);
		rawCallback = new PictureTakenCallback(this);
		jpegCallback = new CameraPictureCallback(this);

		photoTaken = false;

		capturedFile = compressedFile = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hasCamera follows whether the device has a camera; when it is false, onResume shows the
		// unavailable dialog and onPause dismisses it.
		hasCamera = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		// requestWindowFeature must run before setContentView, or Android throws; the fullscreen
		// flag hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_simple_camera_token);

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		bindViews();
	}

	@Override
	protected void onResume() {
		// A new helper is built on every resume because onPause stops, detaches and nulls the
		// previous one; it joins the layout only later, in onCameraReady.
		cameraHelper = new CameraHelper(this, Camera.CameraInfo.CAMERA_FACING_BACK, CameraHelper.CameraPreviewScale.FitToParent);
		super.onResume();
		if (!this.hasCamera) {
			CameraUnavailableHelper.showDialog(this);
		}
	}

	/**
	 * Called from onCameraReady on each resume. The new helper goes in at child index 0, so it is
	 * drawn beneath the controls already in the container.
	 */
	private void initCameraControls() {
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		FrameLayout layout = (FrameLayout) findViewById(R.id.layout_container);
		layout.addView(cameraHelper, 0, layoutParams);

		shootButton.setOnClickListener(new CameraShootClickListener(this));

		retakeButton.setOnClickListener(new RestartCameraClickListener(this));

		selfieToggle.setOnClickListener(new SwitchCameraClickListener(this));

		flashToggle.setOnClickListener(new FlashToggleClickListener(this));

		sendButton.setOnClickListener(new CapturePhotoClickListener(this));

		cameraBackButton.setOnClickListener(new CloseCameraClickListener(this));

		cancelButton.setOnClickListener(new FinishClickListener(this));
	}

	// scans the compressed photo into the gallery and returns its path to the caller
	final void returnPhotoResult() {
		// Requires compressedFile to be set. After the media-scan broadcast, the absolute path
		// goes back under the "path" extra with RESULT_OK.
		this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(this.compressedFile)));
		Intent intent = new Intent();
		intent.putExtra("path", this.compressedFile.getAbsolutePath());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!this.hasCamera) {
			CameraUnavailableHelper.dismissDialog(this);
		}
		if (cameraHelper != null) {
			cameraHelper.stop();
			FrameLayout layout = (FrameLayout) findViewById(R.id.layout_container);
			layout.removeView(cameraHelper);
			cameraHelper = null;
		}
	}

	private void bindViews() {
		shootButton = (TextView) findViewById(R.id.shoot_camera);
		capturedImageView = (ImageView) findViewById(R.id.captured_image_photo);
		sendButton = (TextView) findViewById(R.id.send_photo);
		capturedImageContainer = (FrameLayout) findViewById(R.id.captured_image_layout_container);
		flashToggle = (TextView) findViewById(R.id.flash_toogle);
		retakeButton = (TextView) findViewById(R.id.retake_photo);
		selfieToggle = (TextView) findViewById(R.id.selfie_toogle);
		cancelButton = (TextView) findViewById(R.id.cancel_action);
		cameraBackButton = (TextView) findViewById(R.id.camera_back);

		//add listeners
		shootButton.setOnTouchListener(this);
		sendButton.setOnTouchListener(this);
	}

	// toggle camera view and captured photo view
	final void setCaptureMode(boolean cameraMode) {
		// true shows the shoot, flash and camera-switch controls and hides the review ones; false
		// reverses this and also relabels the send button.
		if (cameraMode) {
			capturedImageContainer.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			retakeButton.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);

			shootButton.setVisibility(View.VISIBLE);
			flashToggle.setVisibility(View.VISIBLE);
			selfieToggle.setVisibility(View.VISIBLE);
		} else {
			capturedImageContainer.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			sendButton.setText(R.string.camera_photo_choose);
			retakeButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.VISIBLE);

			shootButton.setVisibility(View.GONE);
			flashToggle.setVisibility(View.GONE);
			selfieToggle.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCameraReady() {
		photoTaken = true;
		initCameraControls();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundResource(R.drawable.big_circle);
		} else {
			v.setBackgroundResource(R.drawable.small_circle);
		}
		return false;
	}

	class SaveCameraPhotoTask extends AsyncTask<byte[], String, Void> {

		@Override
		protected Void doInBackground(byte[]... params) {
			return saveAndCompress(params);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			showSavedPhoto(aVoid);
		}

		/**
		 * Writes params[0] unchanged to <external storage>/diandi/camera/<millis>.jpg. It then
		 * decodes that file, rotates it by 90 degrees and saves it at JPEG quality 90 beside it as
		 * <millis>.jpg_compress.jpg. compressedFile is assigned only after the raw write succeeds,
		 * so a failed write leaves it at its earlier value. Errors are printed and swallowed.
		 */
		protected Void saveAndCompress(byte[]... params) {
			String pathname = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/diandi/camera";
			File directory = new File(pathname);
			directory.mkdirs();
			String photoName = String.format("%d.jpg", System.currentTimeMillis());
			capturedFile = new File(directory,
					photoName);

			FileOutputStream fos = null;
			FileOutputStream compressedFos = null;

			try {
				fos = new FileOutputStream(capturedFile);

				Bitmap bitmap = null;
				fos.write(params[0]);
				fos.flush();
				fos.close();
				compressedFile = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/diandi/camera", capturedFile.getName() + "_compress.jpg");
				compressedFile.createNewFile();
				bitmap = BitmapFactory.decodeFile(capturedFile.getAbsolutePath());

				Matrix matrix = new Matrix();
				matrix.setRotate(90);
				Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				compressedFos = new FileOutputStream(compressedFile);
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, compressedFos);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fos);
				closeQuietly(compressedFos);
			}

			return null;
		}

		/**
		 * Runs on the UI thread. decodeScaledBitmap must come before onPause because it reads the
		 * camera id from cameraHelper, which onPause nulls. The full-size original is deleted
		 * afterwards, leaving only the compressed file for returnPhotoResult.
		 */
		protected void showSavedPhoto(Void aVoid) {
			if (compressedFile != null) {
				setCaptureMode(false);
				capturedImageView.setImageBitmap(decodeScaledBitmap(compressedFile));
				onPause();
				if (capturedFile.exists()) {
					capturedFile.delete();
				}
			} else {
				if (capturedFile != null) {
				}
			}
		}

		/**
		 * Decodes only the bounds first and sizes the sample against the screen, then decodes the
		 * pixels. A landscape file is measured with its sides swapped and turned upright: 90
		 * degrees for the back camera, 270 for any other. Returns null if the file cannot be
		 * opened.
		 */
		public Bitmap decodeScaledBitmap(File f) {
			//Decode image size
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int windowWidth = displayMetrics.widthPixels;
			int windowHeight = displayMetrics.heightPixels;
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getAbsolutePath(), o);


			int widthScale = 0;
			int heightScale = 0;

			boolean rotate = false;
			if (o.outHeight > o.outWidth) {
				// The ratios are computed as floats, so 2448/1080 rounds up to 3 and 3264/1920
				// to 2.
				widthScale = (int) Math.ceil((float) o.outWidth / windowWidth);
				heightScale = (int) Math.ceil((float) o.outHeight / windowHeight);
			} else {
				widthScale = (int) Math.ceil((float) o.outHeight / windowWidth);
				heightScale = (int) Math.ceil((float) o.outWidth / windowHeight);
				rotate = true;
			}
			// Sampling applies only when both ratios exceed 1; in the 2448x3264 case both do, so
			// the larger one, 3, is used.
			if (widthScale > 1 && heightScale > 1) {
				o.inSampleSize = widthScale > heightScale ? widthScale : heightScale;
			}

			o.inJustDecodeBounds = false;
			Bitmap bitmap = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(f);
				bitmap = BitmapFactory.decodeStream(fis, null, o);

				if (rotate) {
					Matrix matrix = new Matrix();
					if (cameraHelper.getmCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
						matrix.preRotate(90);
					} else {
						matrix.preRotate(270);
					}
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fis);
			}
			return bitmap;
		}

		/**
		 * Closes a possibly null stream, printing any IOException instead of throwing it.
		 */
		private void closeQuietly(Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
