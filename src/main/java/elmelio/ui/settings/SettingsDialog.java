/*
 * A settings dialog whose Cancel button just closes it; static helpers reset currentSkin on
 * dismiss and enable or disable the controls. updateLockedState sets each leaf control to the
 * opposite of settings.isMenuLocked(), so it must run again whenever the lock changes.
 */
package elmelio.ui.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;

import game.ui.AppDialog;
import elmelio.ui.R;

/**
 * The settings dialog. While a parental password is set, every control but the parental box is
 * locked.
 */
public class SettingsDialog extends AppDialog {
    /**
     * Static, so the value is shared by every dialog instance and lasts beyond any one of them.
     */
    public static int selectedRandomAlgorithm = 0;

    public SettingsDialog(Activity activity) {
        super(activity, R.layout.settings_dialog, R.drawable.message_box);
        ((Button) findViewById(R.id.dialogButtonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** A skin stepped to but not saved is dropped when the dialog closes. */
    public static void prepare(final GameSettings settings, SettingsDialog dialog) {
        dialog.setOnDismissListener(d -> settings.currentSkin = 0);
        updateLockedState(settings, dialog);
    }

    public static void updateLockedState(GameSettings settings, SettingsDialog dialog) {
        // getRootView reaches the top of the window, so every control in the dialog is covered,
        // not only those near the parental box.
        setEnabled((ViewGroup) dialog.findViewById(R.id.parentalControlBox).getRootView(), !settings.isMenuLocked());
    }

    public static void setEnabled(ViewGroup group, boolean enabled) {
        // Groups are always descended into; the id check applies only to leaf controls. Plain
        // Buttons such as Cancel are neither CompoundButton, SeekBar nor ImageButton, so they stay
        // enabled.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup)
                setEnabled((ViewGroup) child, enabled);
            else if ((child instanceof CompoundButton || child instanceof SeekBar || child instanceof ImageButton)
                    && child.getId() != R.id.parentalControlBox)
                child.setEnabled(enabled);
        }
    }
}
