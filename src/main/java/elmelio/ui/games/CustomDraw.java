/*
 * Adapts an image resource to a Drawable that views draw and style like any other. When the
 * resource id is 0 it holds no image and does nothing.
 */
package elmelio.ui.games;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws an image resource in its bounds; resource 0 draws nothing.
 */
public class CustomDraw extends Drawable {
    public final View view;
    public Drawable image = null;

    public CustomDraw(View view, int resId) {
        this.view = view;
        setImage(resId);
    }

    public void setImage(int resId) {
        // mutate separates this image's state, so alpha or colour filters set here do not reach
        // other users of the resource.
        image = resId == 0 ? null : view.getResources().getDrawable(resId).mutate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (image != null) {
            // The image takes this drawable's current bounds on every draw, so setBounds alone
            // repositions it.
            image.setBounds(getBounds());
            image.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (image != null)
            image.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (image != null)
            image.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the image may be absent or partly transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
