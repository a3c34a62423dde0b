/*
 * Keeps the stats level label and the seek bar's accessibility description in step with the bar.
 * Progress is zero-based but shown one-based: progress 0 shows the lowercased level term followed
 * by 1.
 */
package elmelio.ui.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import elmelio.ui.R;

public final class StatsLevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final GameSettings settings;
	public final TextView textView;
	public final SeekBar seekBar;

	public StatsLevelSeekBarListener(GameSettings settings, TextView textView, SeekBar seekBar) {
		this.settings = settings;
		this.textView = textView;
		this.seekBar = seekBar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		String text = settings.getString(R.string.term_stats_level).toLowerCase() + " " + (progress + 1);
		textView.setText(text);
		// Sets the description on the stored seek bar rather than the callback argument; the
		// content description is what screen readers announce.
		this.seekBar.setContentDescription(text);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
