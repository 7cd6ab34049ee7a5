/*
 * Posted by RecordingWorker so that resetState, which changes views, runs on the UI thread rather
 * than the worker thread.
 */
package cn.com.renlaza.diandi.ui.homepage;

class ResetRunnable implements Runnable {

    final RecordingWorker recorder;

    ResetRunnable(RecordingWorker worker) {
        recorder = worker;
    }

    @Override
    public void run() {
        recorder.touch.resetState();
    }
}
