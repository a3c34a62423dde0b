/*
 * Preallocates a power-of-two table of HashEntry slots; for example, bits = 16 creates 65536
 * entries up front.
 */
package app.chess.search;

/**
 * Transposition table of 2^bits preallocated slots.
 */
public class CellTable
{
	public int size;
	public HashEntry[] entries;

	public CellTable(int bits)
	{
		size = 1 << bits;
		entries = new HashEntry[size];

		for (int i = 0; i < size; i++)
			entries[i] = new HashEntry();
	}
}
