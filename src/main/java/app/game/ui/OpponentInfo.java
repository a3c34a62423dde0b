/*
 * Holds the opponent's name and avatar id; onMatched sets both from the challenge.
 */
package app.game.ui;

/** The opponent of the online game. */
public class OpponentInfo {
    public String name;
    public String avatarId;
}
