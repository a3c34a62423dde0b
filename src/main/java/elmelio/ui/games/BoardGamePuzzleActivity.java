/*
 * Runs a single board-puzzle screen. onCreate builds the board view from the puzzle the game
 * singleton holds, and Previous/Next move the shared static current puzzle through the puzzle list
 * with wrap-around, reload the controller, reattach the view and refresh the title. A stopwatch
 * restarted on every resume measures time on screen; onPause folds it into a per-day total in
 * preferences, and the menu shows that total plus the running split. Other handlers star a puzzle
 * and persist the starred list, send an issue report through a chooser, or start a new game from
 * the board and close.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import core.board.game.pages.PuzzleController;
import core.ui.BaseHost;
import core.ui.GameHost;
import core.ui.R;
import elmelio.ui.settings.GameBase;
import j.d.t.board.BoardController;
import j.d.t.board.BoardHolder;
import j.d.t.board.GameState;
import j.d.menu.ButtonListener;
import j.d.menu.MenuDialog;
import j.d.menu.CancelClickListener;

import j.util.AdSettings;
import j.util.AppSettings;
import core.util.Duration;
import j.util.ResultCallback;
import core.util.Stopwatch;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BoardGamePuzzleActivity extends Activity {

    /**
     * Restarted from zero in onResume, so its elapsed value is the split since the last resume;
     * onPause adds it to the stored day total and the menu shows it on top of that total.
     */
    public Stopwatch timer = new Stopwatch();

	/**
	 * Created in onCreate only when sound is enabled, otherwise it stays null and getSoundPlayer
	 * returns null.
	 */
	public GameHost soundPlayer = null;
    public View boardView = null;

	public GameState currentPuzzle = null;
	
	public BoardHolder boardController = null;
	
	/**
	 * Takes the game's current puzzle and asks it to resolve its own controller, trying a second
	 * time when the first call returns null. The holder must be a BoardController, because it is
	 * cast to give the controller a back reference to this activity.
	 */
	public void loadPuzzle(GameBase app) {
		currentPuzzle = app.getCurrentPuzzle();
		boardController = currentPuzzle.resolve(currentPuzzle);
		if (boardController == null) {
			boardController = currentPuzzle.resolve(currentPuzzle);
		}
		((BoardController) boardController).activity = this;
	}
	
	public GameBase getGame() {
		return (GameBase)AppSettings.instance;
	}
	
	public void onClickMenu(final View view) {
		MenuDialog dialog = new MenuDialog(view.getContext());
		if (getGame() != null) {
			Duration totalSpentTime = getGame().getSpentTime();
			Duration currentSplit  = timer.getElapsed();
			// Adds the split since the last resume to the value from getSpentTime, so the menu
			// time includes the current session.
			totalSpentTime.totalMilliseconds += currentSplit.totalMilliseconds;
			// Hours come straight from milliseconds and wrap at 60; for example 5,400,000 ms is
			// 5,400 s, which is 90 min and gives 1 hour, while minutes and seconds come from
			// Duration and each is zero-padded to two digits.
			long hours = (totalSpentTime.totalMilliseconds / 1000 / 60 / 60) % 60;
            String spentTime = String.format("%02d:%02d:%02d",
                    hours, totalSpentTime.getMinutes(), totalSpentTime.getSeconds());
			dialog.setDescription("[" + spentTime + "]");
		}
		
		dialog.addItem(R.string.term_button_play);
		dialog.addItem(R.string.term_button_report_bug);
		dialog.addTextButton("★ ☆ ★");
		
		// The star text button has no string resource, so it is matched by its position 2, after
		// the two resource items; the other two are matched by resource ID.
		dialog.listener = new ButtonListener() {
			
			@Override
			public void onButtonClick(int index, int resourceID) {
				if (resourceID == R.string.term_button_play) {
					onClickPlay(view);
				} else if (resourceID == R.string.term_button_report_bug) {
					onClickReportBug(view);
				} else if (index == 2) {
					onClickStar(view);
				}
			}
		};
		
		Button cancelButton = (Button)dialog.findViewById(R.id.dialogButtonCancel);
		cancelButton.setOnClickListener(new CancelClickListener(dialog));
		
		dialog.show();
	}
	
	public void onClickPrevious(View view) {
		GameBase app = (GameBase)AppSettings.instance;
		
		if (app != null) {
			// Steps the shared static puzzle one place back with wrap-around: in a list of 5,
			// index 3 goes to 2, while index 0, or -1 when the puzzle is not in the list, goes to
			// the last one, index 4.
			if (GameBase.currentPuzzle != null) {
				int previous = app.getPuzzles().indexOf(GameBase.currentPuzzle);
				if (previous > 0) {
					GameBase.currentPuzzle = app.getPuzzles().get(--previous);
				} else {
					GameBase.currentPuzzle = app.getPuzzles().get(app.getPuzzles().size() - 1);
				}
			}
			
			GameState selected = GameBase.currentPuzzle;
			if (selected != null) {
				// The controller is rebuilt from the new current puzzle, so the existing board
				// view must be reattached and the title refreshed before the puzzle is recorded as
				// viewed.
				loadPuzzle(app);
				((BoardController) boardController).attachView(this, boardView);
				((TextView)findViewById(R.id.puzzleDescription)).setText(Html.fromHtml(
						((PuzzleController) boardController).getTitle()));

				app.markPuzzleViewed(currentPuzzle.index);
			}
		}
	}
	
	/**
	 * Builds a plain-text report from the invite string, a store link for this package, the puzzle
	 * serial and board label, and an open line for the user's text, then sends it through an
	 * ACTION_SEND chooser. It needs currentPuzzle, which loadPuzzle sets.
	 */
	public void onClickReportBug(View view) {
		GameBase game = (GameBase)AppSettings.instance;

		String text = game.getString(R.string.term_text_try_app);

        text += "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";

		text += "\nPuzzle: #";
		text += currentPuzzle.serial;

		text += "\nBoard: ";
		text += currentPuzzle.label;
		
		text += "\nProposed solution/issue: \n";
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Puzzle issue");
		String[] tos = { "support@mail.example" };
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		startActivity(Intent.createChooser(intent, "Puzzle issue"));		
	}

	/**
	 * Builds the same report body, but sends it through ACTION_SENDTO with a mailto URI, so only
	 * apps that handle mailto are offered.
	 */
	public void onClickReportBugAsEmail(View view) {
		GameBase game = (GameBase) AppSettings.instance;

		String text = game.getString(R.string.term_text_try_app);

		text += "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";

		text += "\nPuzzle: #";
		text += currentPuzzle.serial;

		text += "\nBoard: ";
		text += currentPuzzle.label;

		text += "\nProposed solution/issue: \n";

		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
		intent.setType("text/plain");
		intent.setData(Uri.parse("mailto:developer@mail.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Puzzle issue");
		intent.putExtra(Intent.EXTRA_TEXT, text);

		startActivity(Intent.createChooser(intent, "Puzzle issue"));
	}
	
	/**
	 * Reloads the puzzle first, so the toggle applies to the game's current puzzle. It then flips
	 * the starred flag and toggles the puzzle's index in the starred list: the index is added when
	 * absent and removed when present.
	 */
	public void onClickStar(View view) {
		GameBase game = (GameBase)AppSettings.instance;
		if (game != null) {
			loadPuzzle(game);
			
			currentPuzzle.starred = !currentPuzzle.starred;
			int puzzleIndex = currentPuzzle.index;
			
			List<Integer> starred = game.getStarredPuzzles();
			
			if (!starred.contains(puzzleIndex)) {
				starred.add(puzzleIndex);
			} else {
				// The Integer cast selects remove(Object), so the index is removed by value;
				// without it the call would remove by position.
				starred.remove((Integer)puzzleIndex);
			}
			
			// Saves the list as hex under a fixed key; commit writes at once. A failure is only
			// printed, and the in-memory toggle stays applied.
			List<Integer> starredPuzzles = game.starredPuzzles;
			if (starredPuzzles != null) {
				try {
					String serialized = AppUtils.serializeToHex((Serializable) starredPuzzles);
					game.prefs.edit().putString("StarredPuzzlesKey", serialized).commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

            ((TextView)findViewById(R.id.puzzleDescription)).setText(Html.fromHtml(
                    ((PuzzleController) boardController).getTitle()));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (getGame() != null) {
			GameBase game = getGame();
			Duration currentSplit = timer.getElapsed();

			// The stored date is cut to midnight and compared with today. On the same day the
			// split is added to the stored total. On a new day the date is reset and the total
			// starts from the split; for example, 10 minutes stored yesterday plus a 3-minute
			// split today stores 3 minutes.
			long dateRaw = game.prefs.getLong("PuzzleSpentDateKey", 0);
			Date date = new Date(dateRaw);
			// start of the stored day
			Date day = new Date(date.getYear(), date.getMonth(), date.getDate());
			
			if (day.getTime() == AdSettings.getInstance().getTodayTime()) {
				Duration totalSpentTime = getGame().getSpentTime();
				totalSpentTime.add(currentSplit);
				game.prefs.edit().putLong("PuzzleSpentTimeKey", totalSpentTime.totalMilliseconds).commit();
			} else {
				game.prefs.edit().putLong("PuzzleSpentDateKey", AdSettings.getInstance().getTodayTime()).commit();
				game.prefs.edit().putLong("PuzzleSpentTimeKey", currentSplit.totalMilliseconds).commit();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Each resume starts a new split, which keeps splits from being counted twice across
		// pause/resume cycles.
		timer.start(0);
	}

	public GameHost getSoundPlayer() {
		return soundPlayer;
	}
	
	public void setFullscreen() {
		// Window features must be requested before content is set, which is why onCreate calls
		// setupWindow before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public void setupWindow() {
		setFullscreen();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	public void refreshInfo() {
        ((TextView)findViewById(R.id.puzzleDescription)).setText(Html.fromHtml(
                ((PuzzleController) boardController).getTitle()));
	}
	
	public void onClickGoBack(View view) {
		finish();
	}
	
	public void onClickNext(View view) {
		// The move to the next puzzle runs only in the callback that the controller calls after
		// its interstitial step. When no game is set, the activity finishes.
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onResult(Object result) {
				GameBase game = getGame();
				
				if (game != null) {
					if (GameBase.currentPuzzle != null) {
						// Steps forward with wrap-around: in a list of 5, index 4 goes to 0, and
						// -1 for a puzzle not in the list also becomes 0.
						int next = game.getPuzzles().indexOf(GameBase.currentPuzzle);
						if (next < game.getPuzzles().size() - 1) {
							GameBase.currentPuzzle = game.getPuzzles().get(++next);
						} else {
							GameBase.currentPuzzle = game.getPuzzles().get(0);
						}
					}
					
					GameState selected = GameBase.currentPuzzle;
					if (selected != null) {
						loadPuzzle(game);
						((BoardController) boardController).attachView(BoardGamePuzzleActivity.this, boardView);
                        ((TextView)findViewById(R.id.puzzleDescription)).setText(Html.fromHtml(
                                ((PuzzleController) boardController).getTitle()));

						game.markPuzzleViewed(currentPuzzle.index);
					}
				} else {
					finish();
				}
			}
		};
		
		((PuzzleController) boardController).showInterstitialThen(this, callback);
	}
	
	public void onClickPlay(View view) {
		// The new game starts from the puzzle's board label with whites to move; the activity
		// finishes even when no game is set.
		SavedBoardGame game = new SavedBoardGame();
		game.BeginWhites = true;
		game.BoardData = currentPuzzle.label;
		
		if (getGame() != null) {
			getGame().startGame(game);
		}
		
		finish();
	}
	
	public void onClickRefresh(View view) {
		((BoardController) boardController).bindView(this, boardView);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setupWindow runs before super.onCreate and setContentView, because window features must
		// be requested before any content exists.
		setupWindow();
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.board_game_puzzle);
		
		GameBase game = getGame();
		if (game == null) {
			finish();
			return;
		}

		if (game.isSoundEnabled()) {
			// Once the host is ready, its callback resets, starts, shows and then hides it, in
			// that order.
			soundPlayer = new GameHost(this, new ResultCallback() {

				@Override
				public void onResult(Object result) {
					BaseHost helper = (GameHost) result;
					helper.reset();
					helper.start();
					helper.show();
					helper.hide();
				}
			});

		}

		loadPuzzle(game);

		// The view can be created only after loadPuzzle has set the controller; the puzzle is then
		// reset to its starting state.
		boardView = ((BoardController) boardController).createView(this, false);
		((PuzzleController) boardController).resetPuzzle();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 100);
        layoutParams.setMargins(0, 0, 0, 0);

		boardView.setLayoutParams(layoutParams);

		RelativeLayout container = (RelativeLayout)findViewById(R.id.boardContainer);
		container.addView(boardView);

        refreshInfo();
		// The puzzle is marked viewed by index after its title is shown, as Previous and Next also
		// do.
		game.markPuzzleViewed(currentPuzzle.index);

		RelativeLayout puzzlesLayout = (RelativeLayout)findViewById(R.id.puzzlesParent);

		((PuzzleController) boardController).attachLayouts(this, puzzlesLayout, container);
    }
}
