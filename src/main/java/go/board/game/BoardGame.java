/*
 * Adds the starting side and the user's side to the move-tree session and round-trips them through
 * State. getState serialises the move tree. resume parses it back, restores the board, rebuilds
 * plyCount and hands on the turn.
 */
package go.board.game;

import go.board.model.Side;
import go.board.tree.Action;
import go.board.tree.GameTree;
import go.board.tree.Move;
import go.board.tree.MoveTreeGame;
import go.board.tree.Position;

/**
 * The main screen's game: the session plus who began and which side the user plays.
 */
public class BoardGame extends MoveTreeGame {

	public static class State {
		public String history;
		public Side beginSide;
		public Side mySide;
	}

	public Side beginSide = Side.WHITE;
	public Side mySide;

	public BoardGame(Position position, Action black, Action white, Side mySide) throws Exception {
		super(position, black, white);
		this.mySide = mySide;
	}

	@Override
	public void begin(Side sideToMove) {
		// Only an empty tree records a new starter, so a resume keeps the beginSide passed to it.
		if (moveTree.size() == 0)
			beginSide = sideToMove;
		super.begin(sideToMove);
	}

	public State getState() {
		State state = new State();
		state.history = moveTree.serialize();
		state.beginSide = beginSide;
		state.mySide = mySide;
		return state;
	}

	/**
	 * Goes on with a game saved as State.history: the position is its last label, and the side
	 * after the last move (or beginSide) is to move.
	 */
	public void resume(String history, Side beginSide) throws Exception {
		moveTree = GameTree.parse(history);
		position.setData(moveTree.labels.get(moveTree.labels.size() - 1));
		// A ply is a run of moves by one colour, so a multi-hop capture counts once: colours W, B,
		// B, W add 3. The count adds to the current plyCount, which is not reset first.
		for (int i = 0; i < moveTree.size(); i++)
			if (i == 0 || moveTree.moves.get(i).color != moveTree.moves.get(i - 1).color)
				position.plyCount++;
		this.beginSide = beginSide;
		Move last = moveTree.lastMove();
		begin(last == null ? beginSide : last.color.opposite());
	}
}
