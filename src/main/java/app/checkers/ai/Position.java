/*
 * Snapshot of per-side Stats for white and black from one board, which gameOutcome builds on each
 * call for its trap and pattern tests.
 */
package app.checkers.ai;

import go.board.model.Side;
import go.board.tree.Board;
import go.board.tree.Stats;

public class Position {
    public Stats white;
    public Stats black;

    public Position(Board board) {
        this.white = new Stats(board, Side.WHITE);
        this.black = new Stats(board, Side.BLACK);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("W: ").append(white.toString() + " B: " + black.toString());
        return sb.toString();
    }
}
