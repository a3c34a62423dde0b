/*
 * Player.turn sets Started while the outcome is Undefined and Ended otherwise.
 */
package go.board.game;

public enum GameStatus {
	Started, Ended
}
