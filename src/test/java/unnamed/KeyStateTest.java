/*
 * Checks KeyState's two views of a key: isPressed is true for the one update after a press, and
 * isHeld stays true until update applies a queued release. Key code -1 maps to bit 4 and 53 to bit
 * 2048.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyStateTest {

    @Test
    public void pressedOnceHeldUntilTheQueuedReleaseIsApplied() {
        KeyState.reset();
        KeyState.pressKey(-1);
        KeyState.update();
        assertTrue(KeyState.isPressed(4));
        assertTrue(KeyState.isHeld(4));
        KeyState.update();
        assertFalse(KeyState.isPressed(4));
        assertTrue(KeyState.isHeld(4));
        // queueKey only queues the release, so the key still reads as held until the next update.
        KeyState.queueKey(-1);
        assertTrue(KeyState.isHeld(4));
        KeyState.update();
        assertFalse(KeyState.isHeld(4));
    }

    @Test
    public void aTapWithinOneFrameStillCountsAsPressedOnce() {
        KeyState.reset();
        KeyState.pressKey(53);
        // A press and a release queued within one frame still give one pressed update, but the key
        // is never held.
        KeyState.queueKey(53);
        KeyState.update();
        assertTrue(KeyState.isPressed(2048));
        assertFalse(KeyState.isHeld(2048));
        KeyState.update();
        assertFalse(KeyState.isPressed(2048));
    }

    @Test
    public void unknownKeysChangeNothing() {
        KeyState.reset();
        KeyState.pressKey(1000);
        KeyState.update();
        // The argument -1 has all its bits set, so this checks that no bit at all is held.
        assertFalse(KeyState.isHeld(-1));
    }
}
