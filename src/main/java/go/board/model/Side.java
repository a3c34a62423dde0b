/*
 * The two sides with their one-letter codes.
 */
package go.board.model;

public enum Side {
	WHITE, BLACK;

	public Side opposite() {
		return this == WHITE ? BLACK : WHITE;
	}

	public char toChar() {
		return this == WHITE ? 'W' : 'B';
	}

	public static Side fromChar(char c) {
		// Any char other than w or W reads as BLACK.
		return Character.toUpperCase(c) == 'W' ? WHITE : BLACK;
	}
}
