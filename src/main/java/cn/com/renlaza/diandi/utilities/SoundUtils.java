/*
 * Plays a raw resource sound once and triggers vibration. playSound builds an android.resource URI
 * from the package name and resource id; MediaPlayer.create returns a player that is already
 * prepared, so start runs at once, and the completion listener releases the player when playback
 * ends.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

public class SoundUtils
{

    public static void playSound(Context context, int resId)
    {
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resId);
        MediaPlayer player = MediaPlayer.create(context, uri);
        player.setOnPreparedListener(new StartOnPreparedListener(player));
        player.setOnCompletionListener(new ReleaseOnCompletionListener(player));
        player.start();
    }

    /**
     * duration is in milliseconds and needs the vibrate permission.
     */
    public static void vibrate2(Context context, int duration)
    {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(duration);
    }
}
