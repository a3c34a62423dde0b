/*
 * A step from one point to another, typed as a simple move or a capture, with an optional captured
 * point and the stone found there. The board-based constructor reads the mover's side from the
 * board and sets promoted when the destination is the far row for that side. toNotation writes the
 * token form that GameTree.parse reads.
 */
package go.board.tree;

import go.board.model.BaseMove;
import go.board.model.MoveType;
import go.board.model.Ownership;
import go.board.model.Point;

public class Move extends BaseMove {

	public Stone target;

	public Move(Point f, Point t, MoveType type) {
		super(f, t);
		this.type = type;
	}
	
	public Move(Board b, Point f, Point t, MoveType type) {
		this(b, f, t, type, null);
	}

	/**
	 * Promoted only for a stone not already promoted landing on its far row: with 8 rows, a plain
	 * Black stone reaching y = 7 gives true, an already promoted one false.
	 */
	public Move(Board b, Point f, Point t, MoveType type, Point c) {
		super(f, t);
		
		Stone stone = b.grid[f.y][f.x].piece;
		target = stone;

		Ownership p = Ownership.UNDEFINED;
		if (stone != null) {
			p = b.directionOf(stone.color);
			color = stone.color;
		}

		if (p == Ownership.UNDEFINED)
			p = Ownership.UNDEFINED;

		this.type = type;
		captured = c;

		target = null;
		// Ends as the stone on the captured square, or null when no captured point is given.
		if (captured != null)
			target = b.grid[c.y][c.x].piece;

		if (((p == Ownership.DOWN) && (t.y == b.rows - 1))
				|| ((p == Ownership.UP) && (t.y == 0))) {
			if (stone.promoted) {
				promoted = false;
			} else {
				promoted = true;
			}
		} else {
			promoted = false;
		}
		
	}

	/**
	 * The side letter is uppercase only when promoted; a capture with a known target writes
	 * "from:Xcaptured:to", the three-part form parse restores.
	 */
	public String toNotation() {
		String str = "";
		StringBuilder sb;

		str += color.toChar();
		if (!promoted)
			str = str.toLowerCase();

		if (type == MoveType.SimpleMove)
			sb = new StringBuilder(str).append(from.toString()).append("-").append(to.toString());
		else if (type == MoveType.BeatMove) {
			if (target != null) {
				char c = !target.promoted ? Character.toLowerCase(target.color.toChar()) :
					target.color.toChar();
				sb = new StringBuilder(str).append(from.toString()).append(":").
					append(c).append(captured.toString()).append(":").
					append(to.toString());
			}
			else
				sb = new StringBuilder(str).append(from.toString()).append(":").
					append(to.toString());
		}
		else
			sb = new StringBuilder(str).append(from.toString()).append("-").
				append(to.toString());

		return sb.toString();
	}

	/**
	 * Display form: captures separate the points with ':', simple moves join them directly.
	 */
	public String toString() {
		StringBuilder sb;

		if (type == MoveType.BeatMove)
			sb = new StringBuilder().append(from.toShortString()).append(":").append(to.toString());
		else
			sb = new StringBuilder().append(from.toShortString()).append(to.toString());

		return sb.toString();
	}
}
