/*
 * Drives press-and-hold voice recording. A press starts an AudioRecorder and two threads, moving
 * the finger upward arms or forces cancellation, and release either ends the recording or discards
 * it. Fields are shared by this handler on the UI thread, RecordTimerRunnable (seconds display)
 * and RecordingWorker (progress, 60-second cap, stopping the recorder). Volatile flags carry the
 * stop signals between those threads.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.AudioRecorder;

import am.h_2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音触碰点击事件
 */
class VoiceRecordTouchListener implements View.OnTouchListener {

    final CircleChatFragment host;
    /**
     * Raw screen Y at press; ACTION_MOVE measures upward drag against it.
     */
    float downY;
    /**
     * Press time in milliseconds, used on release to reject recordings shorter than 1800 ms.
     */
    long startTime;
    AudioRecorder recorder;
    /**
     * Count of 100 ms worker passes; RecordingWorker stops at 600.
     */
    int elapsedTicks;
    /**
     * Seconds shown in the time label, advanced only by TimerTickRunnable.
     */
    int secondsCount;
    volatile boolean recording;
    /**
     * Cleared on a long-enough release; RecordingWorker's loop watches it to stop and send.
     */
    volatile boolean active;
    /**
     * Set once cancellation is decided; the worker then deletes the file instead of sending it,
     * and both loops exit.
     */
    volatile boolean cancelled;
    /**
     * Set while the finger is 30 to 50 dp above the press point; a release in that state becomes a
     * cancellation.
     */
    boolean cancelPending;
    /**
     * Written by RecordingWorker from recorder.stop().
     */
    String filePath;

    VoiceRecordTouchListener(CircleChatFragment fragment) {
        host = fragment;
        downY = 0.0F;
        startTime = 0L;
        recorder = null;
        elapsedTicks = 0;
        secondsCount = 0;
        recording = false;
        active = false;
        cancelled = false;
        cancelPending = false;
        filePath = null;
    }

    /**
     * Restores the idle UI and stops the pulsing light; it leaves cancelled and cancelPending
     * alone, because RecordingWorker still reads cancelled after posting this.
     */
    final void resetState() {
        downY = 0.0F;
        elapsedTicks = 0;
        recording = false;
        active = false;
        host.recordingProgress.resetProgress();
        host.voiceRecordingLayout.setVisibility(View.GONE);
        host.recordingRedLight.clearAnimation();
        host.voiceButton.setBackgroundResource(0);
    }

    void showRecordingUi() {
        host.recordingProgress.resetProgress();
        host.recordingTimeLeft.setText(host.getString(R.string.voice_recording_time_notice, "00", "00"));
        h_2.a(host).load(Integer.valueOf(R.drawable.recording_on_notice_icon)).dontAnimate().into(host.recordingBackground);
        host.voiceRecordingLayout.startAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.fade_in));
        host.voiceRecordingLayout.setVisibility(View.VISIBLE);
        // Fades between 0.1 and 1.0 alpha every 500 ms; repeat count -1 means forever and mode 2
        // is Animation.REVERSE, so the light pulses until resetState clears it.
        AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
        animation.setDuration(500L);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(2);
        host.recordingRedLight.startAnimation(animation);
        host.voiceButton.setBackgroundResource(R.color.pressed_color);
    }

    void showCancelHint() {
        h_2.a(host).load(Integer.valueOf(R.drawable.recording_cancel_notice_icon)).dontAnimate().into(host.recordingBackground);
    }

    void showRecordHint() {
        h_2.a(host).load(Integer.valueOf(R.drawable.recording_on_notice_icon)).dontAnimate().into(host.recordingBackground);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                active = true;
                cancelled = false;
                cancelPending = false;
                secondsCount = 0;
                elapsedTicks = 0;
                downY = event.getRawY();
                startTime = System.currentTimeMillis();
                // Keeps a scrolling parent from taking the gesture, so upward drags keep reaching
                // this listener.
                host.voiceButton.getParent().requestDisallowInterceptTouchEvent(true);
                showRecordingUi();
                // The file name is the press time formatted as yyyyMMdd_HHmmss with an .amr
                // suffix.
                recorder = new AudioRecorder((new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date()) + ".amr");
                try {
                    recorder.start();
                } catch (Exception e) {
                    // If start fails, the UI is reset and the switch is left before either thread
                    // is started.
                    resetState();
                    break;
                }
                (new Thread(new RecordTimerRunnable(this))).start();
                (new Thread(new RecordingWorker(this))).start();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing while the cancel hint shows turns the pending cancel into a real one.
                if (this.cancelPending) {
                    this.cancelled = true;
                }
                if (!this.cancelled) {
                    // Example: a release 1200 ms after the press is under 1800 ms, so it counts as
                    // a cancel and the worker deletes the file.
                    if (System.currentTimeMillis() - this.startTime < 1800L) {
                        this.cancelled = true;
                        Toast.makeText(host.activity, host.getString(R.string.time_too_short), Toast.LENGTH_SHORT).show();
                    } else {
                        this.recording = false;
                        this.active = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved up; downward or no movement changes nothing.
                float y = this.downY - event.getRawY();
                if (y > 0.0F) {
                    // Example: a 60 dp drag up cancels at once, 40 dp shows the cancel hint, and
                    // 20 dp restores the recording hint.
                    if (this.host.pxToDp((int) y) > 50) {
                        this.cancelled = true;
                    } else if (this.host.pxToDp((int) y) > 30) {
                        this.cancelPending = true;
                        this.showCancelHint();
                    } else {
                        this.cancelPending = false;
                        this.showRecordHint();
                    }
                }
                break;
            default:
                // Any other action, such as ACTION_CANCEL, cancels the recording.
                this.cancelled = true;
        }
        // Returning true consumes every event, so the later MOVE and UP events of the same gesture
        // keep arriving here.
        return true;
    }
}
