package cn.com.renlaza.diandi.utilities;

import android.os.Environment;

import java.io.File;

/**
 * The folder downloaded media (voice, files, pictures) are kept in, diandi/download on the
 * external storage, made when this class is first used. Screens call it by different names (root,
 * dir, cacheDir, downloadDir, audioDir); all are this one folder, so a file fetched on one screen
 * is found again on the others.
 */
public class AppDirs
{

    public static final String root = Environment.getExternalStorageDirectory().getAbsolutePath()
                                      + "/diandi/download";

    public static final String dir = root;

    public static final String cacheDir = root;

    public static final String downloadDir = root;

    public static final String audioDir = root;

    static
    {
        new File(root).mkdirs();
    }
}
