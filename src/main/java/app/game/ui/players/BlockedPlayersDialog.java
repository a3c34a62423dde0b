/*
 * Shows the blocked players in a list dialog whose OK button closes it.
 */
package app.game.ui.players;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.game.ui.BoardOptions;
import app.game.ui.Drawables;
import app.game.ui.Ids;
import app.game.ui.Layouts;
import app.game.ui.Strings;
import elmelio.ui.settings.GameBase;
import game.ui.AppDialog;

/** The players this player has blocked. */
public class BlockedPlayersDialog {
    public static void show(Context context, GameBase settings, BoardOptions game) {
        final AppDialog dialog = new AppDialog(context, Layouts.list_dialog, Drawables.message_box);
        ((TextView) dialog.findViewById(Ids.title)).setText(Strings.term_setting_blocked_players);
        ((ListView) dialog.findViewById(Ids.list)).setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, new ArrayList<String>(settings.getBlockedPlayers())));
        dialog.findViewById(Ids.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
