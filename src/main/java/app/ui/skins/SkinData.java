/*
 * Lists the drawable resource ids and the label colour that make up one board skin, as plain
 * fields that each skin definition fills in.
 */
package app.ui.skins;

import android.graphics.Color;

import elmelio.ui.settings.SkinOption;

/**
 * Drawables of one board skin. A resource of 0 is not drawn.
 */
public class SkinData extends SkinOption {
    public int whitePiece;
    public int blackPiece;
    public int whiteKing;
    public int blackKing;
    public int whiteKingBig;
    public int blackKingBig;
    public int darkCell;
    public int lightCell;
    public int activeCellDarker;
    public int activeCellLighter;
    public int boardBackground;
    public int boardFrame;
    public int boardBorder;
    public int alternateBoardImage;
    /**
     * Frame labels stay white unless a skin sets another colour.
     */
    public int labelColor = Color.WHITE;
}
