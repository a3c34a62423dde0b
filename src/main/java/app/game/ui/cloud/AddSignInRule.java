/*
 * Used as the callback of a file read: the text read arrives as data, gets the configured e-mail
 * and a newline appended, is written back to the same logs file, and then a flag is committed to
 * the preferences.
 */
package app.game.ui.cloud;

import elmelio.game.data.AppConfig;
import elmelio.ui.settings.GameBase;
import j.util.ResultCallback;

/** Appends the player's e-mail to the sign-in log just read, and remembers that it is logged. */
public class AddSignInRule implements ResultCallback {
    public final AppConfig config;
    public final GameBase game;
    public final CloudInternalStorage storage;

    public AddSignInRule(AppConfig config, GameBase game, CloudInternalStorage storage) {
        this.config = config;
        this.game = game;
        this.storage = storage;
    }

    @Override
    public void onResult(Object data) {
        storage.writeFile("logs", "sign-in-v2.txt", data + config.email + "\n");
        game.prefs.edit().putBoolean("KeySignInEmailLogged", true).commit();
    }
}
