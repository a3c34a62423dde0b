/*
 * Holds the local player's display name, which is empty until something sets it.
 */
package app.game.ui;

/** The local player as the dialogs show it. */
public class HostPlayer {
    public String name = "";
}
