/*
 * Runs the main screen of the obleza board game. It inflates the layout, builds the settings
 * object, the online controller and the game controller, links them to each other, and routes
 * board taps, buttons and menu commands to them. Game state goes from the controller's BoardGame
 * into preferences when the screen stops, and composed positions come back in through
 * restoreComposedGame on create and on resume. Billing is connected at creation, and unless the
 * settings report ad-free mode, Yandex and AdMob banners and interstitials are set up, with the
 * Yandex banner as the fallback. Most handlers assume onCreate has already assigned settings,
 * boardOptions, gameController and boardView.
 */
package elmelio.checkers.shashki.obleza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;

import g.b.b.e.a.e0.a.a3;

import app.ads.AdSessionManager;
import app.ads.BannerEventListener;
import app.ads.YandexAdManager;
import app.ads.YandexInitCallback;
import app.billing.AdLoadCallback;
import app.billing.AdManager;
import app.billing.BillingConnectionListener;
import app.billing.BillingManager;
import app.billing.SkuDetailsListener;
import app.game.ui.BoardOptions;
import app.game.ui.OnlineSession;
import app.game.ui.OnlineStrings;
import app.game.ui.PersonalInfoDialog;
import app.game.ui.TimerOffConfirmListener;
import app.game.ui.GameActivity;
import app.game.ui.dialogs.ChatDialog;
import app.game.ui.dialogs.GamesHistoryDialog;
import app.game.ui.stats.StatsPlayController;
import app.obleza.variants.ActivityCallbackListener;
import app.obleza.variants.ActivityRedrawListener;
import app.obleza.variants.ColorChoiceLoadListener;
import app.obleza.variants.GameLoadListener;
import app.obleza.variants.OblezaGame;
import app.obleza.variants.OblezaGameController;
import app.obleza.variants.OblezaOnlineController;
import app.obleza.variants.SkinRegistry;
import j.util.AdSettings;
import j.util.AppSettings;
import app.util.AppUtils;
import j.util.PeriodicTimer;
import app.util.PrefsUtil;
import j.util.ResultCallback;
import j.util.StringUtil;
import go.board.game.BoardGame;
import go.board.game.ComputerPlayer;
import go.board.game.GameStatus;
import go.board.model.Side;
import go.board.search.HintSearch;
import go.board.tree.GameTree;
import go.board.tree.Move;
import go.board.tree.MoveChain;
import go.board.tree.MoveTreeGame;
import go.board.tree.Position;
import elmelio.ui.settings.BoardListener;
import elmelio.ui.HighlightMode;
import game.ui.AppDialog;
import elmelio.ui.UiStrings;
import elmelio.ui.ViewIds;
import elmelio.ui.board.BoardGameController;
import elmelio.ui.board.BoardView;
import j.d.menu.ButtonListener;
import j.d.menu.CancelClickListener;
import j.d.menu.MenuDialog;
import elmelio.ui.settings.BlindModeToggleListener;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.GameSettings;
import elmelio.ui.settings.NewGameDialog;
import elmelio.ui.settings.NextSkinClickListener;
import elmelio.ui.settings.ParentalControlToggleListener;
import elmelio.ui.settings.PreviousSkinClickListener;
import elmelio.ui.settings.SaveSettingsClickListener;
import elmelio.ui.settings.SavedGameListener;
import elmelio.ui.settings.SettingsDialog;
import elmelio.ui.settings.SolveCompositionDialog;
import elmelio.ui.settings.StatsLevelSeekBarListener;
import elmelio.ui.settings.TurnController;
import elmelio.ui.settings.dialogs.ConfirmDialog;
import elmelio.ui.settings.dialogs.SavedGamesDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.ComposeBoardActivity;
import elmelio.ui.games.SavedBoardGame;

/**
 * Main screen for the obleza board. It wires the board view, the game controller, the online
 * controller, billing and the ad networks, and it saves an unfinished game when the screen stops.
 */
public class OblezaAppActivity extends GameActivity implements BoardListener
{
    /**
     * The billing listener; BillingManager reaches the activity through outer.
     */
    public static class PurchaseHandler implements BillingManager.PurchaseListener
    {
        /**
         * Kept so the billing side can call back into this activity; onCreate installs a new
         * handler as BillingManager's listener each time the activity is created, replacing the
         * previous one.
         */
        public final OblezaAppActivity outer;

        public PurchaseHandler(OblezaAppActivity outer)
        {
            this.outer = outer;
        }
    }

    /**
     * Taps on the board go to the game controller.
     */
    @Override
    public void onCellClick(int x, int y)
    {
        // Taps are forwarded unchanged to the game controller. They arrive only after onCreate
        // registers this activity as the board's BoardListener.
        getGameController().onCellClick(x, y);
    }

    /**
     * Assigned in onCreate from R.id.gameBoard and null before that, so the hint and settings
     * paths that use it assume creation has finished.
     */
    public OblezaBoardView boardView = null;

    @Override
    public AdView getTopAdView()
    {
        // The view is looked up on each call. findViewById can return null, which
        // onPurchaseCompleted checks before hiding it.
        return (AdView) findViewById(R.id.adMobTopView);
    }
    
    @Override
    public void btnMenu_Click(View view) {
        // The menu button and showMainMenu share one path, so the lock check applies to both.
        showMainMenu();
    }
    
    @Override
    public void showMainMenu() 
	{
        // While the settings lock the menu, no dialog is built at all.
        if(settings.isMenuLocked()) 
        {        	
        	return;
        }
        
        MenuDialog menuDialog = new MenuDialog(this);
      
        // The developer entry needs both the DEV preference and a signed-in player.
        if (settings.prefs.getBoolean("DEV", false)
        	&& boardOptions.isSignedIn())
        { 
        	menuDialog.addItem(R.string.term_setting_developer);
        } 
        
        // An online session in progress gets the online-only entries. Every other state, including
        // online mode while not playing, gets the offline list in the else branch.
        if (settings.isOnlineMode() && boardOptions.isPlaying())
        {
        	if (boardOptions.isSignedIn())
	        {
	            menuDialog.addItem(R.string.term_menu_games_history);
	        }
	        	 
			menuDialog.addItem(R.string.term_online_about_me);
	        menuDialog.addItem(R.string.term_online_about_opponent);
	        menuDialog.addItem(R.string.term_online_leaderboard);
	        menuDialog.addItem(R.string.term_menu_turn_off_timer);	        	
	        	        	
	        menuDialog.addItem(R.string.term_button_chat);	            	
        	menuDialog.addItem(R.string.term_button_settings);
        	menuDialog.addItem(R.string.term_menu_save_game);
        }
        else 
        {
        	// The VIP purchase entry is listed only for players who are not VIP yet.
        	if (!isVipUser()) menuDialog.addItem(R.string.term_menu_vip);
        	
        	if (boardOptions.isSignedIn())
        	{
        		menuDialog.addItem(R.string.term_menu_games_history);
        		menuDialog.addItem(R.string.term_button_chat);
        	}
        	        	
        	// Swap sides is listed only when the player is not signed in.
        	if (!boardOptions.isSignedIn()) menuDialog.addItem(R.string.term_button_swap_sides);
        	
        	menuDialog.addItem(R.string.term_button_settings);
            menuDialog.addItem(R.string.term_menu_save_game);
            menuDialog.addItem(R.string.term_menu_load_game);
            menuDialog.addItem(R.string.term_menu_my_game_position);
            
            menuDialog.addItem(R.string.term_menu_stats);
            menuDialog.addItem(R.string.term_menu_solve_composition, true, false);
            // Play online appears only in the offline list, and only while online mode is off.
            if (!settings.isOnlineMode()) menuDialog.addItem(R.string.term_menu_play_online);
        }

        // Captured for the anonymous listeners below, where this would refer to the listener
        // object rather than the activity.
        final OblezaAppActivity self = this;
        // Only the VIP, enable-chat, disable-chat and play-online commands fall through to
        // updateButtons at the end. Chat, history, stats reset and swap sides skip it, and the
        // timer branch and every command in the inner else return before it.
        menuDialog.listener = new ButtonListener()
        {
            @Override
            public void onButtonClick(int position, int btnResourceId) 
            {
            	if (btnResourceId == R.string.term_button_chat)
	            {	            		
            		// Each branch matches the string resource id that the menu item was added
            		// with, so an item and its handler must use the same id.
            		ChatDialog.show(self, getSettings(OblezaAppActivity.this), OblezaAppActivity.this.boardOptions);
	            }
            	else if (btnResourceId == R.string.term_menu_games_history)
	            {	            		
            		OblezaAppActivity activity = OblezaAppActivity.this;
            		GamesHistoryDialog.show(activity, getHistorySettings(activity), false);
	            }
	            else if (btnResourceId == R.string.term_button_stats_reset)
	            {
	            	((StatsPlayController)getStatsController(OblezaAppActivity.this)).statsTracker.reset();	            	
	            }
	            else if(btnResourceId == R.string.term_button_swap_sides)
	            {
	            	// Swaps the player's color in the current game, if one exists.
	            	swapSides();
	            }
	            else
	            {
	            	if (btnResourceId == R.string.term_menu_vip)
	            	{
	            		// Asks Google Play Billing for the details of the single product skuId as
	            		// an in-app item. Nothing happens when the client is missing or not ready,
	            		// or when the settings already report ad-free. The answer arrives
	            		// asynchronously in SkuDetailsListener.
	            		BillingManager billing = BillingManager.getInstance();
	            		if (billing.billingClient != null && billing.billingClient.isReady())
	            		{
	            			if (!billing.adGate.isAdFree())
	            			{
	            				// Fetch the SkuDetails for item ID
	            				List<String> skuList = new ArrayList<>();
	            				skuList.add(billing.skuId);

	            				SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
	            				params.setSkusList(skuList).setType("inapp");

	            				billing.billingClient.querySkuDetailsAsync(params.build(),
	            						new SkuDetailsListener(billing));
	            			}	
	            		}
	            	}
	            	else if (btnResourceId == R.string.term_menu_turn_off_timer)
	            	{
	            		// getTimerController returns boardOptions, so this check tests that field.
	            		if (getTimerController(OblezaAppActivity.this) != null)
	            		{
	            			BoardOptions playController = OblezaAppActivity.this.boardOptions;
	            			// The confirmation appears only while the timer is still enabled, and
	            			// TimerOffConfirmListener receives the answer. If the timer is already
	            			// off, the tap does nothing.
	            			if (!playController.timerDisabled)
	            			{
	            				ConfirmDialog.show(
	            						playController.context,
	            						OnlineStrings.term_menu_turn_off_timer,
	            						OnlineStrings.term_message_approve_turn_off_timer,
	            						OnlineStrings.term_button_yes,
	            						OnlineStrings.term_button_cancel,
	            						new TimerOffConfirmListener(playController),
	            						null);
	            			}
	            		}
	            		return;
	            	}
	            	else if (btnResourceId == R.string.term_menu_enable_chat)
	            	{
	            		getEnableChatSettings(OblezaAppActivity.this).enableChat();
	            	}
	            	else if (btnResourceId == R.string.term_menu_disable_chat)
	            	{
	            		getChatSettings(OblezaAppActivity.this).disableChat();
	            	}
	            	else if (btnResourceId == R.string.term_menu_play_online)
	            	{
	            		// Turns autologin on in settings, then starts the online session right
	            		// away.
	            		settings.setAutologin(true);
	            		boardOptions.startGame();
	            	}
	            	else
	            	{
	            		if (btnResourceId == R.string.term_online_about_me)
	            		{
	            			// getPlayController, getOnlineController and getLeaderboardController
	            			// all return boardOptions, so each of these three null checks tests
	            			// the same field.
	            			if (getPlayController(OblezaAppActivity.this) != null)
	            			{ 
	            				PersonalInfoDialog.show(boardOptions, boardOptions.player);
	            			}
	            		}
	            		else if (btnResourceId == R.string.term_online_about_opponent)
	            		{
	            			if (getOnlineController(OblezaAppActivity.this) != null)
	            			{ 
	            				boardOptions.showOpponentInfo();
	            			}
	            		}
	            		else if (btnResourceId == R.string.term_online_leaderboard)
	            		{
	            			if (getLeaderboardController(OblezaAppActivity.this) != null)
	            			{ 
	            				boardOptions.showLeaderboard();
	            			}
	            		}
	            		else if (btnResourceId == R.string.term_button_settings)
	            		{
	            			// btnSettings_Click never reads its view argument, so passing null is
	            			// fine.
	            			btnSettings_Click(null);
	            		}
	            		else if (btnResourceId == R.string.term_menu_stats)
	            		{
	            			btnStats_Click(null);
	            		}
	            		else if (btnResourceId == R.string.term_menu_my_game_position)
	            		{
	            			// The compose screen opens only from the interstitial callback.
	            			// onResume's restoreComposedGame then picks up any composed position
	            			// found in settings or in the ComposedGamePosition preference.
	            			AppUtils.showInterstitialAd(new ResultCallback() {
	            				@Override
	            				public void onResult(Object data) 
	            				{
	            					Intent intent = new Intent(OblezaAppActivity.this, ComposeBoardActivity.class);
	            					OblezaAppActivity.this.startActivity(intent);
	            				}});		            	
	            		}
	            		else if (btnResourceId == R.string.term_menu_save_game)
	            		{       
	            			OblezaGameController turnController = getGameController();	

	            			// createSavedGame can return null, in which case nothing is saved and
	            			// no dialog appears.
	            			SavedBoardGame savedBoardGame = turnController.createSavedGame();
	            			if (savedBoardGame != null)
	            			{
	            				SavedGamesDialog.save(
	            						turnController.context,
	            						turnController.settings, 
	            						savedBoardGame);
	            			}	
	            		}
	            		else if (btnResourceId == R.string.term_menu_load_game)
	            		{
	            			// self and OblezaAppActivity.this are the same activity, passed in two
	            			// parameter slots.
	            			SavedGamesDialog.showLoadDialog(
	            					self,
	            					OblezaAppActivity.this,
	            					getLoadSettings(OblezaAppActivity.this),
	            					new SavedGameListener() {			
	            						public void onGameLoaded(SavedBoardGame savedGame) 
	            						{
	            							try 
	            							{
	            								// A failure in loadGame is printed and reported with
	            								// an error dialog, and the activity stays open.
	            								getGameController().loadGame(savedGame);
	            							} 
	            							catch (Exception e) 
	            							{
	            								AppDialog.show(
	            										self, 
	            										R.string.term_error_header,
	            										R.string.term_error_message_imposible_load_game,
	            										R.string.term_button_cancel);
	            								e.printStackTrace();
	            							}
	            						}
	            					}
	            			);
	            		}
	            		else if (btnResourceId == R.string.term_menu_solve_composition)
	            		{
	            			solveComposition(OblezaAppActivity.this);
	            		}
	            		else
	            		{
	            			// Any id not matched above is handed to handleMenuCommand together
	            			// with this one-element string array.
	            			final String[] cancelButtons = new String[] { "OBLEZA1983" };
	            			handleMenuCommand(cancelButtons, btnResourceId);
	            		}
	            		return;
	            	}

	            	updateButtons();
	            }
            }
        };

        // The cancel button is found in the menu dialog's own layout and wired to
        // CancelClickListener with that dialog before the dialog is shown.
        Button close = (Button) menuDialog.findViewById(ViewIds.dialogButtonCancel);
        close.setOnClickListener(new CancelClickListener(menuDialog));
        menuDialog.show();
    }
    
    public void btnHint_Click(View view) 
    {
        settings.getDifficulty();
        
        MoveChain hint = null;
        
        MoveTreeGame game = getGameController().game;
        if (game != null)
        {
        	// Searches for the best move for the side whose turn it is, in the live position. A
        	// null game leaves hint null.
        	hint = HintSearch.findBestMove(game, 
        			game.position, 
        			game.currentTurn.side);
        }
        
        if (hint == null)
        {
        	// With no game or no move found, the board keeps its current highlights untouched.
        	return;
        }
        
        // Old highlights are cleared first, so only the hint's cells stay marked.
        boardView.clearHighlights();
        
        // A chain can hold several moves, and each one marks its start and end cell. Example: a
        // chain of two moves marks up to four cells, and a cell shared by both moves is marked
        // twice.
        for(Move move : hint.moves)
        {
        	boardView.highlightCell(move.from, HighlightMode.Exclusive);
        	boardView.highlightCell(move.to, HighlightMode.Exclusive);
        }        
        
        // Highlighting only changes the view's state; invalidate makes Android redraw it.
        boardView.invalidate();
    }
    
    public void btnPlay_Click(View view) 
    {
        // Play mode 1 starts a new game at once with no ad handling. Every other mode first
        // refreshes the ads and then goes through the interstitial.
        if (settings.getPlayMode() == 1)
        {
        	try
	        {
	            updateButtons();	 
	            // Exceptions from startNewGame are only printed, and the hint button is hidden
	            // either way.
	            getGameController().startNewGame(true);
	        }
	        catch (Exception exc)
	        {
	            exc.printStackTrace();
	        }
	        
	        hideHintButton();
	        return;
        }
        
        YandexAdManager yandexAdManager = YandexAdManager.getInstance();
        RelativeLayout bannerView = yandexAdManager.bannerView;
        // The Yandex banner is reloaded only when it exists and is not GONE, and the settings
        // report neither ad-free nor unlocked.
        if (bannerView != null && bannerView.getVisibility() != View.GONE
        		&& !yandexAdManager.adGate.isAdFree() && !yandexAdManager.adGate.isUnlocked())
        {
        	// Reload the banner at most once every two minutes
        	long nextLoadTime = 120 * 1000L + yandexAdManager.lastLoadTime.date.getTime();
        	// Example: a last load at 10:00:00 gives nextLoadTime 10:02:00, since 120 * 1000 ms is
        	// two minutes. A tap at 10:01:30 skips the reload. A tap at 10:02:05 loads a new ad
        	// and resets lastLoadTime, which starts a new two-minute window.
        	if (new Date(nextLoadTime).getTime() <= AdSettings.now().getMillis())
        	{
        		AdRequest adRequest = new AdRequest.Builder().build();
        		yandexAdManager.bannerView.loadAd(adRequest);
        		yandexAdManager.lastLoadTime = AdSettings.now();
        	}
        }
        
        AdSessionManager adSessionManager = AdSessionManager.getInstance();
        // A failed session is set up again with the context and slot stored by its earlier init.
        // Without a stored context, nothing is retried.
        if (adSessionManager.context != null && !adSessionManager.adGate.isAdFree() && adSessionManager.failed)
        {
        	adSessionManager.init(adSessionManager.context, adSessionManager.adSlot);
        }
        
        AdManager adManager = AdManager.getInstance();
        // The AdMob interstitial is reloaded only after a load failure, and only when a banner has
        // loaded, ads may be shown and an activity is on record.
        if (adManager.bannerLoaded && adManager.canShowAds()) 
        {
        	Activity adActivity = adManager.activity;
        	if (adActivity != null && adManager.loadFailed) 
        	{							
        		adManager.loadInterstitial(adActivity, adManager.adUnitId, adManager.fallbackUnitId);
        	}
        }
        
        // Every tap outside mode 1 reaches this call, with ActivityCallbackListener as the
        // callback.
        AppUtils.showInterstitialAd(new ActivityCallbackListener(this));
    }
    
    public void btnSave_Click(View view)
    {
    	try
        {
    		OblezaGameController turnController = getGameController();    		
         	// createSavedGame may return null, which skips the save; any exception is only
         	// printed.
         	SavedBoardGame savedBoardGame = turnController.createSavedGame();    		
    		if (savedBoardGame != null)
    		{
    			SavedGamesDialog.save(
    					turnController.context,
    					turnController.settings,
    					savedBoardGame);
    		}
        }
        catch (Exception exc)
        {
        	exc.printStackTrace();
        }
    }
    
    public void btnSettings_Click(View view)
    {
        // Captured once, so the listeners and checkbox setup below all work on the same settings
        // object.
        final GameBase localSettings = settings; 

        // Handed to SaveSettingsClickListener with the OK button. When called, it applies the
        // current settings to the live board, gadget, computer player and buttons.
        ResultCallback newGameListener = new ResultCallback() {

			@Override
			public void onResult(Object data) 
			{
				BoardView gameBoardView = (OblezaBoardView)findViewById(R.id.gameBoard);
				
				// The current position is passed so the board can redraw in the new skin; with no
				// game, null is passed. When refreshSkin reports a change, the bottom gadget gets
				// the current piece set too, so both views match.
				boolean skinChanged = gameBoardView.refreshSkin(
						((OblezaGameController)getTurnController(OblezaAppActivity.this)).game != null
						? ((OblezaGameController)gameController).game.position : null);
            	if (skinChanged)
            	{
            		CheckersGadgetView bottomGadget = (CheckersGadgetView)findViewById(R.id.checkersBottomGadget);
                	bottomGadget.setPieceSet(SkinRegistry.getInstance(OblezaAppActivity.this).getPieceSet());
            	}
            	
            	OblezaGameController controller = getGameController(); 
            	ComputerPlayer computerPlayer = controller.computerPlayer;
            	if (computerPlayer != null)
            	{
            		// A changed difficulty is applied to the existing computer player at once,
            		// with a short toast. An unchanged level shows no toast, and with no computer
            		// player nothing is updated.
            		if (computerPlayer.level != controller.settings.getDifficulty())
            		{
            			controller.computerPlayer.level = controller.settings.getDifficulty();
            			Toast.makeText(
        						controller.context, 
        						controller.settings.getText(R.string.term_toast_difficulty_changed), 
        						Toast.LENGTH_SHORT).show();
            		}
            	}
				
				updateButtons();
				// The position is redrawn only when a game exists and controller.hops is empty.
				if (controller.game != null && controller.hops.isEmpty())
					controller.showPosition();
            	
				gameBoardView.setShowFrame(settings.isShowBoardFrame());
			}
		};
        
    	// Every control is fetched from this dialog's layout. Options this game does not offer are
    	// set to GONE rather than removed, so the ids must still exist.
    	final SettingsDialog dialog = new SettingsDialog(this);
    	
        // ParentalControlToggleListener gets the box, the activity, the settings and the dialog.
        CheckBox parentalControlBox = (CheckBox)dialog.findViewById(ViewIds.parentalControlBox);
        parentalControlBox.setOnClickListener(new ParentalControlToggleListener(parentalControlBox, this, localSettings, dialog));
        
        CheckBox talkBackBox = (CheckBox) dialog.findViewById(ViewIds.boxTalkBack);
        talkBackBox.setOnClickListener(new BlindModeToggleListener(talkBackBox, localSettings, this));
        
        Button dialogButtonOK = (Button) dialog.findViewById(ViewIds.dialogButtonOK);
        // The OK listener carries newGameListener, which links the dialog to the live-board
        // refresh above.
        dialogButtonOK.setOnClickListener(new SaveSettingsClickListener(localSettings, dialog, this, newGameListener));

        CheckBox boxDarkCells =(CheckBox) dialog.findViewById(ViewIds.boxDarkCells);
        if (localSettings.darkCellsOptionEnabled)
        {
        	// A missing key falls back to the game's own dark-cells default.
        	boxDarkCells.setChecked(localSettings.prefs.getBoolean("DarkCellsKey", localSettings.darkCellsDefault));
        }
        else
        {
        	boxDarkCells.setVisibility(View.GONE);
        }
        
        CheckBox immersiveModeBox = (CheckBox) dialog.findViewById(ViewIds.immersiveModeBox);
        // Immersive mode and random games are hidden on this screen regardless of any setting.
        immersiveModeBox.setVisibility(View.GONE);
        
        CheckBox randomGamesBox = (CheckBox) dialog.findViewById(ViewIds.randomBox);
        randomGamesBox.setVisibility(View.GONE);
        
        CheckBox chooseRulesBox = (CheckBox) dialog.findViewById(ViewIds.chooseRulesBox);
        // Only chooseRulesBox is null-checked; every other findViewById result here is used
        // directly.
        if (chooseRulesBox != null) chooseRulesBox.setVisibility(View.GONE);
        
        // parentalControlBox2 finds the same view as parentalControlBox. It is shown checked
        // exactly when a parental password is set.
        CheckBox parentalControlBox2 = (CheckBox) dialog.findViewById(ViewIds.parentalControlBox);
        if (localSettings.parentalControlAvailable)
        {
        	parentalControlBox2.setChecked(!StringUtil.isEmpty(localSettings.getParentalControlPassword()));
        }
        else
        {
        	parentalControlBox2.setVisibility(View.GONE);
        }
       
        CheckBox mandatoryJumpBox = (CheckBox) dialog.findViewById(ViewIds.boxMandatoryJumps);
        mandatoryJumpBox.setVisibility(View.GONE);
        
        CheckBox boxBoardNumbers = (CheckBox) dialog.findViewById(ViewIds.numbersBox);
        boxBoardNumbers.setChecked(localSettings.prefs.getBoolean("BoardNumbersKey", false));
        if (!localSettings.boardNumbersAvailable)
        {
        	boxBoardNumbers.setVisibility(View.GONE);
        }
        
        CheckBox boxShowBiggerFigures = (CheckBox) dialog.findViewById(ViewIds.boxShowBiggerFigures);
        boxShowBiggerFigures.setChecked(localSettings.prefs.getBoolean("ShowBiggerFigures", localSettings.biggerFiguresDefault));
        if (!localSettings.biggerFiguresAvailable)
        {
        	boxShowBiggerFigures.setVisibility(View.GONE);
        }
        
        CheckBox boxFlipHorizontally =(CheckBox) dialog.findViewById(ViewIds.boxFlipHorizontally);
        // The horizontal flip value is read through PrefsUtil and the vertical one from
        // settings.prefs; both boxes stay hidden.
        boxFlipHorizontally.setChecked(PrefsUtil.getBoolean(this, "FlipBoardHorizontally", false));
        boxFlipHorizontally.setVisibility(View.GONE);
        
        CheckBox boxFlipVertically =(CheckBox) dialog.findViewById(ViewIds.boxFlipVertically);
        boxFlipVertically.setChecked(localSettings.prefs.getBoolean("FlipBoardVerticallyKey", false));
        boxFlipVertically.setVisibility(View.GONE);
        
        CheckBox boxAutoDice =(CheckBox) dialog.findViewById(ViewIds.autoDiceBox);
        // Auto dice and long moves default to checked when their keys are missing.
        boxAutoDice.setChecked(localSettings.prefs.getBoolean("AutoDiceKey", true));
        if (!localSettings.autoDiceAvailable)
        {
        	boxAutoDice.setVisibility(View.GONE);
        }
        
        CheckBox boxLongMoves =(CheckBox) dialog.findViewById(ViewIds.longMovesBox);
        boxLongMoves.setChecked(localSettings.prefs.getBoolean("LongMovesKey", true));
        if (!localSettings.longMovesAvailable)
        {
        	boxLongMoves.setVisibility(View.GONE);
        }
        
        CheckBox quickMovesBox = (CheckBox)dialog.findViewById(ViewIds.quickMovesBox);
        quickMovesBox.setChecked(localSettings.isQuickMoves());
        if (!GameSettings.showBoardFrameDefault)
        {
        	quickMovesBox.setVisibility(View.GONE);
        }
        
        CheckBox boxTalkBack = (CheckBox) dialog.findViewById(ViewIds.boxTalkBack);
        boxTalkBack.setChecked(localSettings.prefs.getBoolean("TalkBackKey2", false));
        boxTalkBack.setVisibility(View.GONE);
        
        CheckBox maxCapturingBox = (CheckBox) dialog.findViewById(ViewIds.maxCapturingBox);
        maxCapturingBox.setChecked(localSettings.prefs.getBoolean("MaxCapturingKey", true));
        maxCapturingBox.setVisibility(View.GONE);
        
        CheckBox doublingCubeBox = (CheckBox) dialog.findViewById(ViewIds.doublingCubeBox);
        doublingCubeBox.setChecked(localSettings.prefs.getBoolean("DoublingCubeKey", false));
        if (!localSettings.doublingCubeAvailable)
        {
        	doublingCubeBox.setVisibility(View.GONE);
        }
        
        CheckBox playSoundsBox = (CheckBox) dialog.findViewById(ViewIds.playSoundsBox);
        playSoundsBox.setChecked(localSettings.isSoundEnabled());
        
        CheckBox highlightCellsBox = (CheckBox) dialog.findViewById(ViewIds.highlightCellsBox);
        highlightCellsBox.setChecked(localSettings.isHighlightCells());
        if (!localSettings.highlightCellsAvailable)
        {
        	highlightCellsBox.setVisibility(View.GONE);
        }
        
        CheckBox highlightHome = (CheckBox) dialog.findViewById(ViewIds.highlightHome);
        highlightHome.setChecked(localSettings.prefs.getBoolean("HighlightHome", false));
        if (!localSettings.highlightHomeAvailable)
        {
        	highlightHome.setVisibility(View.GONE);
        }
        
        CheckBox isSinglePlayer = (CheckBox) dialog.findViewById(ViewIds.isSinglePlayerBox);
        isSinglePlayer.setChecked(localSettings.isSinglePlayer());
        
        CheckBox showBoardFrame = (CheckBox) dialog.findViewById(ViewIds.showBoardFrameBox);
        showBoardFrame.setChecked(localSettings.isShowBoardFrame());
                    
        // When the frame option is available, the single-player box is hidden; otherwise the frame
        // box is hidden. hideSinglePlayer can then hide the single-player box as well, which
        // leaves neither box visible.
        if (!localSettings.showBoardFrameAvailable)
        {
        	showBoardFrame.setVisibility(View.GONE);
        }
        else
        {
        	isSinglePlayer.setVisibility(View.GONE);
        }
        
        if (localSettings.hideSinglePlayer)
        {
        	isSinglePlayer.setVisibility(View.GONE);
        }     
        
        CheckBox chooseMarkLastMoves = (CheckBox) dialog.findViewById(ViewIds.markLastMoveBox);
        chooseMarkLastMoves.setChecked(localSettings.isMarkLastMove());
        if (!localSettings.markLastMoveAvailable)
        {
        	chooseMarkLastMoves.setVisibility(View.GONE);
        }
        
        CheckBox showAttackedPieces = (CheckBox) dialog.findViewById(ViewIds.showAttackedPiecesBox);
        showAttackedPieces.setChecked(localSettings.prefs.getBoolean("UseShowAttackedPiecesKey", localSettings.showAttackedPiecesDefault));
        if (!localSettings.showAttackedPiecesAvailable)
        {
        	showAttackedPieces.setVisibility(View.GONE);
        }
        
        CheckBox boxEnableHint = (CheckBox) dialog.findViewById(ViewIds.enableHintBox);
        boxEnableHint.setChecked(localSettings.prefs.getBoolean("EnableHintKey", false));
        if (!localSettings.hintAvailable)
        {
        	boxEnableHint.setVisibility(View.GONE);
        }
                    
        CheckBox disableUndoBox = (CheckBox) dialog.findViewById(ViewIds.enableUndoBox);
        // The box reads as enabling undo, so it shows the negation of DisableUndoMove. A missing
        // key reads false, so the box shows checked.
        disableUndoBox.setChecked(!localSettings.prefs.getBoolean("DisableUndoMove", false));
        if (!GameSettings.undoOptionAvailable)            
        {
        	disableUndoBox.setVisibility(View.GONE);
        }
        
        SeekBar difficultySeekBar = (SeekBar)dialog.findViewById(ViewIds.difficultySeekBar);
        
        if (!localSettings.difficultyAvailable)
        {
        	dialog.findViewById(ViewIds.difficultyDesc).setVisibility(View.INVISIBLE);
        	dialog.findViewById(ViewIds.difficultySeekBar).setVisibility(View.GONE);
        	dialog.findViewById(ViewIds.difficultyMinValue).setVisibility(View.GONE);
        	dialog.findViewById(ViewIds.difficultyMaxValue).setVisibility(View.GONE);
        	dialog.findViewById(ViewIds.difficultyLevel).setVisibility(View.GONE);
        }
        else
        {
        	// The bar runs from 0 to the span of levels. Example: minDifficulty 1, maxDifficulty 5
        	// and difficulty 3 give max 4, progress 2, and the label below reads level 3.
        	difficultySeekBar.setMax(localSettings.maxDifficulty - localSettings.minDifficulty);
        	difficultySeekBar.setProgress(localSettings.getDifficulty() - localSettings.minDifficulty);
        	
        	final GameBase settings = localSettings;
            
        	TextView difficultyLevel = (TextView) dialog.findViewById(ViewIds.difficultyLevel);                
            // The shown level is difficulty + 1 - minDifficulty, so the lowest level reads 1. The
            // same text serves as the accessibility description of the bar.
            String levelContentDescription = 
            	settings.getText(UiStrings.term_stats_level).toLowerCase() 
            	+ " " + (settings.getDifficulty() + 1 - settings.minDifficulty);
            difficultyLevel.setText(levelContentDescription);
            difficultySeekBar.setContentDescription(levelContentDescription);
            
        	// StatsLevelSeekBarListener gets the same settings, label and bar that were set up
        	// above.
        	difficultySeekBar.setOnSeekBarChangeListener(new StatsLevelSeekBarListener(
        			settings, 
        			difficultyLevel, 
        			difficultySeekBar));
        }  
        
        TextView boardSizeDesc = (TextView) dialog.findViewById(ViewIds.boardSizeDesc);
        SeekBar boardSizeSeekBarWg = (SeekBar) dialog.findViewById(ViewIds.boardSizeSeekBar);
        TextView boardSizeValueMinWg = (TextView) dialog.findViewById(ViewIds.boardSizeMinValue);
        TextView boardSizeValueMaxWg = (TextView) dialog.findViewById(ViewIds.boardSizeMaxValue);  
                    
        if (!localSettings.boardSizeAvailable)
        {            	
        	boardSizeDesc.setVisibility(View.GONE);
        	boardSizeSeekBarWg.setVisibility(View.GONE);
        	boardSizeValueMinWg.setVisibility(View.GONE);
        	boardSizeValueMaxWg.setVisibility(View.GONE);
        }
        else
        {            	            	
        	// The board-size bar is not offset: it runs from 0 to maxBoardSize, and its position
        	// comes from BoardSizeValue or defaultBoardSize.
        	boardSizeSeekBarWg.setMax(localSettings.maxBoardSize);
        	boardSizeSeekBarWg.setProgress(
        			localSettings.prefs.getInt(
        					"BoardSizeValue",
        					localSettings.defaultBoardSize));            	
        }   
        
        ImageButton btnChangeImageSkin = (ImageButton) dialog.findViewById(ViewIds.btnChangeImageSkin);
        ImageButton btnPrev = (ImageButton) dialog.findViewById(ViewIds.btnChangeSkinPrev);
        ImageButton btnNext = (ImageButton) dialog.findViewById(ViewIds.btnChangeSkinNext);
        
        if (localSettings.skinsAvailable)           
        {
        	// Tapping the preview image acts like the next button, since both use nextBtnListener.
        	NextSkinClickListener nextBtnListener = new NextSkinClickListener(localSettings, btnChangeImageSkin);
        	PreviousSkinClickListener prevBtnListener = new PreviousSkinClickListener(localSettings, btnChangeImageSkin);            	
        	
        	btnChangeImageSkin.setVisibility(View.VISIBLE);            		            		
			btnChangeImageSkin.setImageResource(localSettings.getCurrentSkin().previewIcon);
			btnChangeImageSkin.setOnClickListener(nextBtnListener);

			btnPrev.setVisibility(View.VISIBLE);
			btnPrev.setOnClickListener(prevBtnListener);

			btnNext.setVisibility(View.VISIBLE);
			btnNext.setOnClickListener(nextBtnListener);
        }
        else
        {            	
        	btnChangeImageSkin.setVisibility(View.GONE);
        	btnPrev.setVisibility(View.GONE);
        	btnNext.setVisibility(View.GONE);            	
        }
        
        // prepare runs after every box has been set, and show comes last.
        SettingsDialog.prepare(localSettings, dialog);
        
        dialog.show();
    }
    
    public boolean restoreComposedGame()
    {
    	SavedBoardGame composed = null;
    	// Buttons are refreshed on every call, even when no composed game is found.
    	updateButtons();
    	GameBase localSettings = settings;
		
		// The preference is read only when no composed game is held in memory, and a non-empty hex
		// string is turned back into a SavedBoardGame. If that fails, the error is printed, the
		// field stays null and the method returns false.
		if (localSettings.composedGame == null)
		{
			String composedGameHex = 
					localSettings.prefs.getString(
							"ComposedGamePosition", "");
			
			if (!StringUtil.isEmpty(composedGameHex))
			{
				try
				{
					localSettings.composedGame =
							(SavedBoardGame)AppUtils.deserializeFromHex(composedGameHex);
				}
				catch (Exception exc)
				{
					exc.printStackTrace();
				}
			}	
		} 
		
		composed = localSettings.composedGame;
		
		// Both the in-memory copy and the preference are cleared before the game is shown, so a
		// later onResume does not offer the same composed game again.
		if (composed != null)
		{
			GameBase settings = this.settings;
			settings.composedGame = null;			
			
			settings.prefs.edit().putString(
					"ComposedGamePosition", "").commit();
			
			final SavedBoardGame composedGame = composed;
			// The new-game dialog is shown through PeriodicTimer with a 500 ms interval, not from
			// this call.
			PeriodicTimer.start(this, 500L, new ResultCallback()
			{
				@Override
				public void onResult(Object data)
				{
					OblezaGameController controller = OblezaAppActivity.this.getGameController();
					SavedBoardGame game = composedGame;
					BoardOptions onlineController = controller.onlineController;
					if (onlineController != null)
					{
						// Any online game is left first, so the composed position does not run
						// alongside it.
						onlineController.leaveGame();
					}
					
					// An empty History passes GameLoadListener in the fifth argument. A non-empty
					// History passes ColorChoiceLoadListener in the fourth argument instead, and
					// the unused slots stay null.
					if (StringUtil.isEmpty(game.History))
					{
						NewGameDialog.show(controller.context, controller.settings, true, null,
								new GameLoadListener(controller, game), null, null);
					}
					else
					{
						NewGameDialog.show(controller.context, controller.settings, true,
								new ColorChoiceLoadListener(controller, game), null, null, null);
					}
				}
			});
		}
		
		// A true result tells onCreate that a composed game is on its way, so it does not also
		// start the default offline game.
		return composed != null;
    }
    
    public void loadBannerAd() 
    {
    	YandexAdManager yandexAdManager = YandexAdManager.getInstance();
    	
    	// Ad-free users get no banner, and the container is left unchanged.
    	if (yandexAdManager.adGate.isAdFree())
		{
			return;
		}
    	
		LinearLayout layout = (LinearLayout)findViewById(R.id.adsViewContainer);
		
		// A new BannerAdView is created on every call and kept as the shared banner; the one it
		// replaces leaves the container.
		layout.removeView(yandexAdManager.bannerView);
		yandexAdManager.bannerView = new BannerAdView(this);
		yandexAdManager.bannerView.setAdUnitId("YANDEX_BANNER_AD_UNIT_ID");
		// The unit id and a fixed 320x50 size are set before the view is added and the first
		// request is made.
		yandexAdManager.bannerView.setAdSize(AdSize.BANNER_320x50); 
		
		// BannerEventListener is built with the shared manager and this activity.
		yandexAdManager.bannerView.setBannerAdEventListener(new BannerEventListener(
				yandexAdManager, 
				false, 
				this));
		
		layout.addView(yandexAdManager.bannerView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		yandexAdManager.bannerView.loadAd(adRequest);
		
		// The time recorded here feeds the two-minute reload check in btnPlay_Click.
		yandexAdManager.lastLoadTime = AdSettings.now();
	}
    
    public void swapSides()
    {
    	OblezaGameController turnController = getGameController();
    	
    	BoardGame currentGame = turnController.game;
    	
    	// With no game, the method does nothing.
    	if (currentGame != null)
		{
			BoardGame.State state = currentGame.getState();
			 
			// The current game is copied into the saved-game settings before restart(false) is
			// called.
			turnController.settings.setSavedGameIsSinglePlayer(turnController.singlePlayer);
			
			turnController.settings.setSavedGameHistory(state.history);
			
			boolean beginWhites = state.beginSide == Side.WHITE;
			turnController.settings.setSavedGameBeginWhites(beginWhites);
			
			// The side is stored inverted: mySide BLACK records my-checkers-are-whites as true and
			// flips the board, while onStop stores mySide == WHITE. Example: a player on White
			// gets false for both, so the saved data names the other color.
			boolean myCheckersAreWhites = state.mySide == Side.BLACK;
			turnController.settings.setSavedGameMyCheckersAreWhites(myCheckersAreWhites);
			
			boolean boardFlipped = state.mySide == Side.BLACK;
			turnController.settings.setBoardFlipped(boardFlipped);
			
			// Marks the saved state as an ongoing game rather than a fresh one.
			turnController.settings.prefs.edit().putBoolean("SavedIsFreshGame", false).commit();
			
			GameTree saveTree = turnController.game.moveTree;
			
			// The full move tree is saved only when the game has one; the plain history is saved
			// in either case.
			if (saveTree != null)
			{	
				turnController.settings.setExtendedSavedGameHistory(saveTree.serialize());
			}
			
			try 
            {
				// A failed restart is only printed, and the saved settings written above stay in
				// place.
				turnController.restart(false);
            } 
            catch (Exception e) 
            {
				e.printStackTrace();
			}
		}
    }
    
    public void onPurchaseCompleted()
    {
    	// setUnlocked runs first and outside the try, so the unlock stands even if hiding an ad
    	// view throws.
    	settings.setUnlocked();
    	try
    	{
    		// Each ad view is hidden only when it exists, and the buttons are refreshed last.
    		if (getTopAdView() != null)
    		{
    			getTopAdView().setVisibility(View.GONE);
    		}
    		
    		RelativeLayout bannerView = YandexAdManager.getInstance().bannerView;
    		if (bannerView != null)
    		{
    			bannerView.setVisibility(View.GONE);
    		}
    		hideAdBanners();
    		
    		updateButtons();
    	}
    	catch (Exception exc)
    	{
    		exc.printStackTrace();
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {    	
    	// prepareWindow and the web client id come before super.onCreate, and setContentView must
    	// run before any findViewById below.
    	prepareWindow();
    	
    	setWebClientId(getString(R.string.default_web_client_id));
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        boardView = (OblezaBoardView)findViewById(R.id.gameBoard);
        CheckersGadgetView bottomGadget = (CheckersGadgetView)findViewById(R.id.checkersBottomGadget);
        TextView timeoutView = (TextView) findViewById(R.id.txtTimemout);
        TextView leftCounterView = (TextView) findViewById(R.id.txtLeftCounter);
        
        bottomGadget.setPieceSet(SkinRegistry.getInstance(this).getPieceSet(), 12); 
        
        // settings must exist before initControls and before both controllers, which take it in
        // their constructors.
        this.settings = createSettings();
        
        this.settings.prefs.getBoolean("AutologinKey", false);
        
        initControls();
        
        boardView.setBoardListener(this);
                
        boardView.setShowFrame(this.settings.isShowBoardFrame());
        
        // boardOptions is built first and passed into the game controller, then gets the game
        // controller back, so each can reach the other. The base-class field game is assigned the
        // same object.
        boardOptions = new OblezaOnlineController(this, this.settings);
        game = boardOptions;
        
        gameController = new OblezaGameController(
        	this,
        	boardView,
        	bottomGadget,
        	timeoutView,
        	leftCounterView,
        	this.settings,
        	boardOptions,
        	this);
        
        boardOptions.gameController = gameController;
        // With autologin on, the online session starts during creation.
        if (this.settings.prefs.getBoolean("AutologinKey", false))
        	boardOptions.startGame();

        // The default offline game starts only when no composed game was restored, the game is not
        // online and autologin is off. isOnlineGame returns false here, so only the other two
        // conditions decide.
        if (!restoreComposedGame()
        	&& !isOnlineGame()
        	&& !this.settings.prefs.getBoolean("AutologinKey", false))
        {
        	((OblezaGameController)gameController).start();
        }
	    
	    updateButtons();       	    
	    
        // Allow the volume rocker to control the media volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
	    BillingManager billingManager = BillingManager.getInstance();
	    GameBase localSettings = this.settings;
	    
		billingManager.listener = new PurchaseHandler(this);
		
		// The settings object doubles as the billing ad gate, so adGate.isAdFree in the VIP menu
		// reads these settings.
		billingManager.adGate = localSettings;
		billingManager.activity = this;
		
		billingManager.skuId = "ad_free";
		
		// billingManager is the purchase listener of the new client. The client is passed to
		// BillingConnectionListener, and onDestroy ends the connection through
		// billingManager.billingClient when that field is set and ready.
		BillingClient billingClient = BillingClient.newBuilder(
                billingManager.activity)
                .enablePendingPurchases()
                .setListener(billingManager)
                .build();
			        
		billingClient.startConnection(new BillingConnectionListener(
			billingManager, 
			billingClient));
        
    	// All ad setup below is skipped when the settings report ad-free; billing above runs
    	// either way.
    	if(!this.settings.isAdFree()) 
    	{
    		setAdFreeMode(false);
    		
    		YandexAdManager yandexAdManager = YandexAdManager.getInstance();
    		// The Yandex manager keeps this activity for its later ad work.
    		yandexAdManager.activity = this;
    		
    		AppSettings.markAdLoaded(this);
    		
            // Using location requires user consent
            MobileAds.setLocationConsent(false);

            // Initializing SDK
            MobileAds.initialize(this, new YandexInitCallback(yandexAdManager));

            // Using location requires user consent
            MobileAds.setLocationConsent(false);
    		
    		// Load the inerstitial ad here      	
            YandexAdManager.getInstance().loadInterstitial(
					this,
					"YANDEX_INTERSTITIAL_AD_UNIT_ID");
            
            // ad slot id
            AdSessionManager.getInstance().init(
					this, 
					0);
            
        	// Stored on OnlineSession, so an interstitial can be shown from there with a null
        	// follow-up callback.
        	OnlineSession.interstitialCallback = new ResultCallback()
            {

				@Override
				public void onResult(Object data) 
				{
					AppUtils.showInterstitialAd(null);					
				}            	
            }; 
    		
    		// The launch time is written to the Preferences file on each start that has ads
    		// enabled.
    		long launchTime = AdSettings.now().getMillis();
    		getSharedPreferences("Preferences", 0).edit().putLong("KEY_ADS_SKD_LAUNCH_TIME", launchTime).commit();
    		// The result of g.b.b.e.e.c.d.c picks the banner path: zero takes the AdMob branch,
    		// and any other value loads the Yandex banner directly.
    		boolean useAdmob = g.b.b.e.e.c.d.c(this) == 0;
            if (!useAdmob)
            {
            	//Admob is not available - use Yandex Ads
            	
            	loadBannerAd();
            }
            else
            {
            	AdManager adManager = AdManager.getInstance();
        		adManager.activity = this;
        		
        		
        		// AdLoadCallback is passed to a3.d().a together with this activity before any
        		// AdMob load request.
        		AdLoadCallback adLoadCallback = new AdLoadCallback(adManager, this);
        		a3.d().a(this, null, adLoadCallback);
        		
        		AdManager.getInstance().loadInterstitial(
        			this,
        			"ADMOB_AD_UNIT_ID_1",
        			"ADMOB_AD_UNIT_ID_2");
        		
        		// When AdMob reports a load failure, the Yandex banner is loaded instead.
        		AdManager.getInstance().loadFailedListener = new ResultCallback() {

					@Override
					public void onResult(Object data) 
					{
						OblezaAppActivity.this.loadBannerAd();
					}           		
        		};  
        		
        		// Once AdMob loads, the Yandex banner and the ad-session container are hidden, so
        		// they do not show alongside it.
        		AdManager.getInstance().loadedListener = new ResultCallback() {

					@Override
					public void onResult(Object data) 
					{
						RelativeLayout adView = YandexAdManager.getInstance().bannerView;
						if (adView != null)
						{
							adView.setVisibility(View.GONE);
						}
						
						FrameLayout adSession = AdSessionManager.getInstance().container;
						if (adSession != null)
						{
							adSession.setVisibility(View.GONE);
						}
					}           		
        		};  
        		
			    // A false result from loadBanner falls back to the Yandex banner at once.
			    boolean success = AdManager.getInstance().loadBanner(
							boardView, 
							"ADMOB_AD_UNIT_ID_3", 
							null, 
							null);            	
			    
			    if (!success)
            	{
            		loadBannerAd();
            	}
            }    		
		}    	
    	
    	// PeriodicTimer is started with a 300 ms interval and ActivityRedrawListener in every
    	// case, ad-free included.
    	PeriodicTimer.start(this, 300L, new ActivityRedrawListener(this)); 
    }
    
    @Override
    public void onDestroy()
    {
    	BillingManager billingManager = BillingManager.getInstance();
    	BillingClient billingClient = billingManager.billingClient;
    	// The billing connection is closed before super.onDestroy, and only when the client exists
    	// and is ready.
    	if (billingClient != null && billingClient.isReady())
        {
    		billingManager.billingClient.endConnection();
        }    	

    	super.onDestroy();
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();
    	BoardGameController controller = getGameController();
    	BoardGame game;
    	// Only a game in the Started state is saved. A missing, finished or not yet started game
    	// clears the saved history instead, and marks the online controller disconnected.
    	if (gameController != null && (game = controller.game) != null && game.status == GameStatus.Started)
    	{
    		BoardGame.State state = game.getState();
    		
    		boolean singlePlayer = controller.singlePlayer;
    		this.settings.prefs.edit().putBoolean("SavedGameIsSinglePlayer", singlePlayer).commit();
    		
    		this.settings.setSavedGameHistory(state.history);
    		
    		boolean beginWhites = state.beginSide == Side.WHITE;
    		this.settings.prefs.edit().putBoolean("SavedGameBeginWhites", beginWhites).commit();
    		
    		// The side flags here use the direct reading mySide == WHITE, unlike swapSides.
    		boolean myCheckersAreWhites = state.mySide == Side.WHITE;
    		this.settings.prefs.edit().putBoolean("SavedGameMyCheckersAreWhites", myCheckersAreWhites).commit();
    		
    		GameTree saveTree = controller.game.moveTree;
    		if (saveTree != null)
    		{
    			String history = saveTree.serialize();
    			this.settings.prefs.edit().putString("ExtentedSavedGameHistory", history).commit();
    		}
    		
    		// onGameSaved runs after all values have been committed.
    		this.settings.onGameSaved();
    	}
    	else
    	{
    		this.settings.setSavedGameHistory("");
    		BoardOptions onlineController = this.boardOptions;
    		if (onlineController != null)
    		{
    			onlineController.setConnected(false);
    			updateButtons();
    		}
    	}
    	
    	// The online controller is paused on every stop, whether or not a game was saved.
    	BoardOptions onlineController = this.boardOptions;
    	if (onlineController != null)
    	{
    		onlineController.pause();
    	}
    }
    
    /**
     * getChatSettings, getLoadSettings, getSettings, getHistorySettings and getEnableChatSettings
     * all return the same settings object.
     */
    public static GameBase getChatSettings(OblezaAppActivity activity)
    {
    	return activity.settings;
    }
    
    /**
     * getPlayController, getOnlineController, getLeaderboardController, getStatsController and
     * getTimerController all return the same boardOptions object.
     */
    public static BoardOptions getPlayController(OblezaAppActivity activity)
    {
    	return activity.boardOptions;
    }
    
    public static BoardOptions getOnlineController(OblezaAppActivity activity)
    {
    	return activity.boardOptions;
    }
    
    public static BoardOptions getLeaderboardController(OblezaAppActivity activity)
    {
    	return activity.boardOptions;
    }
    
    public static GameBase getLoadSettings(OblezaAppActivity activity)
    {
    	return activity.settings;
    }
    
    public static void solveComposition(OblezaAppActivity activity)
    {		 
		SolveCompositionDialog.show(activity, activity.settings);
    }
    
    /**
     * Runs the same new-game sequence as the mode-1 branch of btnPlay_Click.
     */
    public static void refreshGameState(OblezaAppActivity activity)
    {
    	activity.startNewGame();
    }
    
    /**
     * Returns the base-class field uncast; btnSettings_Click casts it back to
     * OblezaGameController.
     */
    public static TurnController getTurnController(OblezaAppActivity activity)
    {
    	return activity.gameController;
    }
    
    public static GameBase getSettings(OblezaAppActivity activity)
    {
    	return activity.settings;
    }
    
    public static GameBase getHistorySettings(OblezaAppActivity activity)
    {
    	return activity.settings;
    }
    
    public static BoardOptions getStatsController(OblezaAppActivity activity)
    {
    	return activity.boardOptions;
    }
    
    public static BoardOptions getTimerController(OblezaAppActivity activity)
    {
    	return activity.boardOptions;
    }
    
    public static GameBase getEnableChatSettings(OblezaAppActivity activity)
    {
    	return activity.settings;
    }
    
    public void btnUndo_Click(View view) {
        if (getGameController().game != null)
        {
        	try 
            {            	
        		boolean isUserTurn = getGameController().getPlayerInfo().isHuman;
        		// Used only once a single-player game has ended. If the last move belongs to the
        		// side of getPlayerInfo, one undo removes it; otherwise two undos also remove the
        		// other side's reply.
        		boolean undoSameMove = 
        			getGameController().game.moveTree.lastMove().color 
        			== getGameController().getPlayerInfo().side;
        		
            	// Single player, a human to move, more than one move and no move awaited: both the
            	// reply and the human's move are undone. Example: the human plays and the computer
            	// replies, so the tree size is 2 and undoTwoMoves returns to the human's earlier
            	// turn.
            	if (getGameController().singlePlayer && getGameController().getPlayerInfo().isHuman
            		&& getGameController().game.moveTree.size() > 1
        				&& !getGameController().game.isAwaitingMove())
            	{
            		getGameController().game.undoTwoMoves();
            	}
            	else if (getGameController().singlePlayer && getGameController().getPlayerInfo().isHuman 
					&& getGameController().game.moveTree.size() > 0
            			&& getGameController().game.isAwaitingMove())
            	{
            		// While a move is awaited, a single undo is taken, with as little as one move
            		// in the tree.
            		getGameController().game.undoMove();	            			
            	}	             
            	else if (getGameController().singlePlayer 
                		&& getGameController().game.moveTree.size() > 0
                		&& getGameController().game.status == GameStatus.Ended)
                {
            		if (undoSameMove)
            		{
            			getGameController().game.undoMove();
            		}
            		else
            		{
            			getGameController().game.undoTwoMoves();
            		}
                    
                    // Player info is refreshed after undoing past the end of a game.
                    getGameController().getPlayerInfo().update();
                }
            	else if (!getGameController().singlePlayer && 
            			getGameController().game.moveTree.size() > 0)
            	{
            		// Local two-player games undo exactly one move per tap.
            		getGameController().game.undoMove();
            	}
            } 
            catch (Exception e) 
            {
				// Any exception thrown while undoing is printed, and the tap has no further
				// effect.
				e.printStackTrace();
			}
        }
    }

	public boolean isOnlineGame() 
	{
		// Fixed to false, so this check never blocks the offline start in onCreate.
		return false;
	}

	public void hideHintButton()
	{
		Button btnHint = (Button) findViewById(R.id.btnHint);
        btnHint.setVisibility(View.GONE);
	}
	
	@Override
	public void updateButtons()
	{
		// Each setup call configures one button by its view id. Review and hint are hidden on
		// every refresh, after all the setup calls.
		setupNewGameButton(R.id.btnNewGame);
		setupUndoButton(R.id.btnUndo);
		setupSurrenderButton(R.id.btnSurrender);
		setupProposeDrawButton(R.id.btnProposeDraw);
		setupRematchButton(R.id.btnRematch);
		setupChatButton(R.id.btnChat);
		setupSettingsButton(R.id.btnSettings);
		setupMenuButton(R.id.btnMenu);
		setupDisconnectButton(R.id.btnDisconnect);
		hideReviewButton();
		hideHintButton();
	}
	
	public void hideReviewButton()
	{	
		Button btnReview = (Button) findViewById(R.id.btnReview);
        btnReview.setVisibility(View.GONE);
	}
	
    public OblezaGame createSettings()
    {
    	// Called once in onCreate, and its result becomes settings.
    	return new OblezaGame(this);
    }
    
    /**
     * The cast holds because onCreate always creates a OblezaGameController.
     */
    public OblezaGameController getGameController()
    {
    	return (OblezaGameController)gameController;
    }
    
    /**
     * Mirrors the mode-1 branch of btnPlay_Click, and refreshGameState reaches it.
     */
    public final void startNewGame()
    {
    	try
        {
            updateButtons();	 
            getGameController().startNewGame(true);
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        
        hideHintButton();
    }
    
    @Override
    public void onPause()
    {
    	super.onPause();
    	// Unlike onStop, nothing is saved here. When no game is in the Started state, the online
    	// controller is marked disconnected and the buttons are refreshed.
    	BoardGameController controller = getGameController();
    	BoardGame game;
    	boolean gameStarted =
    			gameController != null && (game = controller.game) != null && game.status == GameStatus.Started;
    	
    	if (!gameStarted)
    	{
    		BoardOptions onlineController = this.boardOptions;
    		if (onlineController != null)
    		{
    			onlineController.setConnected(false);
    			updateButtons();
    		}
    	}
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	// Each resume checks for a composed position, so one stored while another screen was in
    	// front is offered on return.
    	restoreComposedGame();
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();
    }
}
