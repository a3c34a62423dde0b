/*
 * Builds three CustomDraw objects for one view from the frame and square values passed in, keeps
 * the labels flag, and draws single squares with the matching colour.
 */
package lib.ui.cells.paint;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import elmelio.ui.games.CustomDraw;

/**
 * The skin's frame (drawn behind the whole board) and its light and dark squares. The figures are
 * drawn by the view.
 */
public class BoardPainter {
    public final CustomDraw background;
    public final CustomDraw lightSquare;
    public final CustomDraw darkSquare;
    public final boolean labels;

    public BoardPainter(View view, int frame, int lightSquare, int darkSquare, int lightPiece, int darkPiece,
                        int cellCount, boolean showFrame, boolean touch, boolean labels, boolean animated) {
        background = new CustomDraw(view, frame);
        this.lightSquare = new CustomDraw(view, lightSquare);
        this.darkSquare = new CustomDraw(view, darkSquare);
        this.labels = labels;
    }

    public void drawSquare(Canvas canvas, Rect bounds, boolean dark) {
        CustomDraw square = dark ? darkSquare : lightSquare;
        // Each colour has one drawable that all its squares share, so its bounds move before every
        // draw and squares must be drawn one at a time.
        square.setBounds(bounds);
        square.draw(canvas);
    }
}
