/*
 * Makes the blind-mode check box get ticked only after the user has been told about the mode.
 * Android toggles a CheckBox before calling its click listener, so a checked state here means the
 * user has just ticked it. The listener unticks it again. If accessibility is active it asks for
 * confirmation; otherwise it only shows a notice and the box stays unticked. Unticking the box
 * passes through unchanged.
 */
package elmelio.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import game.ui.AppDialog;
import elmelio.ui.R;
import elmelio.ui.settings.dialogs.ConfirmDialog;

public final class BlindModeToggleListener  implements View.OnClickListener {
	public final CheckBox checkBox;
	public final GameSettings settings;
	public final Context context;

	public BlindModeToggleListener(CheckBox checkBox, GameSettings settings, Context context) {
		this.checkBox = checkBox;
		this.settings = settings;
		this.context = context;
	}

	@Override
	public void onClick(View v)
	{
		if(checkBox.isChecked()){
			checkBox.toggle();
			if(settings.isAccessibilityActive()){
				ConfirmDialog.show(context, R.string.term_setting_blind_mode,
						R.string.term_setting_blind_mode_approve, R.string.term_button_yes,
						R.string.term_button_cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only this listener re-ticks the box; the other listener argument is
						// null.
						checkBox.toggle();
					}
				}, null);
			}
			else{
				AppDialog dialog = new AppDialog(context, R.layout.single_button_dialog, AppDialog.defaultStyle);
				dialog.setContent(R.string.term_notification_header, R.string.term_setting_blind_mode_approve);
				dialog.setButton(R.string.term_button_ok, null);
				AppDialog.show(context, dialog);
			}
		}
	}
}
