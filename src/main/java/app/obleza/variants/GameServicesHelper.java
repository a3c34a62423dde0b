/*
 * Game-services manager for this app: after connecting it may log the player's sign-in, and it
 * decides from the player's stats which achievements to unlock and which leaderboard scores to
 * submit.
 */
package app.obleza.variants;

import elmelio.game.data.AppConfig;
import app.game.ui.cloud.AddSignInRule;
import app.game.ui.cloud.CloudInternalStorage;
import app.game.ui.play.PlayServicesHost;
import app.game.ui.play.PlayServicesManager;
import elmelio.ui.settings.GameBase;
import j.util.StringUtil;

import elmelio.checkers.shashki.obleza.R;

// Unlocking achievement by condition
public class GameServicesHelper extends PlayServicesManager {

    public GameServicesHelper(PlayServicesHost activity, GameBase game)
    {
        super(activity, game, 60000, "obleza-v3");
    }

    @Override
    public void onConnected()
    {
        super.onConnected();

        try
        {
            AppConfig config = game.getPlayerStats();
            CloudInternalStorage rulesLog = new CloudInternalStorage();
            // The sign-in log is read only while the KeySignInEmailLogged preference is false and
            // the stats hold an email; AddSignInRule receives the config, game and storage to
            // handle the file. Errors here are ignored so connecting still completes.
            if(!game.prefs.getBoolean("KeySignInEmailLogged", false) && !StringUtil.isEmpty(config.email))
            {
                rulesLog.readFile("logs", "sign-in-v2.txt", new AddSignInRule(config, game, rulesLog));
            }
        } catch(Exception e)
        {
        }
    }

    @Override
    public void unlockAchievements()
    {
        // Thresholds are strict: three wins unlock the first achievement and 51 games played the
        // second.
        if (game.getPlayerStats().wins > 2) {
            activity.submitAchievement(activity.getString(R.string.achievement_smell_of_the__win));
        }

        if (game.getPlayerStats().gamesPlayed() > 50) {
            activity.submitAchievement(activity.getString(R.string.achievement_experienced_player));
        }
    }

    @Override
    public void submitLeaderboards()
    {
        final AppConfig config = game.getPlayerStats();

        // submit rating
        if((int)config.elo > 0 && config.wins > 10)
        {
            activity.submitLeaderboardScore(activity.getString(R.string.leaderboard_elo_rating), (int)config.elo);
        }

        if(config.gamesPlayed() > 0) {
            // submit total games played
            activity.submitLeaderboardScore(activity.getString(R.string.leaderboard_games), config.gamesPlayed());
        }
    }
}
