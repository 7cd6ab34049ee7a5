/*
 * Background worker for one voice recording. Every 100 ms, for at most 600 ticks (about 60 s), it
 * advances the progress view while the button stays pressed and uncancelled. It then posts a state
 * reset and stops the recorder, and either posts the resulting file for sending or deletes it if
 * the recording was cancelled.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

class RecordingTask implements Runnable {

	final TouchRecordListener owner;

	RecordingTask(TouchRecordListener listener) {
		this.owner = listener;
	}

	public void run() {
		while (owner.recordCount < 600 && owner.pressed
				&& !owner.cancelled) {
			owner.activity.recordProgressView.advanceProgress();
			++owner.recordCount;
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		try {
			owner.activity.recordProgressView.post(new ResetRecordingTask(this));
			try {
				owner.filePath = owner.recorder.stop();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(owner.filePath)) {
				if (!owner.cancelled) {
					owner.activity.recordProgressView.post(new SendVoiceTask(this));
				} else {
					File fileRecorded = new File(owner.filePath);
					if (fileRecorded.exists()) {
						fileRecorded.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
