package app.game.ui;

import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.TurnController;

/**
 * Session state shared by board implementations.
 */
public abstract class GameSession implements GameClient {
  /** Authorization token; null while not logged in. */
  public String authToken = null;
  
  /** Whether a failed sign-in may be retried once. */
  public boolean retryAllowed = true;

  public GameBase player = null;
  
  /** Activity related with the game. */
  public GameActivity activity = null;
  
  /** Controller related with the game. */
  public TurnController gameController = null;
  
  /**
   * Requires activity to be set.
   */
  public HostPlayer getHostPlayer() {
      return activity.getDialogHost();
  }

  public abstract OpponentInfo createOpponentInfo();
  
  /** Returns true if the player is logged in. */
  public boolean isLoggedIn() { 
      // Logged in means a token has been set.
      return authToken != null; 
  }
}
