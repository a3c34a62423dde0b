/*
 * A saved board game with an added name, note and tags, each a string.
 */
package elmelio.ui.settings;

import elmelio.ui.games.SavedBoardGame;

public class GameRecord  extends SavedBoardGame {
    public String gameName;
    public String gameNote;
    public String gameTags;
}
