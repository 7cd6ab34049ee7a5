/*
 * Moves a voice row's seek bar and time label to the player's current position during playback of
 * a downloaded file. It runs on the main thread each time VoiceDownloadProgressTask ticks.
 */
package cn.com.renlaza.diandi.ui.homepage;

class VoiceDownloadProgressUpdater implements Runnable
{
    final VoiceDownloadProgressTask task;
    
    VoiceDownloadProgressUpdater(VoiceDownloadProgressTask voiceDownloadProgressTask)
    {
        task = voiceDownloadProgressTask;
    }

    @Override
    public void run()
    {
        // The update happens only while this message is the one recorded as playing, playback is
        // active, and the row's seek bar is still tagged with that message id. A recycled row or a
        // stopped player is not updated.
        if(task.callback.clickListener.adapter.fragment.playingMsgId - task.callback.clickListener.item.getMessageId().longValue() == 0 
                && task.callback.clickListener.adapter.fragment.voicePlaying 
                && task.callback.clickListener.holder.voiceSeekBar.getTag().equals("" + task.callback.clickListener.adapter.fragment.playingMsgId))
        {
            // The position in milliseconds feeds both the seek bar and the formatted time label.
            task.callback.clickListener.holder.voiceSeekBar.setProgress(task.callback.clickListener.adapter.fragment.mediaPlayer.getCurrentPosition());
            task.callback.clickListener.holder.voiceTimeView.setText(task.callback.clickListener.adapter.formatDuration(task.callback.clickListener.adapter.fragment.mediaPlayer.getCurrentPosition()));
        }               
    }
}
