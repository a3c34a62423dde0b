/*
 * Receives, in a single callback, the side the player chose.
 */
package app.ui.games;
import go.board.model.Side;
public
interface ColorChoiceCallback {
    /**
     * Called with the side the player picked.
     */
    void onColorChosen(Side color);
}
