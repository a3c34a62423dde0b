// Stand-in for the game's online server (matchmaking, message relay and its file store): in process.
// Two clients that join the same room are paired, the first one playing White; each message a client
// sends reaches its partner, and every delivery is posted to the main looper.
package app.game.server;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import app.game.ui.GameClient;
import elmelio.games.services.firebase.Challenge;
import j.util.ResultCallback;

public class GameServer {
    /** The server the clients talk to; tests may replace it with a fresh one. */
    public static GameServer instance = new GameServer();

    /** The challenge waiting in each room (ref; null is the open room) and its client. */
    public final Map<String, Challenge> waiting = new HashMap<>();
    public final Map<Challenge, GameClient> clients = new HashMap<>();
    public final Map<GameClient, GameClient> partners = new HashMap<>();
    /** Stored files by "folder/name". */
    public final Map<String, byte[]> files = new HashMap<>();

    /** Waits in the challenge's room, or pairs with the challenge already waiting there. */
    public void join(final Challenge challenge, final GameClient client) {
        leave(client);
        final Challenge other = waiting.remove(String.valueOf(challenge.ref));
        if (other == null) {
            waiting.put(String.valueOf(challenge.ref), challenge);
            clients.put(challenge, client);
            return;
        }
        final GameClient first = clients.remove(other);
        partners.put(first, client);
        partners.put(client, first);
        post(new Runnable() {
            public void run() {
                first.onMatched(challenge, true);
                client.onMatched(other, false);
            }
        });
    }

    public void send(GameClient from, final byte[] data) {
        final GameClient to = partners.get(from);
        if (to != null) {
            post(new Runnable() {
                public void run() {
                    to.onMessage(data);
                }
            });
        }
    }

    /** Drops the client's waiting challenge and its pairing. */
    public void leave(GameClient client) {
        for (Map.Entry<Challenge, GameClient> e : clients.entrySet()) {
            if (e.getValue() == client) {
                waiting.values().remove(e.getKey());
                clients.remove(e.getKey());
                break;
            }
        }
        GameClient other = partners.remove(client);
        if (other != null) {
            partners.remove(other);
        }
    }

    /** Delivers the file's bytes, or null when there is none. */
    public void read(String path, final ResultCallback callback) {
        final byte[] data = files.get(path);
        post(new Runnable() {
            public void run() {
                callback.onResult(data);
            }
        });
    }

    public void write(String path, byte[] data) {
        files.put(path, data);
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
