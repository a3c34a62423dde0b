/*
 * Configures the obleza checkers variant when constructed: it writes shared static settings in
 * AppConfig, GameSettings, SettingsListActivity and RuleFlags, fills inherited GameBase fields,
 * copies every skin from the SkinRegistry singleton into skinList, and loads endgame tables from
 * the app's assets into the shared EndgameDatabase. getPuzzles builds a fixed list of
 * OblezaPosition entries on its first call and caches it in the inherited puzzles field.
 * createGameView wraps a saved game in a GameReplayPage. Because the constructor writes static
 * fields, creating an instance changes settings for every later reader of those classes.
 */
package app.obleza.variants;

import android.app.Activity;
import android.content.Context;
import app.util.AppUtils;

import app.engine.config.AppConfig;
import go.board.tree.EndgameDatabase;
import app.game.ui.RuleFlags;
import app.engine.rules.SettingsListActivity;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.GameEngine;
import elmelio.ui.settings.GameSettings;
import elmelio.ui.settings.SkinOption;
import j.d.t.board.GameState;
import elmelio.checkers.shashki.obleza.R;
import elmelio.ui.games.SavedBoardGame;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Game definition for the obleza variant: it fills the GameBase fields, loads the endgame tables
 * and supplies a fixed opening book.
 */
public class OblezaGame extends GameBase {

    /**
     * The activity serves twice: as the context for the skin registry and, through its base
     * context, as the source of the asset files holding the endgame tables.
     */
    public OblezaGame(Activity activity) {
        super(activity);

        // These are static writes, so they hold for every reader of AppConfig and GameSettings,
        // not only this instance.
        AppConfig.gameID = 2299;
        GameSettings.showBoardFrameDefault = true;

        askSideOnNewGame = true;
        levelA = 0;
        whiteSideLabelId = R.string.term_new_game_white;
        levelB = 0;
        blackSideLabelId = R.string.term_new_game_black;
        GameSettings.undoOptionAvailable = true;

        maxCapturingDefault = true;
        darkCellsOptionEnabled = true;

        soundsDefault = false;
        undoDisabled = true;
        optionalRuleEnabled = false;

        GameSettings.showBoardFrameDefault = true;
        // getInstance builds the registry on first use, so this call may also create its skin
        // list. Skins are appended to skinList in registry order, and savedGameIsSinglePlayer
        // becomes true only if the registry holds at least one skin, since it is set inside the
        // loop.
        for (SkinOption opt : SkinRegistry.getInstance(activity).skins) {
            savedGameIsSinglePlayer = true;
            skinList.add(opt);
        }
        defaultSkin = 1;

        this.maxDifficulty = 11;

        // The database is a singleton, so tables loaded here stay available to every later user
        // and to any later construction of this class.
        EndgameDatabase edb = EndgameDatabase.getInstance();
        Context ctx = activity.getBaseContext();

        // Load the endgame tables for two to four pieces from the assets
        for (int N = 2; N <= 4; N++) {
            // w counts white pieces from 1 to N-1, so each side keeps at least one piece and b = N
            // - w. For N=3 this gives the splits (1,2) and (2,1). Across N=2..4 the loops visit 4
            // + 12 + 25 = 41 tables.
            for (int w = 1; w < N; w++) {
                int b = N - w;
                // Each side's count is split into kings and men, kings from 0 up to the whole
                // side; for w=2 the pairs (wm,wk) are (2,0), (1,1) and (0,2).
                for (int wk = 0; wk <= w; wk++) {
                    int wm = w - wk;
                    for (int bk = 0; bk <= b; bk++) {
                        int bm = b - bk;

                        // Only empty slots are filled, so tables the singleton already holds are
                        // not read again.
                        if (edb.tables[wm][bm][wk][bk] == null) {
                            // cnt always equals N, because wm+wk = w and bm+bk = b.
                            int cnt = wm + bm + wk + bk;

                            // The expression starts with a String, so each int is appended as its
                            // digits rather than summed; every count here is one digit. Example:
                            // N=3, wm=1, bm=1, wk=0, bk=1 gives "ed/31101.led".
                            String assetPath = "ed/" + cnt + wm + "" + bm + "" + wk + "" + bk + ".led";
                            // The Table is stored before the read, so a failed read still leaves a
                            // non-null slot, and the null check above skips it on a later
                            // construction.
                            edb.tables[wm][bm][wk][bk] = edb.new Table();
                            try {
                                InputStream is = ctx.getAssets().open(assetPath);
                                edb.tables[wm][bm][wk][bk].data = AppUtils.readBytes(is);
                                is.close();

                                // maxPieces grows only after a successful read, so it tracks the
                                // largest table actually loaded, at most 4.
                                if (cnt > edb.maxPieces)
                                    edb.maxPieces = cnt;

                            } catch (IOException e) {
                                // A missing or unreadable asset is printed and the loops go on
                                // with the next table.
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }
        }

        // This is set after the loops whatever each read returned.
        endgameDatabaseEnabled = true;
        hintsDefault = false;
        SettingsListActivity.moveHintsEnabled = false;

        // RuleFlags fields are static, so these rules apply to any code reading them after
        // construction.
        RuleFlags.mandatoryCapture = true;
        RuleFlags.flyingKings = true;

    }

    @Override
    public List<GameState> getPuzzles() {
        // The book is built on the first call and cached in puzzles, so later calls return the
        // same list.
        if (puzzles != null)
            return puzzles;

        // In every entry the thousands digit of the second argument equals the third argument, for
        // example 4002 with 4, and ids are listed in ascending order.
        List<GameState> list = new ArrayList<GameState>();
        list.add(new OblezaPosition(true, 1000, 1, 2, "__________w_w_____________b_______________w___w__w______________"));
        list.add(new OblezaPosition(true, 1001, 1, 2, "____________w___________w_b_____________w_w______w_w____________"));
        list.add(new OblezaPosition(true, 1002, 1, 2, "____________w_w___________b_____________w_w______w_w____________"));
        list.add(new OblezaPosition(true, 1003, 1, 2, "____________b_____________w_w________w_____________w____w_______"));
        list.add(new OblezaPosition(true, 1004, 1, 2, "____________b_____________w_w______w_w_______________w__________"));
        list.add(new OblezaPosition(true, 1005, 1, 2, "________w_w____________B_____________________________w______w___"));
        list.add(new OblezaPosition(true, 1006, 1, 2, "________w_w___________________B______________________w____w_____"));
        list.add(new OblezaPosition(true, 1007, 1, 3, "____________b______b__________b___________w_w_______________w___"));
        list.add(new OblezaPosition(true, 1008, 1, 2, "______________________________________________b_____________w_w_"));
        list.add(new OblezaPosition(true, 1009, 1, 2, "__________w___________________________________b_____________w_w_"));
        list.add(new OblezaPosition(true, 1010, 1, 2, "________w_w___________________________________b_____________w_w_"));
        list.add(new OblezaPosition(true, 2000, 2, 3, "________w_w___________________b_____________w_____________w_w___"));
        list.add(new OblezaPosition(true, 2001, 2, 3, "___b_______________w______w__________w______w__________w________"));
        list.add(new OblezaPosition(true, 2002, 2, 3, "_____________________________________b_________________w____w_w_"));
        list.add(new OblezaPosition(true, 2003, 2, 3, "__________w___________________________________b_______________w_"));
        list.add(new OblezaPosition(true, 2004, 2, 3, "_______________________________________b________________w_w_w___"));
        list.add(new OblezaPosition(true, 2005, 2, 3, "_____________________________________b____________________w_w___"));
        list.add(new OblezaPosition(true, 2006, 2, 3, "________w__________________________b________________________w___"));
        list.add(new OblezaPosition(true, 3000, 3, 4, "__________________________b____________w__w___w______w__w_______"));
        list.add(new OblezaPosition(true, 4000, 4, 5, "____________b_____________w_w_____________w___w_____________w___"));
        list.add(new OblezaPosition(true, 4001, 4, 5, "____________b_w__w__________w____w____________w_____________w___"));
        list.add(new OblezaPosition(true, 4002, 4, 5, "________________________b_______________________________w_w_w___"));
        list.add(new OblezaPosition(true, 4003, 4, 5, "________w_________________________________b_______________w_w___"));
        list.add(new OblezaPosition(true, 5000, 5, 7, "______________b_______________w______w_w________________________"));
        list.add(new OblezaPosition(true, 5001, 5, 6, "_____b______b______b_________________________________w____w_w___"));
        list.add(new OblezaPosition(true, 5002, 5, 6, "______________________________________________b_________w_w___w_"));
        list.add(new OblezaPosition(true, 5003, 5, 5, "____________________________b________b____________________w_w___"));
        list.add(new OblezaPosition(true, 5004, 5, 7, "____________________________b_____________________________w_w_w_"));
        puzzles = list;
        return puzzles;
    }

    @Override
    public GameEngine createGameView(SavedBoardGame replayModel) {
        // A new GameReplayPage is made on each call; nothing is cached here.
        return new GameReplayPage(replayModel);
    }
}
