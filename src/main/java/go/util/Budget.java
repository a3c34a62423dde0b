/*
 * Stopwatch in milliseconds: start fixes a begin time, and snapshot returns a new Budget holding
 * the time since then.
 */
package go.util;

/**
 * Elapsed-time meter: a snapshot's value is the milliseconds since start.
 */
public class Budget {
	public long begin, value;
	public boolean snapshotTaken;
	public Budget lastSnapshot;

	public void start(long elapsed) {
		// Backdating by elapsed resumes an earlier run: start(500) followed by an immediate
		// snapshot reads about 500.
		begin = System.currentTimeMillis() - elapsed;
	}

	public Budget snapshot() {
		Budget b = new Budget();
		b.value = System.currentTimeMillis() - begin;
		return b;
	}

	public void stop() {
	}
}
