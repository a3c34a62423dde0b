/*
 * Holds a square grid of cells, each possibly carrying a stone, plus a randomly ordered list of
 * placed squares used to look up pieces by side. setSize allocates an empty size-by-size grid, and
 * initBoard fills it with colour-alternating squares and then builds the shuffled list, so
 * findSquares sees nothing until initBoard or shuffleSquares has run. Cells are addressed as (x,
 * y) but stored as grid[y][x]. encode and toString both render one letter per cell: b or w for
 * plain stones, B or W for promoted ones, and underscore for empty cells.
 */
package go.board.tree;

import go.board.model.CellColor;
import go.board.model.Ownership;
import go.board.model.Point;
import go.board.model.Side;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Board {

	public boolean standardFormat = true;
	public int repetitions = 1;
	public boolean dirty = false;
	public int selected = -1;
	public Phase phase = Phase.None;
	public int blackCaptures = 0;
	public int whiteCaptures = 0;
	public int handicap = 0;
	public int pendingScore = 0;
	public int depth = 0;
	public int columns = 8;
	public int rows = 8;
	public Square[][] grid = null;
	public List<Square> squares = new ArrayList<Square>(100);

	/**
	 * Only allocates the grid; no squares are created, so every cell stays null until filled.
	 */
	public Board(String fmt, int size) {
		setSize(size);
	}
	
	public Board(boolean std)  {
		standardFormat = std;
		setSize(8);
		initBoard();
	}

	public Board(int size)  {
		setSize(size);
		initBoard();
	}
	
	/**
	 * No bounds check is made, so an off-board coordinate throws ArrayIndexOutOfBoundsException;
	 * test with isOnBoard first.
	 */
	public Square squareAt(int x, int y) {
		return grid[y][x];
	}
	
	public Square squareAt(Point p) {
		return grid[p.y][p.x];
	}
	
	/**
	 * Always square: both dimensions take size, and the old grid is replaced by a fresh one whose
	 * cells are all null.
	 */
	public void setSize(int size) {
		int dims[] = new int[2];
		
		rows = size;
		columns = size;
		
		dims[0] = rows;
		dims[1] = columns;
		
		// Passing a two-element dimension array makes Array.newInstance build a rows-by-columns
		// two-dimensional array.
		grid = (Square[][]) Array.newInstance(Square.class, dims);
	}
	
	/**
	 * White maps to UP and every other side to DOWN; Move treats UP as promoting on row 0 and DOWN
	 * on the last row.
	 */
	public Ownership directionOf(Side current) {
		return current == Side.WHITE ? Ownership.UP : Ownership.DOWN;
	}
	
	public boolean isOnBoard(Point p) {
		return ((p.x >= 0) && (p.x < columns) && 
				(p.y >= 0) && (p.y < rows));
	}
	
	/**
	 * Rows are concatenated with no separators, so an 8x8 board gives 64 characters, or 65 when
	 * the leading '.' marks the non-standard format.
	 */
	public String encode() {
		StringBuilder sb = new StringBuilder();
		
		if (!standardFormat)
			sb.append('.');
		
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				char c = '_';

				Square sqr = squareAt(x, y);
				Stone piece = sqr.piece; 
				if (piece != null) {
					 if (piece.color == Side.WHITE) {
						 if (piece.promoted)
							 c = 'W';
						 else
							 c = 'w';
					 }
					 else if ((piece.color == Side.BLACK) && piece.promoted)
						 c = 'B';
					 else if (sqr.piece.color == Side.BLACK) 
						 c = 'b';
				}

				sb.append(c);
			}
		}
		
		return sb.toString();
	}
	
	public void initBoard() {
		
		// Create the squares of the board
		for(int y = 0; y < rows; y ++)
			for(int x = 0; x < columns; x++) {
				// Odd x + y gives a black cell: (1, 0) is black and (0, 0) is white.
				if (((x + y) % 2) == 1) {
					Square cell = new Square(new Point(x, y), CellColor.Black);
					grid[y][x] = cell;
				}				
				else {
					Square cell = new Square(new Point(x, y), CellColor.White);
					grid[y][x] = cell;
				}
			}
		shuffleSquares();
	}
	
	/**
	 * Rebuilds the list from placed grid cells only, then moves a randomly chosen remaining
	 * element into a new list until none are left, so each call gives a fresh order.
	 */
	public void shuffleSquares() {
		squares.clear();

		for(int y = 0; y < rows; y ++)
			for(int x = 0; x < columns; x++) {
				Square pt = grid[y][x];
				if (pt.placed)
					squares.add(pt);
			}

		// Now shuffle the list
		List<Square> shuffled = new ArrayList<Square>();
		Random r = new Random();
		
		while(squares.size() > 0) {
			int rndIndex = r.nextInt(squares.size());
			shuffled.add(squares.get(rndIndex));
			squares.remove(rndIndex);
		}
		
		// Now the squares are shuffled
		squares.addAll(shuffled);
	}

	/**
	 * Uses the same letters as encode but starts with a newline and ends each row with one, and
	 * carries no format marker.
	 */
	public String toString() {
		String str = "\n";
		
		for(int y = 0; y < rows; y ++) {
			for(int x = 0; x < columns; x++) {
				Point p = new Point(x, y);
				Square c = grid[p.y][p.x];
				Stone ch = c.piece;

				if (ch == null)
					str += "_";
				else
					if (ch.color == Side.BLACK) {
						if (ch.promoted)
							str += "B";
						else
							str += "b";
					}
					else if (ch.color == Side.WHITE) {
						if (ch.promoted)
							str += "W";
						else
							str += "w";
					}
			}
			str += "\n";
		}

		return str;
	}

	/**
	 * Walks the shuffled list, so the result comes in random order and covers only squares that
	 * were placed at the last shuffle.
	 */
	public List<Square> findSquares(Side color) {
		List<Square> pieces = new ArrayList<Square>();
		
		for (Square sqr : squares) 
			if ((sqr.piece != null) &&
					(sqr.piece.color == color))
				pieces.add(sqr);
		
		return pieces;
	}
}
