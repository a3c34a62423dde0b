/*
 * Handles the reset button in the personal info dialog by asking for confirmation; on yes,
 * ResetConfirmListener performs the reset through this object's dialog, player and game fields.
 */
package app.game.ui;

import android.view.View;

import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.dialogs.ConfirmDialog;

public final class ResetStatsListener implements View.OnClickListener {
    public final PersonalInfoDialog dialog;
    public final GameBase player;
    public final BoardOptions game;

    public ResetStatsListener(PersonalInfoDialog dialog, GameBase player, BoardOptions game) {
        this.dialog = dialog;
        this.player = player;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog.confirm(
            this.dialog.getContext(),
            Strings.term_button_stats_reset,
            new ResetConfirmListener(this));
    }
}
