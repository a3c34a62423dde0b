/*
 * Callback that shows a promotion: it upgrades the stored figure on the controller's board view
 * and posts a figure-upgraded toast through that view's message queue. A null figure, view or text
 * skips the toast, and a null figure skips everything.
 */
package app.obleza.variants;

import android.view.View;

import go.board.tree.Stone;
import app.ui.ShowToastTask;
import j.util.ResultCallback;

import elmelio.checkers.shashki.obleza.R;

public class FigureUpgradeListener implements ResultCallback
{

    public final OblezaGameController game;
    public final Stone figure;

    public FigureUpgradeListener(OblezaGameController game, Stone figure)
    {
        this.game = game;
        this.figure = figure;
    }

    @Override
    public void onResult(Object data) {
        if(figure != null) {
            game.boardView.upgradeFigure(figure);
            View boardView = game.boardView;
            String text = game.host.getText(R.string.term_toast_figure_upgraded);
            if (boardView != null && text != null) {
                boardView.post(new ShowToastTask(boardView, text));
            }
        }
    }
}
