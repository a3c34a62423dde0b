/*
 * Hands the text typed into the dialog to the caller in one call.
 */
package app.util;

/** Receives the text typed into an input dialog. */
public interface InputCallback {
    void onKeyEntered(String key);
}
