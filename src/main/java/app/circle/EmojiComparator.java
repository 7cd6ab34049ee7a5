/*
 * Orders emojis first by collectionId, then by emojiId within a collection, for EmojiGroupMapper's
 * sort.
 */
package app.circle;

import cn.com.renlaza.diandi.sdk.model2.Emoji;

import java.util.Comparator;

class EmojiComparator implements Comparator {

	final EmojiGroupMapper parent;

	EmojiComparator(EmojiGroupMapper parent) {
		super();
		this.parent = parent;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareEmoji((Emoji) object1, (Emoji) object2);
	}

	public int compareEmoji(Emoji left, Emoji right) {
		// Example: (collection 2, emoji 5) sorts before (3, 1), and (2, 1) sorts before (2, 5).
		int remark = left.getCollectionId().compareTo(right.getCollectionId());

		if (remark == 0)
			return left.getEmojiId().compareTo(right.getEmojiId());
		else
			return remark;
	}
}
