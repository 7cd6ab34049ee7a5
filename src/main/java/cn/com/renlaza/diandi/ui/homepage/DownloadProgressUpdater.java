/*
 * On the main thread, copies the shared media player's current position into the row's seek bar
 * and time text. It does this only while the fragment is playing this message and the seek bar's
 * tag still equals the playing id; otherwise the tick does nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

class DownloadProgressUpdater implements Runnable {

    DownloadProgressTask task;

    DownloadProgressUpdater(DownloadProgressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.owner.owner.adapter.fragment.playingMsgId - task.owner.owner.message.getId() == 0 && task.owner.owner.adapter.fragment.isPlaying
                && task.owner.owner.holder.voiceSeekBar.getTag().equals("" + task.owner.owner.adapter.fragment.playingMsgId)) {
            task.owner.owner.holder.voiceSeekBar.setProgress(task.owner.owner.adapter.fragment.mediaPlayer.getCurrentPosition());
            task.owner.owner.holder.voiceTimeText.setText(task.owner.owner.adapter.formatDuration(task.owner.owner.adapter.fragment.mediaPlayer.getCurrentPosition()));
        }
    }
}
