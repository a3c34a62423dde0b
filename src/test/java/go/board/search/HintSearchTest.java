/*
 * Checks that HintSearch picks the one winning capture in a small position and that searching
 * leaves the game's position data unchanged.
 */
package go.board.search;

import static org.junit.Assert.assertEquals;

import go.board.game.BoardGame;
import go.board.model.Side;
import go.board.tree.Action;
import go.board.tree.Position;

import org.junit.Test;

public class HintSearchTest {

	@Test
	public void hintIsTheOneWinningCapture() throws Exception {
		// d4 must take c5 or e5; only d4:f6 leaves Black a position it loses.
		String board = "__________________________b_b______w________________________w___";
		BoardGame game = new BoardGame(new Position(board), new Action(), new Action(), Side.WHITE);
		game.begin(Side.WHITE);

		assertEquals("d4:f6", HintSearch.findBestMove(game, game.position, game.currentTurn.side).toString());
		// The search may try moves on this position, but it must end with the board as it began.
		assertEquals(board, game.position.getData());
	}
}
