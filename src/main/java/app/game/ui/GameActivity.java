/*
 * Hosts the game board screen and routes user actions to the current BoardOptions game: menu
 * captions, button clicks, activity results and key presses are forwarded to it, and most of these
 * paths do nothing while it is null. A failed sign-in is retried once through the game's sign-in
 * helper before an error is shown. Leaving a running game can be guarded by a confirmation posted
 * as a LeaveGameTask. Achievement and leaderboard submissions happen only for the Google Games
 * provider.
 */
package app.game.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import game.ui.AppDialog;
import app.core.GameHost;
import app.game.ui.base.BaseGameActivity;
import j.d.menu.ButtonListener;
import j.d.menu.MenuDialog;
import elmelio.ui.board.BoardView;
import elmelio.ui.settings.GameBase;
import app.game.ui.dialogs.ChatDialog;
import app.game.ui.online.AvatarsActivity;
import app.game.ui.online.LoginService;
import app.game.ui.online.OnlineGame;
import app.game.ui.play.PlayServicesHost;
import app.game.ui.players.BlockedPlayersDialog;

/** Activity hosting a game board. */
public class GameActivity extends BaseGameActivity implements GameHost, PlayServicesHost {
    
  /** Game instance. */
  public BoardOptions game;

  @Override
  public void refreshGame() {
    // A null game means there is nothing to refresh; online games restart through the game object,
    // offline ones through this activity's own startGame.
    if (game != null) {
      if (GamePrefs.isOnline()) {
        game.startGame();
      } else {
        startGame();
      }
    }
  }
    
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (game != null) {
      // Every result is forwarded after the base class has seen it, leaving the game to filter
      // request codes itself.
      game.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  /**
   * Dispatches a menu selection by its caption string id; the first matching caption runs and
   * returns, so the order of the checks decides which handler wins. Only the unlock case uses the
   * payload.
   */
  public void handleMenuCommand(String[] payload, int caption) {
    
    // Unlock string
    if (caption == Strings.term_message_enter_unlock_code) {
      unlock(payload);
      return;
    }

    // Enabling chat in game
    if (caption == Strings.term_menu_enable_chat || caption == Strings.term_menu_enable_chat) {
      GamePrefs.enableChat();

      // Finish dialog
      closeMenu();
      return;
    }

    // Disabling chat in game
    if (caption == Strings.term_menu_disable_chat) {
      GamePrefs.disableChat();
      // Finish dialog
      closeMenu();
      return;
    }

    // Personal info
    if (caption == Strings.term_online_about_me) {
      if (game != null) {
        PersonalInfoDialog.show(game, game.player);
      }
      return;
    }

    // Opponent's info 
    if (caption == Strings.term_online_about_opponent) {
      if (game != null) {
          game.showOpponentInfo();
      }
      return;
    }        

    // Leaderboard
    if (caption == Strings.term_online_leaderboard) {
      if (game != null) {
          game.showLeaderboard();
      }
      return;
    }
	        
    // Recommend a game to your friend        
    if (caption == Strings.term_menu_recommend_friend) {
        recommendToFriend();
        return;
    }

    // Leave a review
    if (caption == Strings.term_button_review || caption == Strings.term_button_review) {
      btnReview_Click(null);
      return;
    }
  
    // Reset stats
    if (caption == Strings.term_button_stats_reset) {
      ((OnlineGame) game).stats.reset();
      return;
    }

    // Developer settings
    if (caption == Strings.term_setting_developer) {
      btnDeveloper_Click(null);
    }
  }	

  @Override
  public void onSignInFailed() {
    // Working on a local copy keeps every step of this handler on the same game object.
    BoardOptions currentGame = game;
    if (currentGame != null) {
      GameBase player = currentGame.player;
      player.setSignedIn(false);

      // The flag is cleared before retrying, so a second failure falls through to the error
      // message instead of retrying again.
      if (currentGame.retryAllowed) {
        currentGame.retryAllowed = false;
        // Retry the sign-in once
        currentGame.signInHelper.signIn();
      } else {
        AppDialog.showMessage(currentGame.activity, player.getText(Strings.term_error_header),
            player.getText(Strings.term_message_login_failed),
            player.getText(Strings.term_button_ok));
      }
    }
  }

  /** Developer menu button. */
  public void btnDeveloper_Click(View view) {
    // Entries are added only in developer mode; with none added, the method returns before
    // showing, so no empty menu appears.
    MenuDialog menuDialog = new MenuDialog(this);

    // Developer-only entries
    if (game.isDeveloperMode()) {
      menuDialog.addItem(Strings.term_button_stats_reset);
      menuDialog.addItem(Strings.term_setting_blocked_players);
      menuDialog.addItem(Strings.term_menu_manage_avatars);
    }
    
    if (menuDialog.buttonCount == 0) {
      return;
    }

    final Context context = this;
    // The listener compares the clicked caption with the three developer entries; any other
    // caption does nothing.
    menuDialog.listener = new ButtonListener() {
      @Override
      public void onButtonClick(int flags, int caption) {
        if (caption == Strings.term_button_stats_reset) {
          ((OnlineGame) game).stats.reset();
          return;
        } else if (caption == Strings.term_setting_blocked_players) {
          BlockedPlayersDialog.show(context, game.player, game);
          return;
        } else if (caption == Strings.term_menu_manage_avatars) {
        	startActivity(new Intent(context, AvatarsActivity.class));
        }
      }
    };

    menuDialog.setCancelButton();
    menuDialog.show();
  }

  /** Rematch button. */
  public void btnRematch_Click(View view) {
    if (game != null) {
      game.rematch();
    }
  }

  /** Propose draw button. */
  public void btnProposeDraw_Click(View view) {
    if (game != null) {
      game.proposeDraw();
    }
  }
  
  /** Surrender button. */
  public void btnSurrender_Click(View view) {
    if (game != null) {
      game.surrender();
    }
  }
  
  @Override
  public HostPlayer getDialogHost() {
      return super.getDialogHost();
  }
  
  public void clearPending() {
      // This widget won't handle pending requests
  }
  
  public void btnChat_Click(View view) {
    if (game != null) {
        ChatDialog.show(game.activity, game.player, game);
    }
  }  
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back first notifies the game, then both Back and Home go through the same exit check.
    if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (game != null) {
          game.onBackKey();
        }
      }
      
      // Show dialog if allowed
      if (GamePrefs.confirmExit() && ((BoardView) boardView).isGameInProgress()) {
        // Posting to a Handler shows the confirmation after this key event has been handled;
        // returning true consumes the key, so the activity is not closed straight away.
        new Handler().post(new LeaveGameTask(this));

        // and do not propagate key event
        return true;
      }
    }
    
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onPause() {
	  super.onPause();
  }
  
  @Override
  public void onStop() {
	  super.onStop();
  }

  public void submitAchievement(String achievementId) {
    if (game != null) {
      // Achievements are sent only when a game exists and its activity signed in through the
      // Google Games provider, using the last signed-in Google account.
      if (game.activity.getProvider() == LoginService.Provider.GoogleGames) {
        GameActivity activity = game.activity;
        g.b.b.e.i.b.a(activity, GoogleSignIn.getLastSignedInAccount(activity))
            .b(g.b.b.e.e.n.q.b.a(new g.b.b.e.j.i.s(achievementId)));
      }
    }
  }
  
  public void submitLeaderboardScore(String leaderboardId, long score) {
    if (game != null) {
      // Same guard as for achievements: the score is submitted only for the Google Games provider,
      // with the last signed-in account.
      if (game.activity.getProvider() == LoginService.Provider.GoogleGames) {
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(game.activity);

        g.b.b.e.i.b.b(game.activity, signInAccount).a(1, new g.b.b.e.i.q(leaderboardId, score));
      }
    }
  }
}
