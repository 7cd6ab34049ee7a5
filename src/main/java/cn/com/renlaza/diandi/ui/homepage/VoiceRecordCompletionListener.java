package cn.com.renlaza.diandi.ui.homepage;

import android.media.MediaPlayer;

import cn.com.renlaza.diandi.R;

/**
 * Runs when a clip started from the cache by VoiceRecordClickListener ends. It cancels that
 * listener's timer, clears isAudioPlaying and restores the play indicator.
 */
class VoiceRecordCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceRecordClickListener parent;

    VoiceRecordCompletionListener(VoiceRecordClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        parent.timer.cancel();
        parent.adapter.fragment.isAudioPlaying = false;
        // Bar and text reset only while the row's tag still names the playing message, so a row
        // bound to another message keeps its display.
        if (parent.holder.progressBar.getTag().equals("" + parent.adapter.fragment.playingMsgId)) {
            parent.holder.progressBar.setProgress(0);
            parent.holder.durationText.setText(parent.mediaObject.getDuration().intValue() + "''");
        }
        ImageLoader.Requests.with(parent.adapter.fragment).load(Integer.valueOf(
                R.drawable.publish_voice_indicator_play_icon)).build().into(parent.holder.voiceIndicator);
    }
}
