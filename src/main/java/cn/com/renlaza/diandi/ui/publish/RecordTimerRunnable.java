/*
 * Background loop that, while recording is on and not cancelled, sleeps one second and then posts
 * a RecordTickRunnable to the time label.
 */
package cn.com.renlaza.diandi.ui.publish;

class RecordTimerRunnable implements Runnable{
    final VoiceRecordTouchListener owner;
    RecordTimerRunnable(VoiceRecordTouchListener v){
        owner = v;
    }

    @Override
    public void run() {
        // The flags are volatile on the listener, so a change made on the touch thread ends this
        // loop within about one second.
        while (owner.recording && ! owner.cancelled) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            owner.owner.recordingTimeLeftTag.post(new RecordTickRunnable(this));
        }
    }
}
