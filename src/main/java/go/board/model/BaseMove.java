/*
 * One hop: the constructor fixes from and to, and the other fields are set afterwards.
 */
package go.board.model;

public class BaseMove {
	public Point from, to, captured;
	public MoveType type;
	public Side color;
	public boolean promoted;

	public BaseMove(Point from, Point to) {
		this.from = from;
		this.to = to;
	}
}
