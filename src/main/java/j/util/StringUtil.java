/*
 * Null-tolerant string checks: empty means no characters, and blank also counts whitespace only.
 * Also strips repeated suffixes.
 */
package j.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNullOrWhiteSpace(String s) {
        return isBlank(s);
    }

    /** Removes every trailing occurrence of suffix. */
    public static String trimEnd(String s, String suffix) {
        // An empty suffix would never shrink s, so it stops the loop; "abab" with "ab" becomes "".
        while (s != null && !suffix.isEmpty() && s.endsWith(suffix))
            s = s.substring(0, s.length() - suffix.length());
        return s;
    }
}
