/*
 * Player whose rules come from a GameStateChecker built on the same position that is given to the
 * base constructor.
 */
package search;

import go.board.tree.Action;
import go.board.tree.Player;
import go.board.tree.Position;

public class EnginePlayer extends Player
{
    public    EnginePlayer(Position position, Action blackMoves, Action whiteMoves) throws Exception {
        super(position, blackMoves, whiteMoves);
        rules = new GameStateChecker(position);
    }
}
