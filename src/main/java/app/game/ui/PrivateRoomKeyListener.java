/*
 * Stores a private room key typed by the player: the key is tidied, saved to preferences under
 * "PrivateRoomKey", and the menu dialog's description is refreshed from the stored value.
 */
package app.game.ui;

import j.d.menu.MenuDialog;
import app.util.InputCallback;
import j.util.StringUtil;

public class PrivateRoomKeyListener implements InputCallback {
    public final BoardOptions game;
    public final MenuDialog keyDialog;

    public PrivateRoomKeyListener(BoardOptions game, MenuDialog keyDialog) {
        this.game = game;
        this.keyDialog = keyDialog;
    }
    
    @Override
    public void onKeyEntered(String key) {
        if (key == null) {
            return;
        }
        
        // Only one leading space is dropped, e.g. "  abc" becomes " abc"; null or blank keys are
        // not saved.
        if (key.startsWith(" ")) {
            key = key.substring(1);
        }
        
        key = StringUtil.trimEnd(key, " ");
        if (StringUtil.isBlank(key)) {
            return;
        }
        
        game.player.prefs.edit().putString("PrivateRoomKey", key).commit();
        this.keyDialog.setDescription(game.player.getPrivateRoomKey());
    }
}
