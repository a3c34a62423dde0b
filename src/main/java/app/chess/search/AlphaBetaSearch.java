/*
 * Runs a negamax alpha-beta search over a 32-square board held in the inherited piece masks. It
 * uses a transposition table, per-ply best and second move slots, and a history table in ratings.
 * Each node probes the table and tries the stored move first. It then fills the per-ply buffer
 * with captures, or with quiet moves when there are none, and searches each move with a null
 * window and a re-search. applyMove and reverseMove bracket every child search so the masks are
 * restored. A side with no pieces or no moves scores as a win for itself.
 */
package app.chess.search;

public class AlphaBetaSearch extends DraughtsEngine
{
	/**
	 * Negamax alpha-beta search; level is the ply from the root. Bit 0 of rules is the side to
	 * move; bit 1 selects the draw-detection search path.
	 */
	public final int search(int alpha, int beta, int depth, int level, int rules)
	{
		nodes++;
		// Leaf nodes take the static score from the mover's side.
		if (depth <= 0)
			return evaluate(rules & 1, level);

		int keyB = blackPieces;
		int keyC = kingPieces;
		// Inverting keyA and keyC for one side gives the same occupancy a different key and slot for
		// each side to move.
		int keyA = whitePieces - keyB;

		int side = rules & 1;

		if (side == 1)
		{
			keyA = ~keyA;
			keyC = ~keyC;
		}

		// Masking picks the slot; it equals keyA modulo tableSize only when tableSize is a power
		// of two.
		int slot = keyA & (tableSize - 1);

		int topScore;
		// Starts as a loss that is milder the deeper it occurs, e.g. -19999 at level 1 but -19997
		// at level 3, so a later loss is preferred.
		int bestScore = level - 20000;
		HashEntry ttRef = table.entries[slot];

		// A hit needs a stored depth at least this deep and all three keys to match; its score can
		// raise alpha or cut off at once.
		if (ttRef.depth >= depth &&
			ttRef.keyA == keyA &&
			ttRef.keyB == keyB &&
			ttRef.keyC == keyC)
		{
			topScore = ttRef.score;

			if (topScore > alpha)
				alpha = topScore;

			if (alpha >= beta)
				return beta;

			// 32 lies outside the 0-31 square range and marks an empty slot; the grandchild ply's
			// slots are cleared before each child search.
			secondFrom[level + 2] = 32;
			secondTo[level + 2] = 32;
			bestFrom[level + 2] = 32;
			bestTo[level + 2] = 32;

			applyMove(ttRef, side);

			bestScore = topScore;
			topScore = -search(-beta, -alpha, depth - 1, level + 1, rules ^ 1);
			reverseMove(ttRef, side);

			if (topScore > alpha)
			{
				// The score is rewritten only when the entry was stored at exactly this depth, so
				// a deeper entry keeps its value.
				if (table.entries[slot].depth == depth)
					table.entries[slot].score = (short)topScore;
				
				// The previous best shifts into the second slot before the new best is recorded.
				secondFrom[level] = bestFrom[level];
				secondTo[level] = bestTo[level];

				bestFrom[level] = ttRef.from;
				bestTo[level] = ttRef.to;

				if (topScore >= beta)
					return beta;

				alpha = topScore;
			}
		}

		boolean detectDraw = (rules & 2) != 0;
		boolean enableLMR = (depth > 2) && !detectDraw;

		int moveCounter = 0;

		MoveBuffer ml = moveBuffers[level];
		ml.clear();

		// Пытаемся сгенерировать взятие,
		// при неудаче перемещение
		if (side == 1)
		{
			recordCapturesForWhite(ml);
			// Captures are compulsory: quiet moves are generated only when no capture exists, and
			// a capture node is never reduced.
			if (ml.isEmpty())
				scoreQuietMovesForWhite(ml, level);
			else
				enableLMR = false;
		}

		else
		{
			recordCapturesForBlack(ml);
			if (ml.isEmpty())
				scoreQuietMovesForBlack(ml, level);
			else
				enableLMR = false;
		}

		// Reductions stay on only when the static score plus a 112 margin does not exceed alpha.
		if (enableLMR && (evaluate(side, level) + 112) > alpha)
		{
			enableLMR = false;
		}

		// Having no legal move scores as a win for the side to move, mirroring the no-pieces case
		// in evaluate.
		if (ml.count == 0)
			return 20000 - level;

		for (ml.cursor = ml.head.next; ml.cursor != ml.tail;)
		{
			BaseMove m = ml.cursor.move;
			ml.cursor = ml.cursor.next;

			secondFrom[level + 2] = 32;
			secondTo[level + 2] = 32;
			bestFrom[level + 2] = 32;
			bestTo[level + 2] = 32;

			applyMove(m, side);

			if (extendForcedMoves && ml.count <= 2)
			{
				// При малом числе ходов глубина не уменьшается
				topScore = -search(-beta, -alpha, depth, level + 1, (rules ^ 1));
			}

			else
			{
				if (detectDraw)
				{
					// Bit 1 is set here, so the XOR clears it for the null-window probe; only a
					// re-search inside the window keeps the draw path.
					topScore = -search(-(alpha + 1), -alpha, depth - 1, level + 1, rules ^ 2 ^ 1);

					if (topScore > alpha && topScore < beta)
						topScore = -search(-beta, -topScore, depth - 1, level + 1, (rules ^ 1));
				}

				else if (enableLMR && (moveCounter > 0))
				{
					// Moves after the first are probed two plies shallower; a score inside the
					// window is re-searched at the normal depth with the full window.
					topScore = -search(-(alpha + 1), -alpha, depth - 2, level + 1, rules ^ 1);

					if (topScore > alpha && topScore < beta)
						topScore = -search(-beta, -topScore, depth - 1, level + 1, rules ^ 1);
				}

				else
				{
					topScore = -search(-(alpha + 1), -alpha, depth - 1, level + 1, rules ^ 1);

					if (topScore > alpha && topScore < beta)
						topScore = -search(-beta, -topScore, depth - 1, level + 1, rules ^ 1);
				}
			}

			reverseMove(m, side);

			// A move that only ties alpha goes into the second slot without changing the best
			// slot.
			if (topScore == alpha)
			{
				secondFrom[level] = m.from;
				secondTo[level] = m.to;
			}

			else if (topScore < alpha)
			{
				// A failing move loses one history point; below -14000 every entry for this side
				// is halved, and the arithmetic shift rounds negatives down, e.g. -14001 becomes
				// -7001.
				ratings[side][m.from][m.to]--;

				if (ratings[side][m.from][m.to] < -14000)
					for (int x = 0; x < 32; x++)
					{
						for (int y = 0; y < 32; y++)
						{
							ratings[side][x][y] >>= 1;
						}
					}
			}

			if (topScore > bestScore)
				bestScore = topScore;

			if (bestScore > alpha)
			{
				// The slot is overwritten whenever its stored depth is not greater than this one,
				// whatever position it held.
				if (ttRef.depth <= depth)
				{
					ttRef.keyA = keyA;
					ttRef.keyB = keyB;
					ttRef.keyC = keyC;
					ttRef.score = (short)bestScore;
					ttRef.depth = (byte)depth;
					ttRef.from = m.from;
					ttRef.to = m.to;
					ttRef.hash = m.hash;
					ttRef.flags = m.flags;
					ttRef.value = m.value;
				}

				secondFrom[level] = bestFrom[level];
				secondTo[level] = bestTo[level];

				bestFrom[level] = m.from;
				bestTo[level] = m.to;

				// The bonus is the square of the remaining depth, e.g. 25 at depth 5; past 14000
				// the whole table for this side is halved.
				ratings[side][m.from][m.to] += depth * depth;

				if (ratings[side][m.from][m.to] > 14000)
					for (int x = 0; x < 32; x++)
					{
						for (int y = 0; y < 32; y++)
						{
							ratings[side][x][y] >>= 1;
						}
					}

				alpha = bestScore;
			}

			if (alpha >= beta)
				return beta;

			moveCounter++;
		}

		// The best score is returned even when it stays below the original alpha.
		return bestScore;
	}

	public final int countMoves(int side, int level)
	{
		// Начали генерировать взятие
		// Формируем листы для фигур со взятием
		MoveBuffer ml = new MoveBuffer();

		if (side == 1)
		{
			recordCapturesForWhite(ml);
			if (ml.isEmpty())
				scoreQuietMovesForWhite(ml, level);
		}

		else
		{
			recordCapturesForBlack(ml);
			if (ml.isEmpty())
				scoreQuietMovesForBlack(ml, level);
		}

		return ml.count;
	}

	// =======================================================
	// Статическая оценка позиции
	// =======================================================
	public int evaluate(int side, int level)
	{
		// When black has no pieces, side 0 gets 20000 - level and side 1 gets the negation; the
		// white case is the reverse.
		if (blackPieces == 0)
			return (side == 0) ? 20000 - level : level - 20000;
		if (whitePieces == 0)
			return (side == 0) ? level - 20000 : 20000 - level;

		// Mobility difference scaled: 7 moves against 4 gives 3, and the result is 175.
		int score = countMoves(side, level + 10) - countMoves(side ^ 1, level + 11);

		return (score * 50 + 25);
	}

	public AlphaBetaSearch()
	{
		super(16, true);
	}
}
