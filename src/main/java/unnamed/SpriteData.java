package unnamed;

/**
 * Sprite and stage tables. As interface fields, all are implicitly public, static and final.
 * Positions are in pixels.
 */
public interface SpriteData {
    /**
     * The soldier's parts on sheet /player.png: {sx, sy, w, h} by sheet and part number.
     */
    short[][][] playerFrames = {
        {
            {0, 0, 16, 12},  // torso, gun forward
            {0, 12, 10, 10}, // legs
            {16, 0, 10, 16}, // torso, gun up
            {26, 0, 10, 16}, // torso, gun down
            {10, 12, 12, 6}, // crouched legs
            {0, 24, 22, 6}   // lying
        }
    };

    /**
     * The flashes of a respawn: {sx, sy, w, h, dx, dy} from the feet, by sheet and frame.
     */
    short[][][] respawnFrames = {
        {
            {0, 0, 10, 22, -5, -21},
            {0, 12, 10, 10, -5, -9}
        }
    };

    /**
     * Seven frames of flashing, then -1 ends the respawn.
     */
    byte[] respawnSequence = {0, 1, 0, 1, 0, 1, 0, -1};

    /**
     * The tank's animation rows, frame numbers ending with -1: 0 still, 1 and 2 driving right and
     * left, 3 crouched, 4 standing up, 5 crouching, 6 and 7 crawling, 8 jumping, 9 falling,
     * 10 waiting empty, 11 boarding, 12 leaving, 13 hit.
     */
    byte[][] tankSequences = {
        {0, -1}, {1, 1, -1}, {1, 1, -1}, {2, -1}, {2, 0, -1}, {0, 2, -1}, {3, 3, -1}, {3, 3, -1},
        {0, -1}, {0, -1}, {0, -1}, {0, 0, 0, 0, 0, 0, -1}, {0, 0, 0, 0, 0, 0, -1}, {4, 0, 4, 0, 4, 0, -1}
    };

    /**
     * The tank's frames: 7,8 turret mount; 9 boxes on; 10 rams while moving; 11..14 probe box;
     * 15..18 hit box; 19,20 cannon muzzle. Offsets from the tank's feet.
     */
    byte[][] tankFrames = {
        {0, 0, 0, 0, 0, 0, 0, 0, -20, 1, 0, -16, -24, 32, 24, -16, -24, 32, 24, 16, -12},
        {0, 0, 0, 0, 0, 0, 0, 0, -20, 1, 1, -16, -24, 32, 24, -16, -24, 32, 24, 16, -12},
        {0, 0, 0, 0, 0, 0, 0, 0, -14, 1, 0, -16, -18, 32, 18, -16, -18, 32, 18, 16, -8},
        {0, 0, 0, 0, 0, 0, 0, 0, -14, 1, 1, -16, -18, 32, 18, -16, -18, 32, 18, 16, -8},
        {0, 0, 0, 0, 0, 0, 0, 0, -20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16, -12}
    };

    /**
     * By turret direction (0 right, 4 up, 8 left, 12 down): 6,7 the vulcan's muzzle from the
     * turret mount.
     */
    byte[][] tankDirections = {
        {0, 0, 0, 0, 0, 0, 14, 0}, {0, 0, 0, 0, 0, 0, 13, -5}, {0, 0, 0, 0, 0, 0, 10, -10},
        {0, 0, 0, 0, 0, 0, 5, -13}, {0, 0, 0, 0, 0, 0, 0, -14}, {0, 0, 0, 0, 0, 0, -5, -13},
        {0, 0, 0, 0, 0, 0, -10, -10}, {0, 0, 0, 0, 0, 0, -13, -5}, {0, 0, 0, 0, 0, 0, -14, 0},
        {0, 0, 0, 0, 0, 0, -13, 5}, {0, 0, 0, 0, 0, 0, -10, 10}, {0, 0, 0, 0, 0, 0, -5, 13},
        {0, 0, 0, 0, 0, 0, 0, 14}, {0, 0, 0, 0, 0, 0, 5, 13}, {0, 0, 0, 0, 0, 0, 10, 10},
        {0, 0, 0, 0, 0, 0, 13, 5}
    };

    /**
     * The stage: width and height in tiles, the soldier's start x (screen) and feet y, introEndX,
     * scrollAnchor, minScroll, maxScroll, the waiting tank's x and feet y.
     */
    int[] stage = {260, 60, -16, 199, 60, 100, -1, 760, 380, 199};

    /**
     * {tile, column, row, columns, rows}: the floor, a step up onto a raised floor, a platform and
     * a wall.
     */
    int[][] stageTiles = {
        {20, 0, 50, 260, 10}, {21, 45, 49, 1, 1}, {20, 46, 49, 14, 1}, {40, 70, 41, 20, 1},
        {26, 110, 44, 2, 6}
    };

    /**
     * {kind, x, feet y, health}: foot soldiers and one armoured enemy.
     */
    int[][] stageEnemies = {
        {0, 260, 199, 256}, {1, 330, 199, 256}, {2, 520, 199, 512}, {10, 620, 199, 7680},
        {3, 720, 199, 256}
    };

    /**
     * {x, y, w, h, health}: what must be destroyed at the end of the stage.
     */
    int[][] stageTargets = {
        {920, 170, 16, 30, 2560}, {970, 170, 16, 30, 2560}
    };
}
