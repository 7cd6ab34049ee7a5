/*
 * Returns a new list in the original order. It keeps each chat that is not INACTIVE and whose
 * stored circle has no true custom mute setting, and a null input gives an empty list.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.CircleMeta;

import app.model.ActiveState;
import functions.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops inactive chats and the chats the user muted.
 */
class RecentChatFilter implements Transformer<List<CircleMeta>, List<CircleMeta>> {
    final CircleRepository repository;

    RecentChatFilter(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<CircleMeta> call(List<CircleMeta> data) {
        List<CircleMeta> sortedData = new ArrayList<>();
        if (data != null) {
            for (CircleMeta meta : data) {
                if (meta.getCircleFlag() == ActiveState.INACTIVE) continue;
                // One lookup of the chat's circle per chat.
                Circle circle = (Circle) repository.daoSession.getCircleDao().load(meta.getCid());
                // A circle missing from the local table, or one with a null mute setting, counts
                // as unmuted, so its chat is kept.
                Boolean muted = circle == null ? null : circle.getCustomMuteCircle();
                if (muted != null && muted) continue;
                sortedData.add(meta);
            }
        }
        return sortedData;
    }
}
