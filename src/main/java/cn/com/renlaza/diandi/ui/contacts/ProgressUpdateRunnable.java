/*
 * On the UI thread, copies the shared player's current position into this row's seek bar and time
 * text, but only while this row's message is the one playing.
 */
package cn.com.renlaza.diandi.ui.contacts;

class ProgressUpdateRunnable implements Runnable {

    final ProgressTimerTask task;

    ProgressUpdateRunnable(ProgressTimerTask progressTimerTask) {
        task = progressTimerTask;
    }

    @Override
    public void run() {
        if ( (task.owner.owner.fragment.playingId - task.owner.item.getId() == 0) && task.owner.owner.fragment.playing) {
            // The seek bar's tag is compared with the playing id as a string. A holder whose tag
            // names another message is left untouched.
            if (task.owner.holder.voiceSeekBar.getTag().equals("" + task.owner.owner.fragment.playingId)) {
                task.owner.holder.voiceSeekBar.setProgress(task.owner.owner.fragment.mediaPlayer.getCurrentPosition());
                task.owner.holder.voiceTimeText.setText(task.owner.owner.formatDuration(task.owner.owner.fragment.mediaPlayer.getCurrentPosition()));
            }
        }
    }
}
