/*
 * Posted to the UI thread so the recording listener's reset, which touches views, runs there after
 * recording stops.
 */
package cn.com.renlaza.diandi.ui.publish;

class ResetRecordRunnable implements Runnable{
    final RecordWorkerRunnable worker;
    ResetRecordRunnable(RecordWorkerRunnable c){
        worker = c;
    }

    @Override
    public void run() {
        worker.owner.reset();
    }
}
