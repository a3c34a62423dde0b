/*
 * Moves the skin preview back one skin and wraps before the first. A currentSkin of 0 is first
 * seeded from the stored choice; from 1 the value drops to 0 and wraps to skinList.size().
 */
package elmelio.ui.settings;

import android.view.View;
import android.widget.ImageButton;

public final class PreviousSkinClickListener implements View.OnClickListener {
	public final GameSettings settings;
	public final ImageButton imageButton;

	public PreviousSkinClickListener(GameSettings settings, ImageButton imageButton) {
		this.settings = settings;
		this.imageButton = imageButton;
	}

	@Override
	public void onClick(View v) {
		if(settings.currentSkin == 0)
			settings.currentSkin = settings.getChosenSkin();
		settings.currentSkin--;
		if(settings.currentSkin < 1)
			settings.currentSkin = settings.skinList.size();
		imageButton.setImageResource(settings.getCurrentSkin().previewIcon);
	}
}
