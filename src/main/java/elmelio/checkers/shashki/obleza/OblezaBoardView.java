/*
 * Board view for an 8x8 checkers variant that builds its cells, board painter and skin from the
 * app's variant classes. The inherited BoardView calls createCell, createBoard and layoutCells,
 * and this class overrides them. The cells live in getCells() indexed [row][column], and
 * layoutCells gives each one its pixel rectangle. setFlipped turns the whole view 180 degrees
 * rather than reordering cells, then lays out and redraws. describeCell builds a text label for a
 * square from its coordinate and piece, and returns null for White squares.
 */
package elmelio.checkers.shashki.obleza;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.obleza.variants.SettingsCache;
import app.obleza.variants.SkinRegistry;
import go.board.tree.Square;
import go.board.tree.Stone;
import go.board.model.CellColor;
import go.board.model.Side;
import j.util.AppSettings;
import elmelio.ui.settings.Cell;
import lib.ui.cells.paint.BoardPainter;
import elmelio.ui.board.BoardView;
import app.ui.skins.SkinData;

public class OblezaBoardView extends BoardView {

    public OblezaBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OblezaBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OblezaBoardView(Context context) {
        super(context);
    }

    @Override
    public Cell createCell(Context context, int i, int j) {
        // The flag is true where i + j is odd, so the two cell kinds alternate like a
        // checkerboard: (0,0) gets false and (0,1) gets true.
        return new SettingsCache(context, (i + j) % 2 == 1);
    }

    @Override
    @TargetApi(11)
    public void setFlipped(boolean flipped) {
        // Returning early when the state is unchanged avoids a needless relayout and redraw.
        if (flipped == isFlipped) {
            return;
        }

        try {
            if (flipped) {
                setRotation(180);
            } else {
                setRotation(0);
            }

            // isFlipped is set only after setRotation returns, so if the call throws, the flag
            // keeps its old value and no relayout happens.
            isFlipped = flipped;
            updateState();
            layoutCells();
            redraw();
        } catch (Exception e) {
        }
    }


    @Override
    public void createBoard() {
        // The four colours and the background come from the current skin, so createBoard must run
        // after a skin is available.
        boardRenderer = new BoardPainter(this, getSkin().boardBackground,
                getSkin().lightCell,
                getSkin().darkCell,
                getSkin().whitePiece,
                getSkin().blackPiece,
                8,
                true,
                true,
                true, false);
    }

    @Override
    public void layoutCells() {
        Rect rect;
        int cellSize = getCellSize();
        int cellsMargin = getCellsMarginSize();
        int cellsCount = getCellCount();
        int cellSizeWithMargin = cellSize + cellsMargin;

        if (board_bg != null) {
            // The background ends one pixel inside the grid: with a 10 px margin, 50 px cells and
            // 8 cells, it spans 10 to 409 on both axes.
            int rightBottom = cellsMargin + cellSize * cellsCount - 1;
            board_bg.setBounds(cellsMargin, cellsMargin, rightBottom, rightBottom);
        }

        for (int i = 0; i < cellsCount; i++) {
            for (int j = 0; j < cellsCount; j++) {
                // i is the column (x) and j the row (y). With cellSize 50 and margin 10, cell i=1,
                // j=2 gets the rectangle (60,110)-(110,160).
                rect = new Rect(i * cellSize + cellsMargin, j * cellSize
                        + cellsMargin, i * cellSize + cellSizeWithMargin, j
                        * cellSize + cellSizeWithMargin);
                // The cell array is row-major, so the row index j comes first.
                getCells()[j][i].setBounds(rect);
            }
        }
    }

    @Override
    public String describeCell(int i, int j) {
        // Adding 65 maps column 0 to 'A'. Rows count down from the top, so with 8 cells (0,0) is
        // "A-8" and (0,7) is "A-1".
        char colName = (char) (i + 65);
        String description = Character.toString(colName) + "-" + Integer.toString(getCellCount() - j);

        if (this.board != null) {
            Square square = this.board.grid[j][i];
            // White squares get no label at all, even when a board is present.
            if (square.squareColor == CellColor.White)
                return null;

            if (square.piece != null) {
                Stone piece = square.piece;
                if (piece.color == Side.WHITE)
                    description += ", " + AppSettings.instance.getString(R.string.term_piece_white);
                else
                    description += ", " + AppSettings.instance.getString(R.string.term_piece_black);

                // The promoted note is added after the colour, giving for example "C-3, <white>,
                // <queen>".
                if (piece.promoted)
                    description += ", " + AppSettings.instance.getString(R.string.term_piece_queen);
            }

        }
        return description;
    }

    @Override
    public SkinData getSettingsSkin() {
        return SkinRegistry.getInstance(this.getContext()).getSkin();
    }

}
