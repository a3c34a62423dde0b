package go.util;

/**
 * Told when a paused game clock goes on.
 */
public interface ResumeListener {
}
