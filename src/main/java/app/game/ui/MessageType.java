/*
 * code() is ordinal + 1, so Move is 1 and TimerOff is 11; inserting or reordering constants
 * changes the codes both players send.
 */
package app.game.ui;

/** Kinds of messages between two online players; the code is the first byte of each message. */
public enum MessageType {
    Move, Profile, Avatar, Chat, DrawOffer, DrawAccepted, DrawDeclined, Surrender, Rematch, Leave, TimerOff;

    public int code() {
        return ordinal() + 1;
    }
}
