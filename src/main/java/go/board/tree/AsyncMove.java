/*
 * Wraps an AI player as an action; start marks it started and runs the player on a new thread.
 */
package go.board.tree;

import app.checkers.ai.AiPlayer;

public class AsyncMove extends Action {
	public AiPlayer task = null;
	public Thread thread = null;
	
	public AsyncMove(AiPlayer t) {
		task = t;
		task.engine = this;
	}
	
	@Override
	public void start() {
		started = true;
		thread = new Thread(task);
		thread.start();
	}

	
}
