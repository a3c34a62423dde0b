/*
 * Shows a result message in a dialog. postResults returns a Runnable, and each run builds a new
 * dialog with the store's message text and wires the OK button. When a revenge callback is given,
 * the run also shows and wires the revenge button. Finally it passes the dialog to the static
 * closeCallback and displays it.
 */
package elmelio.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import game.ui.AppDialog;
import game.ui.AppDialog.TouchHandler;
import game.ui.R;
import j.util.ResultCallback;

public class ResultsDialog extends AppDialog {
    /**
     * This is static: changing it changes the layout of every ResultsDialog created afterwards.
     */
    public static int layoutId = R.layout.results_dialog;
    /**
     * A static hook that receives each dialog just before it is shown; null skips it.
     */
    public static ResultCallback closeCallback = null;

    public ResultsDialog(Context context) {
        super(context, layoutId, R.drawable.message_box);
    }

    static public Runnable postResults(final Context context, final GameSettings store, final int messageId, final ResultCallback revengeListener, final ResultCallback okListener) {
        return new Runnable() {
            @Override
            public void run() {
                    ResultsDialog dlg = new ResultsDialog(context);
                    String message = store.getString(messageId) + "\n";
                    TextView txtMessage = (TextView) dlg.findViewById(R.id.message);
                    txtMessage.setText(message);

                    int okButtonResourceID = R.string.term_button_ok;
                    TouchHandler okButtonListener = new TouchHandler(dlg, dlg, okListener);
                    Button btn = (Button) dlg.findViewById(R.id.dialogButtonOK);
                    btn.setText(okButtonResourceID);
                    btn.setOnTouchListener(okButtonListener);

                    // Without a revenge callback, that button keeps the visibility its layout
                    // gives it.
                    if (revengeListener != null) {
                        Button btnRevenge = (Button) dlg.findViewById(R.id.dialogButtonRevenge);
                        btnRevenge.setVisibility(View.VISIBLE);
                        // ButtonTouchListener passes the touched view to revengeListener, then
                        // dismisses the dialog.
                        btnRevenge.setOnTouchListener(new ButtonTouchListener(dlg, dlg, revengeListener));
                    }

                    if (closeCallback != null)
                        closeCallback.onResult(dlg);

                    AppDialog.showDialog(context, dlg);
            }
        };
    }
}
