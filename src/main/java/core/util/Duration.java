/*
 * Stores a millisecond count that can grow by adding other durations.
 */
package core.util;

/**
 * A length of time in milliseconds.
 */
public class Duration {
    public long totalMilliseconds;

    public Duration(long milliseconds) {
        totalMilliseconds = milliseconds;
    }

    public void add(Duration other) {
        totalMilliseconds += other.totalMilliseconds;
    }

    public long getMinutes() {
        // Minutes wrap at 60: 3,725,000 ms gives 62 minutes, reported as 2, with 5 seconds.
        return totalMilliseconds / 60000 % 60;
    }

    public long getSeconds() {
        return totalMilliseconds / 1000 % 60;
    }
}
