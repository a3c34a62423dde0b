/*
 * Wraps a short toast in a Runnable so it can be posted and shown later. The view supplies only
 * the context the toast needs.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a short toast over the view's screen.
 */
public class ShowToastTask implements Runnable {
    public final View view;
    public final String text;

    public ShowToastTask(View view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
