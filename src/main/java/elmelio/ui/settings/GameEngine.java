/*
 * Abstract page over one saved game: a subclass builds its gadget and board views, reports whether
 * it is read-only or playable, gives the position as FEN and the moves as notation, and can
 * rewind, while the four hooks are optional overrides.
 */
package elmelio.ui.settings;

import android.content.Context;
import android.view.View;

/**
 * A page that shows a saved game: its gadget, its board and its text forms. The attach, prepare,
 * activate and deactivate hooks do nothing unless a page needs them.
 */
public abstract class GameEngine {
    public abstract View createGadgetView(Context context);

    public abstract View createBoardView(Context context, boolean bottomSide);

    public abstract boolean isReadOnly();

    public abstract boolean isPlayable();

    public abstract String getFen();

    public abstract String getMoveNotation();

    /** Back to the game's first position. */
    public abstract void rewind();

    public void attach() {
    }

    public void prepare() {
    }

    public void activate() {
    }

    public void deactivate() {
    }
}
