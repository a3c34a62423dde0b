package elmelio.games.services.firebase;

import g.b.d.k.k;

@k
public class GamePlayer {
    public String pid;
    public String name;

    /**
     * The empty constructor leaves pid and name null.
     */
    public GamePlayer() {
    }

    public GamePlayer(String pid, String name) {
        this.pid = pid;
        this.name = name;
    }
}
