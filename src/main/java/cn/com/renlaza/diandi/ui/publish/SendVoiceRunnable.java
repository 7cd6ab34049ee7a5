package cn.com.renlaza.diandi.ui.publish;

class SendVoiceRunnable implements Runnable {
    final RecordWorkerRunnable worker;
    SendVoiceRunnable(RecordWorkerRunnable w){
        worker = w;
    }

    @Override
    public void run() {
        // Delivers the finished file path on the UI thread.
        worker.owner.owner.onVoiceRecorded(worker.owner.audioPath);
    }
}
