/*
 * Drives the checkers board on the main screen. newGame builds a BoardGame from a Position with a
 * human Action and an opponent, which is the computer in single player and a plain Action
 * otherwise, then registers itself as the game's listener; start, restart, loadGame and
 * startOnlineGame all end there. Taps go through onCellClick, which keeps the hops of a half-made
 * chain and the selected square, matches them against the legal chains and plays a chain only once
 * it is complete. The game reports back through onMovePlayed and onGameEnded, which redraw, play
 * sounds and record results.
 */
package app.obleza.variants;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.game.ui.BoardOptions;
import game.ui.ButtonState;
import app.ui.games.ColorChoiceCallback;
import core.ui.GameHost;
import elmelio.checkers.shashki.obleza.OblezaAppActivity;
import elmelio.checkers.shashki.obleza.OblezaBoardView;
import elmelio.checkers.shashki.obleza.R;
import elmelio.ui.board.BoardGameController;
import elmelio.ui.checkers.CheckersGadgetView;
import elmelio.ui.games.SavedBoardGame;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.NewGameDialog;
import elmelio.ui.settings.ResultsDialog;
import go.board.game.BoardGame;
import go.board.game.ComputerPlayer;
import go.board.game.GameStatus;
import go.board.model.Outcome;
import go.board.model.Point;
import go.board.model.Side;
import go.board.tree.Action;
import go.board.tree.AsyncMove;
import go.board.tree.Stats;
import go.board.tree.Move;
import go.board.tree.MoveChain;
import go.board.tree.Player;
import go.board.tree.Position;
import j.util.AdSettings;
import j.util.ResultCallback;
import j.util.StringUtil;

/**
 * The game on the main screen: builds the session with a human side and the computer (or two
 * humans), turns board taps into moves hop by hop, and shows moves, the counter, the gadget, the
 * sounds and the end of the game.
 */
public class OblezaGameController extends BoardGameController implements Player.GameListener {
    /**
     * The layout every new game starts from, 64 characters long; loadGame also falls back to it
     * when a saved game has no board.
     */
    public static final String START_POSITION =
            "_b_b_b_bb_b_b_b__b_b_b_b________________w_w_w_w__w_w_w_ww_w_w_w_";

    /** The side to move and whether a person plays it. */
    public class PlayerInfo {
        public boolean isHuman;
        public Side side;

        /**
         * A turn driven by an AsyncMove, the computer's wrapper, counts as not human, so with two
         * humans, or online, both sides count as human. A game must already exist.
         */
        public void update() {
            side = game.currentTurn.side;
            isHuman = !(game.currentTurn instanceof AsyncMove);
        }
    }

    public final Context context;
    public final OblezaAppActivity activity;
    public final GameBase settings;
    public final CheckersGadgetView gadget;
    public final TextView timeoutView;
    public final TextView moveCounter;
    /**
     * May be null; when it is set and playing, board taps are accepted only on this player's turn.
     */
    public BoardOptions onlineController;
    /**
     * Rebuilt by every newGame with the difficulty set at that time.
     */
    public ComputerPlayer computerPlayer;
    /**
     * The same Position object the game plays on; after a move it is read to find the promoted
     * piece.
     */
    public Position board;
    public GameHost sounds;
    public final PlayerInfo playerInfo = new PlayerInfo();
    /** The hops of the chain the player is making. */
    public final List<Move> hops = new ArrayList<Move>();
    /**
     * Square of the piece whose next hop is being chosen; null when nothing is selected.
     */
    public Point selected;

    public OblezaGameController(OblezaAppActivity context, OblezaBoardView boardView, CheckersGadgetView gadget,
                                TextView timeoutView, TextView moveCounter, GameBase settings,
                                BoardOptions onlineController, OblezaAppActivity activity) {
        this.context = context;
        this.activity = activity;
        this.boardView = boardView;
        this.gadget = gadget;
        this.timeoutView = timeoutView;
        this.moveCounter = moveCounter;
        this.settings = settings;
        this.host = settings;
        this.onlineController = onlineController;
        sounds = new GameHost(activity, null);
    }

    /** Resumes the game that onStop saved, or starts a new one. */
    public void start() {
        // Any failure is printed and swallowed. game then keeps its previous value, or stays null
        // if none was made, and onCellClick ignores taps while it is null.
        try {
            if (StringUtil.isEmpty(settings.getSavedGameHistory()))
                startNewGame(true);
            else
                restart(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startNewGame(boolean askSide) throws Exception {
        singlePlayer = settings.isSinglePlayer();
        // The side is asked only against the computer, when the caller allows it and the setting
        // is on; otherwise the human plays white.
        if (askSide && settings.askSideOnNewGame && singlePlayer) {
            // Puts the start layout on the board behind the dialog, since no game is built until a
            // side is chosen.
            boardView.setPosition(new Position(START_POSITION));
            NewGameDialog.show(context, settings, true, new ColorChoiceCallback() {
                @Override
                public void onColorChosen(Side color) {
                    try {
                        // White always moves first; only the human's side comes from the dialog.
                        // Exceptions are caught here because the callback cannot throw.
                        newGame(new Position(START_POSITION), null, color, Side.WHITE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null, null, null);
        } else {
            newGame(new Position(START_POSITION), null, Side.WHITE, Side.WHITE);
        }
    }

    /** With newGame a new game starts, otherwise the game stored in the settings is resumed. */
    public void restart(boolean newGame) throws Exception {
        if (newGame) {
            startNewGame(false);
            return;
        }
        // Read field by field from the preferences. A missing key gives an empty history, and true
        // for BeginWhites and IsSinglePlayer.
        SavedBoardGame saved = new SavedBoardGame();
        saved.History = settings.prefs.getString("ExtentedSavedGameHistory", "");
        saved.BoardData = settings.getSavedGameBoardData();
        saved.BeginWhites = settings.prefs.getBoolean("SavedGameBeginWhites", true);
        saved.MyColorIsWhite = settings.isSavedGameMyCheckersWhite();
        saved.IsSinglePlayer = settings.prefs.getBoolean("SavedGameIsSinglePlayer", true);
        loadGame(saved);
    }

    /** Online: a game against the remote player, whose moves the online controller plays. */
    public void startOnlineGame(Side mySide) throws Exception {
        // With singlePlayer false, newGame gives the other side a plain Action, so the computer
        // makes no moves for it.
        singlePlayer = false;
        newGame(new Position(START_POSITION), null, mySide, Side.WHITE);
    }

    public SavedBoardGame createSavedGame() {
        // Null before the first game is built.
        if (game == null)
            return null;
        SavedBoardGame saved = new SavedBoardGame();
        // Titled with the current time, to the minute.
        saved.Title = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(AdSettings.now().date);
        saved.BoardData = game.position.getData();
        saved.History = game.moveTree.serialize();
        saved.IsSinglePlayer = singlePlayer;
        BoardGame.State state = game.getState();
        saved.MyColorIsWhite = state.mySide == Side.WHITE;
        saved.BeginWhites = state.beginSide == Side.WHITE;
        return saved;
    }

    /**
     * Plays on from a saved game: its move history when it has one, else its board with the side
     * that begins.
     */
    public void loadGame(SavedBoardGame saved) throws Exception {
        // Must be set before newGame, which reads it to choose the opponent.
        singlePlayer = saved.IsSinglePlayer;
        newGame(new Position(StringUtil.isEmpty(saved.BoardData) ? START_POSITION : saved.BoardData), saved.History,
                saved.MyColorIsWhite ? Side.WHITE : Side.BLACK, saved.BeginWhites ? Side.WHITE : Side.BLACK);
    }

    public PlayerInfo getPlayerInfo() {
        // Refreshes and returns one shared instance, so a reference a caller keeps changes on the
        // next call.
        playerInfo.update();
        return playerInfo;
    }

    /** A game from position, or from the saved history when there is one; toMove begins. */
    public void newGame(Position position, String history, Side mySide, Side toMove) throws Exception {
        Action human = new Action();
        computerPlayer = new ComputerPlayer(settings.getDifficulty());
        // Against the computer, the opponent is the AsyncMove wrapping computerPlayer; otherwise
        // it is a plain Action whose moves come from outside.
        Action opponent = singlePlayer ? new AsyncMove(computerPlayer) : new Action();
        // The human Action is passed second when playing white and first when playing black.
        game = mySide == Side.WHITE ? new BoardGame(position, opponent, human, mySide)
                : new BoardGame(position, human, opponent, mySide);
        // An online controller may replace this listener after the game is built.
        game.listener = this;
        board = game.position;
        // A half-made chain or selection from the previous game must not carry over into the new
        // one.
        hops.clear();
        selected = null;
        // The view is flipped exactly when the human plays black.
        boardView.setFlipped(mySide == Side.BLACK);
        // With a history, resume replays it; toMove is passed in both cases.
        if (StringUtil.isEmpty(history))
            game.begin(toMove);
        else
            game.resume(history, toMove);
        showPosition();
    }

    public void showPosition() {
        boardView.setPosition(game.position);
        boardView.clearHighlights();
        // For the last chain played, its first starting square and its last landing square are
        // marked; a two-hop chain A→B→C marks A and C, but not B.
        MoveChain last = game.moveTree.lastMoveGroup();
        if (last != null && settings.isMarkLastMove()) {
            boardView.markSquare(last.firstMove().from, ButtonState.Marked);
            boardView.markSquare(last.moves.get(last.moveCount() - 1).to, ButtonState.Marked);
        }
        gadget.updateMaterial(new Stats(game.position, Side.WHITE), new Stats(game.position, Side.BLACK));
        new MoveCounterUpdater(this).run();
        boardView.invalidate();
    }

    /** The legal chains that begin with the hops already made. */
    public List<MoveChain> continuations() {
        List<MoveChain> result = new ArrayList<MoveChain>();
        for (MoveChain chain : game.legalMoves()) {
            // A chain must be longer than the hops made, so it still has a next hop; with no hops
            // made, every legal chain qualifies.
            boolean match = chain.moves.size() > hops.size();
            for (int i = 0; match && i < hops.size(); i++)
                match = chain.moves.get(i).from.equals(hops.get(i).from) && chain.moves.get(i).to.equals(hops.get(i).to)
                        && (chain.moves.get(i).captured == null || chain.moves.get(i).captured.equals(hops.get(i).captured));
            if (match)
                result.add(chain);
        }
        return result;
    }

    /**
     * A tap on one of the side to move's pieces that can move selects it and marks its targets; a
     * tap on a marked target makes that hop, and the move is played once its chain is complete.
     */
    public void onCellClick(int x, int y) {
        // Taps are ignored with no game, after the end, on a computer turn, or in an online game
        // when it is not this player's turn.
        if (game == null || game.status == GameStatus.Ended || !getPlayerInfo().isHuman
                || onlineController != null && onlineController.isPlaying() && !onlineController.isMyTurn())
            return;
        Point p = new Point(x, y);
        // Computed before the tap is handled, so it reflects only the hops already made.
        List<MoveChain> chains = continuations();
        if (selected != null) {
            for (MoveChain chain : chains) {
                // Index hops.size() is the next hop; every continuation has one because of the
                // length test in continuations.
                Move hop = chain.moves.get(hops.size());
                if (hop.from.equals(selected) && hop.to.equals(p)) {
                    hops.add(hop);
                    if (chain.moves.size() == hops.size()) {
                        // Only a complete chain reaches the game; the half-made state is cleared
                        // first, so the next tap starts fresh.
                        hops.clear();
                        selected = null;
                        game.play(chain);
                        return;
                    }
                    // A partial chain is not yet in the game's position, so the view moves the
                    // piece and removes the captured one by hand.
                    boardView.moveFigure(hop.from, hop.to);
                    if (hop.captured != null)
                        boardView.removeFigure(hop.captured.x, hop.captured.y, false);
                    // The landing square becomes the selection, with the continuations narrowed by
                    // the new hop, so the next tap must carry on from there.
                    select(p, continuations());
                    return;
                }
            }
        }
        // Once a chain is under way, a tap that is not its next hop does nothing. Before that, any
        // tap reselects, and a tap on a square with no move clears the selection.
        if (hops.isEmpty())
            select(p, chains);
    }

    /**
     * Clears any earlier selection, then selects p only if some continuation's next hop starts
     * there. With the highlight setting on, it marks each such hop's target, so a piece with
     * several chains shows several targets.
     */
    public void select(Point p, List<MoveChain> chains) {
        boardView.clearHighlights();
        selected = null;
        for (MoveChain chain : chains) {
            Move hop = chain.moves.get(hops.size());
            if (hop.from.equals(p)) {
                selected = p;
                boardView.markSquare(p, ButtonState.Selected);
                if (settings.isHighlightCells())
                    boardView.markSquare(hop.to, ButtonState.Possible);
            }
        }
        boardView.invalidate();
    }

    @Override
    public void onMovePlayed(MoveChain chain) {
        // One sound is played per hop of the chain.
        if (chain != null && settings.isSoundEnabled())
            for (Move move : chain.moves)
                new MoveSoundListener(this, move).onResult(null);
        showPosition();
        // A null chain only redraws.
        if (chain == null)
            return;
        Move last = chain.moves.get(chain.moves.size() - 1);
        // Only the final hop's flag is checked; the piece is read from the board after the move,
        // at its landing square.
        if (last.promoted)
            new FigureUpgradeListener(this, board.squareAt(last.to).piece).onResult(null);
    }

    @Override
    public void onGameEnded(Outcome outcome) {
        // Marked as ended first, so further taps are ignored.
        game.status = GameStatus.Ended;
        int message = R.string.term_message_draw;
        int result = 0;
        Side mySide = game.getState().mySide;
        if (outcome == Outcome.WhitesWin || outcome == Outcome.BlacksWin) {
            // A win when the winning colour is the player's: BlacksWin with mySide BLACK compares
            // false with false and counts as a win. Any other outcome stays a draw with result 0.
            boolean won = (outcome == Outcome.WhitesWin) == (mySide == Side.WHITE);
            message = won ? R.string.term_message_you_won : R.string.term_message_game_lost;
            result = won ? 1 : -1;
        }
        if (singlePlayer) {
            // Only games against the computer count, filed under the difficulty less
            // difficultyOffset, with 1, -1 or 0 as the result.
            settings.getStats().addResult(settings.getDifficulty() - settings.difficultyOffset, result);
            settings.saveStats();
        }
        // The first callback starts a new game from the activity; the second does nothing.
        ResultsDialog.postResults(context, settings, message, new ResultCallback() {
            @Override
            public void onResult(Object data) {
                activity.startNewGame();
            }
        }, new ResultCallback() {
            @Override
            public void onResult(Object data) {
            }
        }).run();
    }
}
