/*
 * BoardPainter whose board comes from one image; cellCount and the display flags pass straight
 * through.
 */
package game.ui.settings.drawing;

import android.view.View;

import lib.ui.cells.paint.BoardPainter;

/**
 * A painter whose background is one picture of the whole board, squares included.
 */
public class Board extends BoardPainter {
    public Board(View view, int boardImage, int frame, int border, int cellCount,
                 boolean showFrame, boolean touch, boolean labels, boolean animated) {
        // The four values after the image are passed as zero.
        super(view, boardImage, 0, 0, 0, 0, cellCount, showFrame, touch, labels, animated);
    }
}
