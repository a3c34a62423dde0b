/*
 * Connects the online session to the board. startBoard starts an online game on the main screen's
 * controller and puts this object in front of it as the game's listener. Every move then goes
 * first to the board's listener and then to onMove, flagged as local or remote. Remote moves enter
 * through playRemote, which plays only a legal chain whose text matches.
 */
package app.obleza.variants;

import app.game.ui.GameActivity;
import app.game.ui.OpponentInfo;
import app.game.ui.stats.StatsPlayController;
import elmelio.ui.settings.GameBase;
import go.board.game.BoardGame;
import go.board.game.GameStatus;
import go.board.model.Outcome;
import go.board.model.Side;
import go.board.tree.MoveChain;
import go.board.tree.Player;

/**
 * The online game on the obleza board: the moves go through the main screen's game controller,
 * and the opponent's moves are checked against the rules before they are played.
 */
public class OblezaOnlineController extends StatsPlayController implements Player.GameListener {
    /** The game controller's own listener, told of each move first. */
    public Player.GameListener boardListener;
    /** True while the opponent's move is played. */
    public boolean remoteMove;

    public OblezaOnlineController(GameActivity activity, GameBase settings) {
        super(activity, settings);
        signInHelper = new GameServicesHelper(activity, settings);
    }

    /**
     * gameController must be an OblezaGameController, or the cast throws.
     */
    public OblezaGameController getBoard() {
        return (OblezaGameController) gameController;
    }

    @Override
    public OpponentInfo createOpponentInfo() {
        return new OpponentInfo();
    }

    @Override
    public void startBoard(Side mySide) {
        OblezaGameController board = getBoard();
        try {
            board.startOnlineGame(mySide);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must follow startOnlineGame, because newGame builds a fresh game with the board
        // controller as its listener; that listener is kept here and this object takes its place.
        boardListener = board.game.listener;
        board.game.listener = this;
    }

    @Override
    public boolean playRemote(String move) {
        BoardGame game = getBoard().game;
        for (MoveChain chain : game.legalMoves()) {
            // Moves are matched on the chain's text; a move that fits no legal chain returns false
            // and nothing is played.
            if (chain.toString().equals(move)) {
                remoteMove = true;
                try {
                    game.play(chain);
                } finally {
                    remoteMove = false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void stopBoard() {
        getBoard().game.status = GameStatus.Ended;
    }

    @Override
    public boolean isMyTurn() {
        BoardGame game = getBoard().game;
        // False before a game exists.
        return game != null && game.currentTurn.side == mySide;
    }

    @Override
    public void onMovePlayed(MoveChain chain) {
        if (boardListener != null) {
            boardListener.onMovePlayed(chain);
        }
        onMove(chain.toString(), !remoteMove);
    }

    @Override
    public void onGameEnded(Outcome outcome) {
        if (boardListener != null) {
            boardListener.onGameEnded(outcome);
        }
        // A draw gives 0, a win 1 and a loss -1; for example, WhitesWin with mySide BLACK compares
        // true with false and gives -1.
        finish(outcome == Outcome.Draw ? 0 : (outcome == Outcome.WhitesWin) == (mySide == Side.WHITE) ? 1 : -1);
    }
}
