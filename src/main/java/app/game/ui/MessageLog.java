package app.game.ui;

import java.util.ArrayList;
import java.util.List;

import j.util.StringUtil;

public class MessageLog {
    public List<ChatMessage> entries;

    public MessageLog() {
        this.entries = new ArrayList<ChatMessage>();
    }
    
    /**
     * Blank messages are dropped and the first letter is capitalised. A message from the same
     * sender as the last entry is merged into it: "Hi." followed by "there" becomes "Hi. There".
     */
    public void addMessage(String keyword, String message) {
        if (StringUtil.isBlank(message)) {
            return;
        }

        if (null != message && message.length() >= 1) {
            message = message.substring(0, 1).toUpperCase() + message.substring(1);
        }
        
        // Consecutive messages from the same sender are merged
        boolean sameWord = entries.size() > 0 && entries.get(entries.size() - 1).sender.equals(keyword);
        if (sameWord) {
            ChatMessage message2 = entries.get(entries.size() - 1);
            message2.text = StringUtil.trimEnd(message2.text, ".");
            message2.text += ". " + message;
        } else {
            // Once the log reaches maxLogSize, the oldest entry is dropped before adding, so the
            // size never exceeds the limit.
            int maxLogSize = RuleFlags.maxLogSize;
            if (entries.size() == maxLogSize) {
                // Remove the first element
                entries.remove(0);
            }

            ChatMessage entry = new ChatMessage(keyword, message);
            entries.add(entry);
        }
    }

    /**
     * True if an earlier entry has the same sender. Only senders are compared. An entry not in the
     * list gives indexOf -1 and so returns false.
     */
    public boolean isDuplicate(ChatMessage entry1) {
        if ((null != entry1) && !StringUtil.isBlank(entry1.sender)) {
            for (int i = 0; i < entries.indexOf(entry1); i++) {
                ChatMessage entry2 = entries.get(i);
                if ((null != entry2) && !StringUtil.isBlank(entry2.sender) && 
                        entry2.sender.equals(entry1.sender)) {
                    return true;
                }
            }
        }
        
        return false;
    }
}
