/*
 * Base for a board mode controller: it holds the current edit mode, the game it works on, two
 * optional callbacks and the selected points, while subclasses supply the view, the saved game,
 * reset, and the undo and edit rules.
 */
package elmelio.ui.settings;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import go.board.model.Point;
import j.util.ResultCallback;
import app.ui.board.BoardChangeListener;

import elmelio.ui.games.SavedBoardGame;

public abstract class BoardMode {
    public enum Mode {Move, Copy, Remove, ChangeFigure}
    public Mode mode = Mode.Move;
    public GameBase game;
    public ResultCallback resultCallback = null;
    public BoardChangeListener moveListener = null;
    public boolean bookmarkVisible = false;
    /**
     * The list starts with room for 10 points and grows as needed.
     */
    public List<Point> selectedPositions = new ArrayList<Point>(10);

    public boolean modified = false;
    public boolean isSelectable() { return true; }
    abstract public boolean canUndo();
    abstract public View createView(Context context);
    abstract public SavedBoardGame saveGame();
    abstract public boolean isEditable();

    abstract public void resetGame(Context context);

    /**
     * initBoard and initControls do nothing here; subclasses override them as needed.
     */
    public void initBoard() {
    }

    public void initControls() {
    }

    /** Tells resultCallback about the board as it stands. */
    public void refreshView() {
        if (resultCallback != null)
            resultCallback.onResult(null);
    }
}
