/*
 * Stand-in: the emojicon library's Emojicon (fromChar, fromCodePoint) under the name the chat uses.
 * An emoji here is its Unicode text, which the platform draws itself.
 */
package emoticons;

public final class EmojiChars {

    private final String text;

    private EmojiChars(String text) {
        this.text = text;
    }

    public static EmojiChars fromChar(char ch) {
        return new EmojiChars(Character.toString(ch));
    }

    public static EmojiChars fromCodePoint(int codePoint) {
        return new EmojiChars(new String(Character.toChars(codePoint)));
    }

    public String toText() {
        return text;
    }
}
