/*
 * Holds a puzzle's level, index, raw label and solved and starred flags, and gives each instance a
 * serial number.
 */
package j.d.t.board;

public class GameState {
    
    public static int instanceCount;
    
    public boolean solved = false;
    public boolean starred = false;
    
    public int level = 1;
    public int index = 0;
    public int serial = 0;
    public String label = "";

    public GameState (int index, int level, String label, boolean f1, boolean f2, String raw) {
        this.level = level;
        this.index = index;
        // Taken from a shared counter, so the first instance gets 1.
        this.serial = ++instanceCount;
        this.label = raw;
    }
    
    public BoardHolder resolve (GameState parent) {
        return null;
    }
}
