/*
 * Saves the settings dialog when its save button is clicked. Each control's value is read from the
 * dialog and committed to preferences one key at a time; then the optional callback runs and the
 * dialog is dismissed. Every view id looked up must exist in the dialog's layout, because each
 * result is used directly. SettingsDialog.selectedRandomAlgorithm and settings.currentSkin are
 * expected to hold the choices made while the dialog was open.
 */
package elmelio.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import elmelio.ui.R;
import j.util.ResultCallback;

public final class SaveSettingsClickListener implements View.OnClickListener {
	public final SettingsDialog dialog;
	public final GameSettings settings;
	public final ResultCallback callback;
	public final Context context;

	public SaveSettingsClickListener(GameSettings settings, SettingsDialog dialog, Context context, ResultCallback callback)
	{
		this.settings = settings;
		this.dialog = dialog;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// A static field of SettingsDialog, so it holds the latest selection whichever dialog made
		// it.
		int randomAlgorithmIndex = SettingsDialog.selectedRandomAlgorithm;
		settings.prefs.edit().putInt("RandomAlgorithmKey", randomAlgorithmIndex).commit();
		
		// Looked up every time, but stored only when the dark cells option is enabled.
		CheckBox boxDarkCells = (CheckBox)dialog.findViewById(R.id.boxDarkCells);
		if(settings.darkCellsOptionEnabled){
			boolean checked = boxDarkCells.isChecked();
			settings.prefs.edit().putBoolean("DarkCellsKey", checked).commit();
		}
		
		CheckBox checkBox = (CheckBox)dialog.findViewById(R.id.immersiveModeBox);
		
		checkBox = (CheckBox)dialog.findViewById(R.id.maxCapturingBox);
		boolean checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("MaxCapturingKey", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.boxTalkBack);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("TalkBackKey2", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.quickMovesBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("QuickMovesKey", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.numbersBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("BoardNumbersKey", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.boxShowBiggerFigures);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("ShowBiggerFigures", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.boxMandatoryJumps);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("ForceJumps", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.autoDiceBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("AutoDiceKey", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.longMovesBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("LongMovesKey", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.doublingCubeBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("DoublingCubeKey", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.enableUndoBox);
		checked = checkBox.isChecked();
		// Stored inverted: a ticked box writes DisableUndoMove as false.
		settings.prefs.edit().putBoolean("DisableUndoMove", !checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.playSoundsBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("PlaySounds", checked).commit();
		
		checkBox = (CheckBox) dialog.findViewById(R.id.highlightCellsBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("HighlightCells", checked).commit();

		checkBox = (CheckBox) dialog.findViewById(R.id.highlightHome);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("HighlightHome", checked).commit();
		
		// The box is not saved while isSinglePlayerMode is true; otherwise setSinglePlayer also
		// clears debugMode and singlePlayerSession.
		if(!settings.isSinglePlayerMode()){
			checkBox = (CheckBox)dialog.findViewById(R.id.isSinglePlayerBox);
			settings.setSinglePlayer(checkBox.isChecked());
		}
		
		checkBox = (CheckBox)dialog.findViewById(R.id.showBoardFrameBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("ShowBoardFrame", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.enableHintBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("EnableHintKey", checked).commit();
		 
		checkBox = (CheckBox)dialog.findViewById(R.id.markLastMoveBox);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("UseMarkLastMove", checked).commit();

        checkBox = (CheckBox)dialog.findViewById(R.id.showAttackedPiecesBox);
        checked = checkBox.isChecked();
        settings.prefs.edit().putBoolean("UseShowAttackedPiecesKey", checked).commit();

		
		checkBox = (CheckBox)dialog.findViewById(R.id.boxFlipHorizontally);
		checked = checkBox.isChecked();
        // Written to the Context's preferences file named Preferences in private mode (0), not
        // through settings.prefs, so any code reading it must look there.
        context.getSharedPreferences("Preferences", 0).edit().putBoolean("FlipBoardHorizontally", checked).commit();
		
		checkBox = (CheckBox)dialog.findViewById(R.id.boxFlipVertically);
		checked = checkBox.isChecked();
		settings.prefs.edit().putBoolean("FlipBoardVerticallyKey", checked).commit();
		
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.difficultySeekBar);		
		// Progress is the zero-based offset from minDifficulty: progress 2 with minDifficulty 3
		// stores 5.
		int value = seekBar.getProgress() + settings.minDifficulty;
		settings.prefs.edit().putInt("DifficultyValue", value).commit();
		
		if(settings.boardSizeAvailable){
			seekBar = (SeekBar)dialog.findViewById(R.id.boardSizeSeekBar);		
			// Board size is stored as the raw progress, with no offset.
			value = seekBar.getProgress();
			settings.prefs.edit().putInt("BoardSizeValue", value).commit();
		}
		
		// Only a skin browsed with the arrow buttons is saved; a value of 0 leaves ChosenSkin
		// unchanged.
		if(settings.currentSkin > 0)
			settings.prefs.edit().putInt("ChosenSkin", settings.currentSkin).commit();
		
		// Runs before dismiss, after all values are committed, so the callback can read them.
		if(callback != null)
			callback.onResult(dialog);
		
		dialog.dismiss();
	}
}
