package app.game.ui;

import elmelio.games.services.firebase.Challenge;

/** What the game server tells a client. */
public interface GameClient {
    /** Paired with the player of the given challenge; white says which colour this client plays. */
    void onMatched(Challenge opponent, boolean white);

    /** A message from the partner: the first byte is its MessageType code. */
    void onMessage(byte[] data);
}
