/*
 * Six markers for a cell; None is first, so ordinal 0 means no marker.
 */
package game.ui;

/**
 * Marker of a board cell. Cell.setMarker picks its colour by the position here.
 */
public enum ButtonState {
    None, Selected, Possible, Marked, Highlighted, Disabled
}
