/*
 * Marker interface with no members, returned by GameState.resolve.
 */
package j.d.t.board;

public interface BoardHolder {
}
