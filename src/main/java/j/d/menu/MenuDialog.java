/*
 * Builds a paged menu of up to nine buttons on a laid-out dialog. addItem and addTextButton fill
 * slots 0–8 in order through getButton, and attach a handler that reports the slot index and text
 * key. A set listener hears every click, and the dialog then closes; without one, the filter alone
 * decides whether a click closes it, and with neither, clicks do nothing. When pageSize is
 * positive and items pass pageSize - 1, enablePaging turns the tenth button into a More button
 * that cycles which slots are visible. setFilter wires Cancel and shows the dialog.
 */
package j.d.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import game.ui.AppDialog;
import core.ui.R;
import j.util.StringUtil;

public class MenuDialog extends AppDialog {

    /**
     * Paging toggles maxButtons - 1 slots, so this must not exceed ten or getButton returns null
     * there.
     */
    public int maxButtons = 10;
    /**
     * Next free slot, and the item count the More button pages through.
     */
    public int buttonCount = 0;
    /**
     * Zero or less disables paging; otherwise each page shows pageSize - 1 items.
     */
    public int pageSize = 0;

    public ButtonListener listener = null;
    public ButtonFilter filter = null;

    /**
     * Consulted by the Cancel button; when set, Cancel does not dismiss the dialog itself.
     */
    public DialogInterface.OnCancelListener cancelListener = null;

    public MenuDialog (Context context) {

        super(context, R.layout.menu_dialog, R.drawable.bkg_control_box);
    }

    public Button addItem (int messageResourceID) {
        return addItem(messageResourceID, false, false);
    }

    public Button addItem (int messageResourceID, boolean bolded, boolean disabled) {
        // Null once all nine slots are used; buttonCount then stays unchanged.
        Button b = getButton(buttonCount);
        if (b == null)
            return null;

        // With pageSize 4, slots 0–2 are made visible here; slot 3 and later keep their visibility
        // and turn on the More button.
        if (pageSize <= 0 || buttonCount < (pageSize - 1))
            b.setVisibility(View.VISIBLE);
        else
            enablePaging();

        // A key of zero or less leaves the button's text as laid out.
        if (messageResourceID > 0 && !bolded)
            b.setText(messageResourceID);

        if (messageResourceID > 0 && bolded)
            b.setText("* " + getContext().getResources().getString(messageResourceID) + " *");

        // Captured per button so each handler reports its own slot, not the later buttonCount.
        final int buttonIndex = buttonCount;
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener takes precedence and the dialog always closes after it; the filter
                // is asked only when no listener is set.
                if (listener != null) {
                    listener.onButtonClick(buttonIndex, messageResourceID);
                } else if (filter == null || !filter.acceptButton(buttonIndex, messageResourceID)) {
                    return;
                }
                MenuDialog.this.dismiss();
            }
        });

        // A disabled item still takes a slot and counts toward buttonCount.
        if (disabled) {
            b.setTextColor(0x44481313);
            b.setEnabled(false);
        }

        buttonCount++;
        return b;
    }

    public Button addTextButton (String text) {

        Button b = getButton(buttonCount);

        if (b == null)
            return null;

        if (pageSize <= 0 || buttonCount < (pageSize - 1))
            b.setVisibility(View.VISIBLE);
        else
            enablePaging();

        b.setText(text);
        // Text buttons have no resource, so their handlers report key 0.
        final int buttonIndex = buttonCount;
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(buttonIndex, 0);
                } else if (filter == null || !filter.acceptButton(buttonIndex, 0)) {
                    return;
                }
                MenuDialog.this.dismiss();
            }
        });

        buttonCount++;
        return b;
    }

    /**
     * Stores the filter, wires Cancel, then shows the dialog; listener is left as it is.
     */
    public void setFilter (ButtonFilter filter) {
        this.filter = filter;
        setCancelButton();
        show();
    }

    public int pageStart = 0;
    public boolean moreShown = false;

    public final void enablePaging () {
        if (moreShown)
            return;

        Button b = (Button) findViewById(R.id.menuButton10);
        b.setVisibility(View.VISIBLE);
        b.setText(R.string.term_button_more);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With pageSize 4 and 8 items, pageStart goes 0, 3, then 6 clamped to 5, then
                // wraps to 0, showing slots 0–2, 3–5, 5–7.
                int end = pageStart + (pageSize-1);
                if (end >= buttonCount) {
                    pageStart = 0;
                } else {
                    pageStart += pageSize - 1;
                    // Pulls the last page back so it still shows pageSize - 1 items.
                    if (pageStart + pageSize - 1 > buttonCount) {
                        pageStart = buttonCount - pageSize + 1;
                    }
                }
                end = pageStart + pageSize - 2;
                // Hides every slot outside pageStart..end, empty ones included.
                for (int i = 0; i < maxButtons - 1; ++i) {
                    if (i >= pageStart && i <= end) {
                        getButton(i).setVisibility(View.VISIBLE);
                    } else {
                        getButton(i).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Maps slots 0–8 to the first nine layout buttons; the tenth serves as More, and any other
     * index gives null.
     */
    public final Button getButton (int index) {
        int id = 0;
        switch (index) {
            case 0:
                id = R.id.menuButton1;
                break;
            case 1:
                id = R.id.menuButton2;
                break;
            case 2:
                id = R.id.menuButton3;
                break;
            case 3:
                id = R.id.menuButton4;
                break;
            case 4:
                id = R.id.menuButton5;
                break;
            case 5:
                id = R.id.menuButton6;
                break;
            case 6:
                id = R.id.menuButton7;
                break;
            case 7:
                id = R.id.menuButton8;
                break;
            case 8:
                id = R.id.menuButton9;
                break;
            default:
                return null;
        }

        return (Button) findViewById(id);
    }

    public final void setCancelButton () {
        Button cancelButton = (Button) findViewById(R.id.dialogButtonCancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public void setDescription (String description) {

        // An empty description leaves the description view untouched.
        if (StringUtil.isEmpty(description))
            return;

        TextView view = (TextView) findViewById(R.id.description);
        view.setText(description);
        view.setVisibility(View.VISIBLE);
    }
}
