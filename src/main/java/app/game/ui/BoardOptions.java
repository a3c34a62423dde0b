/*
 * Runs one online session through shared flags. startGame signs in or joins, onMatched exchanges
 * profiles and calls begin, and every move or control message travels as one type byte plus UTF-8
 * text through send and onMessage. finish closes a game exactly once, because it clears playing
 * before it updates the rating and the history. The UI calls and the message handler share
 * connected, playing and the two rematch flags. All timer work runs on the main-looper handler.
 */
package app.game.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import app.game.server.GameServer;
import app.game.ui.dialogs.ChatDialog;
import app.game.ui.online.AvatarLoader;
import app.game.ui.play.PlayServicesManager;
import app.util.AppUtils;
import elmelio.game.data.AppConfig;
import elmelio.games.services.firebase.Challenge;
import elmelio.ui.games.SavedGameInfo;
import elmelio.ui.settings.GameBase;
import elmelio.ui.settings.dialogs.ConfirmDialog;
import game.ui.AppDialog;
import go.board.model.Side;
import j.util.AdSettings;
import j.util.StringUtil;

/**
 * The online game of one player: sign-in, meeting an opponent on the game server, the moves, draw,
 * surrender, rematch, leave, chat, the move timer, and the result in the profile and the history.
 * The board itself is the variant's (startBoard, playRemote, stopBoard, isMyTurn).
 */
public abstract class BoardOptions extends GameSession {
    /** Seconds for each move while the timer is on. */
    public static final int MOVE_SECONDS = 60;

    /** The activity (the same object as activity). */
    public GameActivity context;
    /**
     * This must be set before startGame, join or showLeaderboard, which use it without a null
     * check.
     */
    public PlayServicesManager signInHelper;
    /** The profile as it was when the game started. */
    public AppConfig cachedInfo;
    /**
     * Set by either player's turnOffTimer and cleared by begin, so the timer comes back in every
     * new game.
     */
    public boolean timerDisabled;

    /**
     * Cleared by onMatched but not by begin, so a rematch keeps the chat with the same opponent.
     */
    public final MessageLog messages = new MessageLog();
    public final AvatarUploadBuffer avatarBuffer = new AvatarUploadBuffer();
    /** The open chat dialog, if any. */
    public ChatDialog chatDialog;
    /** The personal info dialog waiting for a picked avatar. */
    public PersonalInfoDialog avatarDialog;

    /**
     * Null until the first match; showOpponentInfo and rematch test for it.
     */
    public OpponentInfo opponent;
    public AppConfig opponentConfig;
    public Side mySide;
    /**
     * True from join until a leave; rematch and the rematch button require it.
     */
    public boolean connected;
    public boolean playing;
    /**
     * rematchAsked means this player sent Rematch and is waiting, while opponentAskedRematch means
     * the opponent sent it first; whichever side sees both starts the new game.
     */
    public boolean rematchAsked;
    public boolean opponentAskedRematch;
    public long startTime;
    /**
     * Counts down from MOVE_SECONDS, one step per tick.
     */
    public int secondsLeft;

    /**
     * Uses the main looper, so tick can update views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run takes a second off and reposts itself while time remains. At zero it stops
     * reposting, and it surrenders only when the turn is this player's. Starting from 60, the
     * first tick shows 59 and the sixtieth reaches 0.
     */
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            showTimer();
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            } else if (isMyTurn()) {
                surrender();
            }
        }
    };

    public BoardOptions(GameActivity activity, GameBase settings) {
        this.activity = activity;
        this.context = activity;
        this.player = settings;
    }

    /** Starts the board with the human playing mySide against the remote player. */
    public abstract void startBoard(Side mySide);

    /** Plays the opponent's move; false when it is not a legal move of the opponent. */
    public abstract boolean playRemote(String move);

    /** Ends the board's game: no more moves are taken. */
    public abstract void stopBoard();

    public abstract boolean isMyTurn();

    public boolean isSignedIn() {
        return isLoggedIn();
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isDeveloperMode() {
        return player.prefs.getBoolean("DEV", false);
    }

    public String getName() {
        return getHostPlayer().name;
    }

    /** Goes online: signs in first when needed, then joins the server to meet an opponent. */
    public void startGame() {
        // Online mode is set first so that onSignedIn, which arrives after sign-in, knows it
        // should go on to join.
        player.setOnlineMode(true);
        if (!isSignedIn()) {
            signInHelper.signIn();
        } else {
            join();
        }
    }

    /** The sign-in succeeded: the player gets an id and a name, and an online start goes on. */
    public void onSignedIn() {
        retryAllowed = true;
        // Each sign-in gets a new random token as its identity; a player without a full name is
        // called Guest plus the token's first four hex digits.
        authToken = Long.toHexString(new Random().nextLong());
        AppConfig profile = player.getOnlineInfo();
        getHostPlayer().name = StringUtil.isEmpty(profile.fullName)
                ? "Guest" + authToken.substring(0, 4) : profile.fullName;
        if (player.isOnlineMode()) {
            join();
        }
    }

    public void join() {
        // Leaves any current session first, which does nothing when not connected. connected is
        // then set before the server call, so a later setConnected(false) can undo it.
        setConnected(false);
        Challenge challenge = new Challenge(authToken, getName(),
                signInHelper.gameKey + ":" + player.getPrivateRoomKey());
        // The rating goes into the challenge truncated to an int.
        challenge.el = (int) player.getOnlineInfo().elo;
        connected = true;
        GameServer.instance.join(challenge, this);
        activity.updateButtons();
    }

    @Override
    public void onMatched(Challenge challenge, boolean white) {
        opponent = createOpponentInfo();
        opponent.name = challenge.pn;
        // The opponent's name also serves as its avatar id, under which the received avatar is
        // saved.
        opponent.avatarId = challenge.pn;
        opponentConfig = new AppConfig();
        opponentConfig.elo = challenge.el;
        messages.entries.clear();
        // Chat, avatar chunks and rematch flags belong to one opponent, so all three start fresh
        // on each match.
        avatarBuffer.reset();
        rematchAsked = opponentAskedRematch = false;

        AppConfig profile = AppConfig.fromString(player.getOnlineInfo().toString());
        // The avatar goes out only when the player both chose to show it and has one; the opponent
        // learns this through showAvatar in the profile.
        profile.showAvatar = player.showCustomAvatar() && player.hasCustomAvatar();
        send(MessageType.Profile, profile.toString());
        if (profile.showAvatar) {
            sendAvatar(player.getCustomAvatar());
        }
        // The profile and avatar are sent before begin, so the opponent has them before any move.
        begin(white ? Side.WHITE : Side.BLACK);
    }

    /** Sends the avatar in chunks of [type, chunk number (127 = last), bytes]. */
    public void sendAvatar(Bitmap avatar) {
        // Compresses to JPEG at quality 80 and sends at most 4000 bytes per message. For 9000
        // bytes, the messages are numbered 0, 1 and then 127 for the final 1000 bytes, and each
        // carries 2 header bytes. An empty image sends nothing.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] bytes = stream.toByteArray();
        int size = 4000;
        for (int i = 0, chunk = 0; i < bytes.length; i += size, chunk++) {
            int end = Math.min(bytes.length, i + size);
            byte[] data = new byte[end - i + 2];
            data[0] = (byte) MessageType.Avatar.code();
            // The last chunk is marked 127 even when it is also the first, so a small avatar goes
            // as a single message marked 127.
            data[1] = (byte) (end == bytes.length ? 127 : chunk);
            System.arraycopy(bytes, i, data, 2, end - i);
            GameServer.instance.send(this, data);
        }
    }

    public void begin(Side side) {
        mySide = side;
        playing = true;
        rematchAsked = opponentAskedRematch = false;
        timerDisabled = false;
        // startTime and the profile snapshot are taken per game, so a rematch gets its own start
        // time in the history.
        startTime = AdSettings.getInstance().getCurrentTime();
        cachedInfo = AppConfig.fromString(player.getOnlineInfo().toString());
        startBoard(side);
        // This runs after playing is set, because restartTimer starts nothing while not playing.
        restartTimer();
        activity.updateButtons();
    }

    /** A move was played on the board: a local one goes to the opponent. */
    public void onMove(String move, boolean local) {
        if (local) {
            send(MessageType.Move, move);
        }
        // Every move, local or remote, gives the next mover a full MOVE_SECONDS.
        restartTimer();
    }

    @Override
    public void onMessage(byte[] data) {
        // The first byte is code(), which is ordinal + 1, so a byte of 1 maps back to values()[0],
        // Move.
        MessageType type = MessageType.values()[data[0] - 1];
        // The rest is decoded as text even for Avatar, whose chunk is read from the raw data
        // instead.
        String text = new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
        switch (type) {
            case Move:
                // A move that is not legal here is refused
                if (playing && !isMyTurn()) {
                    // Moves that arrive on this player's own turn or after the game has ended are
                    // dropped.
                    playRemote(text);
                }
                break;
            case Profile:
                opponentConfig = AppConfig.fromString(text);
                break;
            case Avatar:
                // The opponent's avatar is saved only once appendChunk accepts the chunk and the
                // buffer reports the whole image.
                if (avatarBuffer.appendChunk(data) && avatarBuffer.complete) {
                    AvatarLoader.save(opponent.avatarId, avatarBuffer.bitmap);
                }
                break;
            case Chat:
                // Chat from a blocked name, or while chat is off, is dropped without an answer.
                if (player.isChatEnabled() && !player.isChatBlocked(opponent.name)) {
                    messages.addMessage(opponent.name, text);
                    if (chatDialog != null) {
                        chatDialog.refresh();
                    }
                }
                break;
            case DrawOffer:
                // An offer arriving after the game ended is ignored, so no dialog appears.
                if (!playing) {
                    break;
                }
                ConfirmDialog.show(activity, Strings.label_propose_draw, Strings.term_message_draw_offered,
                        Strings.term_button_yes, Strings.term_button_cancel,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                send(MessageType.DrawAccepted, "");
                                // The accepting side sends DrawAccepted before it finishes with a
                                // draw, so both sides record 0.
                                finish(0);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                send(MessageType.DrawDeclined, "");
                            }
                        });
                break;
            case DrawAccepted:
                finish(0);
                break;
            case Surrender:
                // The opponent gave up, so this side records a win; the surrendering side records
                // -1 on its own.
                finish(1);
                break;
            case Rematch:
                // If this player already asked, the opponent's Rematch completes the handshake and
                // the colours swap; otherwise the request is stored until this player asks too.
                if (rematchAsked) {
                    begin(mySide.opposite());
                } else {
                    opponentAskedRematch = true;
                }
                break;
            case Leave:
                // A Leave after a Surrender scores nothing more, because finish returns early once
                // playing is false.
                finish(1);
                GameServer.instance.leave(this);
                connected = false;
                activity.updateButtons();
                break;
            case TimerOff:
                timerDisabled = true;
                stopTimer();
                break;
            // DrawDeclined and any other code need no action and end here.
            default:
                break;
        }
    }

    public void send(MessageType type, String text) {
        byte[] payload = text.getBytes(StandardCharsets.UTF_8);
        // The message is one type byte followed by the UTF-8 text, so an empty text sends a single
        // byte.
        byte[] data = new byte[payload.length + 1];
        data[0] = (byte) type.code();
        System.arraycopy(payload, 0, data, 1, payload.length);
        GameServer.instance.send(this, data);
    }

    public void sendChat(String text) {
        // The own line is logged locally, because the partner does not echo it back.
        messages.addMessage(getName(), text);
        send(MessageType.Chat, text);
    }

    public void proposeDraw() {
        if (playing) {
            send(MessageType.DrawOffer, "");
        }
    }

    public void surrender() {
        if (playing) {
            send(MessageType.Surrender, "");
            // The partner gets Surrender and records a win, while this side records a loss; both
            // do nothing when no game is running.
            finish(-1);
        }
    }

    /** Both players asked: a new game with the colours swapped. */
    public void rematch() {
        // This works only between games, on a live connection, and after a match. Both sides swap
        // from their own mySide, so the colours stay opposite.
        if (!playing && connected && opponent != null) {
            send(MessageType.Rematch, "");
            if (opponentAskedRematch) {
                begin(mySide.opposite());
            } else {
                rematchAsked = true;
            }
        }
    }

    /** Disconnecting gives up a running game and tells the opponent; connecting goes online. */
    public void setConnected(boolean connected) {
        if (connected && !this.connected) {
            startGame();
        } else if (!connected && this.connected) {
            // Surrender goes out before Leave, so the opponent scores the game once; a game that
            // is not running sends no Surrender.
            surrender();
            send(MessageType.Leave, "");
            GameServer.instance.leave(this);
            this.connected = false;
            stopTimer();
            activity.updateButtons();
        }
    }

    public void leaveGame() {
        setConnected(false);
        // This also clears online mode and autologin, unlike setConnected(false) alone.
        player.setOnlineMode(false);
        player.setAutologin(false);
    }

    public void pause() {
        stopTimer();
    }

    public void onBackKey() {
        // The activity asks before leaving a running game
    }

    public void refresh() {
        activity.updateButtons();
    }

    public void turnOffTimer() {
        timerDisabled = true;
        stopTimer();
        send(MessageType.TimerOff, "");
    }

    public void restartTimer() {
        // Any pending tick is removed first, so there is never more than one countdown running.
        handler.removeCallbacks(tick);
        if (playing && !timerDisabled) {
            secondsLeft = MOVE_SECONDS;
            showTimer();
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
        // Removing the callbacks freezes secondsLeft, and the countdown view is hidden.
        activity.findViewById(Ids.txtTimemout).setVisibility(View.INVISIBLE);
    }

    public void showTimer() {
        TextView view = (TextView) activity.findViewById(Ids.txtTimemout);
        view.setVisibility(View.VISIBLE);
        view.setText(String.valueOf(secondsLeft));
    }

    /**
     * Ends the game with result 1 (won), 0 (draw) or -1 (lost): the Elo and the counts go into the
     * profile, and the game is added to the history.
     */
    public void finish(int result) {
        // This guard makes every later call a no-op, for example Surrender followed by Leave, or
        // two DrawAccepted messages.
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(tick);
        stopBoard();

        AppConfig profile = player.getOnlineInfo();
        // This is the standard Elo expectation. With an opponent at 1600 and this player at 1200,
        // the difference is 400/400 = 1, so expected = 1/11 ≈ 0.091.
        float expected = 1 / (1 + (float) Math.pow(10, (opponentConfig.elo - profile.elo) / 400));
        // (result + 1) / 2 maps -1, 0 and 1 to scores of 0, 0.5 and 1. In the example above, a win
        // adds 32 × 0.909 ≈ 29.1, a draw adds ≈ 13.1 and a loss takes off ≈ 2.9.
        float addedElo = 32 * ((result + 1) / 2f - expected);
        profile.elo += addedElo;
        if (result > 0) {
            profile.wins++;
        } else if (result < 0) {
            profile.losses++;
        } else {
            profile.draws++;
        }
        // The profile is saved before the history, so a failure while serializing the history does
        // not lose the rating.
        player.setOnlineInfo(profile);

        SavedGameInfo info = new SavedGameInfo();
        info.PlayerName = opponent.name;
        info.PlayerAvatar = opponent.avatarId;
        info.PlayerELO = opponentConfig.elo;
        info.StartTime = startTime;
        info.EndTime = AdSettings.getInstance().getCurrentTime();
        info.addedELO = addedElo;
        // addedWinPoints stores the raw result: 1, 0 or -1.
        info.addedWinPoints = result;
        List<SavedGameInfo> history = player.getGameHistory();
        history.add(info);
        try {
            // The whole history, with the new entry, is written under one key; any failure is
            // printed and the game still counts.
            player.prefs.edit().putString("SavedGamesHistory3Key",
                    AppUtils.serializeToHex((Serializable) history)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (OnlineSession.interstitialCallback != null) {
            // The callback gets null, because there is no result value to pass.
            OnlineSession.interstitialCallback.onResult(null);
        }
        activity.updateButtons();
    }

    /** Reset clears the counts and the rating; either way the profile is saved. */
    public void updateStats(GameBase game, boolean reset) {
        AppConfig profile = game.getOnlineInfo();
        if (reset) {
            AppConfig fresh = new AppConfig();
            // A reset takes the rating of a new AppConfig, so the starting rating is defined in
            // one place.
            profile.elo = fresh.elo;
            profile.wins = profile.losses = profile.draws = 0;
        }
        game.setOnlineInfo(profile);
    }

    public void showOpponentInfo() {
        if (opponent != null) {
            PersonalInfoDialog.showOpponentInfo(this, player, opponentConfig, opponent);
        }
    }

    /** The Play Games leaderboards: the rating and the games played. */
    public void showLeaderboard() {
        signInHelper.submitLeaderboards();
        // Each leaderboard value comes from the scores map, keyed by the leaderboard's text, and a
        // missing entry is shown as a dash.
        Long elo = g.b.b.e.j.i.p.scores.get(player.getText(Strings.leaderboard_elo_rating));
        Long games = g.b.b.e.j.i.p.scores.get(player.getText(Strings.leaderboard_games));
        AppDialog.showMessage(activity, player.getText(Strings.term_online_leaderboard),
                player.getText(Strings.term_stat_elo) + ": " + (elo == null ? "-" : elo) + "\n"
                        + player.getText(Strings.term_stats_scores) + ": " + (games == null ? "-" : games),
                player.getText(Strings.term_button_ok));
    }

    /** A picked avatar image becomes the custom avatar. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, a cancelled pick and empty data are all ignored.
        if (requestCode != AvatarClickListener.REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            InputStream stream = activity.getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap == null) {
                return;
            }
            // The picked image is cropped to 128 × 128 before it is saved, which also bounds the
            // size of what sendAvatar sends.
            bitmap = AppUtils.scaleCropBitmap(bitmap, 128, 128);
            player.saveCustomAvatar(bitmap);
            // The open personal-info dialog shows the new avatar right away; otherwise the image
            // is only saved.
            if (avatarDialog != null && avatarDialog.isShowing()) {
                AppUtils.setRoundedBitmap(this, (ImageView) avatarDialog.findViewById(Ids.imgAvatar), bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
