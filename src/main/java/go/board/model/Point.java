/*
 * Immutable board coordinate whose algebraic text form parse and toString convert both ways.
 */
package go.board.model;

/**
 * A board square: x is the column from file a, y the row from rank 8.
 */
public class Point {
	public final int x, y, col, row;

	public Point(int x, int y) {
		this.x = col = x;
		this.y = row = y;
	}

	public static Point parse(String s) {
		// e3 gives x 4, y 5; only the first two chars are read, and the range is not checked.
		return new Point(s.charAt(0) - 'a', '8' - s.charAt(1));
	}

	public Point offset(int dx, int dy) {
		return new Point(x + dx, y + dy);
	}

	public boolean matches(Point p) {
		return equals(p);
	}

	public boolean sameAs(Point p) {
		return equals(p);
	}

	public boolean contains(Point p) {
		return equals(p);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
	}

	@Override
	public int hashCode() {
		// Distinct for every square of an 8 by 8 board; for example (4, 5) gives 44.
		return y * 8 + x;
	}

	public String toShortString() {
		return toString();
	}

	@Override
	public String toString() {
		return "" + (char) ('a' + x) + (8 - y);
	}
}
