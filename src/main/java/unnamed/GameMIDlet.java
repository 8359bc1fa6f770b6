package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: reads the network config, then shows the game and starts its loop.
 */
public final class GameMIDlet extends MIDlet {
    private GameEngine engine;

    protected void startApp() {
        // startApp runs again after a pause; the engine and its thread are made only once.
        if (engine == null) {
            // The config is read before the engine can start an upload.
            NetLoader.loadConfig(this);
            GameEngine.display = Display.getDisplay(this);
            engine = new GameEngine(this);
            GameEngine.display.setCurrent(engine);
            new Thread(engine).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    final void exit() {
        // A MIDlet ending itself calls destroyApp first, then notifyDestroyed.
        destroyApp(true);
        notifyDestroyed();
    }
}
