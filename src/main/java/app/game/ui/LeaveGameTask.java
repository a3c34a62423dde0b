package app.game.ui;

import android.view.View;

import elmelio.ui.settings.dialogs.ConfirmDialog;

/** Asks user if he wants to leave game when back button pressed. */ 
public class LeaveGameTask implements Runnable {
  
  public final GameActivity activity;

  public LeaveGameTask(GameActivity activity) {
    this.activity = activity;
  }

  /**
   * Only Yes finishes the activity. Cancel passes no listener, so the game stays open.
   */
  @Override
  public void run() {
    ConfirmDialog.show(activity, Strings.term_notification_header,
        Strings.term_message_want_leave_game, Strings.term_button_yes, Strings.term_button_cancel,
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Leave the game screen
            activity.finish();
          }
        }, null);
  }
}
