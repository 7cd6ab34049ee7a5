/*
 * Copies a local file into the app's root directory, naming the copy after the last path segment
 * of a URL. If the URL cannot be parsed, the copy is named with a timestamp instead.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.utilities.AppDirs;
import cn.com.renlaza.diandi.utilities.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

class CacheFileRunnable implements Runnable
{
    final CircleChatFragment page;
    final String url;
    final File target;
    
    CacheFileRunnable(CircleChatFragment circleChatFragment, String url, File target)
    {
        page = circleChatFragment;
        this.url = url;
        this.target = target;
    }

    @Override
    public void run()
    {
        // Fallback name is the current date and time in a digits-only format. It is kept only when
        // the URL cannot be parsed.
        String filename = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        try
        {
            URL u = new URL(url);
            File file = new File(u.getFile());
            filename = file.getName();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        // The root directory is created first because createNewFile below fails when its parent
        // directory does not exist.
        File file = new File(AppDirs.root);
        if(!file.exists())
            file.mkdirs();
        File dest = new File(AppDirs.root, filename);
        try
        {
            // A failure here is only printed; the copy from target still runs.
            dest.createNewFile();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        StringUtils.copyFile(target.getAbsolutePath(), dest.getAbsolutePath());
    }
}
