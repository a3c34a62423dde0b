/*
 * Counts results against the computer per difficulty level in a levels-by-3 table of wins, losses
 * and draws. It also reads and writes the semicolon-separated text form of that table.
 */
package elmelio.game.data;

/**
 * Wins, losses and draws against the computer, one row per difficulty level. Stored as
 * "w,l,d;w,l,d;...".
 */
public class GameStats {
    public int[][] results;

    public GameStats(int levels) {
        results = new int[levels][3];
    }

    /** Unreadable or missing rows count as empty. */
    public static GameStats fromString(String text, int levels) {
        GameStats stats = new GameStats(levels);
        // Null text gives all zeros; rows beyond levels and cells beyond the third are ignored.
        String[] rows = text == null ? new String[0] : text.split(";");
        for (int i = 0; i < levels && i < rows.length; i++) {
            String[] cells = rows[i].split(",");
            for (int j = 0; j < 3 && j < cells.length; j++) {
                try {
                    stats.results[i][j] = Integer.parseInt(cells[j].trim());
                } catch (NumberFormatException e) {
                    // A bad number zeroes only its own cell: "2,x,1" reads as 2,0,1.
                    stats.results[i][j] = 0;
                }
            }
        }
        return stats;
    }

    /** result: 1 won, -1 lost, 0 draw. */
    public void addResult(int level, int result) {
        // Out-of-range levels clamp to the nearest row: -1 goes to row 0, and 9 goes to row 4 when
        // there are 5 levels.
        int row = Math.max(0, Math.min(results.length - 1, level));
        // Column 0 counts wins, 1 losses and 2 draws; any positive result counts as a win.
        results[row][result > 0 ? 0 : result < 0 ? 1 : 2]++;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int[] row : results) {
            // The separator goes before every row except the first, so two levels give
            // "1,0,2;0,0,0".
            if (sb.length() > 0)
                sb.append(';');
            sb.append(row[0]).append(',').append(row[1]).append(',').append(row[2]);
        }
        return sb.toString();
    }
}
