/*
 * Abstract board controller that is also a PuzzleController, passing its constructor arguments
 * straight up.
 */
package j.d.t.board;

import core.board.game.pages.PuzzleController;

public abstract class PuzzleState extends BoardController implements PuzzleController {

    public PuzzleState(int index, int level, String label, boolean f1, boolean f2, String raw) {
        super(index, level, label, f1, f2, raw);
    }
}
