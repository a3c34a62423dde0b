/*
 * Firebase Realtime Database record for a game challenge, with a no-arg constructor for
 * deserialization. IgnoreExtraProperties skips unknown stored fields.
 */
package elmelio.games.services.firebase;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Challenge {
    public String ref;
    public String pid;
    public String pn;
    public Integer el;

    public Challenge() {
    }

    public Challenge(String pid, String playerName) {
        this.pid = pid;
        this.pn = playerName;
    }

    /**
     * ref holds the room key; the two-argument constructor leaves it null.
     */
    public Challenge(String pid, String playerName, String roomKey) {
        this.ref = roomKey;
        this.pid = pid;
        this.pn = playerName;
    }
}
