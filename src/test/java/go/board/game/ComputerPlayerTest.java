/*
 * Robolectric tests of ComputerPlayer. In the first, the computer replies as White through an
 * AsyncMove: the worker thread is joined, then the main looper is idled before the reply is
 * checked against the legal sequences listed beforehand. The second compares search node counts
 * between levels 3 and 4.
 */
package go.board.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import go.board.model.Side;
import go.board.tree.Action;
import go.board.tree.AsyncMove;
import go.board.tree.MoveChain;
import go.board.tree.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComputerPlayerTest {
	static final String START = "_b_b_b_bb_b_b_b__b_b_b_b________________w_w_w_w__w_w_w_ww_w_w_w_";

	@Test
	public void replyFromStartIsLegal() throws Exception {
		ComputerPlayer computer = new ComputerPlayer(11);
		AsyncMove white = new AsyncMove(computer);
		BoardGame game = new BoardGame(new Position(START), new Action(), white, Side.BLACK);
		List<String> legal = new ArrayList<>();
		// Listed before begin, while the board is still the start position.
		for (MoveChain chain : game.rules.legalSequences(Side.WHITE))
			legal.add(chain.toString());

		game.begin(Side.WHITE);
		white.thread.join();
		// Joining waits for the search; idling then runs whatever the thread handed to the main
		// looper before the tree is inspected.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, game.moveTree.size());
		assertTrue(legal.contains(game.moveTree.lastMoveGroup().toString()));
		// One move has been played, so the turn has passed to Black.
		assertEquals(game.black, game.currentTurn);
	}

	@Test
	public void higherLevelSearchesDeeper() throws Exception {
		long[] nodes = new long[2];
		for (int i = 0; i < 2; i++) {
			ComputerPlayer computer = new ComputerPlayer(3 + i);
			// Called with no game around it; the searcher's node count is read back afterwards.
			computer.bestMove(new Position(START), Side.WHITE);
			nodes[i] = computer.search.searcher.nodes;
		}
		assertTrue(nodes[1] > nodes[0]);
	}
}
