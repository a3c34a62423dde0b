/*
 * Session on one shared Position: both Actions get their side, the position and this session, the
 * rules are CheckersRules on that position, and the move tree starts from its data. begin installs
 * the rules on the position and gives the first turn. play makes each hop of a chain, records it
 * with the board after it, counts one ply and calls turn. turn picks the mover, asks the rules for
 * the outcome, and then either starts the mover or reports the end.
 */
package go.board.tree;

import app.checkers.ai.CheckersRules;
import go.board.game.GameStatus;
import go.board.model.Outcome;
import go.board.model.Side;
import lombok.SneakyThrows;

import java.util.List;

/**
 * The game session: the position, the rules, the two sides' Actions and the move record.
 */
public class Player {

	public interface GameListener {
		void onMovePlayed(MoveChain chain);

		void onGameEnded(Outcome outcome);
	}

	public Position position;
	public Engine rules;
	public Action black, white, currentTurn;
	public GameTree moveTree;
	public GameListener listener;
	public Outcome outcome = Outcome.Undefined;
	public GameStatus status = GameStatus.Started;

	public Player(Position position, Action blackMoves, Action whiteMoves) throws Exception {
		this.position = position;
		black = blackMoves;
		white = whiteMoves;
		black.side = Side.BLACK;
		white.side = Side.WHITE;
		black.position = white.position = position;
		black.game = white.game = this;
		rules = new CheckersRules(position);
		moveTree = new GameTree(position.getData());
	}

	public void begin(Side sideToMove) {
		position.engine = rules;
		turn(sideToMove, null);
	}

	@SneakyThrows
	public List<MoveChain> legalMoves() {
		return rules.legalSequences(currentTurn.side);
	}

	/**
	 * Plays a chain for the side to move, on the UI thread, and passes the turn.
	 */
	@SneakyThrows
	public void play(MoveChain chain) {
		for (Move hop : chain.moves) {
			rules.makeMove(hop, false);
			moveTree.addMove(hop, position.getData());
		}
		position.plyCount++;
		turn(currentTurn.side.opposite(), chain);
	}

	/**
	 * Gives the turn to side, or ends the game when the rules decide it. The listener hears of
	 * the chain played first.
	 */
	public void turn(Side side, MoveChain played) {
		currentTurn = side == Side.WHITE ? white : black;
		// The outcome is judged from every move the side could make, with no square or direction
		// filter.
		outcome = rules.gameOutcome(rules.generateMoves(side, null, null), side, moveTree);
		status = outcome == Outcome.Undefined ? GameStatus.Started : GameStatus.Ended;
		// The listener hears of the played chain before it hears of any game end.
		if (played != null && listener != null)
			listener.onMovePlayed(played);
		if (outcome == Outcome.Undefined)
			currentTurn.start();
		else if (listener != null)
			listener.onGameEnded(outcome);
	}
}
