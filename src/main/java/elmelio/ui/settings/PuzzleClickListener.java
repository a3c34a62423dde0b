/*
 * Click listener for one puzzle button. It makes that puzzle the store's current puzzle, then
 * hands the puzzle to the callback.
 */
package elmelio.ui.settings;

import android.view.View;

import j.d.t.board.GameState;
import j.util.ResultCallback;

public class PuzzleClickListener implements View.OnClickListener {
    public final GameBase store;
    public final GameState puzzle;
    public final ResultCallback callback;

    public PuzzleClickListener(PuzzleDialog puzzleDialog, GameBase store, GameState puzzle, ResultCallback callback) {
        this.store = store;
        this.puzzle = puzzle;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        store.setCurrentPuzzle(puzzle);
        callback.onResult(puzzle);
    }
}
