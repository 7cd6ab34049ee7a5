/*
 * While recording continues and has not been cancelled, waits about one second in 100 ms steps,
 * then posts a TimeTextUpdater to the time text view.
 */
package cn.com.renlaza.diandi.ui.publish;

class RecordTimerTask implements Runnable {

	final TouchRecordListener owner;

	RecordTimerTask(TouchRecordListener listener) {
		this.owner = listener;
	}

	@Override
	public void run() {
		while (owner.recording && !owner.cancelled) {
			int i = 10;
			try {
				for (; !owner.cancelled && i > 0; i--) {
					Thread.sleep(100L);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			owner.activity.recordTimeText.post(new TimeTextUpdater(this));
		}
	}
}
