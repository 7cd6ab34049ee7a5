/*
 * Receives a batch of chat messages that carry media and turns each one into a gallery PhotoItem
 * at the end of the shared photo deque of the gallery reached through the page listener. It then
 * refreshes that gallery's adapter. Before adding anything it drops the deque's current last
 * element. When the batch is non-empty, it places a PhotoItem built with true after the new items.
 * Failure and finish notifications are ignored.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.text.TextUtils;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.ChatMessage;

import observer.ResultObserver;

import java.util.List;

class AppendPhotosCallback implements ResultObserver<List<ChatMessage>> {

    final GalleryPageListener page;

    AppendPhotosCallback(GalleryPageListener page) {
        this.page = page;
    }

    @Override
    public void onResult(List<ChatMessage> list) {
        // The removal runs before the null/empty check, so a null or empty result still shortens
        // the deque by one element, and the adapter is refreshed to show that.
        page.gallery.photos.removeLast();
        if (list != null && list.size() > 0) {

            for (ChatMessage message : list) {
                MCMediaObject object = message.getMedia();
                // 300 x 300 is the fallback size. If getWidth throws, both values stay 300. If
                // getHeight throws, height keeps 300 and the catch puts the width back to 300.
                int wight = 300;
                int height = 300;
                try {
                    wight = object.getWidth();
                    height = object.getHeight();
                } catch (Exception e) {
                    wight = 300;
                }
                // Integer division decides "long": 2000 x 300 gives 2000 / 300 = 6 > 5, so the
                // item is long, while 1500 x 300 gives 5, so it is not. The min > 0 test keeps a
                // zero side from dividing by zero.
                boolean isLong = Math.min(wight, height) > 0 && ((Math.max(wight, height) / Math.min(wight, height)) > 5);
                boolean isGif = false;
                String name = object.getOriginalFileName();
                if (!TextUtils.isEmpty(name)) {
                    // Lower-casing first means "A.GIF" counts as a gif too; a null or empty name
                    // leaves isGif false.
                    isGif = name.toLowerCase().endsWith(".gif");
                }
                page.gallery.photos.addLast(page.gallery.new PhotoItem(object.getUrl(), message.getRecordId(), isLong, isGif, false));
            }
            // This item goes after all appended photos, taking the end position the removal above
            // freed.
            page.gallery.photos.addLast(page.gallery.new PhotoItem(true));
        }
        page.gallery.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(Throwable e) {

    }

    @Override
    public void onFinished() {

    }
}
