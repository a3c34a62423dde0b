/*
 * The base screen builds the buttons each mode shows from the settings and the online controller.
 * Each setup call hides or shows one view by id, using isOnlinePlaying and isOnlineSignedIn as the
 * shared tests, and the menu commands route to the game controller, the settings or boardOptions.
 * The sign-in members forward success to boardOptions, and boardOptions being null means offline
 * play.
 */
package app.game.ui.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import app.ads.AdSessionManager;
import app.ads.YandexAdManager;
import app.billing.AdManager;
import app.game.ui.BoardOptions;
import app.game.ui.HostPlayer;
import app.game.ui.online.LoginService;
import elmelio.checkers.shashki.obleza.R;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.TurnController;
import elmelio.ui.settings.dialogs.InputDialog;
import elmelio.util.TextInputListener;
import game.board.view.online.profile.UserProfileDifinition;
import game.ui.AppDialog;

/**
 * The base of the game screens: the settings, the game and online controllers, the buttons that
 * each mode shows, the ad banners and the shared menu commands.
 */
public class BaseGameActivity extends Activity {
    public GameBase settings;
    public TurnController gameController;
    /**
     * Null when there is no online controller; every use here checks for that.
     */
    public BoardOptions boardOptions;
    public View boardView;
    public String webClientId;

    public void prepareWindow() {
        // Android requires window features to be requested before the content view is set, so this
        // must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setWebClientId(String id) {
        webClientId = id;
    }

    public void initControls() {
        boardView = findViewById(R.id.gameBoard);
    }

    public AdView getTopAdView() {
        // This returns null here, so setAdFreeMode and hideAdBanners skip the top banner unless it
        // is overridden.
        return null;
    }

    public boolean isAdFree() {
        return settings.isAdFree();
    }

    public boolean isVipUser() {
        // VIP status is the same test as ad-free.
        return settings.isAdFree();
    }

    public void setAdFreeMode(boolean adFree) {
        // Turning ads back on shows only the top banner; the others stay hidden until something
        // else shows them.
        if (adFree)
            hideAdBanners();
        else if (getTopAdView() != null)
            getTopAdView().setVisibility(View.VISIBLE);
    }

    public void hideAdBanners() {
        // Every banner source is gathered into one array, and any that is null is skipped, so it
        // does not matter which ones exist.
        View[] banners = {getTopAdView(), AdManager.getInstance().currentBanner, AdManager.getInstance().previousBanner,
                YandexAdManager.getInstance().bannerView, AdSessionManager.getInstance().container};
        for (View banner : banners)
            if (banner != null)
                banner.setVisibility(View.GONE);
    }

    public void btnMenu_Click(View view) {
        showMainMenu();
    }

    public void showMainMenu() {
    }

    public void updateButtons() {
    }

    public void startGame() {
        try {
            // A failure to start a new game is printed and the screen stays as it was.
            gameController.startNewGame(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Wins, losses and draws against the computer at each level. */
    public void btnStats_Click(View view) {
        int[][] results = settings.getStats().results;
        StringBuilder sb = new StringBuilder();
        // Rows start at the first level the player can pick and are numbered from 1. For example,
        // with minDifficulty 2 and difficultyOffset 1, the loop starts at i = 1 and labels that
        // row 1 + 1 + 1 - 2 = 1.
        for (int i = settings.minDifficulty - settings.difficultyOffset; i < results.length; i++)
            sb.append(settings.getText(R.string.term_stats_level)).append(' ')
                    .append(i + 1 + settings.difficultyOffset - settings.minDifficulty).append(": ")
                    .append(results[i][0]).append(" / ").append(results[i][1]).append(" / ").append(results[i][2]).append('\n');
        AppDialog.showMessage(this, settings.getText(R.string.term_stats_header), sb.toString(),
                settings.getText(R.string.term_button_ok));
    }

    /** The developer menu opens once the code entered matches the given one. */
    public void unlock(final String[] payload) {
        InputDialog.show(this, R.string.term_message_enter_unlock_code, R.string.term_button_ok,
                R.string.term_button_cancel, new TextInputListener() {
                    @Override
                    public void onTextEntered(String text) {
                        // An empty payload never unlocks; a match opens the developer menu, which
                        // needs this activity to be a GameActivity for the cast.
                        if (payload.length > 0 && payload[0].equals(text))
                            ((app.game.ui.GameActivity) BaseGameActivity.this).btnDeveloper_Click(null);
                    }
                }, null);
    }

    public void closeMenu() {
        updateButtons();
    }

    public void recommendToFriend() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store page built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.term_menu_recommend_friend)));
    }

    /** Opens the app's page in the store. */
    public void btnReview_Click(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void btnDisconnect_Click(View view) {
        // Leaving the game also turns off online mode and autologin, and the buttons are then
        // redrawn offline.
        if (boardOptions != null)
            boardOptions.leaveGame();
        updateButtons();
    }

    public boolean isOnlinePlaying() {
        // This is true only when online mode is on and a game is running, and it is the usual test
        // for the buttons below.
        return settings.isOnlineMode() && boardOptions != null && boardOptions.isPlaying();
    }

    public boolean isOnlineSignedIn() {
        // Being signed in counts only while online mode is on.
        return settings.isOnlineMode() && boardOptions != null && boardOptions.isSignedIn();
    }

    public void showButton(int id, boolean visible) {
        View button = findViewById(id);
        // An id missing from the current layout is ignored, and hidden buttons use GONE so they
        // take no space.
        if (button != null)
            button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setupNewGameButton(int id) {
        showButton(id, !isOnlinePlaying());
    }

    public void setupUndoButton(int id) {
        // Undo is off in online games, and also when the DisableUndoMove preference is set.
        showButton(id, !isOnlinePlaying() && !settings.prefs.getBoolean("DisableUndoMove", false));
    }

    public void setupSurrenderButton(int id) {
        showButton(id, isOnlinePlaying());
    }

    public void setupProposeDrawButton(int id) {
        // A draw offer also needs the variant to allow draws.
        showButton(id, isOnlinePlaying() && settings.drawsAllowed);
    }

    public void setupRematchButton(int id) {
        // Rematch shows between online games only while the connection is up; the null check in
        // isOnlineSignedIn guards the connected read.
        showButton(id, isOnlineSignedIn() && !isOnlinePlaying() && boardOptions.connected);
    }

    public void setupChatButton(int id) {
        // Chat shows whenever the player is signed in and chat is on, during and between games.
        showButton(id, isOnlineSignedIn() && settings.isChatEnabled());
    }

    public void setupSettingsButton(int id) {
        showButton(id, true);
    }

    public void setupMenuButton(int id) {
        showButton(id, true);
    }

    public void setupDisconnectButton(int id) {
        // Disconnect shows whenever the player is signed in online, even between games.
        showButton(id, isOnlineSignedIn());
    }

    // ---- online and sign-in members ----

    /** The local player as the dialogs show it; the sign-in names it. */
    public HostPlayer dialogHost = new HostPlayer();

    public HostPlayer getDialogHost() {
        return dialogHost;
    }

    /** Google Play Games while a Google account is signed in. */
    public LoginService.Provider getProvider() {
        // The provider depends only on whether a Google account is signed in on the device.
        return GoogleSignIn.getLastSignedInAccount(this) != null ? LoginService.Provider.GoogleGames : LoginService.Provider.Guest;
    }

    /** Anonymous until signed in. */
    public UserProfileDifinition getProfileType() {
        // The profile counts as registered only while boardOptions reports a sign-in.
        return boardOptions != null && boardOptions.isSignedIn()
                ? UserProfileDifinition.Registered : UserProfileDifinition.Anonymous;
    }

    public void onSignInSucceeded() {
        // In offline play there is no boardOptions, so sign-in success has nothing to continue.
        if (boardOptions != null)
            boardOptions.onSignedIn();
    }

    // ---- end of the online and sign-in members ----
}
