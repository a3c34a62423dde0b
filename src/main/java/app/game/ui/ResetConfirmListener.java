package app.game.ui;

import android.content.SharedPreferences;
import android.view.View;

import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.GameSettings;
import elmelio.game.data.AppConfig;

/**
 * Runs after the reset is confirmed. It stores a backup of the current stats and then resets
 * through the board.
 */
public class ResetConfirmListener implements View.OnClickListener {

    public final ResetStatsListener parent;

    public ResetConfirmListener(ResetStatsListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View arg0) {
        parent.dialog.dismiss();
        
        // Keep a backup of the current stats
        GameBase game = parent.opponent;
        // The backup is taken before updateStats(..., true), so Restore can bring the old stats
        // back. It is kept in memory and under "myOnlineInfoBackup". commit() writes
        // synchronously.
        String s = game.getOnlineInfo().toString();
        GameSettings.cachedOnlineInfoBackup = AppConfig.fromString(s);
            
        SharedPreferences settings = game.prefs;
        settings.edit().putString("myOnlineInfoBackup", s).commit();
    
        BoardOptions board = parent.game;
        board.updateStats(parent.opponent, true);
    }
}
