/*
 * Builds the puzzle menus. showLevels counts puzzles and solved puzzles per level, then offers one
 * button per level, an all button and a continue button. Each choice leads to show for one level,
 * show for all puzzles, or showCurrentPuzzle. show fills a dialog with one button per puzzle, plus
 * cancel and reset; each puzzle button sets the current puzzle and starts the puzzle activity.
 * showCurrentPuzzle finds the puzzle whose index matches the last viewed id in prefs and starts
 * the activity directly.
 */
package elmelio.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import app.obleza.variants.PuzzleGameView;
import game.ui.AppDialog;
import game.ui.R;
import j.d.menu.ButtonListener;
import j.d.menu.MenuDialog;
import j.d.t.board.GameState;
import j.util.ResultCallback;

import elmelio.ui.games.BoardGamePuzzleActivity;

public class PuzzleDialog extends AppDialog {
    public PuzzleDialog(Context context) {
        super(context, R.layout.game_puzzles_dialog, R.drawable.back_toolbar_transparent);
    }

    static public void show(final Context context, final GameBase store, final int level) {

        // The callback ignores its argument and only starts the activity; PuzzleClickListener sets
        // the current puzzle just before calling it.
        ResultCallback callback = new ResultCallback() {

            @Override public void onResult(Object puzzle) {
                Intent intent = new Intent(context, BoardGamePuzzleActivity.class);
                context.startActivity(intent);
            }
        };
        List<GameState> filtered = filterByLevel(store, level);

        final PuzzleDialog dlg = new PuzzleDialog(context);
        final LinearLayout puzzlesPanel = (LinearLayout)dlg.findViewById(R.id.PuzzlesPanel);

        for (GameState puzzle : filtered) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 4, 4, 2);

            Button button = new Button(context);
            button.setLayoutParams(params);
            button.setTextColor(0xff481313);
            button.setGravity(Gravity.LEFT);
            button.setBackgroundResource(R.drawable.menu_dialog_button);
            // The padding is 3 dp converted to pixels for the device's density.
            int padding = (int) AppUtils.floatDpToPx(3.0f, context);
            button.setPadding(padding, padding, padding, padding);
            // Serial 7 at level 2 gives "7. " followed by the difficulty word, ": " and 2.
            String text = Integer.toString(puzzle.serial) + ". "
                    + store.getString(R.string.term_settings_difficulty)
                    + ": " + Integer.toString(puzzle.level);

            // The cast assumes getPuzzleDetails returns a PuzzleGameView and throws otherwise.
            String movesText = store.getString(R.string.term_debutes_moves) + ": " +
                         Integer.toString(((PuzzleGameView)store.getPuzzleDetails(puzzle)).maxMoves);

            String solved = "";
            // The text is HTML: solved puzzles get the solved word in bold, starred ones get a
            // fixed suffix, and <br> breaks the line before the moves count.
            if (puzzle.solved) {
                solved = ", <b>" + store.getString(R.string.term_composition_solved) + "</b>";
            }
            if (puzzle.starred)
                solved += ", \u2605\u2606\u2605";
            text += solved +  "<br>"
                    + movesText;

            button.setText(Html.fromHtml(text));
            button.setOnClickListener(new PuzzleClickListener(dlg, store, puzzle, callback));
            puzzlesPanel.addView(button);
        }

        ((Button)dlg.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new DismissClickListener(dlg, dlg));
        ((Button)dlg.findViewById(R.id.dialogButtonReset)).setOnClickListener(new ResetClickListener(dlg, dlg, store, level));
        dlg.show();
    }

    /**
     * A level below 1 returns the store's list itself rather than a filtered copy. Otherwise it
     * returns a new list of the puzzles of that level.
     */
    public static List<GameState> filterByLevel(GameBase store, int level) {
        List<GameState> puzzles = store.getPuzzles();
        if (level < 1)
            return puzzles;
        List<GameState> filtered = new ArrayList<GameState>(100);

        for (GameState puzzle : puzzles) {
            if (puzzle.level != level)
                continue;
            filtered.add(puzzle);
        }

        return filtered;
    }

    public static void showCurrentPuzzle(final Context context, final GameBase store) {
        // -1 means no puzzle has been viewed yet; then nothing opens.
        int index = store.prefs.getInt("LastPuzzleIDKey", -1);

        GameState currentPuzzle = null;
        if (index >= 0) {
            for (GameState puzzle : store.getPuzzles()) {
                // The stored id is matched against puzzle.index, not the puzzle's position in the
                // list.
                if (puzzle.index == index) {
                    currentPuzzle = puzzle;
                    break;
                }
            }
        }
        // If no puzzle matches, the current puzzle stays as it was and no activity starts.
        if (currentPuzzle != null) {
            store.setCurrentPuzzle(currentPuzzle);

            Intent intent = new Intent(context, BoardGamePuzzleActivity.class);
            context.startActivity(intent);
        }
    }

    public static void showLevels(final Context context, final GameBase store) {
        MenuDialog dlg = new MenuDialog(context);
        dlg.setTitle(R.string.term_menu_solve_composition);

        // Maps level to the number of puzzles and solved puzzles.
        Map<Integer, LevelStats> statsByLevel = new Hashtable<Integer, LevelStats>();
        for (GameState puzzle : store.getPuzzles()) {
            if (!statsByLevel.containsKey(puzzle.level)) {
                LevelStats stats = new LevelStats();
                stats.count = 1;
                if (puzzle.solved)
                    stats.solved = 1;

                statsByLevel.put(puzzle.level, stats);
            } else {
                LevelStats stats = statsByLevel.get(puzzle.level);
                stats.count++;
                if (puzzle.solved)
                    stats.solved++;
            }
        }

        // min and max start at 1, so the range always includes 1. Levels {2, 3} give min 1, max 3
        // and size 2, and no dialog is shown.
        int max = 1, min = 1;
        for (int value : statsByLevel.keySet()) {
            min = Math.min(value, min);
            max = Math.max(value, max);
        }
        // Levels must form a gap-free range that includes 1, or no dialog is shown. Levels
        // {1, 2, 4} give 4 - 1 + 1 = 4, which is not 3. An empty list also returns, because 1 is
        // not 0.
        if (max - min + 1 != statsByLevel.size())
            return;

        for (int i = min; i <= max; i++) {
            if (statsByLevel.get(i) == null)
                continue;
            String prefix = "";
            // Levels above 5 get no numeral, only the leading space.
            switch (i) {
                case 1: prefix = "[I]"; break;
                case 2: prefix = "[II]"; break;
                case 3: prefix = "[III]"; break;
                case 4: prefix = "[IV]"; break;
                case 5: prefix = "[V]"; break;
            }
            // The count comes before the solved number: 10 puzzles with 3 solved give "(10/3)".
            dlg.addTextButton(prefix + " " + store.getString(R.string.term_stats_level) + "(" + statsByLevel.get(i).count + "/" + statsByLevel.get(i).solved + ")");
        }

        // Level 0 returns the store's full list, so this button shows the total count.
        List<GameState> allPuzzles = filterByLevel(store, 0);
        dlg.addTextButton("[*] " + store.getString(R.string.term_stats_level) + "(" + allPuzzles.size() + ")");

        dlg.addTextButton(store.getString(R.string.term_button_continue));

        final int finalMax = max, finalMin = min;
        dlg.listener = new ButtonListener() {
            @Override public void onButtonClick(int buttonID, int resourceID) {
                // The ids run by position in the order the buttons were added. With levels 1 to 3,
                // ids 0 to 2 open levels 1 to 3, id 3 opens all puzzles and id 4 continues.
                if (buttonID == finalMax - finalMin + 2) {
                    // Current puzzle
                    PuzzleDialog.showCurrentPuzzle(context, store);
                } else if (buttonID == finalMax - finalMin + 1) {
                    // All
                    PuzzleDialog.show(context, store, 0);
                } else
                    PuzzleDialog.show(context, store, finalMin + buttonID);
            }
        };

        dlg.setCancelButton();
        dlg.show();
    }

    public static class LevelStats {
        public int count;
        public int solved;
    }

}
