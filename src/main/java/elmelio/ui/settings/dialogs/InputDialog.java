/*
 * Text prompt on the input layout: the EditText is looked up once and read only when OK is
 * pressed. Both buttons close the dialog after their listener runs, so the caller gets one answer
 * per dialog.
 */
package elmelio.ui.settings.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import elmelio.util.TextInputListener;
import game.ui.AppDialog;
import game.ui.R;

/**
 * Asks for a line of text; OK hands it to the listener, Cancel to the cancel listener, if any.
 */
public class InputDialog {
    public static AppDialog show(Context context, int messageId, int okId, int cancelId,
                                 final TextInputListener listener, final TextInputListener cancelListener) {
        final AppDialog dialog = new AppDialog(context, R.layout.input_dialog, AppDialog.DEFAULT_THEME);
        final EditText input = (EditText) dialog.findViewById(R.id.inputText);
        dialog.setContent(R.string.term_notification_header, messageId);
        dialog.setButton(R.id.dialogButtonOK, okId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check, so it is required; the text may be
                // empty.
                listener.onTextEntered(input.getText().toString());
            }
        });
        dialog.setButton(R.id.dialogButtonCancel, cancelId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null)
                    cancelListener.onTextEntered(null);
            }
        });
        dialog.show();
        return dialog;
    }
}
