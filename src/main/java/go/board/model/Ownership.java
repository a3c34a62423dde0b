/*
 * With UP each forward step lowers the row index, with DOWN it raises it, and UNDEFINED stays put.
 */
package go.board.model;

/**
 * The way a side's men move: forward is the row step.
 */
public enum Ownership {
	UNDEFINED(0), UP(-1), DOWN(1);

	public final int forward;

	Ownership(int forward) {
		this.forward = forward;
	}
}
