package elmelio.ui.settings;

import game.core.model.Side;

public
interface GameCallback {
    /**
     * Called with the side the player picked.
     */
    void onColourChosen(Side color);
}
