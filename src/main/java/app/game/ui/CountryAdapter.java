/*
 * Fills a spinner adapter with country names in CountryList.codes() order, so a selected position
 * is also the index of its code in that list.
 */
package app.game.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import app.util.CountryList;

/** The country names in the order of CountryList.codes(). */
public class CountryAdapter extends ArrayAdapter<String> {
    public CountryAdapter(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (String code : CountryList.codes()) {
            add(CountryList.nameOf(code));
        }
    }
}
