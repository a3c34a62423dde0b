/*
 * Holds an ordered run of moves treated as one turn, such as the group built by
 * GameTree.lastMoveGroup.
 */
package go.board.tree;

import go.board.model.MoveType;

import java.util.ArrayList;
import java.util.List;

public class MoveChain {
	public List<Move> moves = new ArrayList<Move>();

	public MoveChain() {
		
	}

	/**
	 * Copies the list entries, sharing the Move objects; null gives an empty chain.
	 */
	public MoveChain(MoveChain mc) {
		if (mc != null)
			moves.addAll(mc.moves);
	}

	public MoveChain(Move m) {
		moves.add(m);
	}

	public Move firstMove() {
		if (moves.size() == 0)
			return null;

		return moves.get(0);
	}

	public int moveCount() {
		return moves.size();
	}

	/**
	 * Writes the first move's start, then each destination, prefixing capture destinations with
	 * ':', all lowercased: two captures give from:to1:to2.
	 */
	public String toString() {
		String chain = "";
		boolean first = true;

		for (Move m : moves) {
			boolean beatMove = (m.type == MoveType.BeatMove);

			if (first) {
				chain = new StringBuilder().append(chain).
					append(m.from.toString()).toString();
				
				if (!beatMove)
					chain = new StringBuilder().append(chain).append(m.to.toString()).toString();
				else
					chain = new StringBuilder().append(chain).append(":").append(m.to.toString()).toString();
			}
			else {
				if (!beatMove)
					chain = new StringBuilder().append(chain).append(m.to.toString()).toString();
				else
					chain = new StringBuilder().append(chain).append(":").append(m.to.toString()).toString();
			}
			first = false;
		}

		return chain.toLowerCase();
	}
}
