/*
 * Board settings cache built with the current skin from SkinRegistry and the given dark flag.
 */
package app.obleza.variants;

import android.content.Context;

import app.ui.base.BoardSettingsCache;

public class SettingsCache extends BoardSettingsCache {
    public SettingsCache(Context baseContext, boolean dark)
    {
        super(baseContext, SkinRegistry.getInstance(baseContext).getSkin(), dark);
    }
}
