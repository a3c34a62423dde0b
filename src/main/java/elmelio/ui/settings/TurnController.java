/*
 * Single call to start a new game; it may throw any exception, which callers must handle.
 */
package elmelio.ui.settings;

/**
 * The controller of the game on the main screen.
 */
public interface TurnController {
    void startNewGame(boolean askSide) throws Exception;
}
