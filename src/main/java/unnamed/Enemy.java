package unnamed;

final class Enemy {
    // -1: the slot is free; 0..9 foot soldiers, above 9 armour.
    int type = -1;
    // 1: dead.
    int state;
    // Feet on the map, 1/256 pixel.
    int x;
    int y;
    int damageable;
    int health;
    private final int[] bounds = new int[4];

    final void place(int type, int x, int y, int health) {
        this.type = type;
        // Kept in 1/256 pixel: a place at x 260 stores 66560.
        this.x = x << 8;
        this.y = y << 8;
        this.health = health;
        state = 0;
        damageable = 1;
    }

    // {x, y, w, h} in map pixels: 12x22 for a foot soldier, 32x24 for armour.
    final int[] getBounds() {
        bounds[2] = type > 9 ? 32 : 12;
        bounds[3] = type > 9 ? 24 : 22;
        bounds[0] = (x >> 8) - (bounds[2] >> 1);
        // y is the feet row, so the box ends on it: a foot soldier at feet y 199 spans y 178..199.
        bounds[1] = (y >> 8) - bounds[3] + 1;
        return bounds;
    }

    final void hit(int damage, int how) {
        health -= damage;
        // Zero or below marks the enemy dead; later hits never revive it.
        if (health <= 0) {
            state = 1;
        }
    }
}
