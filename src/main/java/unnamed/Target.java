package unnamed;

/**
 * Something the soldier must destroy to clear the stage.
 */
final class Target {
    int active;
    int vulnerable;
    int health;
    private final int[] bounds = new int[4];
    private final GameState state;

    Target(GameState state) {
        this.state = state;
    }

    // Map pixels.
    final void place(int x, int y, int w, int h, int health) {
        bounds[0] = x;
        bounds[1] = y;
        bounds[2] = w;
        bounds[3] = h;
        this.health = health;
        active = 1;
        vulnerable = 1;
    }

    final int[] getBounds() {
        return bounds;
    }

    // Destroyed when its health is gone; then the points go to the score.
    final void hit(int damage, int points) {
        health -= damage;
        if (health <= 0) {
            // Inactive targets are skipped by hurt, so the points are added once.
            active = 0;
            state.addScore(points);
        }
    }
}
