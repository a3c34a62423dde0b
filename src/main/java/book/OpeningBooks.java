/*
 * Two static instances, each owning an opening book, are built when the class loads; forSide
 * returns white's for WHITE and black's for any other side.
 */
package book;

import go.board.model.Side;

public class OpeningBooks {
    public static OpeningBooks whiteBook = null;
    public static OpeningBooks blackBook = null;

    static {
        new OpeningBooks();
        whiteBook = new OpeningBooks();
        blackBook = new OpeningBooks();
    }

    public OpeningBook book = new OpeningBook();

    public static OpeningBooks forSide(Side side) {
        return side == Side.WHITE ? whiteBook : blackBook;
    }
}
