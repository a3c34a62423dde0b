/*
 * Wraps the game server's byte store as UTF-8 text files addressed as folder/name; reads hand
 * their text to a callback, and writes go straight through.
 */
package app.game.ui.cloud;

import java.nio.charset.StandardCharsets;

import app.game.server.GameServer;
import j.util.ResultCallback;

/** Text files in the game server's file store. */
public class CloudInternalStorage {
    /** Delivers the file's text on the UI thread, "" when there is no such file. */
    public void readFile(String folder, String name, final ResultCallback callback) {
        GameServer.instance.read(folder + "/" + name, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                // A missing file comes back null and is turned into an empty string, so callers
                // can always append to the result.
                callback.onResult(data == null ? "" : new String((byte[]) data, StandardCharsets.UTF_8));
            }
        });
    }

    public void writeFile(String folder, String name, String text) {
        GameServer.instance.write(folder + "/" + name, text.getBytes(StandardCharsets.UTF_8));
    }
}
