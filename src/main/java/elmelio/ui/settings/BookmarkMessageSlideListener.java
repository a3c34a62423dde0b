/*
 * Swaps the bookmark message text and slides the banner back in when the animator it listens to
 * ends. The text is set first. The layout then jumps to startX and animates its translationX to
 * zero over 500 ms.
 */
package elmelio.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elmelio.ui.R;
import elmelio.ui.games.ComposeBoardActivity;

public class BookmarkMessageSlideListener extends AnimatorListenerAdapter {
    public final ComposeBoardActivity activity;
    public final String message;
    public final RelativeLayout layout;
    public final float startX;

    public BookmarkMessageSlideListener(ComposeBoardActivity activity, String message, RelativeLayout layout, float startX) {
        this.activity = activity;
        this.message = message;
        this.layout = layout;
        this.startX = startX;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        TextView txtBookmarkMessage = (TextView)activity.findViewById(R.id.txtBookmarkMessage);
        txtBookmarkMessage.setText(message);
        // Setting the offset before starting makes the slide always begin at startX, wherever the
        // earlier animation left the layout.
        layout.setTranslationX(startX);
        ObjectAnimator slideIn =
                ObjectAnimator.ofFloat(layout, "translationX", 0f);
        slideIn.setDuration(500);
        slideIn.start();
    }
}
