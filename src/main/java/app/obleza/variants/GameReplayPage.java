/*
 * Read-only replay of a saved game: the constructors parse the saved board and move tree,
 * createBoardView and createGadgetView build the views, and showMove redraws the squares a move
 * touched while the material bar is refreshed from the board. getFen and getMoveNotation turn the
 * board and the move list into text, and rewind reparses the saved history and returns to its
 * first position. The gadget view has to exist before refreshGadgetPositions runs, since it writes
 * into it.
 */
package app.obleza.variants;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import go.board.tree.GameTree;
import go.board.tree.Move;
import go.board.tree.Position;
import app.checkers.ai.CheckersRules;
import go.board.tree.Stats;
import go.board.model.MoveType;
import go.board.model.Side;
import elmelio.ui.settings.GameEngine;
import j.util.StringUtil;

import app.util.AppUtils;

import elmelio.checkers.shashki.obleza.OblezaBoardView;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;

public class GameReplayPage extends GameEngine {

    public OblezaBoardView boardView;
    public SavedBoardGame savedGame;
    /**
     * Position shown on the board view; showMove and getFen read it, and rewind replaces it with
     * the first labelled position of the history.
     */
    public Position board;
    /**
     * Parsed move tree; getFen advances its cursor and rewind resets the cursor to zero.
     */
    public GameTree history;
    public CheckersGadgetView gadgetView;

    public GameReplayPage(SavedBoardGame savedGame)
    {
        this.savedGame = savedGame;
        // Parse errors are only logged.
        try {
            board = new Position(this.savedGame.BoardData);
            history = GameTree.parse(this.savedGame.History);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // A board that cannot be read shows the start position, as a loaded game does; a game
        // with no moves, or with moves that cannot be read, replays as its board alone.
        if (board == null) board = new Position(OblezaGameController.START_POSITION);
        if (history == null) history = new GameTree(this.savedGame.BoardData);
    }

    /**
     * Takes over the views of the page shown so far and shows this game in them.
     */
    public GameReplayPage(SavedBoardGame savedGame, GameReplayPage shown)
    {
        this(savedGame);
        // Views are reused rather than rebuilt, so the shown page must already have created both;
        // the board is cleared before the new position is drawn.
        boardView = shown.boardView;
        gadgetView = shown.gadgetView;
        boardView.clearBoard();
        boardView.setPosition(board);
        refreshGadgetPositions();
    }

    @Override
    public View createGadgetView(Context context)
    {
        gadgetView = new CheckersGadgetView(context);

        // The bar is full width and 44 dp tall, converted to pixels for this context.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) AppUtils.floatDpToPx(44.0F, context));

        gadgetView.setLayoutParams(lp);
        gadgetView.setPieceSet(SkinRegistry.getInstance(context).getPieceSet(), 12);
        return gadgetView;
    }

    @Override
    public View createBoardView(final Context context, boolean bottomSide)
    {
        boardView = new OblezaBoardView(context);
        boardView.readOnly = true;
        try {
            boardView.setPosition(board);
            // If createGadgetView has not run yet, refreshGadgetPositions throws and the exception
            // is printed here; the board view is returned either way.
            refreshGadgetPositions();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return boardView;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    /**
     * Counts the material of each side on the current board through Stats and passes both results
     * to the gadget bar.
     */
    public void refreshGadgetPositions()
    {
        Stats sideWhite = new Stats(board, Side.WHITE);
        Stats sideBlack = new Stats(board, Side.BLACK);
        gadgetView.updateMaterial(sideWhite, sideBlack);
    }

    /**
     * Expects board to already hold the result of the move; only the origin, the destination and,
     * for a capture, the taken piece's square are redrawn.
     */
    public final void showMove(Move move)
    {
        refreshGadgetPositions();
        try {
            boardView.refreshSquare(board.getSquare(move.from));
            if (move.type == MoveType.BeatMove)
                boardView.refreshSquare(board.getSquare(move.captured));
            boardView.refreshSquare(board.getSquare(move.to));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String getFen()
    {
        // Plays every move left after the history cursor through CheckersRules on the board before
        // the cells are read, so a second call finds no moves left to play.
        if(history != null) {
            try {
                CheckersRules checkers = new CheckersRules(board);
                while (history.hasNext()) {
                    Move move = history.next();

                    if (move != null) {
                        checkers.makeMove(move, false);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        String text = "";

        // The side prefix is B when the first recorded move is black's, otherwise W; the white
        // list follows, then the black list.
        if (history != null && history.moves.size() > 0 && history.moves.get(0).color == Side.BLACK) {
            text = "B:W";
        } else {
            text = "W:W";
        }
        // Cells with bit 1 set are listed under W and those with bit 2 under B, numbered from 1,
        // with K in front when bit 8 is set: a white man at index 20 adds "21," and a white king
        // there adds "K21,".
        byte[] data = board.getCells();
        for (int index = 0; index < 32; index++) {
            if ((data[index]&1) == 1) {
                if ((data[index]&8) == 8) { // king
                    text += "K";
                }
                text += index + 1 + ",";
            }
        }
        // trimEnd drops the final comma, so a side with no pieces leaves its list empty, as in
        // "W:W:B1".
        text = StringUtil.trimEnd(text, ",");
        text += ":B";

        for (int index = 0; index < 32; index++) {
            if ((data[index]&2) == 2) {
                if ((data[index]&8) == 8) { // king
                    text += "K";
                }
                text += index + 1 + ",";
            }
        }
        text = StringUtil.trimEnd(text, ",");
        // The layout with white on 21 to 32 and black on 1 to 12, white first, returns an empty
        // string.
        if (text.equals("W:W21,22,23,24,25,26,27,28,29,30,31,32:B1,2,3,4,5,6,7,8,9,10,11,12")) {
            text = "";
        }
        return text;
    }

    /**
     * Puts a number before each white move that follows a non-white one, starts a game opened by
     * black with "1. ..", and joins a move that starts where the previous one ended. Two white
     * captures a to b and b to c followed by a black step d to e give "1. axbxc d-e *".
     */
    @Override
    public String getMoveNotation()
    {
        String text = "";
        int moveNumber = 1;
        boolean lastIsWhite = false;
        String lastCell = "";
        for (Move move : history.moves) {

            if (move.color == Side.WHITE) {
                if (!lastIsWhite) {
                    text += moveNumber + ".";
                    text += " ";
                    moveNumber++;
                }
                lastIsWhite = true;
            } else {
                if (moveNumber == 1 && lastCell.equals("")) { // first move played by BLACK
                    text += "1. ..";
                    text += " ";
                    moveNumber++;
                }
                lastIsWhite = false;
            }
            // The join compares squares only, not sides or move types, so any move leaving the
            // square the last one reached is chained with x.
            if (lastCell.equals(move.from.toString())) {
                text = StringUtil.trimEnd(text, " ");
                text += "x" + move.to;
            }
            else {
                text += move.type == MoveType.BeatMove ? move.from + "x" + move.to : move.from + "-" + move.to;
            }
            text += " ";
            lastCell = move.to.toString();
        }

        if (!text.equals("")) {
            text += "*";
        }

        return text;
    }

    /**
     * Reparses the saved history, falling back to a tree built from the board data, and only when
     * it has labels moves the cursor to the first one and redraws the board and material bar from
     * that label; otherwise the views keep what they showed.
     */
    @Override
    public void rewind()
    {
        try {
            history = GameTree.parse(savedGame.History);
            if (history == null) history = new GameTree(savedGame.BoardData);

            if(history != null && history.labels != null && history.labels.size() > 0) {
                history.setCursor(0);
                board = new Position(history.labels.get(0));

                boardView.clearBoard();
                boardView.setPosition(board);
                refreshGadgetPositions();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
