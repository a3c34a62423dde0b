/*
 * Adapts board refreshing to a ResultCallback: any result, whatever its data, triggers a game
 * refresh.
 */
package app.game.ui;

import j.util.ResultCallback;

public class RefreshCallback implements ResultCallback {
    public final BoardOptions game;

    public RefreshCallback(BoardOptions game) {
        this.game = game;
    }

    @Override
    public void onResult(Object resultData) {
        game.refresh();
    }
}
