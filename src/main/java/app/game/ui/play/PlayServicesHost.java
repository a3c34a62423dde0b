/*
 * The calls the Play Games sign-in makes back on its screen: submitting results, reading strings
 * and reporting the sign-in outcome.
 */
package app.game.ui.play;

/** The screen that signs in to Play Games and submits to it. */
public interface PlayServicesHost {
    void submitAchievement(String achievementId);

    void submitLeaderboardScore(String leaderboardId, long score);

    String getString(int resId);

    void onSignInSucceeded();

    void onSignInFailed();
}
