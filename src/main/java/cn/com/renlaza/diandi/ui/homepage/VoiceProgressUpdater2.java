/*
 * Moves a voice row's seek bar and time label to the player's current position in milliseconds. It
 * runs on the main thread each time VoiceProgressTask2 ticks.
 */
package cn.com.renlaza.diandi.ui.homepage;

class VoiceProgressUpdater2 implements Runnable
{
    final VoiceProgressTask2 task;
    
    VoiceProgressUpdater2(VoiceProgressTask2 voiceProgressTask2)
    {
        task = voiceProgressTask2;
    }

    @Override
    public void run()
    {
        // The row is updated only if its message is the one recorded as playing, playback is
        // active, and the seek bar tag still holds that message id, so recycled rows are not
        // changed.
        if(task.clickListener.adapter.fragment.playingMsgId - task.clickListener.item.getMessageId().longValue() == 0 
                && task.clickListener.adapter.fragment.voicePlaying 
                && task.clickListener.holder.voiceSeekBar.getTag().equals("" + task.clickListener.adapter.fragment.playingMsgId))
        {
            task.clickListener.holder.voiceSeekBar.setProgress(task.clickListener.adapter.fragment.mediaPlayer.getCurrentPosition());
            task.clickListener.holder.voiceTimeView.setText(task.clickListener.adapter.formatDuration(task.clickListener.adapter.fragment.mediaPlayer.getCurrentPosition()));
        }               
    }
}
