/*
 * Holds one time value in a shared State object and reports that the clock is never timed out.
 */
package go.util;

/**
 * A player's clock as the gadget reads it. Nothing runs it yet, so it stays at zero.
 */
public class GameClock {
    public static class State {
        public long time;
    }

    public final State state = new State();

    public State getState() {
        return state;
    }

    public boolean isTimedOut() {
        return false;
    }
}
