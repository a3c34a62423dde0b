/*
 * Reacts to a pick in the country spinner of the personal info dialog. The chosen position is
 * mapped to a country code. Only when that code differs from the stored one is the player info
 * changed, saved through the game settings and shown in the dialog's country label.
 */
package app.game.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import elmelio.game.data.AppConfig;
import elmelio.ui.settings.GameSettings;
import j.util.AppSettings;
import app.util.CountryList;

/** Listener for handling country selection. */
public final class CountrySelectListener implements AdapterView.OnItemSelectedListener {

  /** Player info updated by the selection. */
  public final AppConfig playerInfo;

  /** Dialog. */
  public final PersonalInfoDialog dialog;

  public CountrySelectListener(AppConfig playerInfo, PersonalInfoDialog dialog) {
    this.playerInfo = playerInfo;
    this.dialog = dialog;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    String countryCode = CountryList.codes().get(position);
    // The comparison skips saving and redrawing when the spinner reports the country that is
    // already stored.
    if (!playerInfo.country.equals(countryCode)) {
      playerInfo.country = countryCode;
      ((GameSettings) AppSettings.instance).setOnlineInfo(playerInfo);
      
      // Immediately apply new country
      TextView country = (TextView) dialog.findViewById(Ids.country);          
      country.setText(CountryList.nameOf(playerInfo.country));          
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // Nothing to do here
  }
}
