/*
 * Checks menu screens, settings and image drawing by pressing keys and reading the engine's
 * fields. The help and sound tests start from a fresh engine, whose screen takes menu keys. The
 * pause test uses a running game. The image test needs Host.engine only to start lcdui.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScreenTest {

    @Test
    public void helpPagesTurnWithinTheirEndsAndAPageScrolls() throws Exception {
        GameEngine game = Host.engine();
        // On a fresh engine, down and then fire opens HELP.
        Host.hold(game, -2, 1);
        Host.hold(game, 53, 1);
        assertEquals(GameEngine.HELP, game.screen);
        // Left on page 0 stays at 0, and six presses of right stop at page 4, the last page.
        Host.hold(game, -3, 1);
        assertEquals(0, game.page);
        for (int i = 0; i < 6; i++) {
            Host.hold(game, -4, 1);
        }
        assertEquals(4, game.page);
        // Two downs scroll the page to topLine 2; turning to another page resets topLine to 0.
        Host.hold(game, -2, 1);
        Host.hold(game, -2, 1);
        assertEquals(2, game.topLine);
        Host.hold(game, -3, 1);
        assertEquals(3, game.page);
        assertEquals(0, game.topLine);
        // Key -6, the left softkey, goes back to MENU.
        Host.hold(game, -6, 1);
        assertEquals(GameEngine.MENU, game.screen);
    }

    @Test
    public void theSoundSettingDecidesWhetherAudioPlays() throws Exception {
        GameEngine game = Host.engine();
        game.startGame();
        // Host switched sound off, so no player is created.
        game.playActionSound();
        assertNull(game.state.audio.player);
        game.screen = GameEngine.MENU;
        // Three downs and then fire switch sound and music on together; a second fire switches
        // both off.
        for (int i = 0; i < 3; i++) {
            Host.hold(game, -2, 1);
        }
        Host.hold(game, 53, 1);
        assertTrue(GameConstants.soundEnabled && GameConstants.musicEnabled);
        game.playActionSound();
        assertNotNull(game.state.audio.player);
        Host.hold(game, 53, 1);
        assertFalse(GameConstants.soundEnabled || GameConstants.musicEnabled);
    }

    @Test
    public void theRightSoftkeyPausesAndResumesPlay() throws Exception {
        GameEngine game = Host.play();
        // Key -7 pauses, so holding right leaves posX where it was; after resuming, 5 ticks move
        // him 15 px, which is 15 << 8 units.
        Host.hold(game, -7, 1);
        assertEquals(1, game.state.paused);
        int x = game.playerController.posX;
        Host.hold(game, -4, 5);
        assertEquals(x, game.playerController.posX);
        Host.hold(game, -7, 1);
        Host.hold(game, -4, 5);
        assertEquals(x + (15 << 8), game.playerController.posX);
    }

    @Test
    public void imagesMadeOrLoadedDrawTheirRegionsMirrored() throws Exception {
        Host.engine();
        GameImage made = GameImage.create(8, 8);
        made.getCanvas().g.setColor(0xff0000);
        made.getCanvas().g.fillRect(4, 0, 4, 8);
        Image target = Image.createImage(16, 12);
        // Transform 2 is MIDP's Sprite.TRANS_MIRROR and anchor 20 is TOP|LEFT; the red 4×8 region
        // lands at the top left, so pixel (0,0) is red.
        made.drawRegion(target.getGraphics(), 4, 0, 4, 8, 2, 0, 0, 20);
        int[] pixel = new int[1];
        target.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0xff0000, pixel[0] & 0xffffff);
        // The sheet's torso, mirrored: the body, drawn at the left, ends up at the right.
        GameImage.load("/player.png").drawRegion(target.getGraphics(), 0, 0, 16, 12, 2, 0, 0, 20);
        // x 15 is the last column of the 16 px wide region drawn at x 0.
        target.getRGB(pixel, 0, 1, 15, 0, 1, 1);
        assertEquals(0x4a6b2a, pixel[0] & 0xffffff);
    }
}
