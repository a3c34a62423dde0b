/*
 * Shows the stored game history in a list dialog, one text row per game, and returns the dialog so
 * the caller can keep or dismiss it.
 */
package app.game.ui.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.game.ui.Drawables;
import app.game.ui.Ids;
import app.game.ui.Layouts;
import app.game.ui.Strings;
import elmelio.ui.games.SavedGameInfo;
import elmelio.ui.settings.GameBase;
import game.ui.AppDialog;

/** The finished online games, newest first. */
public class GamesHistoryDialog {
    /** withTestGame adds a sample game to the list. */
    public static AppDialog show(Activity activity, GameBase settings, boolean withTestGame) {
        final AppDialog dialog = new AppDialog(activity, Layouts.list_dialog, Drawables.message_box);
        ((TextView) dialog.findViewById(Ids.title)).setText(Strings.term_menu_games_history);

        // A copy, so the sample game added below never reaches the stored history.
        List<SavedGameInfo> games = new ArrayList<SavedGameInfo>(settings.getGameHistory());
        if (withTestGame) {
            games.add(SavedGameInfo.getTestGame());
        }
        List<String> rows = new ArrayList<String>();
        // Walking from the end lists the last entry first, so the appended sample game sits at the
        // top.
        for (int i = games.size() - 1; i >= 0; i--) {
            SavedGameInfo game = games.get(i);
            // A positive win-point change shows "+", a negative one "-", and zero "="; for
            // example, addedWinPoints of 3 gives "+".
            String result = game.addedWinPoints > 0 ? "+" : game.addedWinPoints < 0 ? "-" : "=";
            // Fields are joined by two spaces, with the player's ELO in parentheses after
            // PlayerName.
            rows.add(game.getEndTime() + "  " + result + "  " + game.PlayerName + " (" + game.getPlayerELO()
                    + ")  " + game.getAddedELO() + "  " + game.getDuration());
        }
        ((ListView) dialog.findViewById(Ids.list)).setAdapter(
                new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        dialog.findViewById(Ids.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }
}
