package elmelio.ui.settings;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import game.core.model.Point;
import j.util.ResultCallback;

import elmelio.ui.games.SavedBoardGame;

/**
 * State of a board editing mode. mode starts as Move, modified as false, and selectedPositions as
 * an empty list.
 */
public abstract class BoardMode {
    public enum Mode {Move, Copy, Remove, ChangeFigure}
    public Mode mode = Mode.Move;
    public GameBase settings;
    public GameBoard board = null;
    public ResultCallback callback = null;
    public List<Point> selectedPositions = new ArrayList<Point>(10);

    public boolean modified = false;
    public boolean isSelectable() { return true; }
    abstract public boolean canUndo();
    abstract public boolean canSave();
    abstract public View createView(Context context);
    abstract public SavedBoardGame createGame();

    abstract public void init(Context context);
}
