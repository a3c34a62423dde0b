/*
 * Draws a board whose look comes from a skin returned by getSettingsSkin. createBoard builds the
 * renderer from the skin's background, frame and border images, and createCellDraw picks a piece
 * or king image for each stone. getSkin caches the skin in cachedSkin on first use. applySettings
 * compares that cache by reference with a fresh getSettingsSkin result and, only when they differ,
 * rebuilds the renderer and cells, lays them out and reloads the given position. setFlipped and
 * applySettings share one rule when the skin has an alternate image: flipped shows
 * boardBackground, unflipped shows the alternate.
 */
package app.board.view;

import android.content.Context;
import android.util.AttributeSet;

import go.board.tree.Position;
import go.board.tree.Stone;
import go.board.model.Point;
import go.board.model.Side;
import elmelio.ui.settings.Cell;
import game.ui.settings.drawing.Board;

import elmelio.ui.games.CustomDraw;
import elmelio.ui.board.BoardView;
import app.ui.skins.SkinData;

public class BoardView2 extends BoardView {
    public BoardView2(Context context) {
        super(context);
    }

    public BoardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoardView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkinData cachedSkin = null;

    @Override
    public CustomDraw createCellDraw(Stone stone) {
        // Promoted stones get the king images. Only Side.BLACK maps to the black images; every
        // other side value gets the white ones.
        if (stone.promoted) {
            return stone.color == Side.BLACK  ? new CustomDraw(this, getSkin().blackKing) : new CustomDraw(this, getSkin().whiteKing);
        } else {
            return stone.color == Side.BLACK  ? new CustomDraw(this, getSkin().blackPiece) : new CustomDraw(this, getSkin().whitePiece);
        }
    }

    @Override
    public void createBoard() {
        // The renderer takes isTouchEnabled, isLabelsEnabled and isAnimated at build time, so a
        // subclass overriding them affects the board only when createBoard runs again, as
        // applySettings does.
        boardRenderer = new Board(this, getSkin().boardBackground,
                getSkin().boardFrame, getSkin().boardBorder,
                getCellCount(), true, isTouchEnabled(), isLabelsEnabled(), isAnimated());
    }

    public boolean isLabelsEnabled() { return true; }

    public boolean isAnimated() { return false; }

    public boolean isTouchEnabled() { return true; }

    public void setFlipped(boolean flag) {
        if (boardRenderer != null) {
            // An alternate image of 0 or less means the skin has none, and the current background
            // stays.
            if (getSkin().alternateBoardImage > 0) {
                int boardImage = flag ? getSkin().boardBackground : getSkin().alternateBoardImage;
                boardRenderer.background.setImage(boardImage);
            }
        }
        isFlipped = flag;
        layoutCells();
        updateState();
        positionsPaint.setTextSize(getPositionsFontSize());
        invalidate();
    }

    /**
     * Replaces every cell of the square grid, indexed [y][x], with a fresh createCell result. The
     * old cell's marker is copied over, and if the old cell had an entry in cellPositions, that
     * entry moves to the new cell as Point(x, y).
     */
    public void rebuildCells(Context context) {
        int w = getCellCount();
        int h = getCellCount();

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                Cell cell = getCells()[y][x];
                Cell newCell = createCell(context, y, x);
                if (cell != null) {
                    newCell.setMarker(cell.marker);
                    if (cellPositions.get(cell) != null) {
                        cellPositions.remove(cell);
                        cellPositions.put(newCell, new Point(x, y));
                    }
                }

                getCells()[y][x] = newCell;
            }
        }
    }

    public boolean applySettings(Position board) {

        SkinData skin = getSettingsSkin();
        // The check compares references, so only a different skin object triggers a rebuild; false
        // tells the caller nothing changed.
        if (cachedSkin == skin)
            return false;

        // The cache is set before createBoard because createBoard and every later step read the
        // skin through getSkin.
        cachedSkin = skin;

        createBoard();
        {
            int boardImage = getSkin().alternateBoardImage > 0 && !isFlipped ? getSkin().alternateBoardImage : getSkin().boardBackground;
            boardRenderer.background.setImage(boardImage);
        }

        updateState();
        // rebuildCells runs after the renderer is rebuilt and carries each old cell's marker into
        // its replacement.
        rebuildCells(getContext());

        layoutCells();

        if (board != null) {
            // A failure while loading the position is printed and ignored, so the view is still
            // invalidated and true returned.
            try {
                clearBoard();
                setPosition(board);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        invalidate();
        return true;
    }

    /**
     * Subclasses must override this: here it throws, so getSkin and applySettings fail until a
     * subclass supplies a skin.
     */
    public SkinData getSettingsSkin() {
        throw new RuntimeException("Not overriden method");
    }

    public SkinData getSkin() {
        // The skin is loaded once; later calls return the same object until applySettings stores a
        // different one.
        if (cachedSkin == null)
            cachedSkin = getSettingsSkin();

        return cachedSkin;
    }
}
