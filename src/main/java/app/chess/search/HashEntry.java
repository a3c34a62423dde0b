/*
 * A table slot: a stored move plus the keys, score and depth that search checks before reusing it.
 */
package app.chess.search;

public class HashEntry extends BaseMove
{
	public int keyA;
	public int keyB;
	public int keyC;
	public short score;
	public byte depth;
}
