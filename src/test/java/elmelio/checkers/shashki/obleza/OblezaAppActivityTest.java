/*
 * Drives the main screen through its public click handlers and the board listener. It drains the
 * main looper after each step and waits on the computer's thread where a reply is due. It then
 * checks the game, the board view, stored preferences and the latest dialog. Each test starts its
 * own activity, and the billing test state is reset after every test.
 */
package elmelio.checkers.shashki.obleza;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.obleza.variants.OblezaGameController;
import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.SavedBoardGame;
import go.board.game.BoardGame;
import go.board.tree.AsyncMove;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a player uses it: the board and its buttons, moves and the computer's
 * replies, undo, the end of a game, resuming, settings, saved games and the ad-free purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class OblezaAppActivityTest {
    ActivityController<OblezaAppActivity> controller;
    OblezaAppActivity activity;

    @After
    public void tearDown() {
        // queuePurchaseForTest is static, so its state is reset after each test to keep one test's
        // purchase out of the next.
        BillingClient.resetForTest();
    }

    /** Starts the screen and, when the new game asks for a side, plays White. */
    OblezaAppActivity start() {
        controller = Robolectric.buildActivity(OblezaAppActivity.class).setup();
        activity = controller.get();
        idle();
        Dialog side = ShadowDialog.getLatestDialog();
        // The side choice is answered only while no game exists, so a start that resumes a game,
        // or shows another dialog, is left alone.
        if (side != null && side.isShowing() && side.findViewById(R.id.dialogButtonOK) != null
                && activity.getGameController().game == null)
            click(side, activity.getString(R.string.term_new_game_white));
        return activity;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    BoardGame game() {
        return activity.getGameController().game;
    }

    /** Waits until the computer has answered and the player is to move again. */
    void awaitReply() throws InterruptedException {
        // Up to 200 rounds, each waiting at most 100 ms for a non-null computer thread and then
        // idling the looper so the posted reply is applied. That is about 20 seconds in all before
        // the assertion fails.
        for (int i = 0; i < 200 && game().currentTurn instanceof AsyncMove; i++) {
            Thread thread = ((AsyncMove) game().currentTurn).thread;
            if (thread != null)
                thread.join(100);
            idle();
        }
        assertFalse(game().currentTurn instanceof AsyncMove);
    }

    /** A tap on the board as the board view reports it, in board coordinates of a square like "c3". */
    void tap(String square) {
        // Letters give the column and ranks count from the bottom, so c3 is column 2, row 8 - 3 =
        // 5.
        activity.boardView.listener.onCellClick(square.charAt(0) - 'a', 8 - (square.charAt(1) - '0'));
    }

    public static void click(Dialog dialog, String text) {
        // Searches the dialog's whole window for a visible button with exactly this text; a
        // missing one fails with the text as the message.
        Button button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Button find(View view, String text) {
        // contentEquals compares against the button's CharSequence text, whatever its type.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE && text.contentEquals(((Button) view).getText()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    Dialog menu() {
        // Returns the latest dialog, which is still the previous one if the menu did not open.
        activity.btnMenu_Click(null);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsTheBoardAndTheButtons() {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameBoard).getVisibility());
        for (int id : new int[]{R.id.btnNewGame, R.id.btnUndo, R.id.btnSettings, R.id.btnMenu})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals(OblezaGameController.START_POSITION, game().position.getData());
        assertNotNull(activity.boardView.board);
        // One banner view is in the container, and loading again must not add a second.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adsViewContainer)).getChildCount());
        activity.loadBannerAd();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adsViewContainer)).getChildCount());
    }

    @Test
    public void aTappedMoveIsMadeAndTheComputerReplies() throws Exception {
        start();
        tap("c3");
        tap("d4");
        // Position strings are row-major from the top: d4 is 4 * 8 + 3 = 35 and c3 is 5 * 8 + 2 =
        // 42.
        assertEquals('w', game().position.getData().charAt(4 * 8 + 3));
        assertEquals('_', game().position.getData().charAt(5 * 8 + 2));
        awaitReply();
        // The player's move and the computer's reply.
        assertEquals(2, game().moveTree.size());
        assertBoardShowsTheGame();
    }

    void assertBoardShowsTheGame() {
        // i % 8 is the column and i / 8 the row, as in the position string.
        for (int i = 0; i < 64; i++)
            assertEquals("square " + i, game().position.getData().charAt(i) != '_',
                    activity.boardView.hasFigure(i % 8, i / 8));
    }

    @Test
    public void theHintMarksBothEndsOfTheBestCapture() throws Exception {
        start();
        SavedBoardGame saved = new SavedBoardGame();
        // d4 must take c5 or e5; only d4:f6 leaves Black a position it loses.
        saved.BoardData = "__________________________b_b______w________________________w___";
        activity.getGameController().loadGame(saved);
        activity.btnHint_Click(null);
        // Cells are indexed row first: [4][3] is d4, [2][5] is f6, and [2][1] is b6, the landing
        // square of the other capture.
        assertEquals(game.ui.ButtonState.Highlighted, activity.boardView.getCells()[4][3].marker);
        assertEquals(game.ui.ButtonState.Highlighted, activity.boardView.getCells()[2][5].marker);
        assertEquals(game.ui.ButtonState.None, activity.boardView.getCells()[2][1].marker);
        // Showing a hint must leave the position untouched.
        assertEquals(saved.BoardData, game().position.getData());
    }

    @Test
    public void aTapOnAnIllegalTargetChangesNothing() {
        start();
        tap("c3");
        // Neither pair makes a legal move, so the position and the move tree stay at the start.
        tap("c5");
        tap("a1");
        tap("b2");
        assertEquals(OblezaGameController.START_POSITION, game().position.getData());
        assertEquals(0, game().moveTree.size());
    }

    @Test
    public void undoTakesBackTheMoveAndTheReply() throws Exception {
        start();
        tap("c3");
        tap("d4");
        awaitReply();
        // One undo takes back both the reply and the player's move.
        activity.btnUndo_Click(null);
        idle();
        assertEquals(0, game().moveTree.size());
        assertEquals(OblezaGameController.START_POSITION, game().position.getData());
        // c3 is (2, 5) and d4 is (3, 4), so the man must be back on c3 and gone from d4.
        assertTrue(activity.boardView.hasFigure(2, 5));
        assertFalse(activity.boardView.hasFigure(3, 4));
    }

    @Test
    public void aFinishedGameIsRecordedInTheStats() throws Exception {
        start();
        // The stats table is indexed by the difficulty less its offset, and column 1 counts
        // losses.
        int level = activity.settings.getDifficulty() - activity.settings.difficultyOffset;
        int lost = activity.settings.getStats().results[level][1];
        SavedBoardGame saved = new SavedBoardGame();
        // White's man on d4 must take Black's last man on e5; then Black, with no piece, wins.
        StringBuilder board = new StringBuilder(OblezaGameController.START_POSITION.replaceAll("[wb]", "_"));
        // e5 is 3 * 8 + 4 = 28 and d4 is 4 * 8 + 3 = 35.
        board.setCharAt(3 * 8 + 4, 'b');
        board.setCharAt(4 * 8 + 3, 'w');
        saved.BoardData = board.toString();
        activity.getGameController().loadGame(saved);
        // d4 takes e5 and lands on f6, which ends the game as a loss for the player.
        tap("d4");
        tap("f6");
        assertEquals(go.board.game.GameStatus.Ended, game().status);
        assertEquals(lost + 1, activity.settings.getStats().results[level][1]);
        assertTrue(activity.settings.prefs.getString("StatsData", "").length() > 0);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.term_message_game_lost) + "\n",
                ((TextView) result.findViewById(R.id.message)).getText().toString());
        activity.btnStats_Click(null);
        // The dialog numbers levels from 1: difficulty + 1 - minDifficulty.
        String row = activity.getString(R.string.term_stats_level) + " "
                + (activity.settings.getDifficulty() + 1 - activity.settings.minDifficulty) + ": 0 / " + (lost + 1);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains(row));
    }

    @Test
    public void aGameLeftByStopIsResumedByTheNextStart() throws Exception {
        start();
        tap("c3");
        tap("d4");
        awaitReply();
        String position = game().position.getData();
        // Tears the screen down fully. A new activity must then restore the position, both moves
        // and the board without asking for a side.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(OblezaAppActivity.class).setup();
        activity = controller.get();
        idle();
        assertEquals(position, game().position.getData());
        assertEquals(2, game().moveTree.size());
        assertBoardShowsTheGame();
    }

    @Test
    public void swappingSidesHandsTheComputerThePlayersColour() throws Exception {
        start();
        tap("c3");
        tap("d4");
        awaitReply();
        click(menu(), activity.getString(R.string.term_button_swap_sides));
        // The player becomes Black, so the computer now has White and must move, adding a third
        // entry to the tree.
        assertEquals(go.board.model.Side.BLACK, game().getState().mySide);
        awaitReply();
        assertEquals(3, game().moveTree.size());
    }

    @Test
    public void aNewDifficultyIsStoredReachesTheComputerAndSurvivesReopening() {
        start();
        activity.btnSettings_Click(null);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((SeekBar) settings.findViewById(R.id.difficultySeekBar)).setProgress(5);
        settings.findViewById(R.id.dialogButtonOK).performClick();
        idle();
        // Progress 5 stands for difficulty 5 + minDifficulty. That value must reach the settings,
        // the computer player and, on reopening, the bar again.
        int level = 5 + activity.settings.minDifficulty;
        assertEquals(level, activity.settings.getDifficulty());
        assertEquals(level, activity.getGameController().computerPlayer.level);
        assertEquals(activity.getString(R.string.term_toast_difficulty_changed), ShadowToast.getTextOfLatestToast());
        activity.btnSettings_Click(null);
        assertEquals(5, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.difficultySeekBar)).getProgress());
    }

    @Test
    public void theNextSkinIsSavedAndTheBoardTakesIt() {
        start();
        int skin = activity.settings.getChosenSkin();
        activity.btnSettings_Click(null);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.btnChangeSkinNext).performClick();
        // Cancel discards the change, and OK with nothing changed keeps the old skin.
        settings.findViewById(R.id.dialogButtonCancel).performClick();
        idle();
        activity.btnSettings_Click(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(skin, activity.settings.getChosenSkin());
        activity.btnSettings_Click(null);
        settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.btnChangeSkinNext).performClick();
        settings.findViewById(R.id.dialogButtonOK).performClick();
        idle();
        assertEquals(skin + 1, activity.settings.getChosenSkin());
        // After next, the chosen skin is skin + 1 while the board shows skinList entry skin, so
        // list entries sit one below the chosen number.
        assertSame(activity.settings.skinList.get(skin), activity.boardView.getSkin());
    }

    @Test
    public void aParentalPasswordLocksTheMenuAndOnlyItClearsIt() {
        start();
        // Writing the password straight into preferences locks the menu at once.
        activity.settings.prefs.edit().putString("ParentalControlPsw", "secret").commit();
        Dialog before = ShadowDialog.getLatestDialog();
        // The latest dialog is unchanged, so the menu did not open.
        assertSame(before, menu());
        activity.btnSettings_Click(null);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertFalse(settings.findViewById(R.id.playSoundsBox).isEnabled());
        // A wrong password first, then the right one; the menu is still locked before each try.
        for (String entered : new String[]{"1983", "secret"}) {
            assertTrue(activity.settings.isMenuLocked());
            settings.findViewById(R.id.parentalControlBox).performClick();
            Dialog password = ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.inputText)).setText(entered);
            password.findViewById(R.id.dialogButtonOK).performClick();
            idle();
        }
        assertFalse(activity.settings.isMenuLocked());
        // Once unlocked, the menu offers saving.
        assertNotNull(find(menu().getWindow().getDecorView(), activity.getString(R.string.term_menu_save_game)));
    }

    @Test
    public void aSavedGameIsListedAndLoadsBackToItsPosition() throws Exception {
        start();
        tap("c3");
        tap("d4");
        awaitReply();
        String position = game().position.getData();
        activity.btnSave_Click(null);
        assertEquals(1, activity.settings.getSavedGames().size());
        // The PDN filter hides games saved from play, and turning it off shows them again.
        activity.settings.setShowPdnGames(true);
        assertEquals(0, activity.settings.getSavedGames().size());
        activity.settings.setShowPdnGames(false);
        assertEquals(1, activity.settings.getSavedGames().size());
        activity.btnPlay_Click(null);
        idle();
        // A new game started as White has an empty move tree, so loading must bring the moves
        // back.
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_new_game_white));
        assertEquals(0, game().moveTree.size());
        click(menu(), activity.getString(R.string.term_menu_load_game));
        Dialog list = ShadowDialog.getLatestDialog();
        click(list, activity.settings.getSavedGames().get(0).Title);
        assertEquals(position, game().position.getData());
        assertEquals(2, game().moveTree.size());
        click(menu(), activity.getString(R.string.term_menu_load_game));
        // Replay keeps the chosen game as lastGame and opens the review screen.
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_button_replay));
        assertSame(activity.settings.getSavedGames().get(0), activity.settings.lastGame);
        assertEquals(BoardGameReviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aComposedPositionIsOfferedOnResumeAndPlayedOn() throws Exception {
        start();
        SavedBoardGame composed = new SavedBoardGame();
        // The start position with White's men removed and one white man on c3, index 5 * 8 + 2 =
        // 42.
        StringBuilder board = new StringBuilder(OblezaGameController.START_POSITION.replace('w', '_'));
        board.setCharAt(5 * 8 + 2, 'w');
        composed.BoardData = board.toString();
        activity.settings.startGame(composed);
        Dialog before = ShadowDialog.getLatestDialog();
        controller.pause().resume();
        // The offer shows up later, so the loop sleeps and idles for up to 100 rounds of 50 ms
        // until a new dialog appears.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            idle();
        }
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_new_game_white));
        assertEquals(composed.BoardData, game().position.getData());
        // Once the game is played, the stored composed position is cleared.
        assertEquals("", activity.settings.prefs.getString("ComposedGamePosition", ""));
    }

    @Test
    public void withSinglePlayerOffTwoPeopleMoveInTurn() {
        controller = Robolectric.buildActivity(OblezaAppActivity.class);
        // The preference is written through the built but not yet created activity, so onCreate
        // already reads two-player mode.
        controller.get().getSharedPreferences("Preferences", 0).edit().putBoolean("IsSinglePlayer", false).commit();
        activity = controller.setup().get();
        idle();
        tap("c3");
        tap("d4");
        tap("f6");
        // White plays c3 to d4, then Black f6 to e5, both by taps and with no computer reply; e5
        // is index 3 * 8 + 4 = 28.
        tap("e5");
        assertEquals(2, game().moveTree.size());
        assertEquals('b', game().position.getData().charAt(3 * 8 + 4));
    }

    @Test
    public void theVipPurchaseFlowAgainstTheStandInLeavesAdsOn() {
        start();
        // Without a queued purchase the flow ends with ads still on and the VIP entry still
        // offered.
        click(menu(), activity.getString(R.string.term_menu_vip));
        assertFalse(activity.settings.isAdFree());
        assertNotNull(find(menu().getWindow().getDecorView(), activity.getString(R.string.term_menu_vip)));
    }

    @Test
    public void aQueuedPurchaseMakesTheAppAdFree() {
        start();
        // A queued ad_free purchase completes on the VIP click: the unlock is saved, the top ad
        // hides and the VIP entry goes.
        BillingClient.queuePurchaseForTest("ad_free");
        click(menu(), activity.getString(R.string.term_menu_vip));
        assertTrue(activity.settings.isAdFree());
        assertTrue(activity.settings.prefs.getBoolean("AppUnlocked", false));
        assertEquals(View.GONE, activity.getTopAdView().getVisibility());
        assertNull(find(menu().getWindow().getDecorView(), activity.getString(R.string.term_menu_vip)));
    }

    @Test
    public void anOwnedPurchaseIsRestoredOnStartAndNoAdIsSetUp() {
        BillingClient.queuePurchaseForTest("ad_free");
        // The banner is cleared first, so a non-null one afterwards would show that ad setup ran
        // despite the restored purchase.
        app.ads.YandexAdManager.getInstance().bannerView = null;
        start();
        assertTrue(activity.settings.isAdFree());
        assertNull(app.ads.YandexAdManager.getInstance().bannerView);
    }

    @Test
    public void withNoAdAvailableANewGameStillStarts() throws Exception {
        start();
        tap("c3");
        tap("d4");
        awaitReply();
        activity.btnPlay_Click(null);
        idle();
        // Choosing Black hands White to the computer, whose first move is the tree's one entry.
        click(ShadowDialog.getLatestDialog(), activity.getString(R.string.term_new_game_black));
        awaitReply();
        assertEquals(1, game().moveTree.size());
        assertEquals(go.board.model.Side.BLACK, game().getState().mySide);
    }
}
