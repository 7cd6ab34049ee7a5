package cn.com.renlaza.diandi.ui.homepage;

/**
 * Runs on the main thread and copies the shared player's current position into the row's progress
 * bar and duration text.
 */
class VoiceProgressUpdater implements Runnable {
    final VoiceProgressTask task;

    VoiceProgressUpdater(VoiceProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Updates only while this item is the one playing, audio is still playing, and the bar's
        // tag equals playingMsgId as text. For example, tag "42" matches playingMsgId 42, and a
        // row tagged for another message is left alone.
        if ((task.parent.adapter.fragment.playingMsgId - task.parent.spaceItem.getId()) == 0 && task.parent.adapter.fragment.isAudioPlaying && task.parent.holder.progressBar.getTag().equals("" + task.parent.adapter.fragment.playingMsgId)) {
            task.parent.holder.progressBar.setProgress(task.parent.adapter.fragment.audioPlayer.getCurrentPosition());
            task.parent.holder.durationText.setText(task.parent.adapter.formatDuration(task.parent.adapter.fragment.audioPlayer.getCurrentPosition()));
        }
    }
}
