/*
 * Releases the player it was built with once playback finishes; the identity check ignores
 * callbacks from any other player.
 */
package cn.com.renlaza.diandi.utilities;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener
{

    final MediaPlayer player;

    ReleaseOnCompletionListener(MediaPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (mp == player)
        {
            player.release();
        }
    }
}
