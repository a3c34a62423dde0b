/*
 * Appends each position as a new three-int array ordered white, black, kings, keeping the
 * positions in the order they were added.
 */
package app.chess.search;

import java.util.ArrayList;

/**
 * Log of the positions played: white, black and king bitboards.
 */
public class PositionTable
{
	public ArrayList<int[]> positions = new ArrayList<int[]>();

	public void add(int white, int black, int kings)
	{
		positions.add(new int[] {white, black, kings});
	}
}
