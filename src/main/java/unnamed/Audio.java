package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the MIDI resource "/<id>.mid" while sound is on: 0 the game is lost, 1 an action.
 */
final class Audio {
    Player player;

    // loops 1 repeats the sound until the next one; 0 plays it once.
    final void play(int id, int loops) {
        if (!GameConstants.soundEnabled) {
            return;
        }
        try {
            if (player != null) {
                // Only one sound plays at a time: the last player is closed before the next is
                // made, so a new sound cuts the old one off.
                player.close();
            }
            player = Manager.createPlayer(ResourceLoader.openStream("/" + id + ".mid"), "audio/midi");
            if (loops == 1) {
                // -1 loops without end.
                player.setLoopCount(-1);
            }
            player.start();
        } catch (Exception e) {
        }
    }
}
