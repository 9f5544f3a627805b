package text;

public final class StringUtils {
    private StringUtils() {
    }

    /** True when the text is empty or holds only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text.chars().allMatch(Character::isWhitespace);
    }
}
