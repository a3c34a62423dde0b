/*
 * Holds one board cell's drawing state: a drawable, a drag icon, bounds, an integer value and a
 * paint whose colour follows the marker.
 */
package elmelio.ui.settings;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import game.ui.ButtonState;

public class Cell {
    public int value = 1;
    public Drawable dragIcon = null;
    public Drawable drawable = null;
    public Paint paint = new Paint();
    public ButtonState marker = ButtonState.None;
    public Rect bounds = null;

    /**
     * The drawable, if present, gets the same coordinates. bounds keeps the Rect object itself, so
     * later changes to rcButton show through it.
     */
    public void setBounds(Rect rcButton) {
        if (drawable != null)
            drawable.setBounds(rcButton.left, rcButton.top, rcButton.right, rcButton.bottom);
        bounds = rcButton;
    }

    public void setMarker(ButtonState marker) {
        this.marker = marker;
        // the colour follows the marker's position in ButtonState; other markers keep the current colour
        switch (marker.ordinal()) {
            case 0: paint.setColor(0xFFFFFF00); break;
            case 1: paint.setColor(0xFF00FF00); break;
            case 4: paint.setColor(0xFFFF0000); break;
            case 5: paint.setColor(0xFF000000); break;
        }
    }
}
