/*
 * Builds yes/no questions on the single-button layout, using its OK button for yes and Cancel for
 * no. AppDialog.setButton closes the dialog after running the listener, so either answer dismisses
 * it.
 */
package elmelio.ui.settings.dialogs;

import android.content.Context;
import android.view.View;

import game.ui.AppDialog;
import game.ui.R;

/**
 * A question with a yes and a no button; each runs its listener, if any, and closes the dialog.
 */
public class ConfirmDialog {
    public static AppDialog show(Context context, int titleId, int messageId, int yesId, int noId,
                                 View.OnClickListener yesListener, View.OnClickListener noListener) {
        AppDialog dialog = new AppDialog(context, R.layout.single_button_dialog, AppDialog.DEFAULT_THEME);
        dialog.setContent(titleId, messageId);
        dialog.setButton(R.id.dialogButtonOK, yesId, yesListener);
        dialog.setButton(R.id.dialogButtonCancel, noId, noListener);
        dialog.show();
        return dialog;
    }

    public static AppDialog confirm(Context context, int messageId, View.OnClickListener yesListener) {
        // A question under the notification header with Yes and Cancel; Cancel has no listener, so
        // it only closes the dialog.
        return show(context, R.string.term_notification_header, messageId, R.string.term_button_yes,
                R.string.term_button_cancel, yesListener, null);
    }
}
