/*
 * Reaches the live settings through AppSettings.instance cast to GameSettings, so every helper
 * here needs that instance to be a GameSettings.
 */
package app.game.ui;

import elmelio.ui.settings.GameSettings;
import j.util.AppSettings;

/** The live settings' online switches. */
public class GamePrefs {
    static GameSettings settings() {
        return (GameSettings) AppSettings.instance;
    }

    public static boolean isOnline() {
        return settings().isOnlineMode();
    }

    public static void enableChat() {
        settings().enableChat();
    }

    public static void disableChat() {
        settings().disableChat();
    }

    /** Leaving asks first while online. */
    public static boolean confirmExit() {
        // Exit needs confirming exactly when online mode is on.
        return isOnline();
    }
}
