/*
 * Runs on the UI thread once per posted tick, advancing secondsCount and writing minutes and
 * seconds into recordingTimeLeft.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.R;

class TimerTickRunnable implements Runnable {

    final RecordTimerRunnable ticker;

    TimerTickRunnable(RecordTimerRunnable timer) {
        ticker = timer;
    }

    @Override
    public void run() {
        // At 59 the count wraps to 0 and the label shows minutes 01 and seconds 00.
        if (ticker.touch.secondsCount >= 59) {
            ticker.touch.secondsCount = 0;
            ticker.touch.host.recordingTimeLeft.setText(ticker.touch.host.getString(R.string.voice_recording_time_notice, "01", "00"));
        } else {
            // The pre-increment sits inside the argument: count 0 shows 01, count 8 shows 09, and
            // count 9 shows 10 without a leading zero.
            ticker.touch.host.recordingTimeLeft.setText(ticker.touch.host.getString(R.string.voice_recording_time_notice, "00", ticker.touch.secondsCount >= 9 ? ++ticker.touch.secondsCount : "0" + ++ticker.touch.secondsCount));
        }
    }
}
