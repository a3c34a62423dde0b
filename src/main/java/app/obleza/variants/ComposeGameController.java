/*
 * Board editor for composing positions: createView builds an OblezaBoardView on the last composed
 * position or a preset, and each cell tap edits both the Position model and the view according to
 * the current mode. Taps go through onCellClick, which keeps selectedCell as the source square for
 * Move and Copy and notifies resultCallback afterwards. saveGame exports only the board data with
 * white to begin, resetGame toggles between two preset layouts, and undo is never offered.
 */
package app.obleza.variants;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import go.board.tree.Position;
import go.board.tree.Square;
import go.board.tree.Stone;
import go.board.model.CellColor;
import go.board.model.Point;
import go.board.model.Side;
import game.ui.ButtonState;
import elmelio.ui.settings.BoardListener;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.BoardMode;
import j.util.StringUtil;

import elmelio.checkers.shashki.obleza.OblezaBoardView;
import elmelio.checkers.shashki.obleza.R;
import elmelio.ui.games.SavedBoardGame;

public class ComposeGameController extends BoardMode
        implements BoardListener
{
    /**
     * Model of the edited position; every edit in onCellClick changes it in step with boardView so
     * the two agree.
     */
    public Position board = null;
    public OblezaBoardView boardView = null;

    /**
     * Square picked as the source for Move and Copy; null until a black square holding a figure is
     * tapped, and it follows the destination after each move or copy.
     */
    public Point selectedCell = null;
    public int selectedIndex = -1;
    public String[] descriptions = new String[] {
            "Classic puzzle in Obleza game - 12 vs 1",
            "12 black pieces win vs 1 white piece!",
            "White piece may be located on any 1a-1h position",
            "This video demonstrates how Obleza AI do it with up to 22 moves!!"
    };

    @Override
    public View createView(Context context) {
        boardView = new OblezaBoardView(context);
        boardView.listener = this;
        try {
            // A stored position is used only when the preference string is non-empty; otherwise
            // the preset layout is loaded. Parse errors are printed and the view is still
            // returned, possibly without a position.
            boolean canLoadLastPosition = !StringUtil.isEmpty(game.prefs.getString("ComposedGameLastPosition", ""));

            board = canLoadLastPosition
                ? new Position(game.prefs.getString("ComposedGameLastPosition", ""))
                : new Position("_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_");

            boardView.setPosition(board);
        }
        catch(Exception e){e.printStackTrace();}
        return boardView;
    }

    /**
     * The GameBase goes into the inherited game field, which createView reads for its preferences,
     * so it must be set before the view is built or the stored position cannot be read.
     */
    public ComposeGameController(GameBase game)
    {
        this.game = game;
    }

    /**
     * Handles one tap: highlights are cleared, then the branch is chosen by mode, and for Move and
     * Copy by whether a source is already selected. Any exception is dropped, and resultCallback
     * gets null after every tap that completes.
     */
    @Override
    public void onCellClick(int x, int y) {
        try {
            Point square = new Point(x, y);
            boardView.clearHighlights();

            // ChangeFigure flips the promoted flag of the tapped piece and redraws it by removing
            // and re-adding the figure without animation; empty squares are ignored.
            if(mode == Mode.ChangeFigure){
                // change figure
                if(boardView.hasFigure(x, y)) {
                    board.grid[square.y][square.x] .piece.promoted = !this.board.grid[square.y][square.x] .piece.promoted;
                    boardView.removeFigure(x, y, false);
                    boardView.addFigure(this.board.grid[square.y][square.x].piece, square, false);
                }
            }
            else if(mode == Mode.Remove) {
                if(boardView.hasFigure(x, y))
                {
                    // Remove counts the pieces of the tapped piece's side and deletes it only if
                    // more than one exists, so removal never takes a side's last piece; with a
                    // single white piece left, tapping it does nothing.
                    Side side = board.grid[square.y][square.x].piece.color;
                    int count = 0;
                    for(Square sq : board.squares) {
                        if(sq.piece !=null && sq.piece.color == side) {
                            count++;
                        }
                    }
                    if(count > 1)
                    {
                        selectedCell = null;
                        boardView.removeFigure(x, y, true);
                        this.board.grid[square.y][square.x].piece = null;
                    }
                }
            }
            else if(selectedCell == null)
            {
                // With no source yet, only a black square holding a figure can become the source;
                // any other tap leaves the selection empty.
                if(boardView.hasFigure(x, y) && this.board.grid[square.y][square.x].squareColor == CellColor.Black)
                {
                    boardView.markSquare(square, ButtonState.Selected);
                    selectedCell = square;
                }
                else {
                    selectedCell =  null;
                }
            }
            else {
                if(this.mode == Mode.Move)
                {
                    // Move only acts on black squares: an empty one receives the selected piece in
                    // both view and model, while an occupied one just becomes the new selection,
                    // so tapping another piece switches the source.
                    if(this.board.grid[square.y][square.x].squareColor == CellColor.Black)
                    {
                        if(!boardView.hasFigure(x, y)){
                            boardView.moveFigure(selectedCell, square);
                            Stone stone = this.board.getSquare(selectedCell).piece;
                            this.board.getSquare(selectedCell).piece = null;
                            // The source square is cleared directly and the same Stone object is
                            // put on the destination through updatePiece, so the piece moves
                            // rather than being copied.
                            this.board.grid[square.y][square.x].updatePiece(stone);
                        }
                        boardView.markSquare(square, ButtonState.Selected);
                        selectedCell = square;
                    }
                }
                else if(this.mode == Mode.Copy)
                {
                    if(this.board.grid[square.y][square.x].squareColor == CellColor.Black)
                        {
                        if(!boardView.hasFigure(x, y)) {
                            // Copy places a fresh Stone with the source's colour and promotion on
                            // an empty black square, capped at 12 pieces per side: with 11 black
                            // pieces a copy makes 12, and the next attempt shows the too-many
                            // message through moveListener if one is set.
                            Stone pieceFrom = this.board.getSquare(selectedCell).piece;
                            // count the pieces of the same side on the board
                            int totalOfPiece = 0;
                            for (Square sq : board.squares) {
                                if (sq.piece != null && sq.piece.color == pieceFrom.color) {
                                    totalOfPiece++;
                                }
                            }
                            if (totalOfPiece < 12) {
                                Stone figure = new Stone(pieceFrom.color);
                                figure.promoted = pieceFrom.promoted;

                                this.board.grid[square.y][square.x].updatePiece(figure);
                                boardView.addFigure(figure, square, true);
                            }
                            else if (moveListener != null) {
                                // show toast
                                moveListener.showMessage(R.string.term_message_composition_to_many);
                            }
                        }
                        // The tapped square becomes the source even when nothing was copied, so
                        // the next copy starts from it.
                        boardView.markSquare(square, ButtonState.Selected);
                        selectedCell = square;
                    }
                }
            }

            if(resultCallback != null){
                resultCallback.onResult(null);
            }
        }
        catch (Exception exc){}
    }

    @Override
    public SavedBoardGame saveGame() {
        // Only the board data is saved, with white marked to begin; no move history is stored.
        SavedBoardGame saveGame = new SavedBoardGame();
        saveGame.BeginWhites = true;
        saveGame.BoardData = board.getData();

        return saveGame;
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * If the board's data equals the default preset the other preset is loaded, otherwise the
     * default, so repeated resets alternate between the two and a null board gets the default. The
     * view is cleared before the new position is drawn.
     */
    @Override
    public void resetGame(Context context){
        try {
            // switch between the two preset positions
            if(board != null && board.getData().equals("_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_")) {
                board = new Position("_b_b_b_bb_b_b_b__b_b_b_b________________._._._.__._._._.._._w_._");
            }
            else {
                board = new Position("_b_b_b_bb_b_b_b__b___b_b____B______W____w_w___w__w_w_w_ww_w_w_w_");
            }
            boardView.clearBoard();
            boardView.setPosition(board);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
