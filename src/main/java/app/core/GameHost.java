/*
 * Declares the one call that makes a screen restart its game.
 */
package app.core;

/** A screen whose game can be restarted. */
public interface GameHost {
    void refreshGame();
}
