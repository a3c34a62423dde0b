/*
 * Swaps a cell's drawable for the skin's active image whenever a marker other than None is set,
 * and clears it again on None.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.ui.skins.SkinData;
import elmelio.ui.settings.Cell;
import game.ui.ButtonState;

/**
 * A board cell that shows the skin's active image for its colour while it is marked.
 */
public class BoardSettingsCache extends Cell {
    public final Drawable active;

    public BoardSettingsCache(Context context, SkinData skin, boolean dark) {
        int resId = dark ? skin.activeCellDarker : skin.activeCellLighter;
        // A resource id of 0 leaves no active image, so marking such a cell shows nothing; mutate
        // gives this cell its own drawable state.
        active = resId == 0 ? null : context.getResources().getDrawable(resId).mutate();
    }

    @Override
    public void setMarker(ButtonState marker) {
        super.setMarker(marker);
        drawable = marker == ButtonState.None ? null : active;
        // Bounds are applied only once the cell has been laid out.
        if (drawable != null && bounds != null)
            drawable.setBounds(bounds);
    }
}
