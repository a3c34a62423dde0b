/*
 * Holds a player's profile and converts it to and from a JSON string, filling any missing field
 * with its default.
 */
package elmelio.game.data;

import org.json.JSONObject;

/** The player's online profile: identity, rating and results. toString is its stored form. */
public class AppConfig {
    /**
     * Fields start at the defaults of a new profile: empty strings, a rating of 1200, zero counts
     * and false flags.
     */
    public String country = "";
    public String fullName = "";
    public String email = "";
    public float elo = 1200;
    public int wins;
    public int losses;
    public int draws;
    public int sponsor;
    public int coins;
    public int restoreCount;
    public int puzzlePoints;
    public boolean showAvatar;
    public boolean vip;
    public boolean unlocked;

    public int gamesPlayed() {
        return wins + losses + draws;
    }

    /** Share of games won, 0 before the first game. */
    public float successRate() {
        // The float cast avoids integer division: 3 wins in 4 games gives 0.75.
        return gamesPlayed() == 0 ? 0 : (float) wins / gamesPlayed();
    }

    /** A default profile when the text is missing or unreadable. */
    public static AppConfig fromString(String text) {
        AppConfig config = new AppConfig();
        // Null or malformed text makes the JSONObject constructor throw, leaving every field at
        // its default; absent keys fall back one field at a time.
        try {
            JSONObject o = new JSONObject(text);
            config.country = o.optString("country", "");
            config.fullName = o.optString("fullName", "");
            config.email = o.optString("email", "");
            config.elo = (float) o.optDouble("elo", 1200);
            // optInt returns 0 for a missing or non-numeric key.
            config.wins = o.optInt("wins");
            config.losses = o.optInt("losses");
            config.draws = o.optInt("draws");
            config.sponsor = o.optInt("sponsor");
            config.coins = o.optInt("coins");
            config.restoreCount = o.optInt("restoreCount");
            config.puzzlePoints = o.optInt("puzzlePoints");
            config.showAvatar = o.optBoolean("showAvatar");
            config.vip = o.optBoolean("vip");
            config.unlocked = o.optBoolean("unlocked");
        } catch (Exception e) {
            // keep the default profile
        }
        return config;
    }

    @Override
    public String toString() {
        try {
            // The keys match those fromString reads, so a profile written here reads back with the
            // same values.
            return new JSONObject().put("country", country).put("fullName", fullName).put("email", email)
                    .put("elo", elo).put("wins", wins).put("losses", losses).put("draws", draws)
                    .put("sponsor", sponsor).put("coins", coins).put("restoreCount", restoreCount)
                    .put("puzzlePoints", puzzlePoints).put("showAvatar", showAvatar).put("vip", vip)
                    .put("unlocked", unlocked).toString();
        } catch (Exception e) {
            // An empty string results when put rejects a value, such as a non-finite elo; reading
            // it back gives the default profile.
            return "";
        }
    }
}
