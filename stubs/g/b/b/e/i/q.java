// Stand-in for Play Games' internal submit-score call (obfuscated g.b.b.e.i.q): a leaderboard id and a score.
package g.b.b.e.i;

public class q {
    public final String leaderboardId;
    public final long score;

    public q(String leaderboardId, long score) {
        this.leaderboardId = leaderboardId;
        this.score = score;
    }
}
