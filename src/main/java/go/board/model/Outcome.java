/*
 * Undefined means the game goes on; Player.turn ends the game on anything else.
 */
package go.board.model;

public enum Outcome {
	Undefined, WhitesWin, BlacksWin, Draw
}
