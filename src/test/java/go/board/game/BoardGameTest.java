/*
 * Plain JUnit tests of BoardGame move rules, with two Action players and White to move. start
 * builds a game from a 64-character board, installs a listener that records the outcome, and
 * begins. legal turns legalMoves into the chains' string names. play looks each name up among the
 * moves legal at that moment and fails the test when it is missing, so every step is checked
 * against the rules before it is played.
 */
package go.board.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import go.board.model.Outcome;
import go.board.model.Side;
import go.board.tree.Action;
import go.board.tree.MoveChain;
import go.board.tree.Player;
import go.board.tree.Position;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The give-away rules as the session applies them, two people on one device.
 */
public class BoardGameTest {
	BoardGame game;
	/**
	 * Set only by onGameEnded, so it stays null while the game runs.
	 */
	Outcome ended;

	void start(String board) throws Exception {
		game = new BoardGame(new Position(board), new Action(), new Action(), Side.WHITE);
		game.listener = new Player.GameListener() {
			public void onMovePlayed(MoveChain chain) {
			}

			public void onGameEnded(Outcome outcome) {
				ended = outcome;
			}
		};
		game.begin(Side.WHITE);
	}

	Set<String> legal() {
		Set<String> names = new HashSet<>();
		for (MoveChain chain : game.legalMoves())
			names.add(chain.toString());
		return names;
	}

	void play(String... chains) {
		for (String name : chains) {
			MoveChain found = null;
			for (MoveChain chain : game.legalMoves())
				if (chain.toString().equals(name))
					found = chain;
			if (found == null)
				fail(name + " is not legal");
			game.play(found);
		}
	}

	@Test
	public void forcedCaptureGivesOnlyCaptures() throws Exception {
		start("_b_b_b_bb_b_b_b__b_b_b_b___________b____w_w_w_w__w_w_w_ww_w_w_w_");
		// A capture's name joins its squares with colons, while a plain move has none, as in g1h2.
		assertEquals(new HashSet<>(Arrays.asList("c3:e5", "e3:c5")), legal());
	}

	@Test
	public void kingChainDoesNotCrossCapturedPiece() throws Exception {
		// e1 takes d2, c7, e7 and f4; from g5 the king may land on e3 only, as d2 is still there.
		start("__________b_b________________________b_____________b___b____W___");
		// A chain name lists every landing square; the second chain ends on f8 after two captures.
		assertEquals(new HashSet<>(Arrays.asList("e1:a5:d8:g5:e3", "e1:b4:f8")), legal());
	}

	@Test
	public void sideWithNoMoveWins() throws Exception {
		start("___________________________________b______w_____________________");
		play("c3:e5");
		// After White's only capture Black has nothing left to move, and under these rules that is
		// a win for Black.
		assertEquals(Outcome.BlacksWin, ended);
		assertEquals(GameStatus.Ended, game.status);
	}

	@Test
	public void threeRepetitionsDraw() throws Exception {
		start("_B____________________________________________________________W_");
		// After eight moves nothing has yet reached a third occurrence among the positions the
		// moves produced.
		play("g1h2", "b8a7", "h2g1", "a7b8", "g1h2", "b8a7", "h2g1", "a7b8");
		assertEquals(Outcome.Undefined, game.outcome);
		play("g1h2");
		// The ninth move brings back the position after the first g1h2 for the third time, which
		// ends the game drawn.
		assertEquals(Outcome.Draw, ended);
	}
}
