/*
 * Singleton holder of the endgame tables, read through getScore with a key from Position.code.
 */
package go.board.tree;

/**
 * Endgame tables by [white men][black men][white kings][black kings]. A table holds two bits per
 * Position key: 1 the side to move wins, 2 it loses, 0 a draw.
 */
public class EndgameDatabase {
	public static EndgameDatabase instance = new EndgameDatabase();

	public int maxPieces;
	public Table[][][][] tables = new Table[5][5][5][5];

	public class Table {
		public byte[] data;
	}

	public static EndgameDatabase getInstance() {
		return instance;
	}

	/**
	 * 10000 the side to move wins, -10000 it loses, 0 a draw or no entry.
	 */
	public int getScore(long code) {
		int t = (int) (code >> 32), i = (int) code;
		// wm is the top four bits of the count word, matching Position.code's packing; a total
		// count above 4 falls outside the array and scores 0.
		int wm = t >> 12, bm = t >> 8 & 15, wk = t >> 4 & 15, bk = t & 15;
		Table table = wm + bm + wk + bk > 4 ? null : tables[wm][bm][wk][bk];
		if (table == null || table.data == null)
			return 0;
		// Four entries per byte, lowest bits first: i = 6 reads bits 4 and 5 of byte 1.
		int v = table.data[i / 4] >> (i % 4 * 2) & 3;
		return v == 1 ? 10000 : v == 2 ? -10000 : 0;
	}
}
