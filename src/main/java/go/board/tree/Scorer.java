package go.board.tree;

import go.board.model.Side;

public interface Scorer {

	public int scoreMove(Board b, Side c, Side o, int lvl);
}
