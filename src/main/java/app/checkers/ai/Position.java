package app.checkers.ai;

import go.board.core.Side;
import go.board.tree.Board;

/**
 * Piece counts for white and black, built from a board and used by the draw-pattern checks.
 */
public class Position {
    public SideCount white;
    public SideCount black;

    public Position(Board board) {
        this.white = new SideCount(board, Side.WHITE);
        this.black = new SideCount(board, Side.BLACK);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("W: ").append(white.toString() + " B: " + black.toString());
        return sb.toString();
    }
}
