/*
 * Search result node with its score.
 */
package go.board.tree;

/**
 * A search result: move is the root move of its branch, reply the move of this node.
 */
public class Line {
	public MoveChain move, reply;
	public int score;

	public Line() {
	}

	public Line(MoveChain m, int score) {
		this(null, m, score);
	}

	public Line(Line parent, MoveChain m, int score) {
		// The root move is inherited down the branch, so move holds the line's first move.
		move = (parent != null && parent.move != null) ? parent.move : m;
		reply = m;
		this.score = score;
	}
}
