/*
 * Re-exports the three dialog layout ids from game.ui.R under this package.
 */
package app.game.ui;

import game.ui.R;

/** The R.layout ids the online screens use. */
public class Layouts {
    public static final int chat_dialog = R.layout.chat_dialog;
    public static final int list_dialog = R.layout.list_dialog;
    public static final int personal_info_dialog = R.layout.personal_info_dialog;
}
