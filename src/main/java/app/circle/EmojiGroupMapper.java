/*
 * Groups a list of emojis into a map keyed by collectionId. The input list is sorted in place with
 * EmojiComparator first, so each group's list stays in ascending emojiId order, while the HashMap
 * itself keeps no key order.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 表情排序
 */
class EmojiGroupMapper implements rx.functions.Func1<List<Emoji>, HashMap<Integer, List<Emoji>>> {
    final UserManager session;

    EmojiGroupMapper(UserManager session) {
        this.session = session;
    }

    @Override
    public HashMap<Integer, List<Emoji>> call(List<Emoji> list) {
        Collections.sort(list, new EmojiComparator(this));

        HashMap<Integer, List<Emoji>> emojiGroup = new HashMap<>();

        for (Emoji emoji : list) {
            Integer collectionId = emoji.getCollectionId();
            Integer emojiId = emoji.getEmojiId();

            // The first emoji of a collection creates that collection's list.
            if (!emojiGroup.containsKey(collectionId))
                emojiGroup.put(collectionId, new ArrayList<Emoji>());

            emojiGroup.get(collectionId).add(emoji);
        }

        return emojiGroup;
    }
}
