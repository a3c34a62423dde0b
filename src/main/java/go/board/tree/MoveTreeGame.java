/*
 * Adds take-backs to the session: undo drops whole move groups from the tree, lowers plyCount by
 * one per group, reloads the board from the last remaining label and gives the turn back.
 */
package go.board.tree;

import go.board.model.Outcome;
import go.board.model.Side;
import search.EnginePlayer;

/**
 * The session with take-backs: the position is restored from the move tree's labels.
 */
public class MoveTreeGame extends EnginePlayer {

	public MoveTreeGame(Position position, Action blackMoves, Action whiteMoves) throws Exception {
		super(position, blackMoves, whiteMoves);
	}

	/**
	 * True while the game waits for the computer's move.
	 */
	public boolean isAwaitingMove() {
		return outcome == Outcome.Undefined && currentTurn instanceof AsyncMove;
	}

	public void undoMove() {
		undo(1);
	}

	public void undoTwoMoves() {
		undo(2);
	}

	public void undo(int groups) {
		Side side = currentTurn.side;
		// The loop stops early when the tree empties; the side of the last group undone moves
		// next, or the current side if nothing was undone.
		for (; groups > 0 && moveTree.size() > 0; groups--, position.plyCount--) {
			side = moveTree.lastMove().color;
			moveTree.undoLastGroup();
		}
		position.setData(moveTree.labels.get(moveTree.labels.size() - 1));
		if (listener != null)
			listener.onMovePlayed(null);
		// played is null, so turn does not notify the listener a second time.
		turn(side, null);
	}
}
