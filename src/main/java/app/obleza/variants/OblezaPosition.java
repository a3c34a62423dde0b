/*
 * Holds one puzzle by passing the turn flag, id, level, move budget and board string unchanged to
 * PuzzleGameView.
 */
package app.obleza.variants;

/**
 * One of the game's puzzles: id, level, White's move budget and the board.
 */
public class OblezaPosition extends PuzzleGameView {
    public OblezaPosition(boolean isTapTurn, int id, int level, int maxMoves, String board) {
        super(isTapTurn, id, level, maxMoves, board);
    }
}
