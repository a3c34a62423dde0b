/*
 * Four states; None means no draw countdown is running.
 */
package go.board.tree;

/**
 * Draw pattern being tracked by the classic rules: none, or the countdown kind.
 */
public enum Phase {
	None, L3, L5, L15
}
