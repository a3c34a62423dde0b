// Stand-in for myTarget's internal string helpers (renamed app.lang.text.util.Strings): report() drops the error.
package app.lang.text.util;

public class Strings {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static void report(Throwable error, StringBuilder message) {
    }
}
