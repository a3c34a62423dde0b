/*
 * Pairs a board view with its GameBase host; both fields stay null until assigned.
 */
package app.ui.base;

import elmelio.checkers.shashki.obleza.OblezaBoardView;
import elmelio.ui.settings.GameBase;

/**
 * A game shown on a board view, with the settings as its host.
 */
public class BoardGame {
    public OblezaBoardView boardView;
    public GameBase host;
}
