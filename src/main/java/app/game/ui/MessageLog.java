/*
 * Keeps the in-game chat history as a list of ChatMessage entries. Consecutive messages from one
 * sender are merged, and the oldest entry is dropped once the list reaches RuleFlags.maxLogSize.
 */
package app.game.ui;

import java.util.ArrayList;
import java.util.List;

import j.util.StringUtil;

public class MessageLog {
    public List<ChatMessage> entries;

    public MessageLog() {
        this.entries = new ArrayList<ChatMessage>();
    }
    
    public void addMessage(String sender, String message) {
        if (StringUtil.isBlank(message)) {
            return;
        }

        // Capitalizes the first letter, e.g. "hello" becomes "Hello".
        if (null != message && message.length() >= 1) {
            message = message.substring(0, 1).toUpperCase() + message.substring(1);
        }
        
        // Consecutive messages from the same sender are merged
        boolean sameSender = entries.size() > 0 && entries.get(entries.size() - 1).sender.equals(sender);
        // A merge rewrites the last entry as its text passed through trimEnd with ".", then ". "
        // and the new message, so the list does not grow.
        if (sameSender) {
            ChatMessage last = entries.get(entries.size() - 1);
            last.text = StringUtil.trimEnd(last.text, ".");
            last.text += ". " + message;
        } else {
            if (entries.size() == RuleFlags.maxLogSize) {
                // Remove the first element
                entries.remove(0);
            }

            ChatMessage entry = new ChatMessage(sender, message);
            entries.add(entry);
        }
    }

    public boolean isDuplicate(ChatMessage entry) {
        if ((null != entry) && !StringUtil.isBlank(entry.sender)) {
            // Only entries before the first occurrence of this one are scanned; an entry not in
            // the list gives index -1, so the result is false.
            for (int i = 0; i < entries.indexOf(entry); i++) {
                ChatMessage earlier = entries.get(i);
                if ((null != earlier) && !StringUtil.isBlank(earlier.sender) && 
                        earlier.sender.equals(entry.sender)) {
                    return true;
                }
            }
        }
        
        return false;
    }
}
