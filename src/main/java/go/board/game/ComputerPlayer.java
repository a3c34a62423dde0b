/*
 * A computer side that searches on the calling thread and posts its chain to the main looper,
 * where the chain is played only if the turn is still its own. bestMove works on a copy with a
 * fresh GameStateChecker and returns a forced or missing move at once. Once few pieces remain it
 * uses Searcher with the endgame evaluator, and otherwise a new bitboard Engine.
 */
package go.board.game;

import android.os.Handler;
import android.os.Looper;

import app.checkers.ai.AiPlayer;
import app.chess.search.Engine;
import go.board.model.Side;
import go.board.tree.Action;
import go.board.tree.EndgameDatabase;
import go.board.tree.MoveChain;
import go.board.tree.Position;
import go.board.tree.Stats;
import lombok.SneakyThrows;
import search.EndgameEvaluator;
import search.GameStateChecker;
import search.Searcher;

import java.util.List;

/**
 * The computer side: searches deeper at a higher level, and plays on the UI thread.
 */
public class ComputerPlayer extends AiPlayer {
	public int level;
	public Engine search;

	public ComputerPlayer(int level) {
		super(0);
		this.level = level;
	}

	@Override
	@SneakyThrows
	public void playMove() {
		final Action turn = engine;
		final int ply = turn.position.plyCount;
		final MoveChain chain = bestMove(turn.position, turn.side);
		new Handler(Looper.getMainLooper()).post(() -> {
			// The result is dropped if the turn moved on or plyCount changed during the search,
			// for example after an undo.
			if (turn.game.currentTurn == turn && turn.position.plyCount == ply)
				turn.game.play(chain);
		});
	}

	/**
	 * The chain to play, found on a copy of position: with no more pieces than the endgame
	 * tables hold, by Searcher over them; otherwise by a new bitboard search (kept in search).
	 */
	public MoveChain bestMove(Position position, Side side) throws Exception {
		Position copy = new Position(position.getData());
		copy.engine = new GameStateChecker(copy);
		List<MoveChain> legal = copy.engine.legalMoves(side);
		// Level 7 gives depth 5; levels 3 and below give 1.
		depth = Math.max(1, level - 2);
		if (legal.size() < 2)
			return legal.isEmpty() ? null : legal.get(0);
		if (new Stats(copy, Side.WHITE).pieces + new Stats(copy, Side.BLACK).pieces
				<= EndgameDatabase.getInstance().maxPieces) {
			AiPlayer brain = new AiPlayer(depth);
			brain.engine = new Action();
			brain.engine.side = side;
			brain.engine.position = copy;
			return new Searcher(brain, new EndgameEvaluator()).findBestMove(Math.min(depth, 3));
		}
		Engine bitboard = search = new Engine();
		bitboard.sendPosition(copy, side == Side.WHITE);
		return bitboard.chooseMove(legal, depth);
	}
}
