/*
 * Lists the ids of the avatars held in memory. A tap adds that id to a string set in the app's
 * private preferences and greys out the row. The list is a snapshot taken when the screen is
 * created and is not rebuilt after a tap.
 */
package app.game.ui.online;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.game.ui.Ids;
import app.game.ui.Layouts;
import app.game.ui.Strings;

/** The avatars received from opponents; choosing one hides that player's avatar from now on. */
public class AvatarsActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.list_dialog);
        ((TextView) findViewById(Ids.title)).setText(Strings.term_menu_manage_avatars);
        findViewById(Ids.dialogButtonOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ArrayList<String> names = new ArrayList<String>(AvatarLoader.avatars.keySet());
        ListView list = (ListView) findViewById(Ids.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences prefs = getSharedPreferences("Preferences", MODE_PRIVATE);
                // A copy is edited, since the set that getStringSet returns must not be changed in
                // place; adding an id that is already there leaves the set as it was.
                Set<String> blacklist = new HashSet<String>(
                        prefs.getStringSet("AvatarBlackListKey", new HashSet<String>()));
                blacklist.add(names.get(position));
                // commit writes the preferences before returning.
                prefs.edit().putStringSet("AvatarBlackListKey", blacklist).commit();
                // Only the row is disabled; the id stays in the list and can be tapped again with
                // no further effect.
                view.setEnabled(false);
            }
        });
    }
}
