/*
 * Game-level settings store that loads its lists lazily from prefs and writes them back as
 * hex-serialised strings. The lists are saved games, game history, solved puzzles and starred
 * puzzles, plus a backslash-joined list of categories. Each getter loads once into its field and
 * returns that field afterwards. A missing or empty string, or a failed deserialisation, leaves a
 * fresh empty list. Saved games are also indexed by parent title in gamesByCategory: addGame fills
 * the index while loading, and moveGame and removeGame update it afterwards. The puzzle list and
 * the current puzzle are static fields, so every instance shares them.
 */
package elmelio.ui.settings;

import android.app.Activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import j.d.t.board.BoardHolder;
import j.d.t.board.GameState;
import j.util.AdSettings;
import j.util.StringUtil;
import core.board.game.pages.ReplayHost;
import core.util.Duration;

import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.games.SavedGameInfo;

public abstract class GameBase extends GameSettings implements ReplayHost {

    public boolean autoSave = false;
    public boolean showHints = false;
    public boolean showLabels = false;
    public boolean sortByDate = true;
    public boolean soundEnabled = true;
    public boolean escapeGame = false;
    public boolean showPdnGames = false;

    public SavedBoardGame lastGame = null;
    public List<SavedBoardGame> savedGames = null;
    /**
     * Maps a parent title to the games filed under it, with the most recently added game first.
     */
    public Map<String,List<SavedBoardGame>> gamesByCategory = new HashMap<String,List<SavedBoardGame>>();
    /**
     * This is the prefs key that getSavedGames reads and saveGames writes; setShowPdnGames
     * switches it.
     */
    public String savedGamesKey = "SavedGames2";
    public List<String> categories = null;
    public List<SavedGameInfo> gameHistory = null;
    public BoardMode composeController = null;
    public SavedBoardGame composedGame = null;
    /**
     * The starred and solved lists stay null until their getter first runs.
     */
    public List<Integer>  starredPuzzles = null;
    public List<String>  solvedPuzzles = null;
    /**
     * Static fields: every GameBase instance reads and writes the same values.
     */
    public static List<GameState> puzzles = null;
    public static GameState currentPuzzle = null;

    /**
     * Returns a new empty list on every call here. canMoveNext is therefore false unless this is
     * overridden.
     */
    public List<GameState> getPuzzles() { return new ArrayList<GameState>(); }
    public GameState getCurrentPuzzle() { return currentPuzzle; }

    public Duration getSpentTime() {
        // The stored timestamp is cut to local midnight of its day; a key that was never stored
        // reads as 0.
        Date puzzleDate = new Date(prefs.getLong("PuzzleSpentDateKey", 0));
        Date puzzleDay = new Date(puzzleDate.getYear(), puzzleDate.getMonth(), puzzleDate.getDate());

        // Only an exact millisecond match with getTodayTime counts as today.
        boolean timeOK = new Date(puzzleDay.getTime()).getTime()
                == AdSettings.getInstance().getTodayTime();

        // the stored time only counts on the day it was recorded; otherwise it is 0
        long puzzleSpentTime = timeOK ? prefs.getLong("PuzzleSpentTimeKey", 0) : 0;

        return new Duration(puzzleSpentTime);
    }

    public List<SavedBoardGame> getSavedGames() {

        // The list is loaded once. Later calls return the same list, even if prefs change, until
        // setShowPdnGames clears it.
        if (savedGames == null) {
            savedGames = new ArrayList<SavedBoardGame>();
            String gamesText = prefs.getString(savedGamesKey, "");
            if (StringUtil.isEmpty(gamesText))
                return savedGames;
            try {

                // Each loaded game is indexed with addGame, which adds to whatever gamesByCategory
                // already holds.
                savedGames = (List<SavedBoardGame>)AppUtils.deserializeFromHex(gamesText);

                for (SavedBoardGame game : savedGames) {
                    addGame(game);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return savedGames;
    }

    public GameBase(Activity activity) {
        super(activity);
    }

    public List<String> getCategories() {

        if (categories == null) {
            String text = prefs.getString("SavedGamesCategoriesKey", null);

            if (text == null)
                categories = new ArrayList<String>();
            else {
                // The regex matches a single backslash, so "A\B" gives [A, B]. Copying into a new
                // ArrayList makes the list resizable, which Arrays.asList alone is not.
                String[] ar = text.split("\\\\");
                categories = new ArrayList<String>(Arrays.asList(ar));
            }
        }

        return categories;
    }

    public boolean canMoveNext() {
        if (currentPuzzle != null) {
            // getPuzzles is called twice here. With 5 puzzles and the current one at position 4, 4
            // < 4 is false. A puzzle missing from a non-empty list gives -1, which passes the
            // test.
            if (getPuzzles().indexOf(currentPuzzle) < getPuzzles().size() - 1) {
                return true;
            }
        }
        return false;
    }

    public void saveCategories() {
        List<String> cats = getCategories();
        String text = null;
        // An empty list stores null, which Android treats as removing the key, so getCategories
        // reads it back as an empty list. Otherwise the names are joined with backslashes and the
        // trailing one is trimmed: [A, B] gives "A\B".
        if (cats != null && cats.size() != 0) {
            text = "";
            for (String cat : cats) {
                text += cat + "\\";
            }
            text = StringUtil.trimEnd(text, "\\");
        }
        prefs.edit().putString("SavedGamesCategoriesKey", text).commit();
    }

    public List<SavedGameInfo> getGameHistory() {
        // The history uses the same lazy pattern but has no category index.
        if (gameHistory == null) {
            gameHistory = new ArrayList<SavedGameInfo>();

            String historyText = prefs.getString("SavedGamesHistory3Key", "");
            if (StringUtil.isEmpty(historyText))
                return gameHistory;
            try {
                gameHistory = (List<SavedGameInfo>)AppUtils.deserializeFromHex(historyText);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return gameHistory;
    }

    public List<String> getSolvedPuzzles() {
        if (solvedPuzzles == null) {
            solvedPuzzles = new ArrayList<String>();

            String text = prefs.getString("SolvedPuzzles", "");
            if (StringUtil.isEmpty(text))
                return solvedPuzzles;
            try {
                solvedPuzzles = (List<String>)AppUtils.deserializeFromHex(text);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return solvedPuzzles;
    }

    public List<Integer> getStarredPuzzles() {
        if (starredPuzzles == null) {
            starredPuzzles = new ArrayList<Integer>();

            String text = prefs.getString("StarredPuzzlesKey", "");
            if (StringUtil.isEmpty(text))
                return starredPuzzles;
            try {
                starredPuzzles = (List<Integer>)AppUtils.deserializeFromHex(text);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return starredPuzzles;
    }

    public  BoardHolder getPuzzleDetails(GameState puzzle) {
        return puzzle.resolve(puzzle);
    }

    public final void addGame(SavedBoardGame game)
    {
        // Games without a parent title are not indexed. Each game goes to the front of its
        // category list.
        if (AppUtils.hasParentTitle(game)) {

            String parentTitle = AppUtils.getParentTitle(game.Title);
            if (!gamesByCategory.containsKey(parentTitle)) {
                gamesByCategory.put(parentTitle, new ArrayList<SavedBoardGame>());
            }
            gamesByCategory.get(parentTitle).add(0, game);
        }
    }

    public void moveGame(SavedBoardGame game, String newTitle) {
        // The game is removed from the list stored under newTitle, if there is one, and then filed
        // again under the parent title from its own Title. An empty newTitle skips the removal.
        if (!StringUtil.isEmpty(newTitle)) {
            if (gamesByCategory.containsKey(newTitle)) {
                gamesByCategory.get(newTitle).remove(game);
            }
        }
        addGame(game);
    }


    public abstract GameEngine createGameView(SavedBoardGame currentGame) ;

    public void setCurrentPuzzle(GameState currentPuzzle) {
        // The static field is written, so every instance sees the new puzzle.
        GameBase.currentPuzzle = currentPuzzle;
    }

    public void saveGames() {
        // Nothing is written if the list was never loaded. A serialisation failure is printed and
        // the previous prefs text stays.
        if (savedGames != null) {
            try {
                String text = AppUtils.serializeToHex((Serializable)savedGames);
                prefs.edit().putString(savedGamesKey, text).commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void markPuzzleViewed(int puzzleId) {
        prefs.edit().putInt("LastPuzzleIDKey", puzzleId).commit();
    }

    public void removeGame(SavedBoardGame game) {
        // This loads the list first if needed. When a category's list becomes empty, the category
        // is dropped, the remembered last category cleared and the categories saved. The games
        // list is saved in every case.
        getSavedGames().remove(game);
        if (AppUtils.hasParentTitle(game)) {
            String title = AppUtils.getParentTitle(game.Title);
            gamesByCategory.get(title).remove(game);
            if (!gamesByCategory.containsKey(title) || gamesByCategory.get(title).size() == 0) {
                getCategories().remove(title);
                setLastCategory(null);
                saveCategories();
            }
        }
        saveGames();
    }

    public final void saveSolvedPuzzles() {
        // The same guard as saveGames: an unloaded list writes nothing.
        if (solvedPuzzles != null) {
            try {
                String text = AppUtils.serializeToHex((Serializable)solvedPuzzles);
                prefs.edit().putString("SolvedPuzzles", text).commit();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void startGame(SavedBoardGame game) {
        if (game == null)
            return;
        this.composedGame = game;
        // composedGame is already set, so it stays in memory even if writing prefs fails. The
        // whole game and its BoardData string are stored under separate keys.
        try {
            String text = AppUtils.serializeToHex(composedGame);
            prefs.edit().putString("ComposedGamePosition", text).commit();
            prefs.edit().putString("ComposedGameLastPosition", this.composedGame.BoardData).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLastCategory(String lastCategory) {
        prefs.edit().putString("SavedGamesLastCategoryKey2", lastCategory).commit();
    }

    public void setEscapeGame(boolean escapeGame) {
        prefs.edit().putBoolean("EscapeGameKey", escapeGame).commit();
    }

    /**
     * Switches to the PDN key, or back to the saved games' key, and drops the loaded games and
     * category index, so the next getSavedGames reloads from that key.
     */
    public void setShowPdnGames(boolean showPdnGames) {
        savedGamesKey = showPdnGames ? "SavedGamesPdn2" : "SavedGames2";
        savedGames = null;
        if (gamesByCategory != null)
            gamesByCategory.clear();
        // The choice is persisted after the in-memory state is reset.
        prefs.edit().putBoolean("ShowSavedPdnGamesKey", showPdnGames).commit();
    }
}
