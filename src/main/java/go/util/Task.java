package go.util;

/**
 * A piece of work queued for an AI player.
 */
public interface Task {
}
