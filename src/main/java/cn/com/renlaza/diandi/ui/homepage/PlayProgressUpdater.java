package cn.com.renlaza.diandi.ui.homepage;

/**
 * On the main thread, copies the shared player's current position to the row's seek bar and
 * formatted time text. It does this only while the fragment is still playing this listener's
 * message and the seek bar tag equals the playing id; otherwise the tick is a no-op.
 */
class PlayProgressUpdater implements Runnable {
    PlayProgressTask task;

    PlayProgressUpdater(PlayProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.adapter.fragment.playingMsgId - task.owner.message.getId() == 0 && task.owner.adapter.fragment.isPlaying
                && task.owner.holder.voiceSeekBar.getTag().equals("" + task.owner.adapter.fragment.playingMsgId)) {
            task.owner.holder.voiceSeekBar.setProgress(task.owner.adapter.fragment.mediaPlayer.getCurrentPosition());
            task.owner.holder.voiceTimeText.setText(task.owner.adapter.formatDuration(task.owner.adapter.fragment.mediaPlayer.getCurrentPosition()));
        }
    }
}
