/*
 * Runnable posted after a finished, uncancelled recording; it hands the recorded file path to the
 * activity's onVoiceRecorded.
 */
package cn.com.renlaza.diandi.ui.publish;

class SendVoiceTask implements Runnable {

	final RecordingTask owner;

	SendVoiceTask(RecordingTask recordingTask) {
		this.owner = recordingTask;
	}

	@Override
	public void run() {
		this.owner.owner.activity.onVoiceRecorded(this.owner.owner.filePath);
	}
}
