/*
 * Robolectric tests of BoardGameReviewActivity stepping through saved games. savedGame plays moves
 * through CheckersRules on a Position and records each in a GameTree. It stores the serialized
 * tree as History and the final board as BoardData. Each test puts such games into an OblezaGame's
 * lastGame or saved list before building the activity, which is then expected to show them.
 * assertShows checks the replay page's board data and every square of its board view.
 */
package elmelio.ui.games;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import app.checkers.ai.CheckersRules;
import app.obleza.variants.GameReplayPage;
import app.obleza.variants.OblezaGame;
import go.board.model.Point;
import go.board.model.Side;
import go.board.tree.GameTree;
import go.board.tree.Position;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class BoardGameReviewActivityTest {

    /** A short saved game: its History and its final board. */
    SavedBoardGame savedGame(String start, String... moves) throws Exception {
        Position position = new Position(start);
        GameTree tree = new GameTree(start);
        // White always moves first, and side flips after every ply.
        Side side = Side.WHITE;
        for (String move : moves) {
            CheckersRules rules = new CheckersRules(position);
            // Each move string is a from square and a to square; findMove picks the matching move
            // among everything side may play, so a capture such as d4f6 is named by its endpoints
            // alone.
            go.board.tree.Move m = rules.findMove(rules.generateMoves(side, null, null),
                    Point.parse(move.substring(0, 2)), Point.parse(move.substring(2)));
            // makeMove changes position in place, so the getData call on the next line already
            // sees the board after this move.
            rules.makeMove(m, false);
            // Each ply stores the board after it, so labels run from 0, the start, to one per move
            // played.
            tree.addMove(m, position.getData());
            side = side.opposite();
        }
        SavedBoardGame game = new SavedBoardGame();
        game.History = tree.serialize();
        game.BoardData = position.getData();
        return game;
    }

    void assertShows(BoardGameReviewActivity screen, String label) {
        GameReplayPage page = (GameReplayPage) screen.review;
        assertEquals(label, page.board.getData());
        // Character i is the square x = i % 8, y = i / 8; a figure must be drawn exactly where the
        // character is not an underscore.
        for (int i = 0; i < 64; i++)
            assertEquals("square " + i, label.charAt(i) != '_', page.boardView.hasFigure(i % 8, i / 8));
    }

    @Test
    public void reviewStepsThroughTheSavedMoves() throws Exception {
        OblezaGame settings = new OblezaGame(Robolectric.buildActivity(Activity.class).setup().get());
        // Four plies, two quiet moves, the capture d4f6 and the recapture g7e5, give labels 0 to
        // 4.
        settings.lastGame = savedGame("_b_b_b_bb_b_b_b__b_b_b_b________________w_w_w_w__w_w_w_ww_w_w_w_",
                "c3d4", "f6e5", "d4f6", "g7e5");
        GameTree tree = GameTree.parse(settings.lastGame.History);
        BoardGameReviewActivity screen = Robolectric.buildActivity(BoardGameReviewActivity.class).setup().get();
        // The screen opens on the final position, label 4.
        assertShows(screen, tree.labels.get(4));

        screen.onClickGoToStart(null);
        assertShows(screen, tree.labels.get(0));
        for (int i = 1; i <= 4; i++) {
            screen.onClickNext(null);
            assertShows(screen, tree.labels.get(i));
        }
        // Each press of previous steps back one ply: 4 to 3, then 3 to 2.
        screen.onClickPrevious(null);
        assertShows(screen, tree.labels.get(3));
        screen.onClickPrevious(null);
        assertShows(screen, tree.labels.get(2));
    }

    @Test
    public void anUnreadableBoardOrHistoryStillGivesTheTexts() throws Exception {
        SavedBoardGame noBoard = new SavedBoardGame();
        noBoard.History = "w:";
        // A history of just w: with no board data must give an empty FEN instead of an error.
        assertEquals("", new GameReplayPage(noBoard).getFen());
        SavedBoardGame badHistory = savedGame("_b_b_b_bb_b_b_b__b_b_b_b________________w_w_w_w__w_w_w_ww_w_w_w_");
        badHistory.History = "w:";
        // The board is valid here, but the history of just w: must still give empty move notation.
        assertEquals("", new GameReplayPage(badHistory).getMoveNotation());
    }

    @Test
    public void nextGameRemoveAndStartFromTheShownMove() throws Exception {
        String start = "_b_b_b_bb_b_b_b__b_b_b_b________________w_w_w_w__w_w_w_ww_w_w_w_";
        OblezaGame settings = new OblezaGame(Robolectric.buildActivity(Activity.class).setup().get());
        // first holds two plies and second holds one.
        SavedBoardGame first = savedGame(start, "c3d4", "f6e5"), second = savedGame(start, "a3b4");
        settings.getSavedGames().add(first);
        settings.getSavedGames().add(second);
        settings.lastGame = first;
        BoardGameReviewActivity screen = Robolectric.buildActivity(BoardGameReviewActivity.class).setup().get();
        // From lastGame, next game moves to the following saved entry and shows its final board.
        screen.onClickNextGame(null);
        assertShows(screen, second.BoardData);

        screen.onClickRemoveGame(null);
        assertEquals(1, settings.getSavedGames().size());
        // After the shown game is removed, one game is left and the screen falls back to first's
        // final board.
        assertShows(screen, first.BoardData);

        screen.onClickGoToStart(null);
        screen.onClickNext(null);
        screen.onClickStart(null);
        // After go to start and one next, start hands over a composed game whose history holds
        // only that single shown move.
        assertEquals(1, GameTree.parse(settings.composedGame.History).size());
    }
}
