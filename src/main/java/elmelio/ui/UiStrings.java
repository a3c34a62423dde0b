/*
 * Exposes one string resource id under a constant name.
 */
package elmelio.ui;

/**
 * The string resources by the names the code uses.
 */
public final class UiStrings {
    public static final int term_stats_level = R.string.term_stats_level;
}
