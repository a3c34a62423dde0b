/*
 * Counts wall-clock time from construction or from the last start, and returns the elapsed time as
 * a Duration.
 */
package core.util;

/**
 * Measures the time since it was started.
 */
public class Stopwatch {
    public long startTime = System.currentTimeMillis();

    /** Starts over, counting offset milliseconds as already elapsed. */
    public void start(long offset) {
        // start(5000) makes getElapsed report five seconds immediately.
        startTime = System.currentTimeMillis() - offset;
    }

    public Duration getElapsed() {
        return new Duration(System.currentTimeMillis() - startTime);
    }
}
