/*
 * Holds only the enum naming how the player signed in.
 */
package app.game.ui.online;

public class LoginService {
    /** Who the player signed in with. */
    public enum Provider { Guest, GoogleGames }
}
