/*
 * AQuery file callback for an ImageLinkSpan: a downloaded file hides the span's loading view and
 * is shown through StringUtils.showImageFile, while a null file hides the image view instead.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

import cn.com.renlaza.diandi.utilities.StringUtils;

class ImageLoadCallback extends AjaxCallback<File> {
    
    final ImageLinkSpan holder;
    
    ImageLoadCallback(ImageLinkSpan holder) {
        this.holder = holder;
    }

    @Override
    public void callback(String url, File object, AjaxStatus status) {
        // The url and status are passed on, but showImage decides only on whether the file is
        // null.
        showImage(url, object, status);
    }
    
    public void showImage(String paramString, File paramFile, AjaxStatus status) {
        if (paramFile != null) {
            holder.holder.loadingView.setVisibility(View.GONE);
            StringUtils.showImageFile(holder.adapter.context, paramFile);
        } else {
            holder.holder.imageView.setVisibility(View.GONE);
        }
    }
}
