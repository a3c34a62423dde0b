/*
 * Click listener that dismisses the stored puzzle dialog, whichever view was clicked.
 */
package elmelio.ui.settings;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final PuzzleDialog dialog;

    public DismissClickListener(PuzzleDialog puzzleDialog, PuzzleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
