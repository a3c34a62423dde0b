/*
 * Puzzle player on top of PuzzleState: the constructor loads the puzzle and its solved and starred
 * marks, resetPuzzle rebuilds the engine and history from the puzzle label with white to move, and
 * onCellClick drives play by selecting squares, applying moves through applyMove and passing the
 * turn. moves holds the legal moves for the current step, and after applyMove a null list ends the
 * turn. The move budget maxMoves is copied to remainingMoves on each reset and lowered once per
 * finished white turn, and the solved and lost checks run when a turn ends.
 */
package app.obleza.variants;

import android.content.Context;
import android.view.View;

import app.billing.AdManager;
import go.board.tree.GameTree;
import go.board.tree.Move;
import go.board.tree.Position;
import app.game.board.engine.MoveEngine;
import go.board.model.Point;
import go.board.model.Side;
import game.ui.AppDialog;
import elmelio.ui.settings.BoardListener;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.dialogs.ConfirmDialog;
import j.d.t.board.PuzzleState;
import j.util.AppSettings;
import j.util.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import elmelio.checkers.shashki.obleza.R;

//
// Puzzle player controller

public class PuzzleGameView extends PuzzleState
        implements BoardListener
{
    /**
     * Move budget shown in the title; remainingMoves restarts from it on each reset and can drop
     * below zero if play goes on.
     */
    public int maxMoves = 0;
    public int remainingMoves = 0;

    public PuzzleGameView(boolean isTapTurn, int index, int level, int maxMoves, String puzzleData)
    {
        super(index, level, null, true, true, puzzleData);

        this.maxMoves = maxMoves;

        try {
            // The shared AppSettings instance is taken as the GameBase used by the solved and
            // starred lookups below; any failure is printed and leaves the puzzle partly set up.
            game = (GameBase) AppSettings.instance;

            resetPuzzle();

            // Solved ids are kept as strings, so the index is converted, while the starred list is
            // checked with the index itself.
            solved = game.getSolvedPuzzles().contains(Integer.valueOf(index).toString());
            starred = game.getStarredPuzzles().contains(index);
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    public void attachLayouts(final Context context, View puzzlesLayout, View boardContainer) {
    }

    /**
     * Applies a move through the engine, whose returned list becomes moves, and records the move
     * with the engine's resulting position data in history; onCellClick treats a null list as the
     * end of the turn.
     */
    public void applyMove(Move move) throws Exception {
        // collect the trailing moves of the current side
        if (history.moves.size() != 0) {
            List<Move> moves = new ArrayList<Move>();
            int index = history.moves.size();
            while (--index >= 0 && history.moves.get(index).color == side) {
                moves.add(history.moves.get(index));
            }

            if (moves.size() != 0) {
                Collections.reverse(moves);
            }
        }

        moves = engine.makeMove(move);

        history.addMove(move, engine.position.getData());
    }

    public void resetPuzzle() {
        try {
            // The full move budget and a zero move count are restored before the engine and
            // history are rebuilt from label, so a reset starts from the puzzle's first position
            // with white to move.
            remainingMoves = maxMoves;
            moveCount = 0;

            engine = new MoveEngine(new Position(label));
            history = new GameTree(label);

            side = Side.WHITE;

            moves = engine.getMoves(side, null, null);

            // Highlights are redrawn with no square selected, and the activity info is refreshed
            // only when an activity is attached.
            highlightMoves(boardView, null);

            if (activity != null) {
                activity.refreshInfo();
            }
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Builds the level and serial, a lowercased solved mark and *** when starred, then after a
     * <br> the win-within text with {0} replaced by maxMoves, followed by " - " and the moves
     * left; with maxMoves 5 and 3 left it ends in " - 3". It reads activity, which must be set.
     */
    public String getTitle() {
        String text = game.getString(R.string.term_stats_level) + " " + level + ". #" + serial;
        if (solved) {
            text += " (" + game.getString(R.string.term_composition_solved).toLowerCase() + ")";
        }
        if (starred) {
            text += ", ***";
        }

        text += "<br>" + activity.getResources().getString(R.string.term_puzzle_win_after).replace("{0}", Integer.toString(maxMoves));
        text += " - " + remainingMoves;

        return text;
    }

    /**
     * When showInterstitial returns false the callback is called here directly; a null callback is
     * skipped.
     */
    public void showInterstitialThen(Context context, ResultCallback onInterstitialCallback) {
        AdManager adManager = AdManager.getInstance();
        if (!adManager.showInterstitial(adManager.longDelay, true, onInterstitialCallback)) {
            if (onInterstitialCallback != null) {
                onInterstitialCallback.onResult(null);
            }
        }
    }

    @Override
    public void onCellClick(int x, int y)
    {
        try {
            Point to = new Point(x, y);

            // Taps outside the engine's position, or before a position exists, are ignored.
            if(engine.position == null || !engine.position.contains(to))
                return;

            // With exactly one legal move its origin is selected automatically, so a forced move
            // needs only the destination tap.
            if (moves.size() == 1) {
                selectedSquare = moves.get(0).from;
            }

            // With no selection a tap selects a square that canSelect accepts and highlights its
            // moves; with a selection, a tap on a legal destination plays the move and any other
            // selectable square replaces the selection.
            if(this.selectedSquare == null) {
                if(canSelect(to)) {
                    selectedSquare = to;
                    highlightMoves(boardView, to);
                }
            } else if(engine.findMove(moves, selectedSquare, to) != null)
            {
                boardView.clearHighlights();
                // apply move
                Move move = engine.findMove(moves, selectedSquare, to);

                applyMove(move);
                showMove(move, true);

                // A null list means the turn is over: a finished white turn costs one move from
                // the budget, the side flips, moveCount rises, and the new side's legal moves are
                // loaded and highlighted from the landing square.
                if(moves == null)
                {
                    // update remaining moves
                    if(side == Side.WHITE) {
                        remainingMoves -= 1;
                    }

                    if(activity!=null) activity.refreshInfo();

                    // pass the turn to the other side
                    side = side.opposite();
                    moveCount++;

                    selectedSquare = to;
                    moves = engine.getMoves(side, null, null);
                    highlightMoves(boardView, new Point(x, y));

                    boolean sideToMoveHasMove = moves!=null && moves.size() > 0;

                    // Solved when white is to move with no legal moves and the budget is not
                    // overdrawn; with maxMoves 3 and all three used, remainingMoves is 0, which
                    // still counts.
                    if((side == Side.WHITE
                            && !sideToMoveHasMove
                            && remainingMoves >= 0)) {
                        // puzzle solved
                        boolean shouldUpgradePuzzleRating = false;
                        String puzzleId = Integer.valueOf(index).toString();
                        List<String> solved = game.getSolvedPuzzles();
                        // Points are granted only on the first solve of this puzzle: its id is
                        // added and saved, and serial is added to puzzlePoints before the stats
                        // are published, so a puzzle with serial 7 gives 7 points once.
                        if (!solved.contains(puzzleId)){
                            solved.add(puzzleId);
                            game.saveSolvedPuzzles();
                            shouldUpgradePuzzleRating = true;
                        }
                        // update rating
                        if(shouldUpgradePuzzleRating)
                        {
                            game.getPlayerStats().puzzlePoints += serial;
                            game.setOnlineInfo(game.getPlayerStats());
                        }

                        this.solved = true;

                        // The congratulation dialog offers a next button only when an activity is
                        // attached and a next puzzle exists; otherwise a plain OK dialog is shown.
                        if(activity != null && game.canMoveNext()) {
                            ConfirmDialog.show(activity, R.string.term_message_congratulations,
                                    R.string.term_composition_you_solve_problem, R.string.term_button_cancel, R.string.term_button_move_next, null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.onClickNext(null);
                                        }
                                    });
                        }
                        else {
                            AppDialog.show(boardView.getContext(), R.string.term_message_congratulations,
                                    R.string.term_composition_you_solve_problem, R.string.term_button_ok);
                        }
                    }

                    else if((side == Side.WHITE
                            && remainingMoves <= 0) || !sideToMoveHasMove)
                    {
                        // offer to reload the puzzle
                        ConfirmDialog.show(boardView.getContext(), R.string.term_notification_header, R.string.term_message_you_lost, R.string.term_button_refresh, R.string.term_button_cancel,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reached when white is to move with the budget at zero or
                                        // below, or when the side to move has no moves and the
                                        // solved check did not match; the refresh button rebinds
                                        // the puzzle to the same board view through bindView.
                                        bindView(boardView.getContext(), boardView);
                                    }
                                }, null);
                    }

                    return;
                }

                // A non-null list means the same turn continues, so the landing square becomes the
                // selection and its follow-up moves are highlighted.
                selectedSquare = to;
                highlightMoves(boardView, new Point(x, y));
            }
            else if(canSelect(to))
            {
                selectedSquare = to;
                highlightMoves(boardView, new Point(x, y));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
