/*
 * Runs after the player confirms a stats reset: it closes the info dialog, saves the current
 * online stats as a backup in both the cached GameSettings field and preferences, then asks the
 * board to update stats.
 */
package app.game.ui;

import android.view.View;

import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.GameSettings;
import elmelio.game.data.AppConfig;

public class ResetConfirmListener implements View.OnClickListener {

    public final ResetStatsListener parent;

    public ResetConfirmListener(ResetStatsListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.dialog.dismiss();
        
        // Keep a backup of the current stats
        GameBase player = parent.player;
        String backup = player.getOnlineInfo().toString();
        GameSettings.cachedOnlineInfoBackup = AppConfig.fromString(backup);
            
        player.prefs.edit().putString("myOnlineInfoBackup", backup).commit();
    
        // The backup is taken before this call, so it holds the stats as they stood at
        // confirmation.
        parent.game.updateStats(parent.player, true);
    }
}
