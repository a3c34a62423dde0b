/*
 * Click listener for the puzzle dialog's reset button. After the user confirms, it clears the
 * solved flag on puzzles of its level, or on all puzzles for level 0. It then updates the stored
 * solved list, saves it and hides the dialog.
 */
package elmelio.ui.settings;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import game.ui.R;
import j.d.t.board.GameState;
import elmelio.ui.settings.dialogs.ConfirmDialog;

public class ResetClickListener implements View.OnClickListener {

    public final int level;
    public final GameBase store;
    public final PuzzleDialog dialog;

    public ResetClickListener(PuzzleDialog puzzleDialog, PuzzleDialog dialog, GameBase store, int level) {
        this.dialog = dialog;
        this.store = store;
        this.level = level;
    }

    @Override
    public void onClick(View view) {
        ConfirmDialog.confirm(dialog.getContext(), R.string.term_button_stats_reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBase store = ResetClickListener.this.store;
                int level = ResetClickListener.this.level;
                List<GameState> puzzles = store.getPuzzles();
                // Level 0 clears every puzzle and replaces the solved list outright. Other levels
                // clear only puzzles of that level.
                if (level == 0) {
                    for (GameState puzzle : puzzles) {
                        puzzle.solved = false;
                    }
                    // The new empty list replaces the field directly, so saveSolvedPuzzles writes
                    // it even if the list was never loaded.
                    store.solvedPuzzles = new ArrayList<String>();
                } else {
                    // Solved ids are stored as the decimal text of puzzle.index: index 12 is
                    // removed as "12". remove drops only the first matching entry.
                    List<String> sps = store.getSolvedPuzzles();
                    for (GameState puzzle : puzzles) {
                        if (puzzle.level == level) {
                            puzzle.solved = false;

                            if (sps.contains(Integer.toString(puzzle.index)))
                                sps.remove(Integer.toString(puzzle.index));
                        }
                    }
                }
                // In the level branch, getSolvedPuzzles has loaded the list, so it is written back
                // with the removals.
                store.saveSolvedPuzzles();
                ResetClickListener.this.dialog.hide();
            }
        });
    }
}
