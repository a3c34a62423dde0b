/*
 * Connects a board model to AlphaBetaSearch. sendPosition encodes a Position as a text string for
 * the searcher. chooseMove scores the searcher's legal root moves, picks randomly among the
 * best-scoring ties, plays that move on the searcher under its lock, and returns the matching
 * MoveChain from the caller's list. Playing the move also updates the draw rules, flips the side,
 * logs the position, clears the history table and recomputes the legal moves.
 */
package app.chess.search;

import go.board.model.BaseMove;
import go.board.model.Point;
import go.board.tree.MoveChain;
import go.board.tree.Position;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Engine
{
	public AlphaBetaSearch searcher;

	public MoveChain chooseMove(List<MoveChain> moves, int depth)
	{
		Move chosen;

		if (searcher.moves.isEmpty())
		{
			chosen = null;
		}

		else
		{
			ArrayList<Move> candidates = new ArrayList<Move>(12);

			// A single legal move is taken without searching.
			if (searcher.moves.size() > 1)
			{
				searcher.bestFrom[1] = 32;
				searcher.bestTo[1] = 32;
				searcher.secondFrom[1] = 32;
				searcher.secondTo[1] = 32;

				int bestScore = -20000;

				for (int n = 0; n < searcher.moves.size(); n++)
				{
					Move candidate = searcher.moves.get(n);

					searcher.bestFrom[2] = 32;
					searcher.bestTo[2] = 32;
					searcher.secondFrom[2] = 32;
					searcher.secondTo[2] = 32;

					searcher.applyMove(candidate, searcher.sideToMove);

					// A window of width two around bestScore checks whether the move ties or beats
					// the current best, at level 1 with the draw path off.
					int score = -searcher.search(-(bestScore + 1), -bestScore + 1, depth, 1, searcher.sideToMove ^ 1);

					if (score > bestScore)
						score = -searcher.search(-20000, -score, depth, 1, searcher.sideToMove ^ 1 ^ 2);

					searcher.reverseMove(candidate, searcher.sideToMove);

					// Ties accumulate, and a strictly better score restarts the list.
					if (score == bestScore)
						candidates.add(candidate);

					if (score > bestScore)
					{
						candidates.clear();
						candidates.add(candidate);
						bestScore = score;
					}
				}
			}

			else
			{
				candidates = searcher.moves;
			}

			// Среди равноценных ходов выбираем случайный
			chosen = candidates.get(searcher.random.nextInt(candidates.size()));

			String notation = chosen.notation;

			searcher.lock.lock();

			try
			{
				// The pick is played only if the search was not stopped and the game is still in
				// play; it is found again by notation in the current move list.
				if (!searcher.stopped && searcher.state == DraughtsEngine.GameState.PLAY)
				{
					for (int n = 0; n < searcher.moves.size(); n++)
					{
						Move candidate = searcher.moves.get(n);

						if (candidate.notation.compareTo(notation) == 0)
						{
							searcher.applyMove(candidate, searcher.sideToMove);
							searcher.moveStack.push(candidate);

							if (searcher.drawRules.checkDraw(candidate))
								searcher.state = DraughtsEngine.GameState.DRAW;

							searcher.sideToMove ^= 1;
							searcher.primaryLog.add(searcher.whitePieces, searcher.blackPieces, searcher.kingPieces);

							for (int side = 0; side < 2; side++)
							{
								for (int x = 0; x < 32; x++)
								{
									for (int y = 0; y < 32; y++)
									{
										// History scores are cleared after every move played.
										searcher.ratings[side][x][y] = 0;
									}
								}
							}

							searcher.computeMoves();
							break;
						}
					}
				}
			}
			finally
			{
				searcher.lock.unlock();
			}
		}

		if (chosen == null) return null;

		byte[][] endPoints = chosen.encodeSquares();

		for (MoveChain m : moves)
		{
			// A single-step chain matches a pick with fewer than two captures when its from and to
			// points equal the pick's coordinates.
			if (m.moveCount() == 1 && chosen.labels.length < 2
				&& m.firstMove().from.equals(new Point(endPoints[0][0], endPoints[0][1]))
				&& m.firstMove().to.equals(new Point(endPoints[1][0], endPoints[1][1])))
				return m;

			// A chain matches when it starts on the pick's origin, its last step ends on the pick's
			// target and it captures the same pieces.
			if (!m.firstMove().from.contains(new Point(endPoints[0][0], endPoints[0][1])))
				continue;

			// BaseMove here is go.board.model.BaseMove, because the single-type import shadows
			// this package's class of the same name.
			BaseMove lastHop = m.moves.size() == 0 ? null : m.moves.get(m.moves.size() - 1);
			List<String> caps = new ArrayList<String>();
			for (BaseMove hop : m.moves)
				caps.add(String.valueOf(hop.captured));

			if (lastHop != null && lastHop.to.contains(new Point(endPoints[1][0], endPoints[1][1]))
				&& caps.size() == chosen.labels.length && caps.containsAll(Arrays.asList(chosen.labels)))
				return m;
		}

		return null;
	}

	public void sendPosition(Position pos, boolean whiteToMove)
	{
		// Each cell becomes one character (9 W, 10 B, 1 w, 2 b, anything else '.') followed by w
		// or b for the side to move; e.g. cells 1, 0, 10 with white to move give w.Bw.
		String s = "";

		byte[] cells = pos.getCells();

		for (byte cell : cells)
		{
			if (cell == 9)
				s += "W";

			else if (cell == 10)
				s += "B";

			else if (cell == 1)
				s += "w";

			else if (cell == 2)
				s += "b";

			else
				s += ".";
		}

		if (whiteToMove)
			s += "w";
		else
			s += "b";

		searcher.loadPosition(s);
	}

	public Engine()
	{
		super();

		searcher = new AlphaBetaSearch();
	}
}
