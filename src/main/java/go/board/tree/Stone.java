/*
 * A piece with a side, Black by default, and a promoted flag.
 */
package go.board.tree;

import go.board.model.Side;

public class Stone {
	public Side color = Side.BLACK;
	public boolean promoted;
	
	public Stone() {
		super();
	}
	
	public Stone(Side c) {
		color = c;
	}

	public Stone(Side c, boolean p) {
		color = c;
		promoted = p;
	}
}
