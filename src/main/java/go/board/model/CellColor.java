/*
 * Two square colours; Black has ordinal 0 and White ordinal 1.
 */
package go.board.model;

public enum CellColor {
	Black, White
}
