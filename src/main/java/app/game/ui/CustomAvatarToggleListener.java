/*
 * Handles the show-custom-avatar checkbox in the settings mode of the personal info dialog: the
 * choice is committed to preferences at once, then the dialog's avatar image follows it.
 */
package app.game.ui;

import android.widget.CompoundButton;
import android.widget.ImageView;

import elmelio.ui.settings.GameBase;
import app.util.AppUtils;

public final class CustomAvatarToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final GameBase player;
    public final PersonalInfoDialog dialog;
    public final BoardOptions game;

    public CustomAvatarToggleListener(GameBase player,
            PersonalInfoDialog dialog, BoardOptions game) {
        this.player = player;
        this.dialog = dialog;
        this.game = game;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        player.prefs.edit().putBoolean("ShowCustomAvatarKey",
                isChecked).commit();
        
        final ImageView imgAvatar = (ImageView) dialog.findViewById(Ids.imgAvatar);
        
        // When checked without a custom avatar, the image is left as it was; when unchecked, it
        // always falls back to the tap placeholder.
        if (isChecked) {
            if (player.hasCustomAvatar()) {
                AppUtils.setRoundedBitmap(game, imgAvatar, player.getCustomAvatar());
            }
        } else {
        	imgAvatar.setImageResource(Drawables.finger_tap);
        }
    }
}
