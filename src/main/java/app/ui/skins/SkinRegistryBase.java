/*
 * Keeps the list of skins and picks the current one from the 1-based ChosenSkin setting.
 * getPieceSet copies that skin's four piece images into the gadget's own SkinData.
 */
package app.ui.skins;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import elmelio.ui.settings.GameSettings;
import j.util.AppSettings;

/**
 * The skins in the order of the settings' 1-based ChosenSkin.
 */
public class SkinRegistryBase<T extends SkinData> {
    /**
     * Starts null; nothing here assigns it.
     */
    public static SkinRegistryBase<?> instance = null;

    public List<T> skins = new ArrayList<T>();

    public SkinRegistryBase(Context context) {
    }

    /** The chosen skin; the first one while there are no settings yet. */
    public T getSkin() {
        int chosen = AppSettings.instance instanceof GameSettings ? ((GameSettings) AppSettings.instance).getChosenSkin() : 1;
        // ChosenSkin 1 maps to index 0, so a value of 0, or one above the list size, throws
        // IndexOutOfBoundsException.
        return skins.get(chosen - 1);
    }

    /** The chosen skin's pieces for the gadget: White on the left, Black on the right. */
    public go.app.skin.SkinData getPieceSet() {
        go.app.skin.SkinData set = new go.app.skin.SkinData();
        set.leftManResId = getSkin().whitePiece;
        set.rightManResId = getSkin().blackPiece;
        set.leftKingResId = getSkin().whiteKing;
        set.rightKingResId = getSkin().blackKing;
        return set;
    }
}
