/*
 * Makes the link text of a file message clickable. A tap opens the attachment from the app's root
 * directory if a matching copy is already there, and otherwise downloads it to that path with
 * progress shown in the row. A downloaded file is then opened by FileDownloadCallback, which reads
 * this span's adapter and holder.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.text.style.ClickableSpan;
import android.view.View;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.utilities.AppDirs;
import cn.com.renlaza.diandi.utilities.StringUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

class FileClickSpan extends ClickableSpan
{
    final CircleChatFragment.ChatHistoryAdapter adapter;
    final MCMediaObject media;
    /**
     * Expected byte size of the attachment, taken from the message; it is compared with the local
     * file to decide whether that file is a usable copy.
     */
    final Long size;
    final CircleChatFragment.ChatHistoryAdapter.MessageViewHolder holder;
    
    FileClickSpan(CircleChatFragment.ChatHistoryAdapter chatHistoryAdapter, MCMediaObject object, Long long1, CircleChatFragment.ChatHistoryAdapter.MessageViewHolder messageViewHolder)
    {
        adapter = chatHistoryAdapter;
        media = object;
        size = long1;
        holder = messageViewHolder;
    }

    @Override
    public void onClick(View view)
    {
        // This name is used only when the media URL cannot be parsed; otherwise the last path
        // segment of the URL replaces it.
        String filename = "temp.amr";
        try
        {
            URL u = new URL(media.getUrl());
            File file = new File(u.getFile());
            filename = file.getName();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        File dest = new File(AppDirs.root, filename);
        // A local copy is reused when it is within 10 bytes of the expected size. With a size of
        // 5000, a 4995-byte file is opened, while a 4980-byte file or a missing file is downloaded
        // again.
        if (!dest.exists() || Math.abs(dest.length() - size.longValue()) >= 10)
        {
            AjaxCallback cb = new FileDownloadCallback(this);
            // The row's progress bar is shown before the download starts; FileDownloadCallback
            // hides it again once the file arrives.
            if(holder.downloadProgress.getVisibility() != View.VISIBLE)
                holder.downloadProgress.setVisibility(View.VISIBLE);
            // Every download sends the current user's token in an Authorization header.
            cb.header("Authorization", "DiandiToken token=" + DiandiApplication.getInstance().getAuth().getToken());
            (new AQuery(adapter.fragment.activity)).progress(holder.downloadProgress).download(media.getUrl(), dest, cb);
        }
        else
        {
            // A matching local copy is opened directly, without any network access.
            StringUtils.openFile(adapter.fragment.activity, new File(dest.getAbsolutePath()));
        }
    }

}
