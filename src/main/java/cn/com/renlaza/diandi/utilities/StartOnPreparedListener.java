/*
 * Starts the player it was built with when that player reports it is prepared; preparation
 * callbacks from other players are ignored.
 */
package cn.com.renlaza.diandi.utilities;

import android.media.MediaPlayer;

final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener
{

    final MediaPlayer player;

    StartOnPreparedListener(MediaPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        if (mp == player)
        {
            player.start();
        }
    }
}
