/*
 * Plays the combat rules through whole engine ticks and then reads engine fields directly. Each
 * test starts a game with Host.play, places the soldier with moveTo, and drives keys with
 * Host.hold and Host.step. Projectiles are found by scanning 16 slots, where a negative type marks
 * a free slot. Positions are scaled by 256, so x << 8 is a pixel position and >> 8 turns it back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest {

    /**
     * Returns the lowest slot whose type is zero or more, or -1 when nothing is in flight; the
     * tests read -1 as every shot having ended.
     */
    private static int firstShot(GameEngine game) {
        for (int i = 0; i < 16; i++) {
            if (game.shotType[i] >= 0) {
                return i;
            }
        }
        return -1;
    }

    // Puts the soldier at a map x on the floor, the map scrolled to have him at its anchor.
    private static void moveTo(GameEngine game, int x) {
        // For x 150 the scroll is 50 px, which is 12800 units, and posX becomes 38400 − 12800 =
        // 25600, screen x 100. Below x 100 the scroll clamps at 0 and he stands at x on the
        // screen.
        game.map.scrollX = Math.max(0, x - 100) << 8;
        game.playerController.posX = (x << 8) - game.map.scrollX;
    }

    @Test
    public void shotsFlyTheWayHeAimsAndKillAFootSoldier() throws Exception {
        GameEngine game = Host.play();
        moveTo(game, 150);
        // Key 53, the 5 key, fires: held for one tick, then released on the next, as Host.hold
        // does.
        Host.hold(game, 53, 1);
        int shot = firstShot(game);
        // The test expects type 0 from the weapon a new game starts with.
        assertEquals(0, game.shotType[shot]);
        int x = game.shotX[shot];
        Host.step(game, 1);
        // shotX grows within one tick, so the shot flies right, the way he faces after the
        // walk-in.
        assertTrue(game.shotX[shot] > x);
        // The first foot soldier, 110 pixels on, dies of the shot.
        Host.step(game, 30);
        assertEquals(1, game.enemies[0].state);
        assertEquals(-1, firstShot(game));

        // Holding key -1 while firing gives a vertical shot, with a large negative Y speed and no
        // X speed.
        game.keyPressed(-1);
        Host.hold(game, 53, 1);
        game.keyReleased(-1);
        shot = firstShot(game);
        assertTrue(game.shotSpeedY[shot] < -1000);
        assertEquals(0, game.shotSpeedX[shot]);
        Host.step(game, 30);
        assertEquals(-1, firstShot(game));

        // Key 49 held for 2 ticks starts a jump, and down held in the air aims the shot the other
        // way, with a positive Y speed.
        Host.hold(game, 49, 2);
        game.keyPressed(-2);
        Host.hold(game, 53, 1);
        game.keyReleased(-2);
        assertTrue(game.shotSpeedY[firstShot(game)] > 1000);
        // These 30 ticks let the downward shot end, so the wall check starts with every slot free.
        Host.step(game, 30);

        // The wall 40 pixels on stops a shot long before the screen's edge.
        moveTo(game, 400);
        Host.hold(game, 53, 1);
        Host.step(game, 5);
        assertEquals(-1, firstShot(game));
    }

    @Test
    public void theHeavyGunFinishesItsBurstAndLimitedAmmoFallsBackToThePistol() throws Exception {
        GameEngine game = Host.play();
        // A single tick of fire with weapon 1 starts a burst that goes on after the release: 8
        // ticks later 4 rounds are spent, 10 → 6.
        game.state.weapon = 1;
        game.state.ammo = 10;
        Host.hold(game, 53, 1);
        Host.step(game, 8);
        assertEquals(6, game.state.ammo);
        assertEquals(1, game.state.weapon);
        // With 2 rounds the next burst runs dry, and weapon drops to 0, the pistol, with ammo left
        // at 0; the 10 ticks before it let the first burst end.
        game.state.ammo = 2;
        Host.step(game, 10);
        Host.hold(game, 53, 1);
        Host.step(game, 8);
        assertEquals(0, game.state.weapon);
        assertEquals(0, game.state.ammo);
    }

    @Test
    public void twoGrenadesFlyAtMostEachUsesOneAndNoneLeftThrowsNothing() throws Exception {
        GameEngine game = Host.play();
        // Key 48 held for 12 ticks still leaves only two type 6 projectiles in flight;
        // specialInFlight counts them and specialAmmo reads 8.
        game.keyPressed(48);
        Host.step(game, 12);
        game.keyReleased(48);
        assertEquals(2, Host.shots(game, 6));
        assertEquals(2, game.state.specialInFlight);
        assertEquals(8, game.state.specialAmmo);
        // After 40 ticks both are gone and specialInFlight is back to 0.
        Host.step(game, 40);
        assertEquals(0, Host.shots(game, 6));
        assertEquals(0, game.state.specialInFlight);

        // With specialAmmo at 0 the throwing pose 6 still shows, but no grenade appears.
        game.state.specialAmmo = 0;
        Host.hold(game, 48, 1);
        assertEquals(6, game.playerController.pose);
        assertEquals(0, Host.shots(game, 6));
    }

    @Test
    public void aGrenadeBlastHurtsTheEnemyItLandsBy() throws Exception {
        GameEngine game = Host.play();
        // From map x 465 a single throw ends with enemies[2] in state 1, the state the other tests
        // read as killed.
        moveTo(game, 465);
        Host.hold(game, 48, 1);
        Host.step(game, 30);
        assertEquals(1, game.enemies[2].state);
    }

    @Test
    public void theKnifeKillsAnEnemyInReachForFiveHundred() throws Exception {
        GameEngine game = Host.play();
        // At map x 248 the first foot soldier is in reach, so fire gives the knife pose 5 instead
        // of a shot and adds 500 to the score.
        moveTo(game, 248);
        Host.hold(game, 53, 1);
        assertEquals(5, game.playerController.pose);
        Host.step(game, 3);
        assertEquals(-1, firstShot(game));
        assertEquals(1, game.enemies[0].state);
        assertEquals(500, game.state.score);
    }

    @Test
    public void armourBlocksHisWalkAndTouchingAnEnemyKillsHim() throws Exception {
        GameEngine game = Host.play();
        // Thirty ticks at 3 px could carry him from 560 to 650, yet he stays short of 604 and
        // alive, because the enemy there blocks him.
        moveTo(game, 560);
        Host.hold(game, -4, 30);
        assertTrue(Host.mapX(game) < 604);
        assertEquals(0, game.playerController.dead);

        moveTo(game, 240);
        // From x 240 the walk runs into enemy 0, which costs one of his 3 lives.
        Host.hold(game, -4, 5);
        assertEquals(1, game.playerController.dead);
        assertEquals(2, game.state.lives);
        // After the death animation he comes back at the scroll anchor, unhurt for a while although
        // the enemy still stands there, then under control again.
        Host.step(game, 35);
        assertEquals(1, game.playerController.respawning);
        assertEquals(game.map.scrollAnchor, game.playerController.posX);
        Host.step(game, 20);
        assertEquals(0, game.playerController.dead);
        assertEquals(1, game.playerController.inputEnabled);
        assertEquals(199, game.playerController.posY >> 8);
    }

    @Test
    public void losingTheLastLifeEndsTheGame() throws Exception {
        GameEngine game = Host.play();
        // With 1 life, standing at x 252 against enemy 0 is enough: within 2 ticks the game is
        // finished and the END screen shows.
        game.state.lives = 1;
        moveTo(game, 252);
        Host.step(game, 2);
        assertEquals(1, game.state.finished);
        assertEquals(GameEngine.END, game.screen);
    }

    @Test
    public void destroyingEveryTargetWalksHimOutAndEndsTheStage() throws Exception {
        GameEngine game = Host.play();
        moveTo(game, 860);
        // Both targets at health 1 fall to the held fire, and the score reaches 1000.
        game.targets[0].health = 1;
        game.targets[1].health = 1;
        game.keyPressed(53);
        Host.step(game, 40);
        game.keyReleased(53);
        Host.step(game, 1);
        assertEquals(1000, game.state.score);
        // With every target down, the session locks and input is off while he walks out; 80 more
        // ticks reach the END screen.
        assertEquals(1, game.session.locked);
        assertEquals(0, game.playerController.inputEnabled);
        Host.step(game, 80);
        assertEquals(GameEngine.END, game.screen);
    }
}
