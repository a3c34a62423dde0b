/*
 * Replays saved checkers games. onCreate wraps the game singleton's last game in a GameReplayPage,
 * adds its header and board views, and renders the move history. Next and Previous move the
 * history cursor and apply or undo that move on the page board through CheckersRules. The game
 * buttons cycle through the saved-games list, building each new page from the old one. Start
 * copies the game, cut at the cursor, into a new game, and updateHistoryText runs after every
 * change to keep the text in step with the cursor.
 */
package elmelio.ui.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import app.obleza.variants.GameReplayPage;

import go.board.model.BaseMove;
import go.board.model.Side;
import go.board.tree.GameTree;
import go.board.tree.Move;
import app.checkers.ai.CheckersRules;

import core.ui.R;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.GameEngine;

import j.util.AppSettings;
import j.util.StringUtil;

import java.util.List;

public class BoardGameReviewActivity extends Activity {
	/**
	 * Always holds a GameReplayPage; the handlers cast it to reach history, board and savedGame.
	 */
	public GameEngine review = null;
	public View reviewBoardView = null;
	public View headerView = null;
	/**
	 * Used to find the game's position in the saved list when moving to the next or previous game.
	 */
	public SavedBoardGame currentGame = null;
	
	public void onClickCancel(View view) {
		finish();
	}
	
	/**
	 * Builds HTML text: the title in brackets, a line break, then a window of moves numbered by
	 * turn, with the move at the cursor shown in a white font.
	 */
	public void updateHistoryText() {
		GameReplayPage page = (GameReplayPage)review;
		
		String historyText = "";

        if (!StringUtil.isNullOrEmpty(page.savedGame.Title)) {
			historyText = "[" + page.savedGame.Title + "]";
		}
		
		if (page.history != null) {
			if (!StringUtil.isNullOrEmpty(historyText)) {
				historyText += "<br>";
			}
			
			int movesPerRow = 40;
			GameTree tree = page.history;
			List<Move> moves = tree.moves;

			// show only the block of moves that contains the cursor
			int cursor = tree.getCursor();
			// Finds the block of 40 that holds the cursor: cursor 45 gives (44/40)*40+1 = 41, and
			// cursor 40 gives 1. Cursor 0 also gives 1, because Java division truncates -1/40 to
			// 0.
			int firstMove = ((cursor - 1) / movesPerRow) * movesPerRow + 1;
			
			if (firstMove > 1) {
				historyText += ".. ";
			}
			
			int moveIndex = 1;
			int turn = 1;
			
			boolean lastMoveWhite = false;
			for (Move move : moves) {
				// The last 40 moves are always included, so the window fills near the end. With 50
				// moves and the cursor at 45, firstMove is 41, but moves 11 to 50 are shown.
				boolean include = moveIndex >= firstMove || moveIndex > moves.size() - movesPerRow;
				
				// Stops once more than 42 moves past firstMove have been reached and adds a
				// closing ellipsis.
				if (include && moveIndex > firstMove + movesPerRow + 2) {
					historyText += " ..";
					break;
				}
				
				// A turn number is printed only before the first white move in a run of white
				// moves. The counter also advances for hidden moves, so the numbers stay absolute.
				if (move.color == Side.WHITE) {
					if (lastMoveWhite == false) {
						if (include) {
							historyText += turn + ".";
						}
						
						turn++;
					}
					
					lastMoveWhite = true;
				} else {
					lastMoveWhite = false;
				}
				
				if (include) {
					// The 1-based moveIndex equals the cursor at the last applied move, so that
					// move is the one highlighted.
					if (moveIndex == page.history.getCursor()) {
						historyText += "<font color=\"" + "#ffffff" + "\">";
						historyText += move.toString();
						historyText += "</font>" + " ";
					} else {
						historyText += move.toString();
						historyText += " ";					}
				}
				
				moveIndex++;
			}
			
			if (!StringUtil.isNullOrEmpty(historyText)) {
				while (historyText.length() > 0 && historyText.charAt(historyText.length() - 1) == ' ') {
					historyText = historyText.substring(0, historyText.length() - 1);
				}
			}
		}
		
		TextView textView = (TextView)findViewById(R.id.txtHistory);

        // Hidden when there is no title and no history.
        if (StringUtil.isNullOrEmpty(historyText)) {
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setText(Html.fromHtml(historyText));
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	public void onClickNext(View view) {
		GameReplayPage page = (GameReplayPage)review;
		
		GameTree history = page.history;
		Move move;
		// The cursor counts applied moves, so it is advanced first and moves[cursor-1] is applied;
		// at the end nothing moves and only the text is refreshed. A rules exception is only
		// printed, and the cursor stays advanced.
		if (history.cursor < history.moves.size() && history.moves.size() > 0) {
			history.cursor++;
			move = history.moves.get(history.cursor - 1);
		} else {
			move = null;
		}
		
		if (move != null) {
			try {
				new CheckersRules(page.board).makeMove(move, false);
				page.showMove(move);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		updateHistoryText();
	}

	public void onClickNextGame(View view) {
		GameBase app = (GameBase) AppSettings.instance;

		if (app != null) {
			int nextIndex = -1;

			SavedBoardGame selectedGame = null;
			SavedBoardGame current = currentGame;

			// A game not in the list leaves -1 and the method returns. Otherwise +1 mod size wraps
			// the last game to 0: with 3 games, index 2 goes to 0.
			nextIndex = app.getSavedGames().indexOf(current);
			if (nextIndex >= 0) {
				nextIndex += 1;

				nextIndex = nextIndex % app.getSavedGames().size();
			}

			if (nextIndex >= 0) {
				selectedGame = app.getSavedGames().get(nextIndex);
			}

			if (selectedGame == null) {
				return;
			}

			currentGame = selectedGame;

			// The new page is built from the previous one, and activate, text update and
			// deactivate must run in that order.
			review = new GameReplayPage(currentGame, (GameReplayPage) review);
			review.activate();
			updateHistoryText();
			review.deactivate();
		}
	}

	public void onClickPrevious(View view) {
		GameReplayPage page = (GameReplayPage)review;
		
		// previousMove returns null at the start of the history, and then only the text is
		// refreshed.
		Move move = page.history.previousMove();
		
		if (move != null) {
			try {
				new CheckersRules(page.board).unmakeMove(move);
				page.showMove(move);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		updateHistoryText();
	}

	public void onClickPreviousGame(View view) {
		GameBase app = (GameBase) AppSettings.instance;

		if (app != null) {
			int previousIndex = -1;

			SavedBoardGame selectedGame = null;
			SavedBoardGame current = currentGame;

			// Stepping back from index 0, or from -1 for a game not in the list, lands on the last
			// game: with 3 games, 0 goes to 2. An empty list gives -1, so nothing is selected and
			// the method returns.
			previousIndex = app.getSavedGames().indexOf(current);
			if (previousIndex >= 0) {
				previousIndex -= 1;
			}

			if (previousIndex == -1) {
				previousIndex = app.getSavedGames().size() - 1;
			}

			if (previousIndex >= 0) {
				selectedGame = app.getSavedGames().get(previousIndex);
			}

			if (selectedGame == null) {
				return;
			}

			currentGame = selectedGame;

			review = new GameReplayPage(currentGame, (GameReplayPage) review);
			review.activate();

			updateHistoryText();

			review.deactivate();
		}
	}

    public void onClickGoToStart(View view) {
		review.rewind();
		updateHistoryText();
	}
	
	public void onClickRemoveGame(View view) {
		GameBase app = (GameBase)AppSettings.instance;
		
		if (app != null) {
			// The game is held before moving to the previous one, so the screen leaves it before
			// it is removed from the list.
			SavedBoardGame selectedGame = currentGame;
			onClickPreviousGame(null);
			app.removeGame(selectedGame);
		}
	}
	
	/**
	 * Copies the saved game, then replaces its history with one cut at the cursor, its board with
	 * the current board, and who starts with the colour of the next move when there is one.
	 */
	public void onClickStart(View view) {
		GameReplayPage page = (GameReplayPage)review;
		
		SavedBoardGame current = page.savedGame;
		SavedBoardGame newGame = new SavedBoardGame();
		
		newGame.Title = current.Title;
		newGame.Description = current.Description;

		newGame.Created = current.Created;
		newGame.WhitePlayerDuration = current.WhitePlayerDuration;
		newGame.BlackPlayerDuration = current.BlackPlayerDuration;
		newGame.IsSinglePlayer = current.IsSinglePlayer;
		newGame.MyColorIsWhite = current.MyColorIsWhite;
		newGame.BeginWhites = current.BeginWhites;
		newGame.BoardData = current.BoardData;
		newGame.History = current.History;
        newGame.CustomData = current.CustomData;
		
		GameTree history = page.history;
		// Works on a tree parsed from the serialized text rather than on page.history itself, and
		// the cursor position is carried over.
		String serializedHistory = history.serialize();
		GameTree newHistory = null;

        try {
			newHistory = GameTree.parse(serializedHistory);
			newHistory.setCursor(history.cursor);
		} catch (Exception e) {
			e.printStackTrace();
		}

        // Drops every move past the cursor: 10 moves with the cursor at 6 removes the last 4.
        while (newHistory.cursor < newHistory.moves.size()) {
			newHistory.removeLastMove();
		}

        newGame.History = newHistory.serialize();
		
		newGame.BoardData = page.board.getData();
		
		BaseMove nextMove = null;
		if (history.cursor < history.moves.size()) {
			nextMove = history.moves.get(history.cursor);
		}
		
		if (nextMove != null) {
			newGame.BeginWhites = nextMove.color == Side.WHITE;
		}
		
		((GameBase)AppSettings.instance).startGame(newGame);
		
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The feature and flags must be set before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window = getWindow();
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.board_game_review);
		
		GameBase app = (GameBase)AppSettings.instance;
		
		if (app != null) {
			currentGame = app.lastGame;
			
			review = new GameReplayPage(currentGame);
			review.attach();
			review.prepare();
			
			Button btnLeft = (Button)findViewById(R.id.btnGameLeft);
			Button btnRight = (Button)findViewById(R.id.btnGameRight);
			
			ImageButton btnLeftWrap = (ImageButton)findViewById(R.id.btnGameLeftWrapper);
			ImageButton btnRightWrap = (ImageButton)findViewById(R.id.btnGameRightWrapper);
			
			// The extra, set through disableGamesNavigation, hides both game buttons and their
			// wrappers.
			if (getIntent().getBooleanExtra("DisableGamesNavigation", false)) {
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
			
			btnLeftWrap.setVisibility(View.GONE);
			btnRightWrap.setVisibility(View.GONE);
			}
			
			RelativeLayout container = (RelativeLayout)findViewById(R.id.reviewGameParent);
			headerView = review.createGadgetView(this);
			if (headerView != null) {
				container.addView(headerView);
			}
			
			container = (RelativeLayout)findViewById(R.id.boardContainer);
			reviewBoardView = review.createBoardView(this, false);
			
			// The board is pushed down 62 dp when a visible header is present, so it sits below
			// that header.
			int headerOffsetPx = (int)AppUtils.floatDpToPx(62, this);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
			if (headerView != null && headerView.getVisibility() != View.GONE) {
				layoutParams.setMargins(0, headerOffsetPx, 0, 0);
			} else {
				layoutParams.setMargins(0, 0, 0, 0);
			}
			
			reviewBoardView.setLayoutParams(layoutParams);
			
			container.addView(reviewBoardView);

			updateHistoryText();
		}
	}
	
	/**
	 * Lets callers mark an intent so this screen opens with game-to-game navigation hidden.
	 */
	public static void disableGamesNavigation(Intent intent) {
		intent.putExtra("DisableGamesNavigation", true);
	}
}
