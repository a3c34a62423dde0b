/*
 * Holds one move as from and to square indices, with 32 meaning no square, plus hash, flags and
 * value. hash keeps the XOR of three of the bit arguments and flags keeps the fourth, which Move
 * and DrawRuleTracker read as the mask of captured squares.
 */
package app.chess.search;

public class BaseMove
{
	public byte from;
	public byte to;
	public int hash;
	public int flags;
	public short value;

	public BaseMove(int _from, int _to, int _h1, int _h2, int _h3, int _h4)
	{
		this(_from, _to, _h1, _h2, _h3, _h4, (short)0);
	}

	public BaseMove(int _from, int _to, int _h1, int _h2, int _h3, int _h4, short val)
	{
		from = (byte)_from;
		to = (byte)_to;
		hash = _h1 ^ _h2 ^ _h4;
		flags = _h3;
		value = val;
	}

	public BaseMove(BaseMove _move)
	{
		from = _move.from;
		to = _move.to;
		hash = _move.hash;
		flags = _move.flags;
		value = _move.value;
	}

	public BaseMove()
	{
		from = 32;
		to = 32;
	}

	public void set(int _from, int _to, int _h1, int _h2, int _h3, int _h4, short val)
	{
		from = (byte)_from;
		to = (byte)_to;
		hash = _h1 ^ _h2 ^ _h4;
		flags = _h3;
		value = val;
	}
}
