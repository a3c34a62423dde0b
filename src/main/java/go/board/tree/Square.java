/*
 * One board cell: its position, cell colour, optional stone, and a placed flag that decides
 * whether Board.shuffleSquares lists it.
 */
package go.board.tree;

import go.board.model.CellColor;
import go.board.model.Point;

public class Square {
	public Point pos;
	public Stone piece = null;
	public CellColor squareColor;
	public boolean placed;
	
	public Square(Point pt, CellColor c) {
		pos = pt;
		squareColor = c;
		placed = true;
	}
	
	/**
	 * Rejects a null stone or an occupied cell; the checked Exception escapes unchecked through
	 * sneakyThrow, so callers see it without a throws clause.
	 */
	public void attachPiece(Stone checker) {
		try {
			if (checker == null)
			  throw(new Exception("Checker argument is null"));
			
			if (piece != null) 
				throw(new Exception("Checker cannot be overrided."));
			
			piece = checker;
		} catch(Exception e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Null clears the cell; anything else goes through attachPiece, so replacing one stone needs a
	 * null first.
	 */
	public void updatePiece(Stone checker) {
		if (checker == null)
			piece = null;
		else
			attachPiece(checker);
	}
	
	public Square(Point p, CellColor c, boolean f) {
		pos = p;
		squareColor = c;
		placed = f;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
