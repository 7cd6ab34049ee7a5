package cn.com.renlaza.diandi.ui.homepage;

/** Posted by the recording worker once a held recording ends: the voice file is sent. */
class SendVoiceRunnable implements Runnable {

    final RecordingWorker worker;

    SendVoiceRunnable(RecordingWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.touch.host.sendAudioFile(worker.touch.filePath);
    }
}
