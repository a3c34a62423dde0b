/*
 * Plays the compose screen's slide sound through BaseHost. Whether sound plays is read once from
 * the app settings, when the manager is constructed.
 */
package app.ui;

import android.content.Context;
import android.media.AudioManager;

import core.ui.BaseHost;
import j.util.AppSettings;

/**
 * The compose screen's sound, played when its message slides on.
 */
public class BoardManager extends BaseHost {
    public BoardManager(Context context, AppSettings settings) {
        super(context, settings.isSoundEnabled());
    }

    public int slideEffect() {
        return AudioManager.FX_FOCUS_NAVIGATION_LEFT;
    }
}
