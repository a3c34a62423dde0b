/*
 * Handles clicks on the parental control check box by asking for a password before changing the
 * lock. The box mirrors whether a password is stored. The click's own toggle is undone, and the
 * text entered in the input dialog decides whether the ParentalControlPsw preference is set or
 * cleared. The settings dialog is then updated and a message shown.
 */
package elmelio.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import game.ui.AppDialog;
import elmelio.ui.R;
import elmelio.ui.settings.dialogs.InputDialog;
import j.util.StringUtil;
import elmelio.util.TextInputListener;

public final class ParentalControlToggleListener  implements View.OnClickListener {
    public final CheckBox checkBox;
    public final Context context;
    public final GameSettings settings;
    public final SettingsDialog dialog;

    public ParentalControlToggleListener(CheckBox checkBox, Context context, GameSettings settings, SettingsDialog dialog) {
        this.checkBox = checkBox;
        this.context = context;
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Android has already toggled the box before onClick; toggling it back keeps the box
        // showing the stored lock state until a password is accepted, and a cancelled dialog
        // leaves it that way.
        checkBox.toggle();
        InputDialog.show(context, R.string.term_message_enter_password,
                R.string.term_button_ok, R.string.term_button_cancel, new TextInputListener(){
                    @Override
                    public void onTextEntered(String password){
                        // The box state when the text arrives decides the action: checked means a
                        // password is stored and must be matched to unlock.
                        if(checkBox.isChecked()){
                            if(password.equals(settings.getParentalControlPassword())){
                                // isMenuLocked treats an empty string as unlocked.
                                settings.prefs.edit().putString("ParentalControlPsw", "").commit();
                                checkBox.setChecked(false);
                                SettingsDialog.updateLockedState(settings, dialog);
                                AppDialog.showMessage(context,
                                        settings.getString(R.string.term_settings_parental_control),
                                        settings.getString(R.string.term_message_settings_unlocked),
                                        settings.getString(R.string.term_button_ok));
                            }
                            else {
                                // A wrong password leaves the stored password and the box
                                // unchanged.
                                AppDialog.showMessage(context,
                                        settings.getString(R.string.term_settings_parental_control),
                                        settings.getString(R.string.term_message_incorrect_password),
                                        settings.getString(R.string.term_button_ok));
                            };
                        }
                        else{
                            // An empty entry while unlocked is ignored, since an empty password
                            // would not lock the menu.
                            if(StringUtil.isNullOrEmpty(password))
                                return;
                            else
                            {
                                // Any non-empty entry becomes the password at once, with no second
                                // entry to confirm it.
                                settings.prefs.edit().putString("ParentalControlPsw", password).commit();
                                checkBox.setChecked(true);
                                SettingsDialog.updateLockedState(settings, dialog);
                                AppDialog.showMessage(context,
                                        settings.getString(R.string.term_settings_parental_control),
                                        settings.getString(R.string.term_message_settings_locked),
                                        settings.getString(R.string.term_button_ok));
                            }
                        }
                    }
                }, null);
    }
}
