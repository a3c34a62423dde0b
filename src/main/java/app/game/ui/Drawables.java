/*
 * Re-exports five drawable resource ids from game.ui.R as constants of this package.
 */
package app.game.ui;

import game.ui.R;

/** The R.drawable ids the online screens use. */
public class Drawables {
    public static final int avatar_mask = R.drawable.avatar_mask;
    public static final int avatar_mask_2 = R.drawable.avatar_mask_2;
    public static final int avatar_user_2 = R.drawable.avatar_user_2;
    public static final int finger_tap = R.drawable.finger_tap;
    public static final int message_box = R.drawable.message_box;
}
