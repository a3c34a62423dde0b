/*
 * Lets the board editor show a compose-screen message by its string resource id.
 */
package app.ui.board;

/**
 * The compose screen, as the board editor reaches it.
 */
public interface BoardChangeListener {
    void showMessage(int messageId);
}
