/*
 * Firebase-mapped user entry with an empty name and an ELO of 1200 by default.
 */
package elmelio.games.services.firebase;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class RoomUser {
    public String loginName = "";
    public Float ELO = 1200f;

    public RoomUser(String name) {
        loginName = name;
    }
}
