/*
 * Runnable, posted to the progress view's thread, that resets the owning touch listener's
 * recording state.
 */
package cn.com.renlaza.diandi.ui.publish;

class ResetRecordingTask implements Runnable {

	final RecordingTask owner;

	ResetRecordingTask(RecordingTask recordingTask) {
		this.owner = recordingTask;
	}

	@Override
	public void run() {
		this.owner.owner.resetState();
	}

}
