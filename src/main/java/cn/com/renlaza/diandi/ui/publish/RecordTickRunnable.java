/*
 * Updates the recording time label on the UI thread, once per post from RecordTimerRunnable,
 * advancing the listener's shared elapsedSeconds.
 */
package cn.com.renlaza.diandi.ui.publish;

import cn.com.renlaza.diandi.R;

class RecordTickRunnable implements Runnable{
    final RecordTimerRunnable timer;
    RecordTickRunnable(RecordTimerRunnable a) {
        timer = a;
    }

    @Override
    public void run() {
        if (timer.owner.elapsedSeconds >= 59) {
            timer.owner.elapsedSeconds = 0;
            timer.owner.owner.recordingTimeLeftTag.setText(timer.owner.owner.getString(R.string.voice_recording_time_notice, "01", "00"));
        } else {
            // Pre-increments the shared counter and pads single digits: from 8 it shows 09, from 9
            // it shows 10; a tick at 59 shows "01","00" and restarts the counter at 0.
            timer.owner.owner.recordingTimeLeftTag.setText(
                    timer.owner.owner.getString(R.string.voice_recording_time_notice, "00",
                            (timer.owner.elapsedSeconds >= 9)?(++timer.owner.elapsedSeconds):("0"+(++timer.owner.elapsedSeconds))));
        }
    }
}
