package unnamed;

/**
 * How the current game is played: mode -1 is normal play, in which scores count, and locked 1
 * takes the player's input away.
 */
final class Session {
    int mode = -1;
    /**
     * Set when the stage is cleared, so the ending starts only once.
     */
    int locked;
}
