/*
 * Drives an interactive puzzle board. createView builds a board from the puzzle's label, either as
 * a passive preview or wired to this controller, while attachView rebinds an existing view,
 * resetting the puzzle and position before highlighting. The legal moves in moves drive
 * highlighting and the selection tests, and showMove animates one move with optional sound.
 * createView and bindView both cast this to PuzzleGameView, so a concrete subclass must be one.
 */
package j.d.t.board;

import android.content.Context;
import android.view.View;

import app.obleza.variants.PuzzleGameView;

import app.game.board.engine.MoveEngine;
import go.board.tree.GameTree;
import go.board.tree.Move;
import go.board.tree.Position;
import go.board.tree.Stone;

import go.board.model.MoveType;
import go.board.model.Point;
import go.board.model.Side;

import game.ui.ButtonState;
import core.ui.GameHost;
import elmelio.ui.settings.BoardListener;
import elmelio.ui.settings.GameBase;
import elmelio.ui.board.BoardView;

import elmelio.checkers.shashki.obleza.OblezaBoardView;
import elmelio.ui.games.BoardGamePuzzleActivity;

import java.util.List;

public abstract class BoardController extends GameState implements BoardListener, BoardHolder {

    public GameTree history;
    public BoardGamePuzzleActivity activity;

    public Point selectedSquare = null;
    public GameBase game = null;

    public int moveCount = 0;
    public Side side = Side.WHITE;
    /**
     * Must be non-null before highlighting or the selection tests, which iterate it directly.
     */
    public List<Move> moves = null;

    public MoveEngine engine = null;

    public BoardView boardView = null;

    /**
     * A board controller resolves to itself, where the base GameState gives null.
     */
    @Override
    public BoardHolder resolve (GameState parent) {
        return this;
    }

    public BoardController(int index, int level, String label, boolean f1, boolean f2, String raw) {
        super(index, level, label, f1, f2, raw);
    }

    public View createView(Context context, boolean forSave) {
        // The cast is outside the try, so a subclass that is not a PuzzleGameView throws here.
        PuzzleGameView puzzle = (PuzzleGameView) this;
        OblezaBoardView view = new OblezaBoardView(context);
        view.previewMode = forSave;
        try {
            view.setPosition(new Position(puzzle.label));
            // only an interactive board gets a listener and move marks
            if (!forSave) {
                view.listener = puzzle;
                puzzle.highlightMoves(view, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even if the position failed to load, so later calls still reach this view.
        boardView = view;
        return boardView;
    }

    public void attachView (Context context, View view) {
        ((BoardView) view).listener = this;
        // Clears the board, resets the puzzle and loads the position before marks are drawn.
        bindView(context, view);
        highlightMoves(view, null);
    }

    public void highlightMoves(View boardView, Point selected) {

        if (boardView == null)
            return;

        // The parameter shadows the field, so the caller chooses which view is marked.
        BoardView b = (BoardView)boardView;
        b.clearHighlights();

        // With moves A→C and B→D and C selected, C and A become Selected and D becomes Possible.
        for (Move m: moves) {
            if (selected != null && m.to.sameAs(selected)) { // selected square is this move's target
                b.markSquare(selected, ButtonState.Selected);
                b.markSquare(m.from, ButtonState.Selected);
            } else {
                b.markSquare(m.to, ButtonState.Possible);
            }
        }
        // A single legal move is always shown as selected, origin and target alike.
        if (moves.size() == 1) {
            b.markSquare(moves.get(0).to, ButtonState.Selected);
            b.markSquare(moves.get(0).from, ButtonState.Selected);
        }
    }

    /**
     * A move starts on p.
     */
    public boolean canSelect(Point p) {
        for (Move move: moves) {
            if (move.from.sameAs(p))
                return true;
        }
        return false;
    }

    /**
     * Matches move targets, where canSelect matches origins; both give false for an empty list.
     */
    public boolean containsSquare (Point p) {
        for (Move move: moves) {
            if (move.to.sameAs(p))
                return true;
        }
        return false;
    }

    public void bindView (Context context, View boardView) {
        try {
            // If the view is not a BoardView, the method stops before resetting the puzzle.
            this.boardView = (BoardView)boardView;
            this.boardView.clearBoard();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
        PuzzleGameView puzzle = (PuzzleGameView) this;
        try {
            // The puzzle is reset before its starting position is loaded onto the cleared board.
            puzzle.resetPuzzle();
            this.boardView.setPosition(new Position(label));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMove (Move currentMove, boolean animated) throws Exception {
        // Captures pick their sound by the captured piece's colour and remove that piece at
        // captured's column and row; other moves pick their sound by the mover's colour.
        if (currentMove.type == MoveType.BeatMove) {
            // Sound plays only for animated moves when an activity and a sound player exist.
            if (animated && activity != null && activity.getSoundPlayer() != null) {
                GameHost host = activity.getSoundPlayer();
                host.play(currentMove.target.color == Side.WHITE ? host.whiteBeatEffect() : host.blackBeatEffect(), 0.5f);
            }
            boardView.removeFigure(currentMove.captured.col, currentMove.captured.row, animated);
        } else {
            if (animated && activity != null && activity.getSoundPlayer() != null) {
                GameHost host = activity.getSoundPlayer();
                host.play(currentMove.color == Side.WHITE ? host.whiteMoveEffect() : host.blackMoveEffect(), 2.0f);
            }
        }

        // Every move ends by moving the piece from origin to target; errors propagate to the
        // caller.
        boardView.moveFigure(currentMove.from, currentMove.to);
    }
}
