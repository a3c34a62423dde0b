/*
 * Base dialog for the app: the constructor drops the title bar, sets the given layout and paints
 * the window with the background drawable, so every lookup by id assumes that layout holds the
 * view. setButton relabels, shows and wires a button that always closes the dialog after its
 * listener runs. The static helpers build one-off message boxes on the single-button layout.
 */
package game.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import elmelio.ui.settings.ButtonTouchListener;
import elmelio.ui.settings.ResultsDialog;
import j.util.ResultCallback;

/**
 * A dialog on one of the app's layouts, drawn on the given background.
 */
public class AppDialog extends Dialog {
    public static final int DEFAULT_THEME = R.drawable.message_box;
    /**
     * Same drawable as DEFAULT_THEME under another name.
     */
    public static final int defaultStyle = DEFAULT_THEME;

    public AppDialog(Context context, int layoutId, int background) {
        super(context);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        getWindow().setBackgroundDrawableResource(background);
    }

    public void setTitleAndMessage(String title, String message) {
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
    }

    public void setContent(int titleId, int messageId) {
        setTitleAndMessage(getContext().getString(titleId), getContext().getString(messageId));
    }

    /** The button runs the listener, if any, and closes the dialog. */
    public Button setButton(int id, int textId, final View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(textId);
        // Shown here even when the layout leaves the button hidden or gone.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(v);
                // Dismissing after the listener lets it still read the dialog's views, such as
                // InputDialog's text field.
                dismiss();
            }
        });
        return button;
    }

    public void setButton(int textId, View.OnClickListener listener) {
        setButton(R.id.dialogButtonOK, textId, listener);
    }

    /** A touch counts as a click when the finger is lifted inside the view. */
    public boolean isClicked(View v, MotionEvent event) {
        // Coordinates are relative to the view and the edges count: on a 100 by 40 view a release
        // at (100, 40) is a click, and one at (100.5, 40) is not.
        return event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                && event.getX() <= v.getWidth() && event.getY() <= v.getHeight();
    }

    public static void show(Context context, AppDialog dialog) {
        dialog.show();
    }

    public static void showDialog(Context context, AppDialog dialog) {
        dialog.show();
    }

    public static void show(Context context, int titleId, int messageId, int buttonId) {
        AppDialog dialog = new AppDialog(context, R.layout.single_button_dialog, DEFAULT_THEME);
        dialog.setContent(titleId, messageId);
        dialog.setButton(buttonId, null);
        dialog.show();
    }

    public static void showMessage(Context context, String title, String message, String button) {
        AppDialog dialog = new AppDialog(context, R.layout.single_button_dialog, DEFAULT_THEME);
        dialog.setTitleAndMessage(title, message);
        // setButton supplies the closing behaviour and visibility; the OK label is then replaced
        // with the given text.
        Button ok = dialog.setButton(R.id.dialogButtonOK, R.string.term_button_ok, null);
        ok.setText(button);
        dialog.show();
    }

    public static class TouchHandler extends ButtonTouchListener {
        public TouchHandler(ResultsDialog resultsDialog, AppDialog dialog, ResultCallback listener) {
            super(resultsDialog, dialog, listener);
        }
    }
}
