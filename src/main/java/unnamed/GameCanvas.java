package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Graphics and the size of the surface it draws on.
 */
final class GameCanvas {
    Graphics g;
    int width;
    int height;

    /**
     * A new wrapper is made for every paint, so it holds no state between frames.
     */
    static GameCanvas create(Graphics g, int width, int height) {
        GameCanvas canvas = new GameCanvas();
        canvas.g = g;
        canvas.width = width;
        canvas.height = height;
        return canvas;
    }

    final void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    /**
     * Draws w x h ARGB pixels at x, y, turned or mirrored by a Sprite transform.
     */
    static void drawPixels(Graphics g, int[] argb, int x, int y, int w, int h, int transform) {
        // A new image is built on every call from w x h pixels; true keeps the alpha channel, so
        // transparent pixels stay transparent.
        g.drawRegion(Image.createRGBImage(argb, w, h, true), 0, 0, w, h, transform, x, y,
                Graphics.TOP | Graphics.LEFT);
    }
}
