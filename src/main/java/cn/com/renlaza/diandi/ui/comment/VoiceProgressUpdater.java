/*
 * On the main thread, writes the player's current position in milliseconds to the seek bar and to
 * the formatted time label. Ticks that arrive after playing has been cleared are skipped.
 */
package cn.com.renlaza.diandi.ui.comment;

class VoiceProgressUpdater implements Runnable {
    private final VoiceProgressTask task;

    VoiceProgressUpdater(VoiceProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.owner.owner.playing) {
            this.task.owner.owner.voiceSeek.setProgress(this.task.owner.owner.mediaPlayer.getCurrentPosition());
            this.task.owner.owner.voiceTime.setText(this.task.owner.owner.formatDuration(this.task.owner.owner.mediaPlayer.getCurrentPosition()));
        }
    }
}
