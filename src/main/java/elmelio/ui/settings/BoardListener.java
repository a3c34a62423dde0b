package elmelio.ui.settings;

/**
 * Called with the coordinates of the cell the user chose.
 */
public interface BoardListener {
    void onCellChosen(int x, int y);
}
