/*
 * Re-exports four string ids from game.ui.R; the two button labels are also in Strings.
 */
package app.game.ui;

import game.ui.R;

/** The R.string ids the online screens use. */
public class OnlineStrings {
    public static final int term_button_cancel = R.string.term_button_cancel;
    public static final int term_button_yes = R.string.term_button_yes;
    public static final int term_menu_turn_off_timer = R.string.term_menu_turn_off_timer;
    public static final int term_message_approve_turn_off_timer = R.string.term_message_approve_turn_off_timer;
}
