/*
 * Implements press-and-hold voice recording on the record button. ACTION_DOWN resets state, shows
 * the recording overlay, starts an AudioRecorder and launches two threads: RecordTimerRunnable for
 * the per-second label and RecordWorkerRunnable for progress, stopping and delivery. Lifting,
 * cancelling or sliding up only set the volatile flags recording, touchDown and cancelled. The
 * worker reads those flags, stops the recorder, and posts the reset and then either the send or
 * the delete. The flags are the only link between the touch thread and the workers, so ACTION_DOWN
 * sets them before the threads start.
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

class VoiceRecordTouchListener implements View.OnTouchListener{
    final SendPhotoWithVoiceActivity owner;
    VoiceRecordTouchListener(SendPhotoWithVoiceActivity a){
        owner = a;
    }

    float startY = 0;
    long startTime = 0;
    AudioRecorder recorder = null;
    /**
     * Counts 100 ms worker steps; reaching 600 ends the recording.
     */
    int elapsedTicks = 0;
    /**
     * Value shown on the time label, advanced by RecordTickRunnable on the UI thread.
     */
    int elapsedSeconds = 0;
    /**
     * Volatile because background threads poll these flags while the UI thread writes them.
     */
    volatile boolean recording = false;
    volatile boolean touchDown = false;
    volatile boolean cancelled = false;
    /**
     * Set while the finger is between 30 and 50 dp above its start; lifting there cancels.
     */
    boolean inCancelZone = false;
    String audioPath = null;
    /**
     * Runs after the worker's loop ends; it leaves cancelled and audioPath alone, because the
     * worker still reads them after posting this reset.
     */
    final void reset(){
        startY = 0;
        elapsedTicks = 0;
        recording = false;
        touchDown = false;
        owner.recordingProgress.resetProgress();
        owner.voiceRecordingLayout.setVisibility(View.GONE);
        owner.recordingRedLight.clearAnimation();
        owner.voiceRecordingButton.setBackgroundResource(0);
    }
    void showRecordingUi(){
        owner.recordingProgress.resetProgress();
        owner.recordingTimeLeftTag.setText(owner.getString(R.string.voice_recording_time_notice, "00", "00"));
        ImageLoader.with(owner).load(R.drawable.recording_on_notice_icon).prepare().into(owner.voiceRecordBackground);
        owner.voiceRecordingLayout.startAnimation(AnimationUtils.loadAnimation(owner, R.anim.fade_in));
        owner.voiceRecordingLayout.setVisibility(View.VISIBLE);
        AlphaAnimation blinkAnimation = new AlphaAnimation(0.1f, 1.0f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        owner.recordingRedLight.startAnimation(blinkAnimation);
        owner.voiceRecordingButton.setBackgroundResource(R.color.pressed_color);
    }

    void showCancelUi(){
        ImageLoader.with(owner).load(R.drawable.recording_cancel_notice_icon).prepare().into(owner.voiceRecordBackground);
    }
    void showNormalUi(){
        ImageLoader.with(owner).load(R.drawable.recording_on_notice_icon).prepare().into(owner.voiceRecordBackground);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                recording = true;
                touchDown = true;
                cancelled = false;
                inCancelZone = false;
                elapsedSeconds = 0;
                elapsedTicks = 0;
                startY = event.getRawY();
                startTime = System.currentTimeMillis();
                // Stops parent views from taking over the gesture, so the MOVE and UP events keep
                // arriving here.
                owner.voiceRecordingButton.getParent().requestDisallowInterceptTouchEvent(true);
                showRecordingUi();
                // A new recorder per press, with a file name built from the current time in the
                // yyyyMMdd_HHmmss pattern plus .amr.
                recorder = new AudioRecorder(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".amr");
                try {
                    recorder.start();
                } catch (Exception ex) {
                    // If starting fails, the UI is reset and no threads are started, so nothing
                    // polls the flags.
                    reset();
                    Toast.makeText(owner, ex.toString(), Toast.LENGTH_SHORT).show();
                    break;
                }
                new Thread(new RecordTimerRunnable(this)).start();
                new Thread(new RecordWorkerRunnable(this)).start();
                break;
            case MotionEvent.ACTION_UP:
                if (inCancelZone) {
                    cancelled = true;
                }
                if (! cancelled) {
                    // Holds shorter than one second are marked cancelled with a notice; the worker
                    // then deletes the file instead of sending it.
                    if (System.currentTimeMillis() - startTime < 1000) {
                        cancelled = true;
                        Toast.makeText(owner, owner.getString(R.string.time_too_short), Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing recording ends the timer loop, and clearing touchDown ends the
                        // worker loop, which then stops the recorder and sends.
                        recording = false;
                        touchDown = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the recording through the worker's delete path.
                cancelled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding the finger up far enough cancels the recording
                float offset = startY - event.getRawY();
                // The offset is upward travel in pixels, compared in dp: over 50 dp cancels at
                // once, over 30 dp shows the cancel hint and arms cancel-on-lift, and less
                // restores the normal hint. Downward moves change nothing.
                if (offset > 0) {
                    if (owner.pxToDp((int) offset) > 50) {
                        cancelled = true;
                    } else if (owner.pxToDp((int) offset) > 30) {
                        inCancelZone = true;
                        showCancelUi();
                    } else {
                        inCancelZone = false;
                        showNormalUi();
                    }
                }
                break;
            default:
                break;
        }
        // Always returning true claims the gesture from ACTION_DOWN on, so the button receives
        // every later event of the same touch.
        return true;
    }
}
