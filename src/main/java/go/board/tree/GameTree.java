/*
 * Records a game as a move list with a parallel label list: labels[0] is the starting position and
 * labels[i + 1] the position after moves[i]. A PositionHash counts each side-plus-label pair, so
 * repetitionCount can report how often the latest position has occurred; addMove and
 * removeLastMove keep moves, labels and counts in step. A cursor ranging from 0 to the move count
 * drives replay through hasNext, next and previousMove. parse and serialize convert to and from
 * the text form "label&label...|move&move...".
 */
package go.board.tree;

import go.board.model.MoveType;
import go.board.model.Point;
import go.board.model.PositionHash;
import go.board.model.Side;
import j.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameTree {

	/**
	 * Keys combine a side's character with a label; the starting label is counted under White.
	 */
	public PositionHash hashTable = new PositionHash();
	/**
	 * Index of the next move to replay; equal to the move count when at the end.
	 */
	public int cursor = 0;
	public List<Move> moves = new ArrayList<Move>();
	public List<String> labels = new ArrayList<String>();

	/**
	 * Returns null for empty input; otherwise the first segment gives labels and the optional
	 * second gives move tokens, and each token's first letter is the mover's side, uppercase
	 * meaning promoted, followed by "from-to" for a simple move or "from:to" or
	 * "from:Xcaptured:to" for a capture. Tokens that are empty or match neither form add nothing.
	 */
	public static GameTree parse(String gameStr) throws Exception {
		if (StringUtil.isEmpty(gameStr))
			return null;

		// Format:
		// game-labels|moves-list
		if (StringUtil.isEmpty(gameStr))
			return null;

		// split takes a regular expression, so the bar must be escaped to match literally.
		String[] splits = gameStr.split("\\|");
		if (splits.length == 0)
			return null;

		String[] labels = splits[0].split("\\&");
		GameTree gt = new GameTree(labels[0]);

		if (splits.length == 2) {
			String[] tokens = splits[1].split("\\&");

			// Stops at the shorter of the two lists, and i + 1 < labels.length guarantees each
			// move has a following label.
			for (int i = 0; (i + 1 < labels.length) && (i < tokens.length); i++) {
				String token = tokens[i];

				Move move = null;
				if (!StringUtil.isEmpty(token)) {
					boolean promoted = false;
					char c = token.charAt(0);

					Side color = Side.fromChar(c);
					if (Character.isUpperCase(token.charAt(0)))
						promoted = true;

					token = token.substring(1);

					if (token.contains(":")) {
						String[] subs = token.split(":");

						Point from = Point.parse(subs[0]);
						// Taking the last part as the destination lets the middle captured part be
						// optional.
						Point to = Point.parse(subs[subs.length - 1]);
						move = new Move(from, to, MoveType.BeatMove);
						move.color = color;
						move.promoted = promoted;
						
						if (subs.length == 3) {
							Side captured = Side.fromChar(subs[1].charAt(0));
							move.target = new Stone(captured, Character.isUpperCase(subs[1].charAt(0)));
							move.captured = Point.parse(subs[1].substring(1));
						}
					} else if (token.contains("-")) {
						String[] subs = token.split("-");

						Point from = Point.parse(subs[0]);
						Point to = Point.parse(subs[1]);
						move = new Move(from, to, MoveType.SimpleMove);
						move.color = color;
						move.promoted = promoted;
					}
				}
				if (move != null)
					gt.addMove(move, labels[i + 1]);
			}

		}
		return gt;
	}

	/**
	 * Counts the last mover's side with the newest label, giving 0 when there are no moves or the
	 * key is absent.
	 */
	public int repetitionCount() {
		if (moves.size() == 0)
			return 0;

		Integer score = hashTable.counts.get(moves.get(moves.size() - 1).color.toChar() + labels.get(labels.size() - 1));
		return score != null ? score : 0;
	}

	/**
	 * Steps the cursor back and returns the move it now points at; null at the start.
	 */
	public Move previousMove() {
		if (!((cursor > 0) && (moves.size() > 0)))
			return null;

		cursor--;
		return moves.get(cursor);
	}

	public GameTree(String label) {
		labels.add(label);
		hashTable.add(Side.WHITE, label);
	}

	/**
	 * Gathers the trailing run of moves by the last mover's side, oldest first: sides W, B, B give
	 * the two B moves.
	 */
	public MoveChain lastMoveGroup() {
		if (moves.size() == 0)
			return null;

		MoveChain mc = new MoveChain();

		Side lastColor = moves.get(moves.size() - 1).color;
		for (int i = moves.size(); --i >= 0;) {
			if (moves.get(i).color != lastColor)
				break;
			mc.moves.add(moves.get(i));
		}

		Collections.reverse(mc.moves);

		return mc;
	}

	public List<Move> lastMoves(int len) {
		List<Move> list = new ArrayList<Move>();

		for (int i = Math.max(0, moves.size() - len); i < moves.size(); i++)
			list.add(moves.get(i));

		return list;
	}

	/**
	 * Appends at the end whatever the cursor is, then puts the cursor after the new move.
	 */
	public void addMove(Move move, String label) {
		moves.add(move);
		cursor = moves.size();

		labels.add(label);
		hashTable.add(move.color, label);
	}

	/**
	 * start stays fixed while removeLastMove shrinks the list, so exactly the group's moves are
	 * removed.
	 */
	public void undoLastGroup() {
		MoveChain group = lastMoveGroup();
		if (group != null) {
			int start = moves.size() - group.moves.size();

			while (start < moves.size())
				removeLastMove();
		}
	}

	/**
	 * Values outside 0 to the move count are ignored; the count itself means after the last move.
	 */
	public void setCursor(int n) {
		if ((n < 0) || (n > moves.size()))
			return;

		cursor = n;
	}

	/**
	 * With one label "L" and no moves, "L&" is trimmed to "L", the '|' is appended and then
	 * dropped, giving "L", which parse reads back as a tree with no moves.
	 */
	public String serialize() {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < labels.size(); i++) {
			sb.append(labels.get(i)).append("&");
		}

		if ((sb.length() > 0) && (sb.charAt(sb.length() - 1) == '&'))
			sb.deleteCharAt(sb.length() - 1);

		sb.append("|");

		for (int i = 0; i < moves.size(); i++)
			sb.append(moves.get(i).toNotation()).append("&");

		if ((sb.length() > 0) && (sb.charAt(sb.length() - 1) == '&'))
			sb.deleteCharAt(sb.length() - 1);

		if ((sb.length() > 0) && (sb.charAt(sb.length() - 1) == '|'))
			sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	public boolean canStepBack() {
		return ((cursor > 0) && (moves.size() > 0));
	}

	public int getCursor() {
		return cursor;
	}

	public Move lastMove() {
		if (moves.size() == 0)
			return null;

		return moves.get(moves.size() - 1);
	}

	/**
	 * Removes the last move's count and label together and pulls the cursor back if it pointed
	 * past the end; the starting label is never removed.
	 */
	public void removeLastMove() {
		if (moves.size() == 0)
			return;

		hashTable.remove(moves.get(moves.size() - 1).color, labels.get(labels.size() - 1));

		moves.remove(moves.size() - 1);
		if (cursor > moves.size())
			cursor = moves.size();

		labels.remove(labels.size() - 1);
	}

	public int size() {
		return moves.size();
	}

	public boolean hasNext() {
		return cursor < moves.size();
	}

	/**
	 * No bounds check is made; call hasNext first.
	 */
	public Move next() {
		return moves.get(cursor++);
	}

}
