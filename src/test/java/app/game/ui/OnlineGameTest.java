/*
 * Exercises two paired online clients. Each test acts on one screen and drains the main looper
 * with idle so the message reaches the other. It then checks both boards, game states, the stored
 * profile and each screen's history.
 */
package app.game.ui;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.util.AppUtils;
import elmelio.checkers.shashki.obleza.OblezaAppActivity;
import elmelio.checkers.shashki.obleza.R;
import elmelio.game.data.AppConfig;
import elmelio.ui.games.SavedGameInfo;
import go.board.game.BoardGame;
import go.board.game.GameStatus;
import go.board.model.Side;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 10: online play between two clients over the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest extends TwoPlayers {

    @Test
    public void aMoveShowsOnTheOtherBoardAndAnIllegalOneIsRefused() {
        assertEquals(Side.WHITE, white.boardOptions.mySide);
        assertEquals(Side.BLACK, black.boardOptions.mySide);
        BoardGame w = white.getGameController().game;
        BoardGame b = black.getGameController().game;

        // White plays its first legal move, and after idle Black's board must hold the same
        // position string; then the same check runs the other way.
        w.play(w.legalMoves().get(0));
        idle();
        assertEquals(w.position.getData(), b.position.getData());
        b.play(b.legalMoves().get(0));
        idle();
        assertEquals(b.position.getData(), w.position.getData());

        String before = b.position.getData();
        // Sends a raw move message from White while White is to move. Black must refuse it, so its
        // board and turn stay unchanged.
        white.boardOptions.send(MessageType.Move, "a1h8");
        idle();
        assertEquals(before, b.position.getData());
        assertEquals(Side.WHITE, b.currentTurn.side);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void surrenderEndsTheGameOnBothAndIsRecordedAndDisconnectStartsLocally() throws Exception {
        white.btnSurrender_Click(null);
        idle();

        assertFalse(white.boardOptions.isPlaying());
        assertFalse(black.boardOptions.isPlaying());
        assertEquals(GameStatus.Ended, white.getGameController().game.status);
        assertEquals(GameStatus.Ended, black.getGameController().game.status);
        AppConfig profile = white.settings.getOnlineInfo();
        // One process-wide profile, so it counts White's loss and Black's win: 1 each.
        assertEquals(1, profile.losses);
        assertEquals(1, profile.wins);

        // Each screen has its own preferences, so White's history holds only its loss, worth -1
        // point and named after Black.
        List<SavedGameInfo> lost = (List<SavedGameInfo>) AppUtils.deserializeFromHex(
                white.settings.prefs.getString("SavedGamesHistory3Key", ""));
        assertEquals(1, lost.size());
        assertEquals(-1, lost.get(0).addedWinPoints);
        assertEquals(black.getDialogHost().name, lost.get(0).PlayerName);
        List<SavedGameInfo> won = (List<SavedGameInfo>) AppUtils.deserializeFromHex(
                black.settings.prefs.getString("SavedGamesHistory3Key", ""));
        assertEquals(1, won.size());
        assertEquals(1, won.get(0).addedWinPoints);

        // Disconnecting leaves online mode, so a fresh screen starts a local game that is not
        // over.
        white.btnDisconnect_Click(null);
        OblezaAppActivity next = start();
        assertFalse(next.settings.isOnlineMode());
        assertFalse(next.getGameController().game.status == GameStatus.Ended);
    }

    @Test
    public void aRematchStartsOnlyWhenBothAskForIt() {
        white.btnSurrender_Click(null);
        idle();
        black.btnRematch_Click(null);
        white.btnRematch_Click(null);
        idle();
        assertTrue(white.boardOptions.isPlaying() && black.boardOptions.isPlaying());
        // The rematch swaps colours, so the first screen now plays Black.
        assertEquals(Side.BLACK, white.boardOptions.mySide);

        white.btnSurrender_Click(null);
        idle();
        // Only White asks this time, so no new game starts on either screen.
        white.btnRematch_Click(null);
        idle();
        assertFalse(white.boardOptions.isPlaying() || black.boardOptions.isPlaying());
    }

    @Test
    public void anAcceptedDrawOfferEndsInADraw() {
        white.btnProposeDraw_Click(null);
        idle();
        // The latest dialog is the draw offer, and pressing OK accepts it.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.dialogButtonOK).performClick();
        idle();

        assertFalse(white.boardOptions.isPlaying());
        assertFalse(black.boardOptions.isPlaying());
        // The shared profile counts the draw once for each player, hence 2; the history entry adds
        // 0 points.
        assertEquals(2, white.settings.getOnlineInfo().draws);
        assertEquals(0, white.settings.getGameHistory().get(0).addedWinPoints);
    }
}
