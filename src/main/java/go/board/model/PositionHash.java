/*
 * Counts positions by mover and label.
 */
package go.board.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts positions by the side char of the mover joined with the position label.
 */
public class PositionHash {
	public Map<String, Integer> counts = new HashMap<String, Integer>();

	public void add(Side side, String label) {
		counts.merge(side.toChar() + label, 1, Integer::sum);
	}

	public void remove(Side side, String label) {
		// A count brought to zero stays in the map as 0, because Integer::sum returns 0 rather
		// than null.
		counts.merge(side.toChar() + label, -1, Integer::sum);
	}
}
