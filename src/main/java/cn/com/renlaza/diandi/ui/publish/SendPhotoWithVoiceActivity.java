/*
 * Lets the user take a photo with the system camera, add a voice clip, and send either or both as
 * one post to chosen targets. onCreate creates a temp file and launches the camera with request
 * code 191; a good result starts ImageCompressRunnable on a new thread. showCapturedImage sets
 * imageFile and onVoiceRecorded sets audioFile. Publishing opens ForwardSpaceStatusActivity with
 * code 120, and the returned "cids" list feeds publishVoiceAndImage. That method posts a
 * ChatListState on the event bus, opens the home page and finishes. The playing flag steers
 * togglePlayback between starting and stopping the clip.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import animation.ViewAnimator;
import base.ToolbarActivity;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.homepage.ForwardSpaceStatusActivity;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;
import cn.com.renlaza.diandi.widget.ProgressWheel;
import imaging.ImageLoader;
import app.model.MessageType;
import model.ChatListState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SendPhotoWithVoiceActivity extends ToolbarActivity {

	ImageView voiceRecordBackground, playButton, recordingRedLight, capturedPhotoView;
	FrameLayout voiceRecordingButton, voiceRecordingLayout;
	LinearLayout bottomActionContainer;
	ProgressWheel recordingProgress;
	TextView recordingTimeLeftTag;

	ChatListState pendingPost = null;
	MediaPlayer mediaPlayer = null;
	boolean playing = false;
	/**
	 * tempFile is the camera's output target, imageFile the photo shown and audioFile the last
	 * recording. Publishing checks that each one exists on disk, not just that it is non-null.
	 */
	File audioFile, tempFile, imageFile;

	public SendPhotoWithVoiceActivity() {
		pendingPost = null;
		mediaPlayer = null;
		playing = false;
		audioFile = tempFile = imageFile = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestFeature(9);
		setContentView(R.layout.activity_send_photo_with_voice);
		getSupportBar().setDisplayHomeAsUpEnabled(true);
		getSupportBar().setIcon(R.drawable.blank_stack);
		getSupportBar().setHomeAsUpIndicator(R.drawable.back_icon_with_size);
		setTitle(R.string.voice_image_notice);
		Toast.makeText(this, R.string.camera_opening_notice, Toast.LENGTH_SHORT).show();
		// The temp file is created first because openCamera launches only when tempFile is
		// non-null. With storage unmounted it stays null and the camera never starts.
		this.tempFile = createCameraFile(".temp");
		openCamera();
		initViews();
	}

	private void initViews() {
		bottomActionContainer = (LinearLayout) findViewById(R.id.bottom_action_container);

		playButton = (ImageView) findViewById(R.id.record_voice_operation_view);
		playButton.setOnClickListener(new VoiceButtonClickListener(this));


		voiceRecordingLayout = (FrameLayout) findViewById(R.id.voice_recording_layout);
		recordingProgress = (ProgressWheel) findViewById(R.id.voice_recording_progress);
		recordingRedLight = (ImageView) findViewById(R.id.voice_recording_redlight);
		recordingTimeLeftTag = (TextView) findViewById(R.id.voice_recording_timeleft_tag);

		capturedPhotoView = (ImageView) findViewById(R.id.captured_image_photo_view);

		capturedPhotoView.setOnTouchListener(new SwipeBackTouchListener(this));


		findViewById(R.id.do_retake_photo).setOnClickListener(new OptionClickListener(this));

		findViewById(R.id.do_publish_vpm).setOnClickListener(new PhotoClickListener(this));

		voiceRecordBackground = (ImageView) findViewById(R.id.voice_record_background);
		voiceRecordingButton = (FrameLayout) findViewById(R.id.do_voice_recording);

		voiceRecordingButton.setOnTouchListener(new VoiceRecordTouchListener(this));
	}

	/**
	 * Hiding the toolbar also slides the bottom bar down by its own height over 300 ms; showing
	 * the toolbar slides it back to 0.
	 */
	final void toggleBottomBar() {
		if (getSupportBar().isShowing()) {
			getSupportBar().hide();
			ViewAnimator.ofFloat(bottomActionContainer, "translationY", new float[]{
					bottomActionContainer.getHeight()}).setDuration(300L).start();
		} else {
			getSupportBar().show();
			ViewAnimator.ofFloat(bottomActionContainer, "translationY", new float[]{0}).setDuration(300L).start();
		}
	}

	final void chooseForwardSpace() {
		Intent intent = new Intent(this, ForwardSpaceStatusActivity.class);
		intent.putExtra("QCO", true);
		startActivityForResult(intent, 120);
	}


	/**
	 * Picks the message type from the files that exist. Both files give Image_Audio, with the
	 * image in the selected list and the audio path as the cursor. Image only gives Image, and
	 * audio only gives Audio. With neither it returns without posting. The audio-only branch runs
	 * only when the image is missing, and the first check then ensures the audio exists.
	 */
	private void publishVoiceAndImage(ArrayList<String> cids) {
		if ((audioFile == null || !audioFile.exists()) && (imageFile == null || !imageFile.exists()))
			return;
		if (imageFile != null && imageFile.exists()) {
			if (audioFile != null && audioFile.exists()) {
				//send image with voice
				pendingPost = new ChatListState(MessageType.Image_Audio);
				pendingPost.getSelected().add(imageFile.getAbsolutePath());
				pendingPost.setCursor(audioFile.getAbsolutePath());
				pendingPost.setTitle("");
				pendingPost.setItems(cids);
			} else {
				//send image
				pendingPost = new ChatListState(MessageType.Image);
				pendingPost.getSelected().add(imageFile.getAbsolutePath());
				pendingPost.setTitle("");
				pendingPost.setItems(cids);
			}
		} else {
			//send voice post
			pendingPost = new ChatListState(MessageType.Audio);
			pendingPost.setCursor(audioFile.getAbsolutePath());
			pendingPost.setTitle("");
			pendingPost.setItems(cids);
		}
		if (pendingPost != null) {
			DianDiApp.getEventBus().post(pendingPost);
			startActivity(new Intent(this, HomePageActivity2.class));
			finish();
		}
	}

	/**
	 * Does nothing until a recording exists on disk.
	 */
	final void togglePlayback() {
		if (audioFile == null || !audioFile.exists())
			return;
		if (playing) {
			stopPlayback();
		} else {
			startPlayback();
		}
	}

	/**
	 * A new player is created from audioFile on every start, after the icon switches to pause and
	 * playing is set.
	 */
	private void startPlayback() {
		ImageLoader.with(this).load(R.drawable.single_voice_pause_icon)
				.centerCrop().into(playButton);
		playing = true;
		mediaPlayer = MediaPlayer.create(this, Uri.fromFile(audioFile));
		try {
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
	}

	/**
	 * Resets the icon and flag first, so the UI shows stopped even without a player. The player is
	 * stopped and released only while it reports playing.
	 */
	private void stopPlayback() {
		ImageLoader.with(this).load(R.drawable.single_voice_play_icon)
				.centerCrop().into(playButton);
		playing = false;
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px.
		return Math.round((float) dp * density);
	}

	int pxToDp(int px) {
		float density = getResources().getDisplayMetrics().density;
		// 15 px at density 1.5 gives 10 dp.
		return Math.round((float) px / density);
	}

	/**
	 * Stores the finished clip's path, which togglePlayback and publishVoiceAndImage read, and
	 * makes the play button visible.
	 */
	void onVoiceRecorded(String path) {
		audioFile = new File(path);
		playButton.setVisibility(View.VISIBLE);
	}

	/**
	 * EXTRA_OUTPUT makes the camera app write the full image into tempFile, and the result comes
	 * back under request code 191. A launch failure, such as no camera app being present, shows a
	 * toast.
	 */
	final void openCamera() {
		try {
			if (SendPhotoWithVoiceActivity.this.tempFile != null) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(SendPhotoWithVoiceActivity.this.tempFile));
				SendPhotoWithVoiceActivity.this.startActivityForResult(intent, 191);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(SendPhotoWithVoiceActivity.this, R.string.camera_open_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns <external storage>/diandi/camera/<fileName>, creating missing folders and an empty
	 * file; an existing file is reused. It returns null when storage is not mounted, and still
	 * returns the path if creation throws.
	 */
	private File createCameraFile(String fileName) {
		File fullPath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String photoPath =
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/diandi/camera";
			fullPath = new File(photoPath, fileName);
			try {
				if (!fullPath.exists()) {
					fullPath.getParentFile().mkdirs();
					fullPath.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "sdcard can't be accessed.", Toast.LENGTH_SHORT).show();
		}
		return fullPath;
	}

	/**
	 * Code 120 publishes only on RESULT_OK with a non-empty cids list. Code 191 compresses on a
	 * new thread only when tempFile holds data, and an OK result with an empty file does nothing.
	 * Any other result finishes the activity, since there is no photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 120:
				if (RESULT_OK == resultCode) {
					ArrayList<String> data_ = data.getStringArrayListExtra("cids");
					if (data_ != null && data_.size() > 0) {
						publishVoiceAndImage(data_);
					}
				}
				break;
			case 191:
				switch (resultCode) {
					case RESULT_OK:
						if (tempFile != null && tempFile.exists() && tempFile.length() > 0) {
							new Thread(new ImageCompressRunnable(this)).start();
						}
						break;
					default:
						finish();
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * An OutOfMemoryError while loading is printed and swallowed; imageFile is set either way, so
	 * the photo can still be published.
	 */
	void showCapturedImage(File tmpFile) {
		try {
			ImageLoader.with(this).load(tmpFile).centerCrop().into(capturedPhotoView);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		imageFile = tmpFile;
	}

	/**
	 * Rounds up to a power of two when the initial size is 8 or less, otherwise up to a multiple
	 * of 8: 3 becomes 4, 8 stays 8, 9 becomes 16 and 17 becomes 24.
	 */
	int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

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
	 * -1 disables either limit. lowerBound keeps the pixel count at or under maxNumOfPixels, and
	 * upperBound keeps both sides at least minSideLength. Take 3000x4000 with 1,000,000 pixels and
	 * a side of 500: lowerBound is ceil(sqrt(12)) = 4 and upperBound is min(6, 8) = 6. It returns
	 * 6, which calculateInSampleSize rounds to 8.
	 */
	int computeInitialSampleSize(BitmapFactory.Options options,
	                             int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 :
				(int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 :
				(int) Math.min(Math.floor(w / minSideLength),
						Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) &&
				(minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Maps the three EXIF rotate tags to degrees; any other orientation, including mirrored ones,
	 * and an unreadable file give 0.
	 */
	public int readImageRotation(String filePath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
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
				default:
					break;
			}
		}
		return degree;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
