/*
 * A plain move or a capture (BeatMove), as BaseMove.type records.
 */
package go.board.model;

public enum MoveType {
	SimpleMove, BeatMove
}
