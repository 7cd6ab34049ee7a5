/*
 * Receives a batch of chat messages with media and puts one gallery PhotoItem per message at the
 * front of the shared photo deque. It first drops the deque's first element. After a non-empty
 * batch it adds a PhotoItem built with true at the very front, refreshes the adapter, and moves
 * the pager to the photo next to the content that was already shown.
 */
package cn.com.renlaza.diandi.ui.circle;

import android.text.TextUtils;

import cn.com.renlaza.diandi.sdk.basic.component.message.MCMediaObject;
import cn.com.renlaza.diandi.sdk.model.message.ChatMessage;

import observer.ResultObserver;

import java.util.List;

class PrependPhotosCallback implements ResultObserver<List<ChatMessage>> {

    final GalleryPageListener page;

    PrependPhotosCallback(GalleryPageListener page) {
        this.page = page;
    }

    @Override
    public void onResult(List<ChatMessage> list) {
        // The removal runs even for a null or empty result, so such a result shortens the deque by
        // one.
        page.gallery.photos.removeFirst();
        if (list != null && list.size() > 0) {

            for (ChatMessage message : list) {
                MCMediaObject object = message.getMedia();
                int wight = 300;
                // If getWidth throws, both values stay 300; if getHeight throws, height keeps 300
                // and the catch puts the width back to 300.
                int height = 300;
                try {
                    wight = object.getWidth();
                    height = object.getHeight();
                } catch (Exception e) {
                    wight = 300;
                }
                boolean isLong = Math.min(wight, height) != 0
                        && ((Math.max(wight, height) / Math.min(wight, height)) > 5);
                boolean isGif = false;
                String name = object.getOriginalFileName();
                if (!TextUtils.isEmpty(name)) {
                    isGif = name.toLowerCase().endsWith(".gif");
                }
                // Each addFirst goes in front of the previous one, so messages [a, b, c] end up
                // ordered c, b, a at the front.
                page.gallery.photos.addFirst(page.gallery.new PhotoItem(object.getUrl(), message.getRecordId(), isLong, isGif, false));
            }
            page.gallery.photos.addFirst(page.gallery.new PhotoItem(true));
        }
        page.gallery.adapter.notifyDataSetChanged();
        if (list != null && list.size() > 0) {
            // With [a, b, c] the deque starts [true-item, c, b, a, old...]. Index 3 = list.size()
            // selects a, right before the old content. Passing false skips the smooth-scroll
            // animation.
            page.gallery.viewPager.setCurrentItem(list.size(), false);
        }
    }

    @Override
    public void onFailed(Throwable e) {

    }

    @Override
    public void onFinished() {

    }
}
