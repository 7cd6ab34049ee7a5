/*
 * Runs a recording from a background thread. It advances the progress bar every 100 ms until 600
 * ticks pass, the finger lifts or the recording is cancelled. It then posts a UI reset, stops the
 * recorder, and either posts the audio path for sending or deletes the file.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

class RecordWorkerRunnable implements Runnable{
    final VoiceRecordTouchListener owner;
    RecordWorkerRunnable(VoiceRecordTouchListener v) {
        owner = v;
    }

    @Override
    public void run() {
        do {
            // 600 ticks of 100 ms cap a recording at about 60 seconds.
            if (owner.elapsedTicks >= 600 || (! owner.touchDown) || owner.cancelled) {
                break;
            }
            owner.owner.recordingProgress.advanceProgress();
            owner.elapsedTicks ++;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);
        owner.owner.recordingProgress.post(new ResetRecordRunnable(this));
        try {
            // stop returns the saved file path; if it throws, audioPath stays as it was and the
            // send or delete step depends on that value.
            owner.audioPath = owner.recorder.stop();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (! TextUtils.isEmpty(owner.audioPath)) {
            if (! owner.cancelled) {
                owner.owner.recordingProgress.post(new SendVoiceRunnable(this));
            } else {
                // A cancelled recording's file is removed from disk and never sent.
                File file = new File(owner.audioPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
