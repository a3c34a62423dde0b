/*
 * It has a single method, so a lambda can implement it.
 */
package j.util;

/**
 * A follow-up that receives the result of a step, or null when there is none.
 */
public interface ResultCallback {
    void onResult(Object data);
}
