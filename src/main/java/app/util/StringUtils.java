/*
 * Null and empty checks for strings: isNotEmpty(" ") is true, but hasText(" ") is false because
 * hasText trims first.
 */
package app.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
