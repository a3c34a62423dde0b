// Stand-in for Play Games' achievements and leaderboards clients (obfuscated g.b.b.e.j.i.p): keeps unlocks and scores in memory.
package g.b.b.e.j.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import g.b.b.e.i.q;

public class p {
    /** Unlocked achievement ids, in order. */
    public static final List<String> unlocked = new ArrayList<>();
    /** Last score submitted per leaderboard id. */
    public static final Map<String, Long> scores = new HashMap<>();

    /** unlock (doWrite of the unlock call) */
    public void b(s call) {
        unlocked.add(call.achievementId);
    }

    /** submitScore (doWrite of the submit call) */
    public void a(int kind, q call) {
        // Last score wins, not the best; kind is ignored.
        scores.put(call.leaderboardId, call.score);
    }
}
