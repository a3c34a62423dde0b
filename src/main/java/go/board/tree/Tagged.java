/*
 * Marker interface with no methods.
 */
package go.board.tree;

public interface Tagged {

}
