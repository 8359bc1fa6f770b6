package unnamed;

/**
 * The player's side of a game in progress: weapon, ammunition, grenades, lives, score and the
 * tank's supplies.
 */
final class GameState {
    // Damage of one hit by weapon, in 1/256 of a hit point: 0..5 the soldier's guns, 6 grenade,
    // bomb and cannon shell, 9 knife and ram, 10 the launched tank.
    final int[] weaponDamage = {256, 256, 512, 768, 1024, 384, 2560, 0, 0, 1280, 5120};
    // What a weapon comes with; [6] is the number of grenades.
    final int[] weaponCapacity = {-1, 200, 100, 50, 30, -1, 10, 0, 0, 0, 0};
    // Ticks between shots by weapon. The heavy gun (1) fires its burst every second tick.
    private final int[] fireDelay = {4, 2, 6, 8, 10, 3};

    int weapon = 0;
    int ammo = -1;
    int lives = 3;
    int finished;
    int paused;
    int specialAmmo;
    int specialInFlight;
    // Map x (1/256 pixel) where the soldier's walk into the stage ends.
    int introEndX;
    int score;
    // 1 while the soldier is inside the tank; the tank's armour units; its cannon shells.
    int carried;
    int armour = 3;
    int shots = 10;
    final Audio audio = new Audio();
    private final GameEngine game;

    GameState(GameEngine game) {
        this.game = game;
        // A game starts with 10 grenades.
        specialAmmo = weaponCapacity[6];
    }

    final int getFireDelay() {
        // weapon must be 0..5, the soldier's guns.
        return fireDelay[weapon];
    }

    // The soldier's death is over: he comes back unless the game is finished.
    final void endDeath() {
        if (finished == 0) {
            game.playerController.respawn();
        }
    }

    // Column 0 is nonzero when the kind blocks movement: kinds 0..9 are foot soldiers, the kinds
    // above 9 armour.
    final int enemyStatus(int kind, int column) {
        return kind > 9 ? 1 : 0;
    }

    final void addScore(int n) {
        score += n;
    }
}
