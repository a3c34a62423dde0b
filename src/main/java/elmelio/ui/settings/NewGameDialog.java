/*
 * Builds a two-button side picker on the single-button layout, with its OK and Cancel buttons
 * relabelled as the white and black choices. Each button gets a SideListener bound to its side,
 * the shared settings and both callbacks. A click runs that listener, which forwards the side, and
 * AppDialog then dismisses the dialog. The dialog cannot be cancelled, so it closes only through
 * one of the two choices.
 */
package elmelio.ui.settings;

import android.content.Context;
import android.view.View;

import app.ui.games.ColorChoiceCallback;
import app.ui.games.GameLoadCallback;
import game.ui.AppDialog;
import game.ui.R;
import go.board.model.Side;
import j.util.ResultCallback;

/**
 * Asks which side the player takes, under the labels whiteSideLabelId and blackSideLabelId, then hands
 * the side to the colour callback or, for a position to load, to the load callback (the player
 * moves first).
 */
public class NewGameDialog {
    public static AppDialog show(Context context, final GameSettings settings, boolean askSide,
                                 final ColorChoiceCallback colorCallback, final GameLoadCallback loadCallback,
                                 ResultCallback cancelCallback, ResultCallback closeCallback) {
        AppDialog dialog = new AppDialog(context, R.layout.single_button_dialog, AppDialog.DEFAULT_THEME);
        dialog.setContent(R.string.term_new_game_title, R.string.term_new_game_choose_side);
        // OK stands for White and Cancel for Black; the labels come from settings, not from the
        // layout.
        dialog.setButton(R.id.dialogButtonOK, settings.whiteSideLabelId, new SideListener(Side.WHITE, settings, colorCallback, loadCallback));
        dialog.setButton(R.id.dialogButtonCancel, settings.blackSideLabelId, new SideListener(Side.BLACK, settings, colorCallback, loadCallback));
        // With cancelling off, the back key and touches outside leave the dialog open.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static class SideListener implements View.OnClickListener {
        public final Side side;
        public final GameSettings settings;
        public final ColorChoiceCallback colorCallback;
        public final GameLoadCallback loadCallback;

        public SideListener(Side side, GameSettings settings, ColorChoiceCallback colorCallback, GameLoadCallback loadCallback) {
            this.side = side;
            this.settings = settings;
            this.colorCallback = colorCallback;
            this.loadCallback = loadCallback;
        }

        @Override
        public void onClick(View v) {
            // Both callbacks may be set; the colour callback then runs before the load, and a null
            // one is skipped.
            if (colorCallback != null)
                colorCallback.onColorChosen(side);
            if (loadCallback != null)
                loadCallback.loadGameWithColor(side, settings.isSinglePlayer(), true);
        }
    }
}
