/*
 * Firebase database record pairing a pid with a display name, with a no-arg constructor for
 * reading.
 */
package elmelio.games.services.firebase;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class GamePlayer {
    public String pid;
    public String name;

    public GamePlayer() {
    }

    public GamePlayer(String pid, String name) {
        this.pid = pid;
        this.name = name;
    }
}
