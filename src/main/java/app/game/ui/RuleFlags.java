/*
 * Keeps variant rules and the chat log limit as static fields shared by the whole process.
 */
package app.game.ui;

/** Rules of the game variant and limits of the online session. */
public class RuleFlags {
    public static boolean mandatoryCapture;
    public static boolean flyingKings;
    /** Chat entries kept by MessageLog. */
    public static int maxLogSize = 50;
}
