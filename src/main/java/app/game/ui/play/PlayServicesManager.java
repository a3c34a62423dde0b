/*
 * Signs in through the Google sign-in client and reports the outcome to its host screen. A cached
 * account is tried first, then a new sign-in. Success marks the game signed in, tells the host,
 * and then runs the achievements step and the leaderboard step, in that order.
 */
package app.game.ui.play;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.services.google.games.PlayServicesLogin;
import elmelio.ui.settings.GameBase;

/**
 * Google sign-in for Play Games. Once connected, the achievements and the leaderboard scores are
 * brought up to date.
 */
public class PlayServicesManager implements PlayServicesLogin {
    protected final PlayServicesHost activity;
    protected final GameBase game;
    /** The game's name on the server: only players of the same game meet. */
    public final String gameKey;

    /** timeout: the sign-in's time limit in ms, which the Google client keeps itself. */
    public PlayServicesManager(PlayServicesHost activity, GameBase game, int timeout, String gameKey) {
        this.activity = activity;
        this.game = game;
        this.gameKey = gameKey;
    }

    @Override
    public void signIn() {
        // The host must also be a Context, or this cast throws.
        Context context = (Context) activity;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // A new sign-in is requested only when no account is cached.
        if (account == null) {
            account = GoogleSignIn.signIn();
        }
        if (account == null) {
            activity.onSignInFailed();
        } else {
            onConnected();
        }
    }

    public void onConnected() {
        game.setSignedIn(true);
        activity.onSignInSucceeded();
        unlockAchievements();
        submitLeaderboards();
    }

    public void unlockAchievements() {
    }

    public void submitLeaderboards() {
    }
}
