package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts MicroEmulator's headless device, so lcdui works, and drives a GameEngine the way its
 * loop does: keys, tick, paint.
 */
final class Host {
    private static boolean started;
    private static Graphics screen;

    /**
     * The emulator is set up once per JVM because lcdui needs a device, and Headless keeps it in a
     * private field, hence the reflection. Each call still clears the static key state and turns
     * off sound and vibration, so tests don't leak into each other.
     */
    static synchronized GameEngine engine() throws Exception {
        if (!started) {
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            Common emulator = (Common) field.get(new Headless());
            emulator.initParams(new ArrayList(), new DeviceEntry("Default device", null,
                    DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
            // One 240x320 offscreen image stands for the screen that every tick paints to.
            screen = Image.createImage(240, 320).getGraphics();
            started = true;
        }
        KeyState.reset();
        GameConstants.soundEnabled = false;
        GameEngine.vibrationEnabled = 0;
        return new GameEngine(null);
    }

    // A new game, with the soldier's walk into the stage over.
    static GameEngine play() throws Exception {
        GameEngine game = engine();
        game.startGame();
        // Bounded at 100 ticks, so a walk-in that never ends fails an assertion instead of
        // hanging.
        for (int i = 0; i < 100 && game.playerController.inputEnabled == 0; i++) {
            step(game, 1);
        }
        return game;
    }

    static void step(GameEngine game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Keys queued since the last tick are applied first, so this tick sees them.
            KeyState.update();
            game.tick();
            game.paint(screen);
        }
    }

    // Holds a key for some ticks, then lets it go.
    static void hold(GameEngine game, int keyCode, int ticks) {
        game.keyPressed(keyCode);
        step(game, ticks);
        game.keyReleased(keyCode);
        // The extra tick applies the queued release, so the key reads as up when hold returns.
        step(game, 1);
    }

    // Projectiles of a type in flight.
    static int shots(GameEngine game, int type) {
        int n = 0;
        for (int i = 0; i < 16; i++) {
            if (game.shotType[i] == type) {
                n++;
            }
        }
        return n;
    }

    // The soldier's map x in pixels.
    static int mapX(GameEngine game) {
        // + binds tighter than >>, so this is (posX + scrollX) >> 8.
        return game.playerController.posX + game.map.scrollX >> 8;
    }
}
