/*
 * Runnable search player whose run calls playMove and catches any Exception, writing it to the
 * Android log and printing its stack trace so it never escapes the thread; playMove here throws a
 * NullPointerException.
 */
package app.checkers.ai;

import android.util.Log;

import go.board.core.Search;
import go.board.tree.Action;
import go.board.tree.MoveChain;
import go.util.Task;

import java.util.ArrayList;
import java.util.List;

public class AiPlayer extends Search implements Runnable {

    public Action engine = null;
    public MoveChain line = new MoveChain();
    public List<Task> pending = new ArrayList<>();

    public AiPlayer(int depth) {
        this.depth = depth;
    }

    public void playMove() {
        // The base player has no move logic of its own.
        throw null;
    }

    @Override
    public void run() {
        try {
            playMove();
        } catch (Exception ex) {
            Log.e("AI", "Error on making move", ex);
            ex.printStackTrace();
        }
    }
}
