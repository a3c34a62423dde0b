/*
 * Saving puts a game first in the settings' list, passes it to addGame, persists the list and
 * confirms with a toast. The load dialog inflates one row per saved game in list order, so the
 * newest save is on top. Each row's load button hands the game to the listener, and its review
 * button opens the review activity. Both row buttons dismiss the dialog before acting.
 */
package elmelio.ui.settings.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import elmelio.ui.games.BoardGameReviewActivity;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.SavedGameListener;
import game.ui.AppDialog;
import game.ui.R;

/**
 * The saved games: save one, or list them to load one or to replay it in the review screen.
 */
public class SavedGamesDialog {
    public static void save(Context context, GameBase settings, SavedBoardGame game) {
        // Index 0 keeps the list newest first, which is the order the load dialog shows.
        settings.getSavedGames().add(0, game);
        settings.addGame(game);
        settings.saveGames();
        Toast.makeText(context, settings.getText(R.string.term_menu_save_game) + ": " + game.Title, Toast.LENGTH_SHORT).show();
    }

    public static AppDialog showLoadDialog(Context context, final Activity activity, final GameBase settings,
                                           final SavedGameListener listener) {
        final AppDialog dialog = new AppDialog(context, R.layout.saved_games_dialog, AppDialog.DEFAULT_THEME);
        LinearLayout panel = (LinearLayout) dialog.findViewById(R.id.gamesPanel);
        for (final SavedBoardGame game : settings.getSavedGames()) {
            View row = View.inflate(context, R.layout.saved_game_row, null);
            Button load = (Button) row.findViewById(R.id.btnLoadGame);
            load.setText(game.Title);
            load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.onGameLoaded(game);
                }
            });
            row.findViewById(R.id.btnReviewGame).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The intent carries no extras, so the game reaches the review screen only
                    // through settings.lastGame, which is set before the activity starts.
                    settings.lastGame = game;
                    activity.startActivity(new Intent(activity, BoardGameReviewActivity.class));
                }
            });
            panel.addView(row);
        }
        // With no saved games the panel stays empty; Cancel has no listener and only closes the
        // dialog.
        dialog.setButton(R.id.dialogButtonCancel, R.string.term_button_cancel, null);
        dialog.show();
        return dialog;
    }
}
