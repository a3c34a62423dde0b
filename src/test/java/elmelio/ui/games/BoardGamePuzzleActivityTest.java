/*
 * Robolectric tests of the puzzle screens of an OblezaGame backed by a plain host activity.
 * restart clears the static GameBase puzzle list and current puzzle and builds a fresh game, so
 * anything still true afterwards had to come from saved state. open makes a puzzle current before
 * BoardGamePuzzleActivity is built, and play feeds squares to the board view's click listener, the
 * same path a touch takes. The tests cover level counts, solving and its persistence, stars,
 * continue, wrap-around, reset and the bug report intent.
 */
package elmelio.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.obleza.variants.OblezaGame;
import elmelio.checkers.shashki.obleza.R;
import elmelio.ui.board.BoardView;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.PuzzleDialog;
import elmelio.ui.settings.SolveCompositionDialog;
import go.board.model.Point;
import j.d.menu.MenuDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class BoardGamePuzzleActivityTest {
    Activity host;
    OblezaGame game;

    @Before
    public void startGame() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        restart();
    }

    void restart() {
        // Both statics are cleared so the new game cannot hand back puzzles or a selection cached
        // from the previous one.
        GameBase.puzzles = null;
        GameBase.currentPuzzle = null;
        game = new OblezaGame(host);
    }

    BoardGamePuzzleActivity open(int puzzle) {
        // This must come before buildActivity, because the screen opens on whichever puzzle is
        // current.
        game.setCurrentPuzzle(game.getPuzzles().get(puzzle));
        return Robolectric.buildActivity(BoardGamePuzzleActivity.class).setup().get();
    }

    void play(BoardGamePuzzleActivity screen, String... squares) {
        for (String s : squares) {
            // Each square becomes one cell click, and a move takes a from click and a to click, so
            // the square lists below have even length.
            Point p = Point.parse(s);
            ((BoardView) screen.boardView).listener.onCellClick(p.x, p.y);
        }
    }

    @Test
    public void levelsDialogCounts28PuzzlesInFiveLevels() {
        SolveCompositionDialog.show(host, game);
        MenuDialog levels = (MenuDialog) ShadowDialog.getLatestDialog();
        // The five levels hold 11, 7, 1, 4 and 5 puzzles, which adds up to the 28 on the sixth
        // button; the second number is 0 on a fresh game.
        String[] counts = {"(11/0)", "(7/0)", "(1/0)", "(4/0)", "(5/0)", "(28)"};
        for (int i = 0; i < counts.length; i++)
            assertTrue(levels.getButton(i).getText().toString().endsWith(counts[i]));
        // Button 6 follows the six count buttons, 0 to 5.
        assertEquals(host.getString(R.string.term_button_continue), levels.getButton(6).getText().toString());
    }

    @Test
    public void solvingPuzzle1000IsKeptAfterARestart() {
        BoardGamePuzzleActivity screen = open(0);
        // Seven click pairs play the winning line of puzzle 1000, the first in the list, and its
        // id must be in the solved set at once.
        play(screen, "c3", "b4", "c5", "a3", "a3", "c1", "g3", "f4", "c1", "g5", "g5", "d8", "d8", "b6");
        assertTrue(game.getSolvedPuzzles().contains("1000"));

        restart();
        // The statics were cleared, so this flag on the rebuilt list must have been read back from
        // saved data.
        assertTrue(game.getPuzzles().get(0).solved);
    }

    @Test
    public void aWrongLineWithinTheBudgetIsNotSolved() {
        BoardGamePuzzleActivity screen = open(0);
        // Four click pairs that do not win: neither the puzzle's flag nor its saved id may appear.
        play(screen, "c3", "d4", "c5", "e3", "g3", "h4", "e3", "f2");
        assertFalse(game.getPuzzles().get(0).solved);
        assertFalse(game.getSolvedPuzzles().contains("1000"));
    }

    @Test
    public void aStarredPuzzleIsMarkedInTheList() {
        // The handler is called with a null view, and the mark must still be there after restart,
        // so it has to be stored.
        open(0).onClickStar(null);
        restart();
        PuzzleDialog.show(host, game, 1);
        LinearLayout list = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.PuzzlesPanel);
        // The star character marks only the starred first puzzle in level 1's list.
        assertTrue(((Button) list.getChildAt(0)).getText().toString().contains("\u2605"));
        assertFalse(((Button) list.getChildAt(1)).getText().toString().contains("\u2605"));
    }

    @Test
    public void continueReopensTheLastPuzzleViewed() {
        open(5);
        // The static is cleared so that only the remembered last viewed puzzle can make continue
        // choose puzzle 5.
        GameBase.currentPuzzle = null;
        SolveCompositionDialog.show(host, game);
        ((MenuDialog) ShadowDialog.getLatestDialog()).getButton(6).performClick();
        assertSame(game.getPuzzles().get(5), GameBase.currentPuzzle);
    }

    @Test
    public void previousWrapsAndTheStarShowsInTheTitle() {
        BoardGamePuzzleActivity screen = open(0);
        // Previous from the first of 28 puzzles wraps to index 27, and the board view then holds
        // that puzzle's label as its data.
        screen.onClickPrevious(null);
        assertSame(game.getPuzzles().get(27), GameBase.currentPuzzle);
        assertEquals(game.getPuzzles().get(27).label, ((BoardView) screen.boardView).board.getData());
        screen.onClickStar(null);
        // Starring the puzzle on screen adds *** to its description text.
        assertTrue(((TextView) screen.findViewById(R.id.puzzleDescription)).getText().toString().contains("***"));
    }

    @Test
    public void resetClearsTheLevelsSolvedMarks() {
        play(open(0), "c3", "b4", "c5", "a3", "a3", "c1", "g3", "f4", "c1", "g5", "g5", "d8", "d8", "b6");
        PuzzleDialog.show(host, game, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonReset).performClick();
        // OK is pressed after reset, and the restart shows that the cleared flag was saved, not
        // only changed in memory.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        restart();
        assertFalse(game.getPuzzles().get(0).solved);
    }

    @Test
    public void theReportIsPlainText() {
        BoardGamePuzzleActivity screen = open(0);
        screen.onClickReportBug(null);
        // The started intent carries the real send intent in EXTRA_INTENT, as an Android chooser
        // intent does.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
    }
}
