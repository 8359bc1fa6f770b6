/*
 * Plays the tank over whole ticks: board puts the soldier inside it, moveTo places it, and key
 * holds drive, aim and fire it. The tests read tank fields such as mode, facing, crouched, dead
 * and row, and shared state such as carried, armour, shots and specialAmmo. Enemies are set with
 * place(type, x, y, health) to set up rams, hits and blasts. Positions are pixels scaled by 256.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TankTest {

    // Jumps onto the waiting tank, the foot soldiers gone, and waits out its boarding cover.
    private static GameEngine board() throws Exception {
        GameEngine game = Host.play();
        for (int i = 0; i < 20; i++) {
            game.enemies[i].type = -1;
        }
        // A scroll of 280 px and screen x 100 put him at map x 380; a one-tick jump and 40 ticks
        // let him fall in and wait out the cover.
        game.map.scrollX = 280 << 8;
        game.playerController.posX = 100 << 8;
        Host.hold(game, 49, 1);
        Host.step(game, 40);
        return game;
    }

    // Moves the tank to a map x on the floor, the map scrolled to have it at the anchor.
    private static void moveTo(GameEngine game, int x) {
        // Subtraction binds tighter than the shift, so this is (x − 100) << 8; there is no clamp,
        // so any x below 100 gives a negative scroll.
        game.map.scrollX = x - 100 << 8;
        game.tank.posX = x << 8;
    }

    @Test
    public void fallingOntoTheTankBoardsItAndItDrivesJumpsCrouchesAndDrops() throws Exception {
        GameEngine game = board();
        assertEquals(1, game.state.carried);
        // carried 1 and tank.mode 2 are what the tests read as boarded.
        assertEquals(2, game.tank.mode);
        int x = game.tank.posX >> 8;
        Host.hold(game, -4, 10);
        assertEquals(x + 30, game.tank.posX >> 8);
        // Ten ticks at 3 px move the tank 30 px, and the scroll follows it: (x + 30) − 100 = x −
        // 70, which keeps the tank at screen x 100.
        assertEquals(x - 70, game.map.scrollX >> 8);
        // Driving back on a map with no scroll end, where only 2 of its 3 pixels can be scrolled,
        // the view scrolls back by those 2.
        game.map.minScroll = game.map.scrollX - (2 << 8);
        game.map.maxScroll = -1;
        Host.hold(game, -3, 1);
        assertEquals(game.map.minScroll, game.map.scrollX);
        // Key 51 makes the tank jump: two ticks later it is above y 180, and within 20 more it is
        // back on the floor at 199.
        Host.hold(game, 51, 1);
        Host.step(game, 2);
        assertTrue(game.tank.posY >> 8 < 180);
        Host.step(game, 20);
        assertEquals(199, game.tank.posY >> 8);
        // Holding down for 4 ticks crouches the tank; 4 ticks after the release it stands again.
        game.keyPressed(-2);
        Host.step(game, 4);
        assertEquals(1, game.tank.crouched);
        game.keyReleased(-2);
        Host.step(game, 4);
        assertEquals(0, game.tank.crouched);
        // Down on a platform drops through it.
        moveTo(game, 320);
        // At y 163 over map x 320 the tank rests on the platform; 2 ticks of down drop it to the
        // floor.
        game.tank.posY = 163 << 8;
        Host.step(game, 2);
        assertEquals(163, game.tank.posY >> 8);
        Host.hold(game, -2, 2);
        Host.step(game, 10);
        assertEquals(199, game.tank.posY >> 8);
    }

    @Test
    public void theTurretTurnsTheVulcanFiresSixAndTheCannonOneShellAtATime() throws Exception {
        GameEngine game = board();
        // With up held, facing turns to 4; then 3 ticks of left turn it to 6 and 4 ticks of right
        // to 2, aiming up and to the right.
        game.keyPressed(-1);
        Host.step(game, 6);
        assertEquals(4, game.tank.facing);
        game.keyPressed(-3);
        Host.step(game, 3);
        game.keyReleased(-3);
        assertEquals(6, game.tank.facing);
        game.keyPressed(-4);
        Host.step(game, 4);
        game.keyReleased(-4);
        game.keyReleased(-1);
        assertEquals(2, game.tank.facing);
        Host.hold(game, 53, 1);
        Host.step(game, 12);
        // One tick of fire gives six type 19 shots within 12 ticks, each with a positive X speed
        // and a negative Y speed.
        assertEquals(6, Host.shots(game, 19));
        for (int i = 0; i < 16; i++) {
            if (game.shotType[i] == 19) {
                assertTrue(game.shotSpeedX[i] > 0 && game.shotSpeedY[i] < 0);
            }
        }
        // These 30 ticks clear those shots before the cannon test.
        Host.step(game, 30);

        // The next shell flies only when the first has left the screen.
        moveTo(game, 480);
        // Key 48 held puts one type 7 shell in flight and takes shots from 10 to 9; the second
        // shell leaves only 10 ticks later, taking shots to 8.
        game.keyPressed(48);
        Host.step(game, 10);
        assertEquals(1, Host.shots(game, 7));
        assertEquals(9, game.state.shots);
        Host.step(game, 10);
        game.keyReleased(48);
        assertEquals(8, game.state.shots);
    }

    @Test
    public void crouchedTheGrenadeKeysDropBombsTwoAtATime() throws Exception {
        GameEngine game = board();
        // Crouched, key 48 drops two type 6 bombs at once, takes specialAmmo to 8 and leaves the
        // cannon count at 10.
        game.keyPressed(-2);
        Host.step(game, 4);
        game.keyPressed(48);
        Host.step(game, 8);
        game.keyReleased(48);
        game.keyReleased(-2);
        assertEquals(2, Host.shots(game, 6));
        assertEquals(8, game.state.specialAmmo);
        assertEquals(10, game.state.shots);
    }

    @Test
    public void drivingIntoAFootSoldierRamsItForAHundred() throws Exception {
        GameEngine game = board();
        // A type 1 foot soldier with health 512 stands 20 px ahead; 6 ticks of driving kill it,
        // add 100 to the score and leave armour at 3.
        game.enemies[0].place(1, 470, 199, 512);
        moveTo(game, 450);
        Host.hold(game, -4, 6);
        assertEquals(1, game.enemies[0].state);
        assertEquals(100, game.state.score);
        assertEquals(3, game.state.armour);
    }

    @Test
    public void hitsCostArmourAndTheLastDestroysItWithTheSoldierInside() throws Exception {
        GameEngine game = board();
        // An enemy on the tank's own x with health 99999 keeps touching it. The first tick costs
        // one armour, 3 → 2, and sets row 13; the next 20 ticks cost nothing more.
        game.enemies[0].place(1, game.tank.posX >> 8, 199, 99999);
        Host.step(game, 1);
        assertEquals(2, game.state.armour);
        assertEquals(13, game.tank.row);
        Host.step(game, 20);
        assertEquals(2, game.state.armour);
        // At armour 1 the next hit wrecks the tank; 25 ticks later it is gone with the soldier
        // inside, with mode 0, carried 0 and one life lost.
        game.state.armour = 1;
        Host.step(game, 20);
        assertEquals(1, game.tank.dead);
        Host.step(game, 25);
        assertEquals(0, game.state.carried);
        assertEquals(0, game.tank.mode);
        assertEquals(1, game.playerController.dead);
        assertEquals(2, game.state.lives);
    }

    @Test
    public void jumpBeforeTheWreckExplodesThrowsTheSoldierOut() throws Exception {
        GameEngine game = board();
        game.state.armour = 1;
        game.enemies[0].place(1, game.tank.posX >> 8, 199, 99999);
        Host.step(game, 1);
        assertEquals(1, game.tank.dead);
        game.enemies[0].type = -1;
        // With the enemy removed, a jump while the wreck burns throws him out, so he lands alive
        // with all 3 lives.
        Host.hold(game, 49, 1);
        assertEquals(0, game.state.carried);
        Host.step(game, 40);
        assertEquals(0, game.playerController.dead);
        assertEquals(3, game.state.lives);
    }

    @Test
    public void hashLeavesTheTankAndHeDoesNotBoardAgainFallingOntoIt() throws Exception {
        GameEngine game = board();
        // Key 35 (#) leaves the tank; within 40 ticks he lands on it without boarding again:
        // carried 0, mode 1, input back on.
        Host.hold(game, 35, 1);
        Host.step(game, 40);
        assertEquals(0, game.state.carried);
        assertEquals(1, game.tank.mode);
        assertEquals(0, game.playerController.airborne);
        assertEquals(1, game.playerController.inputEnabled);
    }

    @Test
    public void starLaunchesTheTankAsARamThatBurstsOnArmour() throws Exception {
        GameEngine game = board();
        // Enemy 0 (type 1, health 256) stands at 520 and enemy 1 (type 10, health 7680) at 620.
        // Key 42 (*) sends the empty tank off: it kills the first, bursts on the second for 5120
        // damage (2560 left), and the score reaches 200.
        game.enemies[0].place(1, 520, 199, 256);
        game.enemies[1].place(10, 620, 199, 7680);
        moveTo(game, 480);
        Host.hold(game, 42, 1);
        assertEquals(0, game.state.carried);
        Host.step(game, 12);
        assertEquals(0, game.tank.mode);
        assertEquals(1, game.enemies[0].state);
        assertEquals(7680 - 5120, game.enemies[1].health);
        assertEquals(200, game.state.score);
    }

    @Test
    public void theEndOfTheStageDrivesTheTankOut() throws Exception {
        GameEngine game = board();
        moveTo(game, 860);
        // With both targets inactive the stage counts as cleared; within 60 ticks the tank drives
        // out, leftStage is set and the END screen shows.
        game.targets[0].active = 0;
        game.targets[1].active = 0;
        Host.step(game, 60);
        assertEquals(1, game.playerController.leftStage);
        assertEquals(GameEngine.END, game.screen);
    }
}
