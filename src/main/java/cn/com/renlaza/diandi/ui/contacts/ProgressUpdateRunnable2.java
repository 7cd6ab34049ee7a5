/*
 * Does the same progress refresh as ProgressUpdateRunnable, for playback started after a download.
 * The chain runs task to download callback to toggle listener to adapter.
 */
package cn.com.renlaza.diandi.ui.contacts;

class ProgressUpdateRunnable2 implements Runnable {

    final ProgressTimerTask2 task;

    ProgressUpdateRunnable2(ProgressTimerTask2 progressTimerTask2) {
        task = progressTimerTask2;
    }

    @Override
    public void run() {
        if ((task.owner.owner.owner.fragment.playingId - task.owner.owner.item.getId() == 0) && task.owner.owner.owner.fragment.playing) {
            // The tag check keeps a holder now showing another message from receiving this
            // message's position.
            if (task.owner.owner.holder.voiceSeekBar.getTag().equals("" + task.owner.owner.owner.fragment.playingId)) {
                task.owner.owner.holder.voiceSeekBar.setProgress(task.owner.owner.owner.fragment.mediaPlayer.getCurrentPosition());
                task.owner.owner.holder.voiceTimeText.setText(task.owner.owner.owner.formatDuration(task.owner.owner.owner.fragment.mediaPlayer.getCurrentPosition()));
            }
        }
    }
}
