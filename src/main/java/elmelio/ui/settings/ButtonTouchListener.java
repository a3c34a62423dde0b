/*
 * Touch listener for dialog buttons. When the dialog judges a touch to be a click on the view, it
 * passes the view to the callback, then dismisses the dialog and consumes the event. Any other
 * touch returns false, so normal handling continues.
 */
package elmelio.ui.settings;

import android.view.MotionEvent;
import android.view.View;

import game.ui.AppDialog;
import j.util.ResultCallback;

public class ButtonTouchListener implements View.OnTouchListener {

    public final ResultCallback listener;
    public final AppDialog dialog;

    public ButtonTouchListener(ResultsDialog resultsDialog, AppDialog dialog, ResultCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (dialog.isClicked(v, event)) {
            listener.onResult(v);
            dialog.dismiss();
            return true;
        }
        return false;
    }

}
