/*
 * Worker thread for one recording. It advances the progress bar until the recording ends or hits
 * its cap, posts the UI reset, and stops the recorder to get the file path. It then posts sending
 * the voice message, or deletes the file when the recording was cancelled.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

class RecordingWorker implements Runnable {

    final VoiceRecordTouchListener touch;

    RecordingWorker(VoiceRecordTouchListener listener) {
        touch = listener;
    }

    @Override
    public void run() {
        // Each pass advances progress and sleeps 100 ms, so 600 passes cap a recording at about 60
        // seconds; release (active false) or cancellation ends it sooner.
        while (touch.elapsedTicks < 600 && touch.active && !touch.cancelled) {
            touch.host.recordingProgress.advanceProgress();
            touch.elapsedTicks++;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The reset is posted to the main thread because it touches views; it also sets recording
        // false, which ends RecordTimerRunnable's loop.
        touch.host.recordingProgress.post(new ResetRunnable(this));
        try {
            touch.filePath = touch.recorder.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty path sends nothing; a cancelled recording, including one released before 1.8 s,
        // has its file deleted instead of being sent.
        if (!TextUtils.isEmpty(touch.filePath)) {
            if (!touch.cancelled) {
                touch.host.recordingProgress.post(new SendVoiceRunnable(this));
            } else {
                File file = new File(touch.filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
