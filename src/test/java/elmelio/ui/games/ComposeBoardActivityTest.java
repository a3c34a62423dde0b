/*
 * Robolectric tests of the board editor screen, ComposeBoardActivity. openScreen creates an
 * OblezaGame before the activity, and the last test reads its preferences. The screen's board is
 * taken as a ComposeGameController. tap sends cell clicks to the editor's board view, and mode
 * presses an operation button through onClickOperation. at and count read the 64-character board
 * data, where a square's index is y * 8 + x.
 */
package elmelio.ui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import app.obleza.variants.ComposeGameController;
import app.obleza.variants.OblezaGame;
import elmelio.checkers.shashki.obleza.R;
import go.board.model.Point;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class ComposeBoardActivityTest {
    OblezaGame game;
    ComposeBoardActivity screen;
    ComposeGameController editor;

    @Before
    public void openScreen() {
        game = new OblezaGame(Robolectric.buildActivity(Activity.class).setup().get());
        screen = Robolectric.buildActivity(ComposeBoardActivity.class).setup().get();
        editor = (ComposeGameController) screen.board;
    }

    void tap(String... squares) {
        for (String s : squares) {
            Point p = Point.parse(s);
            editor.boardView.listener.onCellClick(p.x, p.y);
        }
    }

    void mode(int buttonId) {
        screen.onClickOperation(screen.findViewById(buttonId));
    }

    char at(String square) {
        Point p = Point.parse(square);
        return editor.board.getData().charAt(p.y * 8 + p.x);
    }

    int count(char piece) {
        // Strips every character except piece and counts what remains; piece sits inside a regex
        // character class, so it must be a plain letter.
        return editor.board.getData().replaceAll("[^" + piece + "]", "").length();
    }

    @Test
    public void movingCopyingRemovingAndKingingFollowTheRules() {
        // With no mode pressed the editor moves pieces: a3 to b4 empties a3.
        tap("a3", "b4");
        assertEquals('_', at("a3"));
        assertEquals('w', at("b4"));

        mode(R.id.btnRemove);
        tap("c3");
        assertEquals('_', at("c3"));

        mode(R.id.btnCopy);
        // Copy keeps the source, so b4 stays white and c3 gains a white man.
        tap("b4", "c3");
        assertEquals('w', at("b4"));
        assertEquals('w', at("c3"));

        // Black already has 12 pieces.
        tap("b8", "a3");
        // Copying b8 onto a3 is refused, so a3 stays empty and the too-many toast is shown.
        assertEquals('_', at("a3"));
        assertEquals(screen.getString(R.string.term_message_composition_to_many), ShadowToast.getTextOfLatestToast());

        mode(R.id.btnChangeFigure);
        // In change figure mode each tap toggles the piece on c3 between man and king.
        tap("c3");
        assertEquals('W', at("c3"));
        tap("c3");
        assertEquals('w', at("c3"));

        mode(R.id.btnRemove);
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                editor.boardView.listener.onCellClick(x, y);
        // The full removal sweep still leaves exactly one piece of each colour.
        assertEquals(1, count('w') + count('W'));
        assertEquals(1, count('b') + count('B'));
    }

    @Test
    public void aWonTwoPiecePositionShowsTheWin() {
        // Remove the kings first, so that men are what is left.
        mode(R.id.btnRemove);
        tap("d4", "e5");
        // As in the first test, the sweep leaves one piece per side.
        for (int y = 0; y < 8; y++)
            for (int x = 0; x < 8; x++)
                editor.boardView.listener.onCellClick(x, y);
        mode(R.id.btnMove);
        // Two moves, h6 to b8 and g1 to a7, put the two survivors on the squares the expected data
        // below fixes.
        tap("h6", "b8", "g1", "a7");
        assertEquals("_b______w_______________________________________________________", editor.board.getData());

        // White to move is blocked, which wins the give-away game.
        String verdict = ((TextView) screen.findViewById(R.id.txtInfo)).getText().toString();
        assertTrue(verdict, verdict.startsWith("White: win"));
    }

    @Test
    public void startHandsThePositionOver() {
        tap("a3", "b4");
        screen.onClickStart(null);
        // Start saves the board data in preferences under ComposedGameLastPosition and finishes
        // the screen.
        assertEquals(editor.board.getData(), game.prefs.getString("ComposedGameLastPosition", ""));
        assertTrue(screen.isFinishing());
    }
}
