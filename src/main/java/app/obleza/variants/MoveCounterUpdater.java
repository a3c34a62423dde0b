/*
 * Runnable that shows full moves as half the ply count, so 5 plies show "2", and clears the
 * counter when there is no board or no ply.
 */
package app.obleza.variants;

public class MoveCounterUpdater implements Runnable
{
    public final OblezaGameController game;

    public MoveCounterUpdater(OblezaGameController game)
    {
        this.game = game;
    }

    @Override
    public void run()
    {
        if(game.board != null && game.board.plyCount > 0)
            game.moveCounter.setText(Integer.toString(game.board.plyCount/2));
        else
            game.moveCounter.setText("");
    }
}
