/*
 * Stand-in: the emoji library's table under an invented name. Its items are the Unicode
 * emoticons block, U+1F600 to U+1F64F, each an image emoji whose text is the character itself.
 */
package emojidata;

import app.emoji.EmojiPanel;

public final class EmojiData {
    private EmojiData() {
    }

    public static final EmojiPanel.EmojiItem[] ITEMS = new EmojiPanel.EmojiItem[0x50];

    static {
        for (int i = 0; i < ITEMS.length; i++) {
            final String text = new String(Character.toChars(0x1F600 + i));
            ITEMS[i] = new EmojiPanel.EmojiItem() {
                public EmojiPanel.ItemType getType() {
                    return EmojiPanel.ItemType.EMOJI_IMG;
                }

                public String getText() {
                    return text;
                }
            };
        }
    }
}
