/*
 * Builds a fixed list of board skins, each a SkinData filled with drawable resource ids for men,
 * kings, large kings, dark and light cells, the two highlighted-cell states and the board
 * background, and keeps one shared instance through getInstance. The constructor appends ten skins
 * to the inherited skins list in a fixed order, and OblezaGame copies them into its skinList in
 * that same order, so a skin's position here is its position there. Some skins also set
 * labelColor; others leave fields at their SkinData defaults.
 */
package app.obleza.variants;

import android.content.Context;
import android.graphics.Color;

import app.ui.skins.SkinData;
import app.ui.skins.SkinRegistryBase;

import elmelio.checkers.shashki.obleza.R;

/**
 * The type argument makes SkinData the element type of the inherited skins list that the
 * constructor appends to.
 */
public class SkinRegistry extends SkinRegistryBase<SkinData> {

    /**
     * The context goes only to the base constructor; the body reads nothing but generated R ids.
     */
    public SkinRegistry(Context ctx) {
        super(ctx);

        // First skin: the only one pairing dark_oak dark cells with the wood board and the default
        // men.
        SkinData skin = new SkinData();
        skin.previewIcon = R.drawable.skin_default;
        skin.whitePiece = R.drawable.ch_white;
        skin.blackPiece = R.drawable.ch_black;
        skin.whiteKing = R.drawable.ch_q_white;
        skin.blackKing = R.drawable.ch_q_black;
        skin.whiteKingBig = R.drawable.ch_q_white_big;
        skin.blackKingBig = R.drawable.ch_q_black_big;
        skin.darkCell = R.drawable.dark_oak;
        skin.lightCell = R.drawable.white_oak;
        skin.activeCellDarker = R.drawable.dark_oak_active_darker;
        skin.activeCellLighter = R.drawable.dark_oak_active_lighter;
        skin.boardBackground = R.drawable.wood_board_ru;
        skins.add(skin);

        // Shares white_oak light cells and the wood board with the first skin, but uses blue dark
        // cells and marble pieces.
        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_wblue;
        skin.whitePiece = R.drawable.ch_marble_white;
        skin.blackPiece = R.drawable.ch_marble_black;
        skin.whiteKing = R.drawable.ch_marble_q_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKingBig = R.drawable.ch_marble_white_big;
        skin.blackKingBig = R.drawable.ch_marble_black_big;
        skin.darkCell = R.drawable.blue_oak;
        skin.lightCell = R.drawable.white_oak;
        skin.activeCellDarker = R.drawable.blue_oak_active_darker;
        skin.activeCellLighter = R.drawable.blue_oak_active_lighter;
        skin.boardBackground = R.drawable.wood_board_ru;
        skins.add(skin);

        // This skin and the next three assign no lightCell, so it keeps the value a new SkinData
        // starts with.
        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_mblue;
        skin.whitePiece = R.drawable.ch_marble_white;
        skin.blackPiece = R.drawable.ch_marble_black;
        skin.whiteKing = R.drawable.ch_marble_q_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKingBig = R.drawable.ch_marble_white_big;
        skin.blackKingBig = R.drawable.ch_marble_black_big;
        skin.darkCell = R.drawable.blue_marble;
        skin.activeCellDarker = R.drawable.blue_marble_active_darker;
        skin.activeCellLighter = R.drawable.blue_marble_active_lighter;
        skin.boardBackground = R.drawable.marble_canvas;
        skins.add(skin);

        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_mblack;
        skin.whitePiece = R.drawable.ch_marble_white;
        skin.blackPiece = R.drawable.ch_marble_black;
        skin.whiteKing = R.drawable.ch_marble_q_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKingBig = R.drawable.ch_marble_white_big;
        skin.blackKingBig = R.drawable.ch_marble_black_big;
        skin.darkCell = R.drawable.black_marble;
        skin.activeCellDarker = R.drawable.black_marble_active_darker;
        skin.activeCellLighter = R.drawable.black_marble_active_lighter;
        skin.boardBackground = R.drawable.marble_canvas;
        skins.add(skin);

        // The same skull drawable is used for each colour's normal and large king, so the
        // large-king fields repeat the small ones.
        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_mblack_skull;
        skin.whitePiece = R.drawable.ch_marble_white;
        skin.blackPiece = R.drawable.ch_marble_black;
        skin.whiteKing = R.drawable.ch_marble_white_skull;
        skin.blackKing = R.drawable.ch_marble_black_skull;
        skin.whiteKingBig = R.drawable.ch_marble_white_skull;
        skin.blackKingBig = R.drawable.ch_marble_black_skull;
        skin.darkCell = R.drawable.black_marble;
        skin.activeCellDarker = R.drawable.black_marble_active_darker;
        skin.activeCellLighter = R.drawable.black_marble_active_lighter;
        skin.boardBackground = R.drawable.marble_canvas;
        skins.add(skin);

        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_mgreen;
        skin.whitePiece = R.drawable.ch_marble_white;
        skin.blackPiece = R.drawable.ch_marble_black;
        skin.whiteKing = R.drawable.ch_marble_q_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKingBig = R.drawable.ch_marble_white_big;
        skin.blackKingBig = R.drawable.ch_marble_black_big;
        skin.darkCell = R.drawable.green_marble;
        skin.activeCellDarker = R.drawable.green_marble_active_darker;
        skin.activeCellLighter = R.drawable.green_marble_active_lighter;
        skin.boardBackground = R.drawable.marble_canvas;
        skins.add(skin);

        // The four flat skins from here on are the only ones that set labelColor; they combine
        // plastic men and a plastic white king with a marble black king and marble large kings.
        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_blue_classic;
        skin.whitePiece = R.drawable.ch_plastic_white;
        skin.blackPiece = R.drawable.ch_plastic_black;
        skin.whiteKing = R.drawable.ch_plastic_q_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKingBig = R.drawable.ch_marble_white_big;
        skin.blackKingBig = R.drawable.ch_marble_black_big;
        skin.darkCell = R.drawable.flat_blue_60;
        skin.activeCellDarker = R.drawable.border_darker_60;
        skin.activeCellLighter = R.drawable.border_lighter_60;
        skin.lightCell = R.drawable.flat_white_60_2;
        skin.boardBackground = R.drawable.flat_blue_border_60_2;
        // A packed ARGB int with full alpha, the same format as the Color constants the next skins
        // use.
        skin.labelColor = 0xFFFEFEFF;
        skins.add(skin);

        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_green_classic;
        skin.whitePiece = R.drawable.ch_plastic_white;
        skin.blackPiece = R.drawable.ch_plastic_black;
        skin.whiteKing = R.drawable.ch_plastic_q_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKingBig = R.drawable.ch_marble_white_big;
        skin.blackKingBig = R.drawable.ch_marble_black_big;
        skin.darkCell = R.drawable.flat_green_60;
        skin.activeCellDarker = R.drawable.border_darker_60;
        skin.activeCellLighter = R.drawable.border_lighter_60;
        skin.lightCell = R.drawable.flat_white_60;
        skin.boardBackground = R.drawable.flat_green_border_60;
        skin.labelColor = Color.WHITE;
        skins.add(skin);

        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_brown_classic;
        skin.whitePiece = R.drawable.ch_plastic_white;
        skin.blackPiece = R.drawable.ch_plastic_black;
        skin.whiteKing = R.drawable.ch_plastic_q_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKingBig = R.drawable.ch_marble_white_big;
        skin.blackKingBig = R.drawable.ch_marble_black_big;
        skin.darkCell = R.drawable.flat_brown_60;
        skin.activeCellDarker = R.drawable.border_darker_60;
        skin.activeCellLighter = R.drawable.border_lighter_60;
        skin.lightCell = R.drawable.flat_white_brown_60;
        skin.boardBackground = R.drawable.flat_brown_border_60_2;
        skin.labelColor = Color.WHITE;
        skins.add(skin);

        skin = new SkinData();
        skin.previewIcon = R.drawable.skin_gray_classic;
        skin.whitePiece = R.drawable.ch_plastic_white;
        skin.blackPiece = R.drawable.ch_plastic_black;
        skin.whiteKing = R.drawable.ch_plastic_q_white;
        skin.blackKing = R.drawable.ch_marble_q_black;
        skin.whiteKingBig = R.drawable.ch_marble_white_big;
        skin.blackKingBig = R.drawable.ch_marble_black_big;
        skin.darkCell = R.drawable.flat_gray_60;
        skin.activeCellDarker = R.drawable.border_darker_60;
        skin.activeCellLighter = R.drawable.border_lighter_60;
        skin.lightCell = R.drawable.flat_white_60;
        skin.boardBackground = R.drawable.flat_gray_border_60;
        // Unlike the two previous flat skins, this one uses light gray rather than white for
        // labels.
        skin.labelColor = Color.LTGRAY;
        skins.add(skin);
    }

    /**
     * Lazy singleton kept in the base class's static field: the first caller's context builds the
     * registry and later contexts are ignored. No synchronization is applied, so two threads
     * calling at once could each build a registry.
     */
    public static SkinRegistry getInstance(Context context)
    {
        if (SkinRegistryBase.instance == null)
            SkinRegistryBase.instance = new SkinRegistry(context);
        // The cast needs the shared base field to hold a SkinRegistry; if another SkinRegistryBase
        // subclass had stored its instance there first, it would throw ClassCastException.
        return (SkinRegistry) SkinRegistryBase.instance;
    }
}
