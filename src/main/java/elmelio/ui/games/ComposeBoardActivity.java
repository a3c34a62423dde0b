/*
 * Hosts a full-screen editor where the player composes a board position for the OblezaGame held in
 * AppSettings.instance. It uses that game's ComposeGameController as the BoardMode. onCreate
 * creates the controller on demand, wires a toast listener and a result callback that shows
 * endgame database verdicts for both sides, and attaches the board view. The toggle handlers
 * switch the shared mode between changing, moving, copying and removing pieces. Start saves the
 * composed board, hands it to the game and closes the screen, and the message handler cycles the
 * controller's descriptions with a slide animation and the board manager's slide effect.
 */
package elmelio.ui.games;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.obleza.variants.ComposeGameController;
import app.obleza.variants.OblezaGame;
import go.board.tree.EndgameDatabase;
import go.board.tree.Position;
import j.util.AppSettings;
import j.util.ResultCallback;
import j.util.StringUtil;
import app.ui.BoardManager;
import app.ui.R;
import app.ui.board.BoardChangeListener;
import elmelio.ui.settings.BoardMode;
import elmelio.ui.settings.BookmarkMessageSlideListener;
import elmelio.ui.settings.GameBase;

public class ComposeBoardActivity extends Activity {

    /**
     * Shared compose controller; it stays null when AppSettings holds no game, which is why most
     * click handlers check it before use.
     */
    public BoardMode board = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Window features must be requested before setContentView, so the title is removed and the
    	// full-screen and keep-screen-on flags are set before any content is inflated.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		              WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow();
		         
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_board_game);
        // Only a OblezaGame can open this screen; any other GameBase fails the cast below.
        GameBase game = (GameBase) AppSettings.instance;
        if (game == null) return;
        OblezaGame oblezaGame = (OblezaGame)game;
        
        if (oblezaGame.composeController == null) oblezaGame.composeController = new ComposeGameController(oblezaGame);
        
        if (oblezaGame.composeController == null) return;
        
        RelativeLayout boardContainer = (RelativeLayout)this.findViewById(R.id.boardContainer);
        
        if (oblezaGame.composeController == null) oblezaGame.composeController = new ComposeGameController(oblezaGame);
        // The game and this activity share one controller, so the modes set here and the board
        // saved in onClickStart act on the same object.
        board = oblezaGame.composeController;
        // Editing starts in Move mode until one of the tool toggles changes it.
        board.mode = BoardMode.Mode.Move;
        board.moveListener = new BoardChangeListener()
        {
            @Override
            public void showMessage(int messageId) {
                Toast.makeText(ComposeBoardActivity.this, messageId, Toast.LENGTH_LONG).show();
            }
        };
        
        // Ignores the value passed in and reads the controller's current Position, looking up a
        // separate verdict for the white code and the black code.
        board.resultCallback = new ResultCallback()
        {

			@Override
			public void onResult(Object value) {
				Position position = ((ComposeGameController)board).board;

				String text = "";
				if (position != null)
				{
					EndgameDatabase endgameDB = EndgameDatabase.getInstance();
					
					// score: 10000 win, -10000 loss, 0 draw
		            int score = endgameDB.getScore(position.getWhiteCode());
		            if (score == 10000)
		            {
		            	text = "White: win; ";
		            }
		            else if (score == -10000)
		            {
		            	text = "White: lose; ";
		            }
		            else if (score == 0)
		            {
		            	text = "White: Draw; ";
		            }
		            else text = " ";
		            
		            score = endgameDB.getScore(position.getBlackCode());
		            // For example, white 10000 and black 0 give "White: win; Black: Draw"; a white
		            // score outside the three known values leaves just a space before the black
		            // part.
		            if (score == 10000)
		            {
		            	text = text + "Black: win";
		            }
		            else if (score == -10000)
		            {
		            	text = text + "Black: lose";
		            }
		            else if (score == 0)
		            {
		            	text = text + "Black: Draw";
		            }
		            
					
				}
				
				// With no position the text stays empty, so the label keeps whatever it showed
				// before.
				if (!StringUtil.isEmpty(text))
				{
					((TextView)findViewById(R.id.txtInfo)).setText(text);
				}
			}
        	
        };
        
        // The controller builds the board view, which goes into the layout's container with a
        // fixed height of 100 pixels.
        View boardView = board.createView(this);
        boardView.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT, 
        		100));

        boardContainer.addView(boardView);

        final ToggleButton btnChangeFigure = (ToggleButton)findViewById(R.id.btnChangeFigure);
        final ToggleButton btnMove = (ToggleButton)findViewById(R.id.btnMove);
        final ToggleButton btnCopy = (ToggleButton)findViewById(R.id.btnCopy);
        
        // Board setup, controls and the first redraw run only after the view is already in the
        // container.
        board.initBoard();
        board.initControls();
        board.refreshView();
    }
    
    public void onClickCancel(View v)
    {
    	finish();
    }
    
    /**
     * Makes the four tool toggles act as one group: the clicked button keeps its own state, the
     * other three are unchecked, then the matching mode is stored on the board. The unchecking
     * happens even when board is null.
     */
    public void onClickOperation(View view)
    {
    	final ToggleButton btnChangeFigure = (ToggleButton)findViewById(R.id.btnChangeFigure);
        final ToggleButton btnMove = (ToggleButton)findViewById(R.id.btnMove);
        final ToggleButton btnCopy = (ToggleButton)findViewById(R.id.btnCopy);
        final ToggleButton btnRemove = (ToggleButton)findViewById(R.id.btnRemove);
        
        if (view.getId() == R.id.btnChangeFigure)
        {
        	btnMove.setChecked(false);
        	btnCopy.setChecked(false);
        	btnRemove.setChecked(false);
        	if (board == null) return;
        	
        	board.mode = BoardMode.Mode.ChangeFigure;
        }
        else if (view.getId() == R.id.btnMove)
        {
        	btnChangeFigure.setChecked(false);
        	btnCopy.setChecked(false);
        	btnRemove.setChecked(false);
        	if (board == null) return;
        	board.mode = BoardMode.Mode.Move;
        }
        else if (view.getId() == R.id.btnCopy)
        {
        	btnChangeFigure.setChecked(false);
        	btnMove.setChecked(false);
        	btnRemove.setChecked(false);
        	if (board == null) return;
        	board.mode = BoardMode.Mode.Copy;
        }
        else if (view.getId() == R.id.btnRemove)
        {
        	btnChangeFigure.setChecked(false);
        	btnMove.setChecked(false);
        	btnCopy.setChecked(false);
        	if (board == null) return;
        	board.mode = BoardMode.Mode.Remove;
        }
    }
    
    public void onClickStart(View v)
    {
    	
    	// Saves the composed position as a SavedBoardGame, passes it to the current GameBase to
    	// start play, then closes the editor.
    	SavedBoardGame game = board.saveGame();
    	((GameBase) AppSettings.instance).startGame(game);
    	finish();
    }
    
    public void onClickRefresh(View v)
    {
    	// The controller resets the board and receives this activity to do so.
    	board.resetGame(this);
    }
    
    public BoardManager boardManager;
    
    /**
     * Created lazily on first use from the shared AppSettings context, then reused for later
     * effects.
     */
    public BoardManager getBoardManager()
    {
    	if (boardManager == null)
    	{
    		boardManager = new BoardManager(AppSettings.instance.context, AppSettings.instance);
    	}
    	
    	return boardManager;
    }
    
    /**
     * Only flips the flag; no redraw is requested here.
     */
    public void onClickBookmark(View view)
    {
    	if (board != null)
    	{
    		board.bookmarkVisible = !board.bookmarkVisible;
    	}
    }
    
    public void onClickMessage(View view)
    {
    	if (board == null) return;
    	
    	ComposeGameController controller = (ComposeGameController)board;
    	
    	// Advances cyclically: with three descriptions, index 2 wraps to 0.
    	controller.selectedIndex = (controller.selectedIndex + 1) % controller.descriptions.length;
    	
    	String text = controller.descriptions[controller.selectedIndex];

    	final RelativeLayout container = (RelativeLayout)findViewById(R.id.containerBookmarkMessage);
    	
    	float width = container.getWidth();
    	
    	// Slides the message container left by its full current width over 500 ms; the listener
    	// receives the new text and that width for what follows the slide.
    	final ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationX", -width);
    	animator.setDuration(500);
    	animator.addListener(new BookmarkMessageSlideListener(this, text, container, width));
    	animator.start();
    	
    	getBoardManager().play(getBoardManager().slideEffect(), 2.0f);
    }
}
