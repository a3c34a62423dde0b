/*
 * Hint search that makes a new level-7 computer player for each call.
 */
package go.board.search;

import go.board.game.ComputerPlayer;
import go.board.model.Side;
import go.board.tree.MoveChain;
import go.board.tree.MoveTreeGame;
import go.board.tree.Position;
import lombok.SneakyThrows;

/**
 * The move the computer would play at level 7, found on a copy of the position.
 */
public class HintSearch {

	@SneakyThrows
	public static MoveChain findBestMove(MoveTreeGame game, Position position, Side side) {
		// Level 7 searches to depth 5 on a copy, so the live position is untouched.
		return new ComputerPlayer(7).bestMove(position, side);
	}
}
