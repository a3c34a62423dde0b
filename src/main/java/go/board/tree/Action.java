/*
 * Mover state: a started flag, a side, the shared position and the session.
 */
package go.board.tree;

import go.board.model.Side;

/**
 * One side's mover. A human side is a plain Action, whose moves the UI feeds to the game.
 */
public class Action {
	public boolean started;
	public Side side;
	public Position position;
	public Player game;

	/**
	 * Player.turn calls this each time the side gets the turn.
	 */
	public void start() {
		started = true;
	}
}
