/*
 * Holds one static move-hints switch shared by all callers.
 */
package app.engine.rules;

/**
 * Rule switches of the settings list.
 */
public class SettingsListActivity {
    public static boolean moveHintsEnabled;
}
