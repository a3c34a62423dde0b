/*
 * Thin entry point that forwards its context and settings straight to PuzzleDialog.showLevels.
 */
package elmelio.ui.settings;

import android.content.Context;

/**
 * The menu's "solve composition": the dialog of puzzle levels.
 */
public class SolveCompositionDialog {
    public static void show(Context context, GameBase settings) {
        PuzzleDialog.showLevels(context, settings);
    }
}
