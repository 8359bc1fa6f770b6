/*
 * Drives the soldier with key holds over whole ticks and checks his map x (posX plus scrollX, in
 * pixels) and his height. On the floor his y is 199, and a smaller y is higher up. Walking moves 3
 * px a tick and crawling 2, and scrolling keeps him at map.scrollAnchor until a scroll limit stops
 * it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MovementTest {

    /**
     * Setting all 20 enemy types to -1 clears the stage, so only the terrain shapes his path.
     */
    private static GameEngine emptyStage() throws Exception {
        GameEngine game = Host.play();
        for (int i = 0; i < 20; i++) {
            game.enemies[i].type = -1;
        }
        return game;
    }

    @Test
    public void theSoldierWalksInByHimselfThenTheKeysMoveHim() throws Exception {
        GameEngine game = Host.engine();
        game.startGame();
        Host.step(game, 5);
        assertEquals(0, game.playerController.inputEnabled);
        // Five ticks after startGame he has come in from the left, past -16 px, and the keys are
        // still ignored.
        assertTrue(game.playerController.posX > -16 << 8);
        game = Host.play();
        assertEquals(1, game.playerController.inputEnabled);
        int x = Host.mapX(game);
        assertTrue(x >= 60 && x < 64);
        Host.hold(game, -4, 10);
        // Ten ticks of right at 3 px give +30; then 5 ticks of left take back 15, and facing flips
        // from 1 to 0.
        assertEquals(x + 30, Host.mapX(game));
        assertEquals(1, game.playerController.facing);
        Host.hold(game, -3, 5);
        assertEquals(x + 15, Host.mapX(game));
        assertEquals(0, game.playerController.facing);
    }

    @Test
    public void crouchedHeCrawlsAndAJumpLandsOnTheFloorAgain() throws Exception {
        GameEngine game = emptyStage();
        int x = Host.mapX(game);
        game.keyPressed(-2);
        Host.step(game, 2);
        game.keyPressed(-4);
        // With down held, 5 ticks of right move him 5 × 2 = 10 px.
        Host.step(game, 5);
        game.keyReleased(-4);
        game.keyReleased(-2);
        Host.step(game, 1);
        assertEquals(x + 10, Host.mapX(game));
        game.keyPressed(49);
        Host.step(game, 3);
        game.keyReleased(49);
        // Three ticks into the jump he is more than 9 px above the floor at 199.
        assertTrue(game.playerController.posY < 190 << 8);
        Host.step(game, 30);
        assertEquals(0, game.playerController.airborne);
        assertEquals(199, game.playerController.posY >> 8);
    }

    @Test
    public void stepsPlatformsWallsAndScrolling() throws Exception {
        GameEngine game = emptyStage();
        Host.hold(game, -4, 42);
        // On the step and the raised floor behind it, one tile up.
        assertEquals(195, game.playerController.posY >> 8);
        assertTrue(game.map.scrollX > 0);
        assertEquals(game.map.scrollAnchor, game.playerController.posX);
        // Under the platform: jump onto it, then drop through it with down.
        Host.hold(game, -4, 34);
        Host.hold(game, 49, 2);
        Host.step(game, 20);
        assertEquals(163, game.playerController.posY >> 8);
        Host.hold(game, -2, 2);
        Host.step(game, 20);
        assertEquals(199, game.playerController.posY >> 8);
        // The wall stops him.
        Host.hold(game, -4, 60);
        // The wall ends his walk at map x 439.
        assertEquals(439, Host.mapX(game));
        // Walking back where only 2 of his 3 pixels can be scrolled, he steps off the anchor by
        // the third.
        assertEquals(game.map.scrollAnchor, game.playerController.posX);
        // The scroll may now move only 2 px left, so a 3 px step scrolls those 2 and moves him the
        // last 1 px off the anchor: map x 439 → 436.
        game.map.minScroll = game.map.scrollX - (2 << 8);
        Host.hold(game, -3, 1);
        assertEquals(game.map.minScroll, game.map.scrollX);
        assertEquals(436, Host.mapX(game));
        // The map stops scrolling at its end, and he stops at the screen's edge.
        game.map.scrollX = 750 << 8;
        // Starting from 750 the scroll stops at 760, and he walks on to screen x 240, the right
        // edge of the 240 px wide screen Host paints on.
        Host.hold(game, -4, 60);
        assertEquals(760 << 8, game.map.scrollX);
        assertEquals(240, game.playerController.posX >> 8);
    }
}
