/*
 * Holds only the public depth, set by whoever uses it.
 */
package go.board.core;

/**
 * Base of the search players: the depth they search to.
 */
public class Search {
	public int depth;
}
