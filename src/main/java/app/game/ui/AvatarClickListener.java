/*
 * Opens the system content picker for any image type and records which dialog asked, so that
 * BoardOptions can show the picked image there.
 */
package app.game.ui;

import android.content.Intent;
import android.view.View;

/** Lets the player pick an image for the custom avatar; the result arrives in BoardOptions.onActivityResult. */
public class AvatarClickListener implements View.OnClickListener {
    public static final int REQUEST = 7301;

    public final BoardOptions game;
    public final PersonalInfoDialog dialog;

    public AvatarClickListener(BoardOptions game, PersonalInfoDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This must be set before the picker starts, because onActivityResult reads it to refresh
        // the dialog.
        game.avatarDialog = dialog;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        game.activity.startActivityForResult(intent, REQUEST);
    }
}
