/*
 * Re-exports the string resource ids of the online screens from game.ui.R. BoardOptions uses some
 * of them for dialog texts and some as the keys of leaderboard scores.
 */
package app.game.ui;

import game.ui.R;

/** The R.string ids the online screens use. */
public class Strings {
    /**
     * This is the title of the confirm dialog that onMessage shows when a DrawOffer arrives.
     */
    public static final int label_propose_draw = R.string.label_propose_draw;
    /**
     * Its text is the key under which showLeaderboard looks up the rating score.
     */
    public static final int leaderboard_elo_rating = R.string.leaderboard_elo_rating;
    /**
     * Its text is the key under which showLeaderboard looks up the games-played score.
     */
    public static final int leaderboard_games = R.string.leaderboard_games;
    /**
     * The same id is in OnlineStrings, and the draw-offer dialog uses it for its decline button.
     */
    public static final int term_button_cancel = R.string.term_button_cancel;
    public static final int term_button_ok = R.string.term_button_ok;
    public static final int term_button_review = R.string.term_button_review;
    public static final int term_button_stats_reset = R.string.term_button_stats_reset;
    public static final int term_button_yes = R.string.term_button_yes;
    public static final int term_error_header = R.string.term_error_header;
    public static final int term_menu_disable_chat = R.string.term_menu_disable_chat;
    public static final int term_menu_enable_chat = R.string.term_menu_enable_chat;
    public static final int term_menu_games_history = R.string.term_menu_games_history;
    public static final int term_menu_manage_avatars = R.string.term_menu_manage_avatars;
    public static final int term_menu_recommend_friend = R.string.term_menu_recommend_friend;
    /**
     * The body of the draw-offer dialog, whose yes button sends DrawAccepted and cancel button
     * sends DrawDeclined.
     */
    public static final int term_message_draw_offered = R.string.term_message_draw_offered;
    public static final int term_message_enter_unlock_code = R.string.term_message_enter_unlock_code;
    public static final int term_message_login_failed = R.string.term_message_login_failed;
    public static final int term_message_want_leave_game = R.string.term_message_want_leave_game;
    public static final int term_notification_header = R.string.term_notification_header;
    public static final int term_online_about_me = R.string.term_online_about_me;
    public static final int term_online_about_opponent = R.string.term_online_about_opponent;
    /**
     * This is the leaderboard dialog's title, above the rating line and the games line.
     */
    public static final int term_online_leaderboard = R.string.term_online_leaderboard;
    public static final int term_setting_blocked_players = R.string.term_setting_blocked_players;
    public static final int term_setting_developer = R.string.term_setting_developer;
    /**
     * Label of the rating line in the leaderboard dialog.
     */
    public static final int term_stat_elo = R.string.term_stat_elo;
    public static final int term_stat_sponsor = R.string.term_stat_sponsor;
    public static final int term_stats_coins = R.string.term_stats_coins;
    public static final int term_stats_draw = R.string.term_stats_draw;
    public static final int term_stats_lost = R.string.term_stats_lost;
    /**
     * Label of the games line in the leaderboard dialog.
     */
    public static final int term_stats_scores = R.string.term_stats_scores;
    public static final int term_stats_success = R.string.term_stats_success;
    public static final int term_stats_won = R.string.term_stats_won;
}
