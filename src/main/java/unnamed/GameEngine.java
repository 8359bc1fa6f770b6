/*
 * Runs the game as a full-screen Canvas with its own loop thread. About every 60 ms run() reads
 * the keys, calls tick(), which acts on the current screen value, and then repaints. On the play
 * screen, play() moves the soldier or the tank, projectiles and blasts, checks contact with
 * enemies, and watches the targets until the stage is cleared. paint() draws from the same fields
 * that tick() changes, such as the enemy, target, shot and blast slots, the map scroll and the
 * screen. startGame() must run before the PLAY screen is used, because it creates the state, map,
 * soldier and tank that play() and drawPlay() read.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen and loop: menu, help, credits, play and the end of a game. One tick about
 * every 60 ms reads the keys, updates and repaints.
 */
public final class GameEngine extends Canvas implements Runnable {
    /**
     * Values of screen. tick() and paint() switch on them, and paint's default branch draws END.
     */
    static final int MENU = 0;
    static final int HELP = 1;
    static final int CREDITS = 2;
    static final int PLAY = 3;
    static final int END = 4;

    // KeyState masks of the keys behind each input bit 1 << i: up, down, left, right, fire, jump,
    // grenade, (none), leave the tank, launch the tank.
    private static final int[] KEY_BITS = {4 | 256, 8 | 16384, 16 | 1024, 32 | 4096, 64 | 2048, 128 | 512,
            131072 | 8192 | 32768, 0, 262144, 65536};

    /**
     * The constructor fills slot 30 with the /player.png sheet.
     */
    static GameImage[] images = new GameImage[31];
    static final Random random = new Random();
    static int vibrationEnabled = 1;
    static int shakeTimer;
    /**
     * Set by GameMIDlet before the engine is created; vibrate() uses it.
     */
    static Display display;

    TileMap map;
    GameState state;
    final Session session = new Session();
    final GroundState groundState = new GroundState();
    final Enemy[] enemies = new Enemy[20];
    final Target[] targets = new Target[4];
    PlayerController playerController;
    PlayerSprite tank;
    final byte[][] tankSequences = SpriteData.tankSequences;
    final byte[][] tankFrames = SpriteData.tankFrames;
    final byte[][] tankDirections = SpriteData.tankDirections;
    /**
     * With the default of 0 or any value above it, tiles 40 and above are solid for shots, and
     * canDropThrough can report a platform.
     */
    int tileSetMode;
    boolean indicatorShown;
    private int indicatorTimer;
    /**
     * markStart and markEnd add up milliseconds for sections 0 to 2.
     */
    private final long[] sectionStart = new long[3];
    private final long[] sectionTotal = new long[3];

    // Projectiles: type (-1 = free), map position and speed in 1/256 pixel, damage.
    final int[] shotType = new int[16];
    /**
     * Map coordinates in 1/256 pixel: spawnProjectile adds map.scrollX to the screen x it is
     * given.
     */
    final int[] shotX = new int[16];
    final int[] shotY = new int[16];
    final int[] shotSpeedX = new int[16];
    final int[] shotSpeedY = new int[16];
    private final int[] shotDamage = new int[16];
    // Blasts: {x, y, w, h, ticks left} on the map.
    final int[][] blasts = new int[8][5];

    int screen = MENU;
    int menuItem;
    int page;
    /**
     * First help or credits line shown; set back to 0 on each page change.
     */
    int topLine;
    private String endTitle;
    /**
     * Cleared before the MIDlet exits so the run loop ends.
     */
    private boolean running = true;
    private final GameMIDlet midlet;
    private final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * The 20 enemy slots are created once here; startGame refills them instead of making new ones.
     */
    GameEngine(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        images[30] = GameImage.load("/player.png");
        for (int i = 0; i < 20; i++) {
            enemies[i] = new Enemy();
        }
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            KeyState.update();
            tick();
            repaint();
            // serviceRepaints returns only after the pending paint is done, so painting never
            // overlaps the next tick's changes.
            serviceRepaints();
            // The sleep fills the 60 ms left after the work: a tick that took 45 ms sleeps 15 ms,
            // and one that took 70 ms gives -10, so it sleeps 1 ms.
            long wait = 60 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void keyPressed(int keyCode) {
        KeyState.pressKey(keyCode);
    }

    protected void keyReleased(int keyCode) {
        KeyState.queueKey(keyCode);
    }

    // The input bits of the keys newly pressed, or with held also of those held down.
    private static int input(boolean held) {
        int bits = 0;
        for (int i = 0; i < KEY_BITS.length; i++) {
            if (KeyState.isPressed(KEY_BITS[i]) || held && KeyState.isHeld(KEY_BITS[i])) {
                bits |= 1 << i;
            }
        }
        return bits;
    }

    final void tick() {
        // Menus and pages use only new presses, so one press moves one step; play uses held keys
        // as well.
        int keys = input(false);
        // Either softkey goes back from help and credits; the right one pauses play.
        boolean softkey = KeyState.isPressed(1 | 2);
        switch (screen) {
            case MENU:
                if ((keys & 1) != 0) {
                    // Adding 4 modulo 5 steps up and wraps: from item 0 it goes to 4.
                    menuItem = (menuItem + 4) % 5;
                } else if ((keys & 2) != 0) {
                    menuItem = (menuItem + 1) % 5;
                } else if ((keys & 16) != 0) {
                    choose();
                }
                break;
            case HELP:
                if ((keys & 4) != 0 && page > 0) {
                    page--;
                    topLine = 0;
                } else if ((keys & 8) != 0 && page < GameConstants.helpPages.length - 1) {
                    page++;
                    topLine = 0;
                }
                scrollLines(keys, GameConstants.helpPages[page].length);
                if (softkey) {
                    screen = MENU;
                }
                break;
            case CREDITS:
                scrollLines(keys, GameConstants.creditLines.length);
                if (softkey) {
                    screen = MENU;
                }
                break;
            case PLAY:
                if (KeyState.isPressed(2)) {
                    // Flips between 0 and 1; while it is 1 play() is skipped but the screen is
                    // still drawn.
                    state.paused ^= 1;
                }
                if (state.paused == 0) {
                    play(input(true));
                }
                break;
            case END:
                // The end screen waits for the score upload to finish before a key or softkey
                // returns to the menu.
                if (NetLoader.isFinished() && (keys != 0 || softkey)) {
                    screen = MENU;
                }
                break;
        }
    }

    private void choose() {
        // These indices follow the order of the items drawn in paint(); item 4, Exit, falls to
        // default.
        switch (menuItem) {
            case 0:
                startGame();
                break;
            case 1:
                screen = HELP;
                page = 0;
                topLine = 0;
                break;
            case 2:
                screen = CREDITS;
                topLine = 0;
                break;
            case 3:
                GameConstants.soundEnabled = !GameConstants.soundEnabled;
                // Music follows the sound setting.
                GameConstants.musicEnabled = GameConstants.soundEnabled;
                break;
            default:
                running = false;
                midlet.exit();
        }
    }

    // Up and down move the first line shown while the lines are longer than the screen.
    private void scrollLines(int keys, int lines) {
        // Last first-line that still fills the screen. With height 320 and a 16 px font, 18 lines
        // fit, so 30 lines give 12; if all lines fit, last is 0 or less and down does nothing.
        int last = lines - (getHeight() - 24) / font.getHeight();
        if ((keys & 1) != 0 && topLine > 0) {
            topLine--;
        } else if ((keys & 2) != 0 && topLine < last) {
            topLine++;
        }
    }

    // Lays out the stage, the soldier walking in and the tank waiting.
    final void startGame() {
        // Indices follow SpriteData.stage: 0 and 1 size, 2 and 3 soldier start, 4 intro end, 5 to
        // 7 scroll limits, 8 and 9 the tank.
        int[] stage = SpriteData.stage;
        state = new GameState(this);
        session.mode = -1;
        session.locked = 0;
        map = new TileMap(stage[0], stage[1], SpriteData.stageTiles);
        // Stage values are in pixels and are shifted into 1/256 pixel here.
        map.scrollAnchor = stage[5] << 8;
        map.minScroll = stage[6] << 8;
        map.maxScroll = stage[7] << 8;
        state.introEndX = stage[4] << 8;
        for (int i = 0; i < 20; i++) {
            // Every slot is freed first, so only the first stageEnemies.length slots hold enemies;
            // with 5 entries, slots 5 to 19 stay free.
            enemies[i].type = -1;
            if (i < SpriteData.stageEnemies.length) {
                int[] e = SpriteData.stageEnemies[i];
                enemies[i].place(e[0], e[1], e[2], e[3]);
            }
        }
        for (int i = 0; i < 4; i++) {
            // Slots that are never placed keep active at 0, so they do not stop the stage from
            // counting as cleared.
            targets[i] = new Target(state);
            if (i < SpriteData.stageTargets.length) {
                int[] t = SpriteData.stageTargets[i];
                targets[i].place(t[0], t[1], t[2], t[3], t[4]);
            }
        }
        for (int i = 0; i < 16; i++) {
            shotType[i] = -1;
        }
        for (int i = 0; i < 8; i++) {
            blasts[i][4] = 0;
        }
        playerController = new PlayerController(this);
        playerController.spawn(0, 0, stage[2], stage[3]);
        tank = new PlayerSprite(this);
        tank.reset(1, stage[8], stage[9]);
        // Switched last, once everything play() and drawPlay() read exists.
        screen = PLAY;
    }

    // One tick of play with the input bits held.
    private void play(int keys) {
        int scroll;
        // Only one of the two takes the keys; the tank still gets an update with no input while
        // the soldier is outside, and both scroll amounts are added.
        if (state.carried == 1) {
            scroll = tank.update(keys);
        } else {
            scroll = playerController.update(keys);
            scroll += tank.update(0);
        }
        map.scrollX += scroll;
        for (int i = 0; i < 16; i++) {
            if (shotType[i] >= 0) {
                moveShot(i);
            }
        }
        // A blast whose tick count reaches 0 frees its slot for addEffect.
        for (int i = 0; i < 8; i++) {
            if (blasts[i][4] > 0) {
                blasts[i][4]--;
            }
        }
        // The stage counts as cleared once no target is active, after this tick's shots have hit.
        int cleared = 1;
        for (int i = 0; i < 4; i++) {
            if (targets[i].active != 0) {
                cleared = 0;
            }
        }
        for (int i = 0; i < 20; i++) {
            if (enemies[i].type < 0 || enemies[i].state == 1) {
                continue;
            }
            if (state.carried == 1) {
                // Contact is checked on every tick of overlap: the tank takes a hit through its
                // probe box, while the soldier dies from his hit box.
                if (intersects(tank.getProbeBox(), enemies[i].getBounds()) == 1) {
                    tank.takeHit();
                }
            } else if (intersects(playerController.getHitBox(), enemies[i].getBounds()) == 1) {
                playerController.die();
            }
        }
        // locked makes this happen once per game; startGame sets it back to 0.
        if (cleared == 1 && session.locked == 0) {
            session.locked = 1;
            playerController.leavingStage = 1;
            playerController.setInputEnabled(0);
        }
        // Skipped if the screen already left PLAY during this tick, so an end title set earlier
        // stays.
        if (playerController.leftStage == 1 && screen == PLAY) {
            endGame("Hoàn thành!");
        }
    }

    /**
     * Uses the first free of 16 slots and returns its index, or -1 when all are busy. dir runs 256
     * to a full turn: dir 64 gives angle pi/2, so speedX is 0 and speedY is -2048, 8 px up a tick.
     */
    final int spawnProjectile(int type, int x, int y, int dir, int damage) {
        for (int i = 0; i < 16; i++) {
            if (shotType[i] < 0) {
                int speed = 8;
                if (type == 6 || type == 7) {
                    // Grenades fly the soldier's way, bombs and shells the tank's: right.
                    dir = type == 6 && state.carried == 0 && playerController.facing == 0 ? 128 : 0;
                    // A grenade with dir 128 gets speedX -768, 3 px left a tick; facing 0 throws
                    // it left.
                    speed = type == 6 ? 3 : 8;
                }
                double angle = dir * Math.PI / 128;
                shotType[i] = type;
                shotX[i] = x + map.scrollX;
                shotY[i] = y;
                // The cast truncates toward zero, so the tiny cosine at straight up becomes 0.
                shotSpeedX[i] = (int) (Math.cos(angle) * speed * 256);
                // Grenades always start upward at 6 px a tick whatever the direction; moveShot
                // then pulls them down.
                shotSpeedY[i] = type == 6 ? -1536 : -(int) (Math.sin(angle) * speed * 256);
                shotDamage[i] = damage;
                return i;
            }
        }
        return -1;
    }

    private boolean solid(int tile) {
        // Tiles 20 to 39 are always solid; 40 and above only while tileSetMode is 0 or more; lower
        // tiles never.
        return tile >= 20 && (tile < 40 || tileSetMode >= 0);
    }

    // Moves a projectile; it ends on a solid tile, off the screen, or on what it hits. Grenades,
    // bombs and shells then burst and hurt what the blast covers; a bullet hurts what it hits.
    private void moveShot(int i) {
        int type = shotType[i];
        if (type == 6) {
            // Gravity of 192 a tick: a grenade thrown at -1536 stops rising after 8 ticks.
            shotSpeedY[i] += 192;
        }
        shotX[i] += shotSpeedX[i];
        shotY[i] += shotSpeedY[i];
        int x = shotX[i] >> 8;
        int y = shotY[i] >> 8;
        boolean explosive = type == 6 || type == 7;
        // The tests run in order, so a shot off the screen or in a solid tile ends without hurting
        // anything. Explosives pass damage 0 so the first hurt only detects contact, and the blast
        // then deals the real damage.
        if (x < map.scrollX >> 8 || x >= (map.scrollX >> 8) + GameConstants.screenWidth || y < 0
                || y >= GameConstants.screenHeight
                || solid(map.tileAt(x >> 2, y >> 2))
                || hurt(new int[] {x - 1, y - 1, 3, 3}, explosive ? 0 : shotDamage[i], true)) {
            shotType[i] = -1;
            if (explosive) {
                // A 32x32 blast centred on the shot, shown for 6 ticks.
                addEffect(x - 16, y - 16, 32, 32, 6);
                hurt(new int[] {x - 16, y - 16, 32, 32}, shotDamage[i], false);
            }
            if (type == 6) {
                // Grenades count down specialInFlight, and a tank shell clears tank.fired when it
                // ends.
                state.specialInFlight--;
            } else if (type == 7) {
                tank.fired = 0;
            }
        }
    }

    // Hurts the live enemies and targets that a box covers, or only the first of them; true when
    // it covers any.
    private boolean hurt(int[] box, int damage, boolean first) {
        boolean hit = false;
        // With first set, both loops stop after one hit, and enemies are checked before targets,
        // so an enemy in front takes a bullet first.
        for (int k = 0; k < 20 && !(first && hit); k++) {
            if (enemies[k].type >= 0 && enemies[k].state != 1 && enemies[k].damageable != 0
                    && intersects(box, enemies[k].getBounds()) == 1) {
                enemies[k].hit(damage, 0);
                hit = true;
            }
        }
        for (int k = 0; k < 4 && !(first && hit); k++) {
            if (targets[k].active != 0 && targets[k].vulnerable == 1
                    && intersects(box, targets[k].getBounds()) == 1) {
                // A target destroyed this way adds 500 to the score.
                targets[k].hit(damage, 500);
                hit = true;
            }
        }
        return hit;
    }

    final void addEffect(int x, int y, int w, int h, int ticks) {
        // If all 8 slots are busy the effect is dropped.
        for (int i = 0; i < 8; i++) {
            if (blasts[i][4] == 0) {
                blasts[i][0] = x;
                blasts[i][1] = y;
                blasts[i][2] = w;
                blasts[i][3] = h;
                blasts[i][4] = ticks;
                return;
            }
        }
    }

    final void gameOver() {
        endGame("Trò chơi kết thúc");
    }

    private void endGame(String title) {
        endTitle = title;
        screen = END;
        // The END screen waits for NetLoader.isFinished after this upload starts.
        NetLoader.startLoad(state.score);
    }

    static int intersects(int[] a, int[] b) {
        // Boxes are {x, y, w, h} with the far edges excluded: {0,0,10,10} and {10,0,5,5} only
        // touch, so 10 < 10 fails and the result is 0.
        if (a[0] < b[0] + b[2] && b[0] < a[0] + a[2] && a[1] < b[1] + b[3] && b[1] < a[1] + a[3]) {
            return 1;
        }
        return 0;
    }

    /**
     * Static access to the private indicatorTimer.
     */
    static int getIndicatorTimer(GameEngine g) {
        return g.indicatorTimer;
    }

    static void setIndicatorTimer(GameEngine g, int n) {
        g.indicatorTimer = n;
    }

    final boolean isIndicatorHeld() {
        // The same keys as the down bit of KEY_BITS.
        return KeyState.isHeld(8 | 16384);
    }

    // Pixels a tick.
    final int getWalkSpeed() {
        return 3;
    }

    // The tile under the feet is a platform; onMap says x is a map x rather than a screen x.
    final boolean canDropThrough(int x, int y, boolean onMap) {
        if (!onMap) {
            x += map.scrollX;
        }
        // x and y are in 1/256 pixel: >>8 gives pixels and >>2 gives tiles, and the row below the
        // feet is tested. Feet at pixel 161 are in row 40, so row 41 is read, which the stage
        // fills with platform tile 40.
        return tileSetMode >= 0 && map.tileAt(x >> 8 >> 2, (y >> 8 >> 2) + 1) >= 40;
    }

    static void vibrate() {
        // Vibrates for 200 ms on the display the MIDlet set.
        display.vibrate(200);
    }

    static void flushInput() {
        KeyState.reset();
    }

    final void clearInput() {
        flushInput();
    }

    final void playActionSound() {
        state.audio.play(1, 0);
    }

    final void markStart(int n) {
        sectionStart[n] = System.currentTimeMillis();
    }

    final void markEnd(int n) {
        // Totals grow over every markStart and markEnd pair with the same n.
        sectionTotal[n] += System.currentTimeMillis() - sectionStart[n];
    }

    final void drawRegion(GameCanvas canvas, GameImage image, int sx, int sy, int w, int h, int transform,
            int x, int y, int anchor) {
        image.drawRegion(canvas.g, sx, sy, w, h, transform, x, y, anchor);
    }

    protected void paint(Graphics g) {
        // A new wrapper for each paint; the whole screen is cleared to black before the current
        // screen is drawn.
        GameCanvas canvas = GameCanvas.create(g, getWidth(), getHeight());
        canvas.setClip(0, 0, canvas.width, canvas.height);
        g.setColor(0);
        g.fillRect(0, 0, canvas.width, canvas.height);
        g.setFont(font);
        switch (screen) {
            case MENU:
                String[] items = {"Chơi", "Hướng dẫn", "Giới thiệu",
                        GameConstants.soundEnabled ? "Âm thanh: bật" : "Âm thanh: tắt", "Thoát"};
                for (int i = 0; i < items.length; i++) {
                    // Rows 24 px apart from y 100, and the chosen item is drawn in the title
                    // colour.
                    text(g, items[i], 100 + i * 24, i == menuItem);
                }
                break;
            case HELP:
                drawLines(g, GameConstants.helpPages[page]);
                break;
            case CREDITS:
                drawLines(g, GameConstants.creditLines);
                break;
            case PLAY:
                drawPlay(canvas);
                break;
            default:
                text(g, endTitle, 100, true);
                text(g, "Điểm: " + state.score, 130, false);
                // The upload status, under the end title and score.
                text(g, NetLoader.getStatusText(), 160, false);
        }
    }

    // A centred line; titles and the chosen line in accentColors[0], the rest in textColors[0].
    private void text(Graphics g, String line, int y, boolean title) {
        g.setColor(title ? GameConstants.accentColors[0] : GameConstants.textColors[0]);
        g.drawString(line, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
    }

    // Lines from topLine down; a "== title ==" line as a title.
    private void drawLines(Graphics g, String[] lines) {
        // Lines start at y 8 and go down one font height each, until the list or the screen ends.
        for (int i = topLine, y = 8; i < lines.length && y < getHeight(); i++, y += font.getHeight()) {
            text(g, lines[i], y, lines[i].startsWith("=="));
        }
    }

    private void drawPlay(GameCanvas canvas) {
        Graphics g = canvas.g;
        int left = map.scrollX >> 8;
        // Only the visible columns are drawn, as 4x4 squares: with left 100 and width 240 that is
        // columns 25 to 85. Platform tiles (40 and above), tiles 21 and 27, and other nonzero
        // tiles each get their own colour.
        for (int x = left >> 2; x <= (left + canvas.width) >> 2; x++) {
            for (int y = 0; y < map.height; y++) {
                int tile = map.tileAt(x, y);
                if (tile != 0) {
                    g.setColor(tile >= 40 ? 0x8a6a3a : tile == 21 || tile == 27 ? 0x707070 : 0x505050);
                    g.fillRect((x << 2) - left, y << 2, 4, 4);
                }
            }
        }
        for (int i = 0; i < 20; i++) {
            // Enemies and targets are drawn as their bounding boxes, with armour in a different
            // colour from foot soldiers.
            if (enemies[i].type >= 0 && enemies[i].state != 1) {
                int[] b = enemies[i].getBounds();
                g.setColor(enemies[i].type > 9 ? 0x607080 : 0xc03030);
                g.fillRect(b[0] - left, b[1], b[2], b[3]);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (targets[i].active != 0) {
                int[] b = targets[i].getBounds();
                g.setColor(0xd0b020);
                g.fillRect(b[0] - left, b[1], b[2], b[3]);
            }
        }
        if (tank.mode != 0) {
            // The tank's rows advance once it has been drawn, as the soldier's animations do; a
            // frame without boxes is the dark half of a hit's flash.
            tank.colStep = 1;
            byte[] frame = tankFrames[tankSequences[tank.row][tank.col]];
            int x = (tank.posX >> 8) - left;
            int y = tank.posY >> 8;
            // frame[9] is 0 only in the hit flash frame, so during a hit the tank flickers.
            if (frame[9] != 0) {
                g.setColor(tank.dead == 1 ? 0x803020 : 0x6a7a40);
                // The body runs from frame[8] + 4 down to the feet: with frame[8] -20 it is 17 px
                // tall from y-16, and crouched (-14) it is 11 px tall.
                g.fillRect(x - 16, y + frame[8] + 4, 32, -frame[8] - 3);
                g.setColor(0x303020);
                // The barrel runs from the turret mount by the direction's offsets: facing 4 draws
                // it 14 px straight up.
                g.drawLine(x + frame[7], y + frame[8], x + frame[7] + tankDirections[tank.facing][6],
                        y + frame[8] + tankDirections[tank.facing][7]);
            }
        }
        // The soldier is not drawn while inside the tank.
        if (state.carried == 0) {
            playerController.draw(canvas);
        }
        for (int i = 0; i < 16; i++) {
            if (shotType[i] >= 0) {
                g.setColor(shotType[i] == 6 ? 0x30a030 : 0xffff80);
                // Each shot is a 3x3 square centred on its position, with grenades in their own
                // colour.
                g.fillRect((shotX[i] >> 8) - left - 1, (shotY[i] >> 8) - 1, 3, 3);
            }
        }
        g.setColor(0xff8020);
        for (int i = 0; i < 8; i++) {
            if (blasts[i][4] > 0) {
                g.fillRect(blasts[i][0] - left, blasts[i][1], blasts[i][2], blasts[i][3]);
            }
        }
        g.setColor(GameConstants.textColors[0]);
        String line = "Mạng " + state.lives + "  Điểm " + state.score;
        if (state.carried == 1) {
            line += "  Giáp " + state.armour + "  Pháo " + state.shots;
        } else {
            // A negative ammo count is shown as "--".
            line += "  Đạn " + (state.ammo < 0 ? "--" : "" + state.ammo) + "  Lựu đạn " + state.specialAmmo;
        }
        g.drawString(line, 2, 2, Graphics.TOP | Graphics.LEFT);
        // The pause label is drawn over the frozen play screen.
        if (state.paused == 1) {
            text(g, "Tạm dừng", 140, true);
        }
    }
}
