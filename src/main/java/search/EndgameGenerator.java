/*
 * Enumerates every placement of one piece mix and links each position, for each side to move, to
 * the positions its moves reach. It then settles wins and losses in passes until a pass changes
 * nothing. Each mix is solved by a fresh instance and stored in the shared EndgameDatabase before
 * the next, so later tables can score moves that leave this one.
 */
package search;

import go.board.model.Side;
import go.board.tree.EndgameDatabase;
import go.board.tree.MoveChain;
import go.board.tree.Position;
import go.board.tree.Stats;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Solves the endgame tables of two to four pieces with the give-away rules of GameStateChecker
 * (a side with no move wins) and writes them as ed/NNNNN.led, the files OblezaGame loads. A table
 * holds two bits per Position key (see EndgameDatabase). Tables are solved fewest pieces first,
 * then fewest men, so every move out of a table lands in a solved one.
 * Run: java -cp target/classes search.EndgameGenerator src/main/assets/ed
 */
public class EndgameGenerator {
	int[] counts;
	char[] board = new char[64];
	Position position = new Position(new String(board).replace('\0', '_'));
	GameStateChecker rules;
	EndgameDatabase edb = EndgameDatabase.getInstance();
	/**
	 * Per index, values holds 0 for open or drawn, 1 for won by the side to move and 2 for lost.
	 * edges holds the in-table successor indices, with -1 for a drawn exit. An entry stays null
	 * for any index that no placement reaches.
	 */
	byte[] values;
	int[][] edges;

	public static void main(String[] args) throws Exception {
		new File(args[0]).mkdirs();
		for (int n = 2; n <= 4; n++)
			for (int men = 0; men <= n; men++)
				for (int wm = 0; wm <= men; wm++)
					for (int wk = 0; wk <= n - men; wk++) {
						int bm = men - wm, bk = n - men - wk;
						if (wm + wk > 0 && bm + bk > 0)
							new EndgameGenerator().solve(args[0], wm, bm, wk, bk);
					}
	}

	void solve(String dir, int wm, int bm, int wk, int bk) throws Exception {
		counts = new int[] {wm, bm, wk, bk};
		// Two sides to move, times the ways to place each group: men have 28 squares each and
		// kings have all 32.
		int size = (int) (2 * Position.binomial(28, wm) * Position.binomial(28, bm)
				* Position.binomial(32, wk) * Position.binomial(32, bk));
		values = new byte[size];
		edges = new int[size][];
		rules = new GameStateChecker(position);
		Arrays.fill(board, '_');
		place(0, 0, wm);

		// Until nothing changes: a win is a move to a lost position, a loss has only moves to won
		// ones. What stays open is a draw.
		for (boolean changed = true; changed;) {
			changed = false;
			for (int i = 0; i < size; i++) {
				if (values[i] != 0 || edges[i] == null)
					continue;
				boolean lost = true;
				// One edge to a lost position makes a win. Any edge to an open position, or a
				// drawn exit (-1), rules out a loss.
				for (int e : edges[i]) {
					if (e >= 0 && values[e] == 2)
						values[i] = 1;
					else if (e < 0 || values[e] != 1)
						lost = false;
				}
				if (values[i] == 0 && lost)
					values[i] = 2;
				changed |= values[i] != 0;
			}
		}

		EndgameDatabase.Table table = edb.new Table();
		// Four two-bit entries per byte, rounded up: 10 entries take 3 bytes, and entry 5 sits in
		// byte 1 at bit 2.
		table.data = new byte[(size + 3) / 4];
		for (int i = 0; i < size; i++)
			table.data[i / 4] |= values[i] << (i % 4 * 2);
		edb.tables[wm][bm][wk][bk] = table;
		String name = "" + (wm + bm + wk + bk) + wm + bm + wk + bk;
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".led"))) {
			out.write(table.data);
		}
		System.out.println(name + ": " + size + " entries");
	}

	/**
	 * Puts the pieces of group g (white men, black men, white kings, black kings) on the squares
	 * from start on, in rising order, and visits every full placement.
	 */
	void place(int g, int start, int left) throws Exception {
		if (left == 0) {
			if (g == 3)
				visit();
			else
				place(g + 1, 0, counts[g + 1]);
			return;
		}
		for (int i = start; i < (g < 2 ? 28 : 32); i++) {
			int sq = g == 0 ? i + 4 : i;
			// Maps a square number to a dark square. Square 4 gives y = 1, x = 0, board index 8;
			// square 0 gives y = 0, x = 1.
			int y = sq / 4, x = sq % 4 * 2 + 1 - y % 2;
			if (board[y * 8 + x] != '_')
				continue;
			board[y * 8 + x] = "wbWB".charAt(g);
			place(g, i + 1, left - 1);
			board[y * 8 + x] = '_';
		}
	}

	/**
	 * Links both sides' positions to the positions after each of their moves. A move out of the
	 * table is settled by the solved tables: to a lost position it wins, to a drawn one it keeps
	 * the draw open, to a won one (or one where the opponent has no piece left) it is no help.
	 */
	void visit() throws Exception {
		position.setData(new String(board));
		// The high 32 bits name the table and the low 32 bits give the index inside it.
		long table = position.code(0) >> 32;
		for (Side side : Side.values()) {
			int index = (int) position.code(side == Side.WHITE ? 0 : 1);
			List<MoveChain> chains = rules.legalSequences(side);
			int[] next = new int[chains.size()];
			int n = 0;
			for (MoveChain chain : chains) {
				rules.applySequence(chain);
				long code = position.code(side == Side.WHITE ? 1 : 0);
				// A side left with no pieces wins, so that case gets the winning score 10000 and
				// adds nothing below.
				int score = new Stats(position, side.opposite()).pieces == 0 ? 10000 : edb.getScore(code);
				if (code >> 32 == table)
					next[n++] = (int) code;
				else if (score == -10000)
					values[index] = 1;
				else if (score == 0)
					next[n++] = -1;
				rules.undoSequence(chain);
			}
			// A side with no legal move wins, so such a position is won outright.
			if (chains.isEmpty())
				values[index] = 1;
			edges[index] = Arrays.copyOf(next, n);
		}
	}
}
