package unnamed;

/**
 * Set to 1 by the soldier's update when his feet found the ground below him.
 */
final class GroundState {
    /**
     * 0 while the soldier is in the air.
     */
    int onGround;
}
