/*
 * Checkers board filled from a 64-char layout string and packed back by encode. cell maps the 32
 * dark squares to coordinates. getCells and code walk the squares in that order to build a byte
 * array or a 64-bit endgame key, and code must match EndgameDatabase.getScore's unpacking.
 */
package go.board.tree;

import go.board.model.Point;
import go.board.model.Side;

/**
 * A board read from its 64-char form (65 with a leading '.' for the non-standard format).
 */
public class Position extends Board {
	public Engine engine;
	public int plyCount;

	public Position(String data) {
		super(data.length() == 64);
		setData(data);
	}

	public void setData(String data) {
		// Only the last 64 chars are read, so a leading '.' is dropped; a shorter string throws.
		data = data.substring(data.length() - 64);
		for (Square sq : squares) {
			char c = data.charAt(sq.pos.y * 8 + sq.pos.x);
			// w and b are men and W and B kings; any other char leaves the square empty.
			sq.piece = "wWbB".indexOf(c) < 0 ? null : new Stone(Side.fromChar(c), Character.isUpperCase(c));
		}
	}

	public String getData() {
		return encode();
	}

	public boolean contains(Point p) {
		return isOnBoard(p);
	}

	public Square getSquare(Point p) {
		return squareAt(p);
	}

	/**
	 * Square i of the 32 dark squares, b8, d8, ..., g1.
	 */
	public Square cell(int i) {
		// i = 4 gives column 0, row 1 (a7); i = 31 gives column 6, row 7 (g1).
		return squareAt(i % 4 * 2 + 1 - i / 4 % 2, i / 4);
	}

	/**
	 * The 32 dark squares: 1 white, 2 black, plus 8 for a king.
	 */
	public byte[] getCells() {
		byte[] cells = new byte[32];
		for (int i = 0; i < 32; i++) {
			Stone s = cell(i).piece;
			if (s != null)
				cells[i] = (byte) ((s.color == Side.WHITE ? 1 : 2) + (s.promoted ? 8 : 0));
		}
		return cells;
	}

	public long getWhiteCode() {
		return code(0);
	}

	public long getBlackCode() {
		return code(1);
	}

	/**
	 * Endgame key: the counts wm bm wk bk, four bits each, in the high word; in the low word the rank of the
	 * piece sets (white men over squares 4..31, black men over 0..27, kings over 0..31, each set
	 * ranked in the combinatorial number system), times two, plus 1 when Black is to move.
	 */
	public long code(int black) {
		long rank = 0;
		int table = 0;
		for (int g = 0; g < 4; g++) {
			long r = 0;
			int k = 0;
			for (int i = 0; i < 32; i++) {
				Stone s = cell(i).piece;
				if (s != null && s.promoted == (g > 1) && (s.color == Side.WHITE) == (g % 2 == 0))
					r += binomial(g == 0 ? i - 4 : i, ++k);
			}
			// Mixed radix: the rank so far is scaled by the number of possible sets of this
			// group's size.
			rank = rank * binomial(g < 2 ? 28 : 32, k) + r;
			table = table << 4 | k;
		}
		return (long) table << 32 | (rank * 2 + black) & 0xFFFFFFFFL;
	}

	public static long binomial(int n, int k) {
		long c = 1;
		for (int i = 0; i < k; i++)
			c = c * (n - i) / (i + 1);
		return n < k ? 0 : c;
	}
}
