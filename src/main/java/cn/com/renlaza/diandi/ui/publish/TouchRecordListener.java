/*
 * Press-and-hold voice recording. Pressing down starts an AudioRecorder and two background
 * threads, RecordTimerTask for the elapsed-time text and RecordingTask for progress and stopping,
 * and both poll the recording, pressed and cancelled flags this listener sets. Releasing ends the
 * recording by clearing those flags, or cancels it when the press lasted under one second or the
 * finger slid up into the warning zone. Sliding up more than 50 dp cancels at once.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.AudioRecorder;
import imaging.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

class TouchRecordListener implements View.OnTouchListener {

	final PublishSpaceStatusActivity2 activity;

	float startY = 0;
	long startTime = 0;
	AudioRecorder recorder = null;
	int recordCount = 0;
	int seconds = 0;
	/**
	 * These flags are shared with both background threads and are volatile, so the threads' loops
	 * see changes made here.
	 */
	volatile boolean recording = false;
	volatile boolean pressed = false;
	volatile boolean cancelled = false;
	/**
	 * Set while the finger is 30 to 50 dp above its starting point; it turns a release into a
	 * cancel.
	 */
	boolean cancelWarning = false;
	String filePath = null;

	TouchRecordListener(PublishSpaceStatusActivity2 publishSpaceStatusActivity) {
		this.activity = publishSpaceStatusActivity;
	}

	/**
	 * Runs on the UI thread, either posted by ResetRecordingTask or called directly when the
	 * recorder fails to start. It leaves cancelled and seconds untouched.
	 */
	final void resetState() {
		startY = 0;
		recordCount = 0;
		recording = false;
		pressed = false;
		activity.recordProgressView.resetProgress();
		activity.recordNoticeLayout
				.setVisibility(View.GONE);
		activity.recordingIndicator.clearAnimation();
		activity.recordButton
				.setBackgroundResource(0);
	}

	/**
	 * Prepares the recording UI only: zeroed progress and 00:00 text, the record icon faded in, a
	 * 500 ms reversing blink on the indicator, and the pressed background. The recorder itself is
	 * started in onTouch.
	 */
	void startRecording() {
		activity.recordProgressView.resetProgress();

		activity.recordTimeText.setText(activity.getString(
				R.string.voice_recording_time_notice, "00", "00"));

		ImageLoader.withActivity(activity)
				.loadResource(R.drawable.recording_on_notice_icon)
				.centerCrop().into(activity.recordNoticeIcon);

		activity.recordNoticeLayout.startAnimation(AnimationUtils
				.loadAnimation(activity, R.anim.fade_in));
		activity.recordNoticeLayout
				.setVisibility(View.VISIBLE);
		AlphaAnimation blinkAnimation = new AlphaAnimation(0.1f, 1.0f);
		blinkAnimation.setDuration(500);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		activity.recordingIndicator.startAnimation(blinkAnimation);
		activity.recordButton
				.setBackgroundResource(R.color.pressed_color);
	}

	void showCancelNotice() {
		ImageLoader.withActivity(activity)
				.loadResource(R.drawable.recording_cancel_notice_icon)
				.centerCrop().into(activity.recordNoticeIcon);
	}

	void showRecordNotice() {
		ImageLoader.withActivity(activity)
				.loadResource(R.drawable.recording_on_notice_icon)
				.centerCrop().into(activity.recordNoticeIcon);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recording = true;
			pressed = true;
			cancelled = false;
			cancelWarning = false;
			seconds = 0;
			recordCount = 0;
			startY = event.getRawY();
			startTime = System.currentTimeMillis();

			// Stops the parent from taking over the gesture, so moves and the release keep
			// arriving here.
			activity.recordButton
					.getParent()
					.requestDisallowInterceptTouchEvent(true);

			startRecording();

			recorder = new AudioRecorder(new SimpleDateFormat(
					"yyyyMMdd_HHmmss").format(new Date()) + ".amr");
			try {
				recorder.start();
			} catch (Exception e) {
				// When the recorder fails to start, the UI is reset and no threads are launched.
				resetState();
				break;
			}

			new Thread(new RecordTimerTask(this)).start();
			new Thread(new RecordingTask(this)).start();
			break;
		case MotionEvent.ACTION_UP:
			if (cancelWarning) {
				cancelled = true;
			}
			if (!cancelled) {
				// A press shorter than 1000 ms is cancelled. recording and pressed stay set, but
				// RecordingTask's loop exits on cancelled and its posted reset clears them.
				if (System.currentTimeMillis() - startTime < 1000) {
					cancelled = true;
					Toast.makeText(activity,
							activity.getString(R.string.time_too_short),
							Toast.LENGTH_SHORT).show();
					return true;
				}
				recording = false;
				pressed = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Upward distance from the press point. Moving below the start gives a non-positive
			// value, which leaves the warning state unchanged.
			float height = startY - event.getRawY();
			if (height > 0) {
				if (activity.pxToDp((int) height) > 50) {
					cancelled = true;
				} else if (activity.pxToDp((int) height) > 30) {
					cancelWarning = true;
					showCancelNotice();
				} else {
					cancelWarning = false;
					showRecordNotice();
				}
			}
			break;
		default:
			// Any other action, such as ACTION_CANCEL, aborts the recording.
			cancelled = true;
			break;
		}

		return true;
	}

}
