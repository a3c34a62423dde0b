/*
 * Callback interface that receives the x and y of a clicked board cell.
 */
package elmelio.ui.settings;

public interface BoardListener {
    void onCellClick(int x, int y);
}
