/*
 * Handles the Cancel button. With a cancel listener set, it calls onCancel with a null dialog and
 * does not dismiss; otherwise it dismisses the dialog.
 */
package j.d.menu;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final MenuDialog menu;

    @Override
    public void onClick (View v) {
        if (menu.cancelListener != null) {
            menu.cancelListener.onCancel(null);
        } else {
            menu.dismiss();
        }
    }

    public CancelClickListener (MenuDialog dialog) {
        this.menu = dialog;
    }
}
