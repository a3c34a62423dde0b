/*
 * Each test gets a fresh server and empty static caches before the two screens start, so nothing
 * carries over from an earlier test.
 */
package app.game.ui;

import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.game.server.GameServer;
import elmelio.checkers.shashki.obleza.OblezaAppActivity;
import elmelio.checkers.shashki.obleza.R;
import elmelio.ui.settings.GameSettings;

import static elmelio.checkers.shashki.obleza.OblezaAppActivityTest.click;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two main screens that go online through Menu, Play online: both sign in, join the game server
 * stand-in and are paired, the first one playing White. Black gets preferences of its own, as on
 * its own device; the profile cache is one per process, so it holds both players' results.
 */
public abstract class TwoPlayers {
    public OblezaAppActivity white;
    public OblezaAppActivity black;

    @Before
    public void meet() {
        // Statics outlive a test, so the server, both profile caches and the signed-in account are
        // reset first.
        GameServer.instance = new GameServer();
        GameSettings.cachedOnlineInfo = null;
        GameSettings.cachedOnlineInfoBackup = null;
        GoogleSignIn.account = null;
        white = start();
        black = start();
        // Swapped in after start, so Black's own preferences are used from the online step on.
        black.settings.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Black", 0);
        for (OblezaAppActivity screen : new OblezaAppActivity[]{white, black}) {
            screen.btnMenu_Click(null);
            click(ShadowDialog.getLatestDialog(), screen.getString(R.string.term_menu_play_online));
        }
    }

    /** A new main screen: a local game, where the player takes White in the side choice. */
    public static OblezaAppActivity start() {
        // setup runs the whole create, start and resume cycle. idle then lets the new game show
        // its side choice, which is answered with White.
        OblezaAppActivity screen = Robolectric.buildActivity(OblezaAppActivity.class).setup().get();
        idle();
        click(ShadowDialog.getLatestDialog(), screen.getString(R.string.term_new_game_white));
        return screen;
    }

    public static void idle() {
        // Runs every task queued on the paused main looper, including the messages passed between
        // the two screens.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
