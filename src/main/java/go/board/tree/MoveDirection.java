/*
 * Classifies a move by the signs of its x and y change, with y increasing downward, and tests
 * whether a step reverses that direction.
 */
package go.board.tree;

public class MoveDirection {

	public enum HorizontalDirection {
		LEFT, None, RIGHT;
	}

	public enum VerticalDirection {
		UP, None, DOWN
	}

	public HorizontalDirection horizontal;
	public VerticalDirection vertical;

	public MoveDirection(Move move) {
		// Only signs matter: (2, 2) to (4, 4) gives RIGHT and DOWN, as would (2, 2) to (7, 3).
		int x = move.to.x - move.from.x;
		int y = move.to.y - move.from.y;

		horizontal = x > 0 ? HorizontalDirection.RIGHT : (x == 0) ? HorizontalDirection.None
				: HorizontalDirection.LEFT;
		vertical = y > 0 ? VerticalDirection.DOWN : (y == 0) ? VerticalDirection.None
				: VerticalDirection.UP;
	};

	/**
	 * True when each step component is opposite in sign to the move's and zero where the move's is
	 * zero, so for a RIGHT-DOWN move (-1, -1) is allowed and (1, 1) is not; a move with no change
	 * allows nothing.
	 */
	public boolean allowsStep(int x, int y) {
		if (horizontal == HorizontalDirection.LEFT) {
			if (x > 0) {
				if ((vertical == VerticalDirection.UP) && (y > 0)) {
					return true;
				}

				if ((vertical == VerticalDirection.DOWN) && (y < 0))
					return true;

				if ((vertical == VerticalDirection.None) && (y == 0))
					return true;
			}
		} else if (horizontal == HorizontalDirection.RIGHT) {
			if (x < 0) {
				if ((vertical == VerticalDirection.UP) && (y > 0))
					return true;
				if ((vertical == VerticalDirection.DOWN) && (y < 0))
					return true;

				if ((vertical == VerticalDirection.None) && (y == 0))
					return true;
			}
		} else if (horizontal == HorizontalDirection.None) {
			if (x == 0) {
				if ((vertical == VerticalDirection.UP) && (y > 0))
					return true;

				if ((vertical == VerticalDirection.DOWN) && (y < 0))
					return true;
			}
		}

		return false;
	}
}
