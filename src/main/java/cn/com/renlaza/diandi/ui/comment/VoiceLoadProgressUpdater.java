/*
 * On the main thread, copies the media player's current position in milliseconds to the seek bar
 * and to the formatted time label, but only while the fragment reports playing.
 */
package cn.com.renlaza.diandi.ui.comment;

class VoiceLoadProgressUpdater implements Runnable {
    private final VoiceLoadProgressTask task;

    VoiceLoadProgressUpdater(VoiceLoadProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.owner.owner.owner.playing) {
            this.task.owner.owner.owner.voiceSeek.setProgress(this.task.owner.owner.owner.mediaPlayer.getCurrentPosition());
            this.task.owner.owner.owner.voiceTime.setText(this.task.owner.owner.owner.formatDuration(this.task.owner.owner.owner.mediaPlayer.getCurrentPosition()));
        }
    }
}
