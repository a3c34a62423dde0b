/*
 * Holds PGN-style tag values with placeholder defaults and formats them as tag lines, a blank
 * line, then the comment.
 */
package elmelio.ui.settings;

import j.util.StringUtil;

public class GameHeader {
    public String event = "?";
    public String site = "?";
    public String date = "????.??.??";
    public String white = "?";
    public String black = "?";
    public String result = "*";
    public String gameType = "";
    public String fen = "";
    public String comment = "";

    @Override
    public String toString() {
        // Empty fields are reset to their placeholders on the object itself, so toString changes
        // the header. gameType and comment may stay empty. The FEN tag is written only when fen is
        // not empty.
        if (StringUtil.isEmpty(event))
            event = "?";
        if (StringUtil.isEmpty(site))
            site = "?";
        if (StringUtil.isEmpty(date))
            date = "????.??.??";
        if (StringUtil.isEmpty(white))
            white = "?";
        if (StringUtil.isEmpty(black))
            black = "?";
        if (StringUtil.isEmpty(result))
            result = "*";

        return (
            "[Event \"" + event + "\"]\n" +
            "[Site \"" + site + "\"]\n" +
            "[Date \"" + date + "\"]\n" +
            "[White \"" + white + "\"]\n" +
            "[Black \"" + black + "\"]\n" +
            "[GameType \"" + gameType + "\"]\n" +
            "[Result \"" + result + "\"]\n" +
            (!StringUtil.isEmpty(fen) ? "[FEN \"" + fen + "\"]\n" : "") + "\n" +
            comment
        );
    }
}
