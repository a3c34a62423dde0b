/*
 * Gives each side's moves and captures their own keypress sound effects. Sound is always on, and
 * the ready callback runs before the constructor returns.
 */
package core.ui;

import android.app.Activity;
import android.media.AudioManager;

import j.util.ResultCallback;

/**
 * The sounds of moves and captures. The effects need no loading, so onReady runs at once.
 */
public class GameHost extends BaseHost {
    public GameHost(Activity activity, ResultCallback onReady) {
        super(activity, true);
        // onReady receives this host at once; a null callback is skipped.
        if (onReady != null)
            onReady.onResult(this);
    }

    public int whiteMoveEffect() {
        return AudioManager.FX_KEYPRESS_STANDARD;
    }

    public int blackMoveEffect() {
        return AudioManager.FX_KEYPRESS_SPACEBAR;
    }

    public int whiteBeatEffect() {
        return AudioManager.FX_KEYPRESS_RETURN;
    }

    public int blackBeatEffect() {
        return AudioManager.FX_KEYPRESS_DELETE;
    }
}
