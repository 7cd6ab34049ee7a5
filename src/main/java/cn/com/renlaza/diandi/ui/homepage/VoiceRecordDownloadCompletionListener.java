package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

/**
 * Ends playback of a freshly downloaded clip. It cancels the timer kept on the originating
 * VoiceRecordClickListener, clears isAudioPlaying and restores the play indicator.
 */
class VoiceRecordDownloadCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceRecordDownloadCallback parent;

    VoiceRecordDownloadCompletionListener(VoiceRecordDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        parent.parent.timer.cancel();
        parent.parent.adapter.fragment.isAudioPlaying = false;
        // Bar and text go back to 0 and the whole-second length, such as 8'', only while the row's
        // tag still equals playingMsgId.
        if (parent.parent.holder.progressBar.getTag().equals("" + parent.parent.adapter.fragment.playingMsgId)) {
            parent.parent.holder.progressBar.setProgress(0);
            parent.parent.holder.durationText.setText(parent.parent.mediaObject.getDuration().intValue() + "''");
        }
        ImageLoader.Requests.with(parent.parent.adapter.fragment).load(Integer.valueOf(
                R.drawable.publish_voice_indicator_play_icon)).build().into(parent.parent.holder.voiceIndicator);
    }
}
