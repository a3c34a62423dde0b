/*
 * Pairs a chat line's sender name with its text.
 */
package app.game.ui;

public class ChatMessage {
    public String sender;
    public String text;

    public ChatMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
    }
}
