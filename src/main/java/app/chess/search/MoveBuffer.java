/*
 * Keeps moves in a singly linked list between fixed head and tail nodes, so adding never tests for
 * an empty list; last is the final real node, or head when empty, and count is the length.
 */
package app.chess.search;

/**
 * Move list between two sentinels: add appends, addFirst puts a well-rated move in front.
 */
public class MoveBuffer
{
	public static class ListNode
	{
		public BaseMove move;
		public ListNode next;
	}

	public ListNode head = new ListNode();
	public ListNode tail = new ListNode();
	public ListNode cursor, last;
	public int count;

	public MoveBuffer()
	{
		clear();
	}

	/**
	 * Returns the tail node, which ends every walk over the list.
	 */
	public static ListNode sentinel(MoveBuffer buf)
	{
		return buf.tail;
	}

	public void clear()
	{
		// Relinking head to tail drops all nodes at once, and both sentinels are reused.
		head.next = tail;
		last = head;
		count = 0;
	}

	public boolean isEmpty()
	{
		return count == 0;
	}

	public void finish()
	{
	}

	public void add(int from, int to, int h1, int h2, int h3, int h4)
	{
		append(new BaseMove(from, to, h1, h2, h3, h4));
	}

	public void add(int from, int to, int h1, int h2, short score)
	{
		append(new BaseMove(from, to, h1, h2, 0, 0, score));
	}

	public void addFirst(int from, int to, int h1, int h2, short score)
	{
		ListNode n = new ListNode();
		n.move = new BaseMove(from, to, h1, h2, 0, 0, score);
		n.next = head.next;
		head.next = n;
		// On an empty list the new front node is also the last, so a later append links after it
		// and not after head.
		if (last == head)
			last = n;
		count++;
	}

	void append(BaseMove m)
	{
		ListNode n = new ListNode();
		n.move = m;
		n.next = tail;
		// The new node always points at tail, and last moves onto it, so the list stays closed by
		// the sentinel.
		last.next = n;
		last = n;
		count++;
	}
}
