/*
 * Wraps a MIDP Image that is either loaded from a named resource or created blank and mutable, and
 * draws it whole or by region, anchored top-left. A created image also gets a GameCanvas over its
 * own Graphics, clipped to its full size, so it can be drawn into. A transparent image with a
 * colour key is drawn through an ARGB copy in which keyed pixels are cleared.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameImage {
    private Image image;
    private boolean transparent;
    private GameCanvas canvas;
    private int colorKey = -1;

    /**
     * Copies the region into a new w*h ARGB buffer with row length w and sets each pixel equal to
     * colorKey to 0, whose alpha is 0. GameCanvas.drawPixels then draws the buffer with the
     * transform.
     */
    private final void drawKeyedRegion(Graphics g, int sx, int sy, int w, int h, int transform,
            int x, int y) {
        int[] buf = new int[w * h];
        image.getRGB(buf, 0, w, sx, sy, w, h);
        if (colorKey != -1) {
            for (int i = 0; i < buf.length; i++) {
                if (colorKey == buf[i]) {
                    buf[i] = 0;
                }
            }
        }
        GameCanvas.drawPixels(g, buf, x, y, w, h, transform);
    }

    private GameImage() {
        transparent = false;
    }

    public static final GameImage load(String name) {
        return loadStream(ResourceLoader.openStream(name));
    }

    /**
     * Every exception is caught, so a null stream or an undecodable image yields null; a non-null
     * stream is closed either way.
     */
    private static GameImage loadStream(InputStream is) {
        GameImage result = null;
        try {
            Image img = Image.createImage(is);
            GameImage image = new GameImage();
            image.image = img;
            result = image;
        } catch (Exception e) {
        }
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * transparent is set only here, so only created images can take the keyed drawing path.
     */
    public static final GameImage create(int width, int height) {
        GameImage image = new GameImage();
        image.image = Image.createImage(width, height);
        image.canvas = GameCanvas.create(image.image.getGraphics(), width, height);

        image.canvas.setClip(0, 0, width, height);
        image.transparent = true;
        return image;
    }

    public final GameCanvas getCanvas() {
        return canvas;
    }

    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }

    final void draw(Graphics g, int x, int y, int anchor) {
        if (transparent && colorKey != -1) {
            drawKeyedRegion(g, 0, 0, image.getWidth(), image.getHeight(), 0, x, y);
        } else {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    final void drawRegion(Graphics g, int sx, int sy, int w, int h, int transform,
            int x, int y, int anchor) {
        if (transparent && colorKey != -1) {
            drawKeyedRegion(g, sx, sy, w, h, transform, x, y);
        } else {
            g.drawRegion(image, sx, sy, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
