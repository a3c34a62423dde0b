/*
 * Tracks draw conditions on the shared board: a move budget chosen from the material, a run of
 * consecutive king moves, and repetitions of the piece layout. checkDraw reads the board masks to
 * key repetitions, so it runs after each move has been applied. Captures and promotions reset
 * every counter through updateMoveLimit. Any other man move resets only the king-move run and the
 * repetition map.
 */
package app.chess.search;

import java.util.HashMap;

public final class DrawRuleTracker
{
	public final DraughtsEngine board;

	/**
	 * Occurrence counts keyed by the white and black masks; kings are not part of the key.
	 */
	public HashMap<PositionKey, Integer> visits;

	public int blackCount;
	public int whiteCount;

	public int blackKingCount;
	public int whiteKingCount;

	public int movesLeft;

	public int kingMoveCount;

	public static class PositionKey
	{
		public int first, second;

		public PositionKey(int a, int b)
		{
			first = a;
			second = b;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj == null) return false;

			if (DrawRuleTracker.PositionKey.class != obj.getClass()) return false;

			final DrawRuleTracker.PositionKey other = (DrawRuleTracker.PositionKey) obj;

			if (this.first != other.first) return false;

			if (this.second != other.second) return false;

			return true;
		}

		@Override
		public int hashCode()
		{
			return this.first - this.second;
		}
	}

	// ==============================================
	// Нужно проанализировать позицию, и решить, нужно ли
	// следить за ничейной ситуацией 30 ход
	public void updateMoveLimit()
	{
		final int whites = board.whitePieces;
		final int blacks = board.blackPieces;
		final int kings = board.kingPieces;

		blackCount = 0;
		whiteCount = 0;
		blackKingCount = 0;
		whiteKingCount = 0;

		// Крайне простой анализ по количеству фигур
		for (int figPos = 0; figPos < 32; ++figPos)
		{
			final int mask = DraughtsEngine.squareBit[figPos];

			if ((mask & whites) != 0)
			{
				if ((mask & kings) != 0)
					whiteKingCount++;

				whiteCount++;
			}

			else if ((mask & blacks) != 0)
			{
				if ((mask & kings) != 0)
					blackKingCount++;

				blackCount++;
			}
		}

		// Правило 3-30
		boolean whiteKingsVsLoneKing = whiteKingCount > 2 && blackCount == 1 && blackKingCount == 1;
		boolean blackKingsVsLoneKing = blackKingCount > 2 && whiteCount == 1 && whiteKingCount == 1;

		if (whiteKingsVsLoneKing || blackKingsVsLoneKing)
		{
			if (movesLeft > 30)
			{
				movesLeft = 30;
				String s = "\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c";
				String.format(s, 15);
			}
		}

		else if ((whites & kings) != 0 && (kings & blacks) != 0)
		{
			int count = blackCount + whiteCount;

			if (count <= 3)
			{
				movesLeft = 10;
				String s = "\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c";
				String.format(s, 5);
			}

			else if (count <= 5)
			{
				movesLeft = 60;
				String s = "\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c";
				String.format(s, 30);
			}

			else if (count <= 7)
			{
				movesLeft = 120;
				String s = "\u0417\u0430 %d \u0445\u043e\u0434\u043e\u0432 \ufffd?\u043e\u043e\u0442\u043d\u043e\u0448\u0435\u043d\u0438\u0435 \ufffd?\u0438\u043b \u043d\u0435 \u0438\u0437\u043c\u0435\u043d\u0438\u043b\u043e\ufffd?\u044c";
				String.format(s, 60);
			}
		}

		else
		{
			movesLeft = 120;
		}

		kingMoveCount = 0;
		// The current layout becomes the first recorded occurrence.
		visits.clear();

		visits.put(new PositionKey(whites, blacks), 1);
	}

	public boolean checkDraw(BaseMove move)
	{
		// Проверка на 3 повторения позиции
		if (move.flags != 0)
		{
			updateMoveLimit();
			return false;
		}

		// The hash bits at the origin and target squares mark a king move and a promotion.
		boolean kingMoved = (move.hash & DraughtsEngine.squareBit[move.from]) != 0;

		boolean promoted = (move.hash & DraughtsEngine.squareBit[move.to]) != 0;

		if (kingMoved)
		{
			kingMoveCount++;
			// The 30th consecutive king move is a draw; the run resets on a man move, a capture or
			// a promotion.
			if (kingMoveCount == 30) return true;
		}

		else if (promoted)
		{
			updateMoveLimit();
			return false;
		}

		else
		{
			kingMoveCount = 0;
			visits.clear();
		}

		int whites = board.whitePieces;
		int blacks = board.blackPieces;

		final PositionKey k = new PositionKey(whites, blacks);

		// Stored counts go 1 then 3, so the third occurrence of a layout computes 4 and declares a
		// draw.
		if (visits.containsKey(k))
		{
			int count = visits.get(k) + 1;

			if (count > 2) return true;

			visits.put(k, ++count);
		}

		else
		{
			visits.put(k, 1);
		}

		// Each move that does not reset spends one from the budget, and reaching zero is a draw.
		if (--movesLeft == 0) return true;

		return false;
	}

	public DrawRuleTracker(DraughtsEngine _board)
	{
		super();

		board = _board;

		visits = new HashMap<PositionKey, Integer>();

		// Sets the budget from the starting material and records the starting layout.
		updateMoveLimit();
	}
}
