/*
 * Background loop that, roughly once a second while recording continues and is not cancelled,
 * posts a TimerTickRunnable to the time label so the seconds display changes on the UI thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

class RecordTimerRunnable implements Runnable {

    final VoiceRecordTouchListener touch;

    RecordTimerRunnable(VoiceRecordTouchListener listener) {
        touch = listener;
    }

    @Override
    public void run() {
        // 每秒刷新一次录音时长
        while (touch.recording && !touch.cancelled) {
            // Each second is split into ten 100 ms sleeps, so a cancellation is noticed within
            // about 100 ms rather than after a full second.
            int ticks = 10;
            try {
                while (!touch.cancelled && ticks > 0) {
                    Thread.sleep(100L);
                    ticks--;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            touch.host.recordingTimeLeft.post(new TimerTickRunnable(this));
        }
    }
}
