package app.circle;

import cn.com.renlaza.diandi.sdk.model2.CircleMeta;

import app.model.ActiveState;
import functions.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops inactive chats and chats whose getUnread value is true.
 */
class RecentChatFilter implements Transformer<List<CircleMeta>, List<CircleMeta>> {
    final CircleRepository repository;

    RecentChatFilter(CircleRepository repository) {
        this.repository = repository;
    }

    @Override
    public List<CircleMeta> call(List<CircleMeta> data) {
        // A null input gives an empty list, never null.
        List<CircleMeta> sortedData = new ArrayList<>();
        if (data != null) {
            for (CircleMeta meta : data) {
                if (meta.getActiveState() == ActiveState.INACTIVE) continue;
                // Takes the first value for each chat, one lookup per chat.
                Boolean muted = MessageRepository.getInstance().getUnread(meta.getCid()).first();
                // A null value keeps the chat.
                if (muted != null && muted) continue;
                sortedData.add(meta);
            }
        }
        return sortedData;
    }
}
