package unnamed;

/**
 * The stage's tiles, 4x4 pixels each, and how far it is scrolled (1/256 pixel).
 */
final class TileMap {
    int scrollX;
    // Screen x where scrolling starts; -1 for minScroll: no scrolling back; -1 for maxScroll:
    // endless.
    int scrollAnchor;
    int minScroll;
    int maxScroll;
    final int width;
    final int height;
    private final byte[] tiles;

    // Each block is {tile, column, row, columns, rows}.
    TileMap(int width, int height, int[][] blocks) {
        this.width = width;
        this.height = height;
        tiles = new byte[width * height];
        for (int i = 0; i < blocks.length; i++) {
            for (int y = blocks[i][2]; y < blocks[i][2] + blocks[i][4]; y++) {
                for (int x = blocks[i][1]; x < blocks[i][1] + blocks[i][3]; x++) {
                    // Blocks must lie inside the map; later ones overwrite. Tile values must fit a
                    // byte.
                    tiles[y * width + x] = (byte) blocks[i][0];
                }
            }
        }
    }

    final int tileAt(int x, int y) {
        // Outside the map reads as 0, empty and never solid.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return 0;
        }
        // Row-major: the row times width plus the column.
        return tiles[y * width + x];
    }

    // The part of a scroll by n that keeps scrollX within maxScroll; the caller applies it.
    final int scroll(int n) {
        // With maxScroll 194560 (760 << 8) and scrollX 194000, a scroll of 768 becomes 560. A
        // negative maxScroll never limits.
        if (maxScroll >= 0 && scrollX + n > maxScroll) {
            n = maxScroll - scrollX;
        }
        return n;
    }
}
