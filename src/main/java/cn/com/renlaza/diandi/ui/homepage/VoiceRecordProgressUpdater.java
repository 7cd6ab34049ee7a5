package cn.com.renlaza.diandi.ui.homepage;

/**
 * Copies the shared player's current position into the row's progress bar and duration text for a
 * clip played after download.
 */
class VoiceRecordProgressUpdater implements Runnable {
    final VoiceRecordProgressTask task;

    VoiceRecordProgressUpdater(VoiceRecordProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The update is skipped unless this item is the one playing, audio is playing, and the
        // bar's tag equals playingMsgId as text, e.g. tag "42" with playingMsgId 42.
        if ((task.parent.parent.adapter.fragment.playingMsgId - task.parent.parent.spaceItem.getId()) == 0 && task.parent.parent.adapter.fragment.isAudioPlaying && task.parent.parent.holder.progressBar.getTag().equals("" + task.parent.parent.adapter.fragment.playingMsgId)) {
            task.parent.parent.holder.progressBar.setProgress(task.parent.parent.adapter.fragment.audioPlayer.getCurrentPosition());
            task.parent.parent.holder.durationText.setText(task.parent.parent.adapter.formatDuration(task.parent.parent.adapter.fragment.audioPlayer.getCurrentPosition()));
        }
    }
}
