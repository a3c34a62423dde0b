package app.game.ui;

import android.os.Looper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.game.server.GameServer;
import elmelio.checkers.shashki.obleza.OblezaAppActivity;
import elmelio.ui.settings.GameSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * Two main screens started with autologin: both sign in, join the game server stand-in and are
 * paired, the first one playing White. Black gets preferences of its own, as on its own device;
 * the profile cache is one per process, so it holds both players' results.
 */
public abstract class TwoPlayers {
    public OblezaAppActivity white;
    public OblezaAppActivity black;

    @Before
    public void meet() {
        GameServer.instance = new GameServer();
        GameSettings.cachedOnlineInfo = null;
        GameSettings.cachedOnlineInfoBackup = null;
        g.b.b.c.w3.v.b.account = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", 0).edit()
                .putBoolean("AutologinKey", true).commit();
        white = Robolectric.buildActivity(OblezaAppActivity.class).setup().get();
        black = Robolectric.buildActivity(OblezaAppActivity.class).setup().get();
        black.settings.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Black", 0);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
