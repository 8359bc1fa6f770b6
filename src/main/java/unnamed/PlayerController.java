/*
 * Runs one player character. Each tick, update() reads an input bit mask, runs the timers and the
 * current motion, and moves the body against the tile map in four sub-steps. It then scrolls the
 * map, tests melee hits and returns a scroll amount, while draw() renders up to two sprite parts
 * taken from a 128-byte frame record. Three layers of state are shared between them:
 * animId/animPos pick the frame record, motionState/motionFrame pick a row of part offsets inside
 * it, and pose picks the block of the record that is used. handleAction, fireProjectile and
 * handleFire start motions and spawn shots through GameEngine, while die, respawn, spawn,
 * switchSheet and setPosition rewrite the shared state.
 */
package unnamed;

import java.io.InputStream;

final class PlayerController {

    // Per motion state, the list of part-offset rows to use for each frame; -1 ends the motion.
    private int[][] motionTable;

    // Current motion state (-1 = none) and the frame within it.
    int motionState;
    /**
     * Index into motionTable[motionState]; advanceFrame moves it one step per update and draw
     * reads the row value it points at.
     */
    int motionFrame;

    // Timed action mode and the ticks left in it.
    int actionMode;
    /**
     * Counts down once per update while no respawn flash runs; die() does nothing while it is
     * above 0, and draw() hides the player on odd values, so the player blinks every other tick.
     */
    int actionTimer;

    // Position in 1/256 pixel units, and the position being built for this tick.
    int posX;
    /**
     * Screen-relative; adding game.map.scrollX gives the map position used for tile, enemy and
     * hit-box tests.
     */
    int posY;
    int nextX;
    /**
     * update copies posX/posY into nextX/nextY, moves these through the tile collision and only
     * then copies them back, so they keep the position computed before scroll clamping, which
     * switchSheet restores.
     */
    int nextY;
    /**
     * Per-tick vertical speed in the same units, negative upward. Gravity adds 768 per tick up to
     * 3072, so the fastest fall is 12 pixels a tick, 3 per sub-step, less than one 4-pixel tile
     * row.
     */
    int velocityY;

    // Sprite sheet resource number and the image used for drawing.
    int sheetIndex;
    /**
     * Index into GameEngine.images for the image draw() uses: 30 after spawn, 11 or 12 after
     * switchSheet.
     */
    int paletteIndex;

    // 0 = facing left, 1 = facing right.
    int facing;
    /**
     * 1 while jumping or falling; set by bounce, a floor drop or a ground probe that finds
     * nothing, cleared on landing.
     */
    int airborne;
    /**
     * 1 while a motion started by setState runs; advanceFrame clears it when states 0 to 3 end.
     * While it is 1 and pose is 5 or more, requestPose leaves the pose alone.
     */
    int motionActive;
    /**
     * While 1, left or right moves at a fixed 512 per tick with animation 10 regardless of walk
     * speed, or not at all while a motion runs.
     */
    int crouching;
    int normalSpawn;

    // Respawn flash sequence.
    int respawning;
    /**
     * Indexes respawnSequence; it advances by respawnStep, which stays 0 until draw() sets it to
     * 1, so the flash starts only once it has been drawn.
     */
    int respawnFrame;
    int respawnStep;

    /**
     * While 1, setState turns any requested motion into none, and the idle animation is not forced
     * on.
     */
    int dead;
    /**
     * Stops update from restarting death animation 12 on every tick once it has begun.
     */
    int deathAnimStarted;
    /**
     * Guards the single call to game.state.endDeath per death; resetState and respawn clear it.
     */
    int actionFired;
    /**
     * Index returned by spawnProjectile for the last weapon-5 shot that spawned; spawn sets -1.
     */
    int lastShot;
    /**
     * Ticks before fireProjectile or handleFire may fire again; update lowers it by one per tick.
     */
    int fireCooldown;

    // Scripted walk into and out of the stage.
    int enteringStage;
    /**
     * While 1 with input off, update walks the player right until posX reaches 69632, then sets
     * leftStage.
     */
    int leavingStage;
    int leftStage;

    // Collision rectangles: x, y, width, height.
    int[] bodyBox;
    /**
     * Rebuilt from frame record bytes 123 to 126 by handleAction and by update during motion 2, in
     * map pixels.
     */
    int[] attackBox;

    // Aim pose, the pose it moves towards, and queued burst shots.
    int pose;
    /**
     * Pose that requestPose last asked for; with weapon 1 and no force, update moves pose one step
     * toward it per tick.
     */
    int targetPose;
    /**
     * Queued shots for weapon 1: handleAction and handleFire set 6, and update spends them only
     * while bit 0x10 of the input is clear.
     */
    int burstCount;

    /**
     * Per sheet and per part, a rectangle whose first four entries go to drawRegion; entry 2 also
     * serves as the width when a part is mirrored.
     */
    private short[][][] frameRects;

    // Frame records of 128 bytes each, loaded from the sheet resource.
    byte[] frameData;
    /**
     * Same shape as frameRects, with entries 4 and 5 added to the player position as drawing
     * offsets.
     */
    final short[][][] respawnRects;
    /**
     * Frame numbers of the respawn flash; a negative value ends the flash.
     */
    final byte[] respawnSequence;

    // Frame lists per animation, each ending with -1.
    final byte[][] animSequences;

    /**
     * Every value passed to setAnim here is even; draw and getMuzzleX add 1 for weapons other than
     * 0 to use the paired sequence.
     */
    int animId;
    /**
     * Twice the index into the sequence, so each frame lasts two ticks of animStep 1. In {8, 9,
     * 10, -1}, animPos 0 and 1 show 8, 2 and 3 show 9, 4 and 5 show 10, and 6 reaches the -1.
     */
    int animPos;
    /**
     * 1 restarts the sequence at its end; otherwise it holds on the last frame.
     */
    private int animLoops;
    private int animStep;

    /**
     * Consecutive weapon-2 shots; every second one adds 7 ticks to the cooldown.
     */
    int shotStreak;
    /**
     * posY when a jump from the ground began; set to 0 on landing, spawn and respawn.
     */
    int jumpStartY;
    /**
     * 0 makes update replace the input mask with 0, or with 8 during the scripted walk.
     */
    int inputEnabled;

    final GameEngine game;

    /**
     * Ends the motion without the pose reset and motionActive clearing that setState(-1) performs;
     * advanceFrame calls it when a table row reaches -1.
     */
    final void reset() {
        motionState = -1;
        motionFrame = 0;
    }

    /**
     * Starts motion row state of motionTable at frame 0 and marks it active. A dead player gets -1
     * instead, and -1 clears motionActive and forces pose 2 at once.
     */
    private void setState(int state) {
        if (dead == 1) {
            state = -1;
        }
        this.motionState = state;
        motionFrame = 0;
        motionActive = 1;
        if (this.motionState == -1) {
            motionActive = 0;
            requestPose(2, 1);
        }
    }

    // Advance the motion one frame; ends it via reset() when the table emits -1.
    final void advanceFrame() {
        if (motionState == -1) {
            return;
        }
        // Example: state 2 is {0, 0, 1, -1}; setState(2) gives frame 0, three calls reach frames 1
        // and 2 and then the -1 at 3, which ends the motion.
        motionFrame++;
        if (motionTable[motionState][motionFrame] == -1) {
            switch (motionState) {
                case 0:
                case 1:
                case 2:
                case 3:
                    motionActive = 0;
                    break;
                default:
                    break;
            }
            reset();
        }
    }

    // Installs the action mode and arms its timer.
    final void setAction(int mode) {
        // Mode 0 clears the timer, and modes 1, 2 and 3 give 12, 36 and 16 ticks; any other value
        // only sets actionMode. tickAnim sets mode 1 after the death animation, respawn sets 2,
        // setPosition sets 3 and resetState sets 0.
        this.actionMode = mode;
        switch (this.actionMode) {
            case 0:
                actionTimer = 0;
                return;
            case 1:
                actionTimer = 12;
                return;
            case 2:
                actionTimer = 36;
                return;
            case 3:
                actionTimer = 16;
                break;
            default:
                break;
        }
    }

    // Start an animation unless it is already playing.
    final void setAnim(int id, int loop) {
        // Returning on the same id keeps animPos, so update can call it every tick without
        // restarting the animation.
        if (animId == id) {
            return;
        }
        // animStep 0 holds the new animation on its first frame until draw sets it back to 1.
        animStep = 0;
        animId = id;
        animLoops = loop;
        animPos = 0;
    }

    // Advance one animation frame, and loop if needed.
    final void tickAnim() {
        animPos += animStep;
        // The end test reads the weapon-0 row animId; each paired row in the constructor table has
        // the same length, so the end falls on the same animPos for both.
        if (animSequences[animId][animPos >> 1] == -1) {
            if (animLoops == 1) {
                animPos = 0;
                return;
            }
            // Steps back onto the last frame; with animStep 1 the next tick reaches the -1 again,
            // so a finished animation stays on its last frame.
            animPos--;
            // When the death animation ends and no timer runs, the mode-1 countdown of 12 ticks
            // leads to endDeath.
            if (actionTimer == 0 && animId == 12) {
                setAction(1);
            }
        }
    }

    // Main update: input, physics, collision, animation.
    // Returns the scroll amount for the map.
    final int update(int input) {
        // The indicator timer counts down unless held and hides the indicator at 0; crouching sets
        // it to 4 and a floor drop sets it to 0.
        if (!game.isIndicatorHeld()) {
            if (GameEngine.getIndicatorTimer(game) > 0) {
                GameEngine.setIndicatorTimer(game, GameEngine.getIndicatorTimer(game) - 1);
            }
            if (GameEngine.getIndicatorTimer(game) == 0) {
                game.indicatorShown = false;
            }
        }
        // Set by the ground probe and applied after tickAnim, so the fall animation 6 replaces any
        // animation chosen earlier in the tick.
        int startedFall = -1;
        int firedThisTick = 0;
        // Keeps shotStreak counting only unbroken runs of weapon 2.
        if (game.state.weapon != 2) {
            shotStreak = 0;
        }
        // While paused nothing moves and no scroll is reported; draw also returns early.
        if (game.state.paused == 1) {
            return 0;
        }
        // A locked session wipes all input; setInputEnabled also refuses to turn input on while
        // locked.
        if (game.session.locked == 1) {
            input = 0;
        }
        // A death in the air waits until landing before animation 12 starts.
        if (dead == 1 && airborne == 0 && deathAnimStarted == 0) {
            setAnim(12, 0);
            deathAnimStarted = 1;
        }
        // While the respawn flash runs, the action timer is frozen.
        if (respawning == 1) {
            respawnFrame += respawnStep;
            if (respawnSequence[respawnFrame] <= -1) {
                respawnFrame = 0;
                respawning = 0;
            }
        } else if (actionTimer > 0) {
            // When mode 1 runs out, the timer is held at 1, so endDeath is called once
            // (guarded by actionFired) and the timer stays active afterwards.
            if (--actionTimer <= 0) {
                switch (actionMode) {
                    case 1:
                        actionTimer = 1;
                        if (actionFired == 0) {
                            actionFired = 12;
                            game.state.endDeath();
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // For respawn's mode 2, input comes back on the sixth tick (36 down to 30); the
                // remaining 30 ticks still blink and block die().
                switch (actionMode) {
                    case 2:
                        if (actionTimer == 30) {
                            setInputEnabled(1);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        if (fireCooldown > 0) {
            fireCooldown--;
        }
        // Advancing before input is read means a motion that handleAction starts this tick stays
        // on frame 0 for this tick's draw and melee check.
        advanceFrame();
        nextX = posX;
        this.nextY = posY;
        int deltaX = 0;
        // Walk speed in pixels per tick, shifted into 1/256 units below: speed 2 gives deltaX 512,
        // so 128 per sub-step.
        int speed = game.getWalkSpeed();
        // pose lags targetPose only for weapon 1 requests without force; each step also fires one
        // queued burst shot, unless bit 0x10 is held.
        if (pose != targetPose) {
            if (pose > targetPose) {
                pose--;
            } else {
                pose++;
            }
            if (burstCount > 0 && (input & 0x10) == 0) {
                fireProjectile();
                burstCount--;
                firedThisTick = 1;
            }
        }
        // Asks for pose 2 every tick without force. During a motion with pose 5 or 6 this is
        // ignored, and once the motion ends such a pose snaps back to 2; requests later in this
        // tick override it.
        requestPose(2, 0);
        // Without input control, walk right only during the scripted entry or exit.
        if (inputEnabled == 0) {
            input = 0;
            if (dead == 0 && respawning == 0 && (enteringStage == 1 || leavingStage == 1)) {
                input = 8;
            }
        }
        // No input: idle animation on the ground, crouching ends, and the indicator follows its
        // timer.
        if (input == 0) {
            if (airborne == 0 && dead == 0) {
                setAnim(0, 1);
            }
            crouching = 0;
            if (GameEngine.getIndicatorTimer(game) > 0) {
                game.indicatorShown = true;
            } else {
                game.indicatorShown = false;
            }
        } else {
            // Bit 0x20 jumps at speed 16, velocity -4096, rising 16, 13, 10, 7, 4 and 1 pixels on
            // successive ticks as gravity adds 768.
            if ((input & 0x20) != 0) {
                bounce(0, 16);
            }
            // Bit 1 asks for pose 0. Bit 2 asks for pose 4 in the air; on the ground it drops
            // through the floor where canDropThrough allows, and crouches otherwise.
            if ((input & 1) != 0) {
                requestPose(0, 0);
                crouching = 0;
            } else if ((input & 2) != 0) {
                if (airborne == 1) {
                    requestPose(4, 0);
                } else if (game.canDropThrough(posX, posY, false)) {
                    // Drop down through the floor.
                    this.velocityY = 768;
                    // nextY moves by the 768 here, and the four sub-steps below add the same 768
                    // again, so the first tick of a drop covers 1536, 6 pixels.
                    airborne = 1;
                    crouching = 0;
                    GameEngine.setIndicatorTimer(game, 0);
                    this.nextY += this.velocityY;
                } else {
                    GameEngine.setIndicatorTimer(game, 4);
                    crouch();
                }
            } else {
                crouching = 0;
            }
            if ((input & 4) != 0) {
                deltaX = -speed << 8;
                facing = 0;
                if (airborne == 0) {
                    if (crouching == 1) {
                        if (motionActive == 0) {
                            setAnim(10, 1);
                            // Crouch walking ignores walk speed: 512 per tick, 2 pixels.
                            deltaX = -512;
                        } else {
                            setAnim(8, 1);
                            deltaX = 0;
                        }
                    } else {
                        setAnim(2, 1);
                    }
                }
            } else if ((input & 8) != 0) {
                deltaX = speed << 8;
                facing = 1;
                if (airborne == 0) {
                    if (crouching == 1) {
                        if (motionActive == 0) {
                            setAnim(10, 1);
                            deltaX = 512;
                        } else {
                            setAnim(8, 1);
                            deltaX = 0;
                        }
                    } else {
                        setAnim(2, 1);
                    }
                }
            } else if (airborne == 0 && crouching == 0) {
                // Without a horizontal bit: standing animation on the ground, crouch animation
                // while crouching; in the air the current animation continues.
                setAnim(0, 1);
            } else if (crouching == 1) {
                setAnim(8, 1);
            }
            // Only one button acts per tick, in the order 0x40 (thrown projectile), 0x10 (action),
            // and 0x80 (pose 0 forced, then action).
            if ((input & 0x40) != 0) {
                handleAction(1);
            } else if ((input & 0x10) != 0) {
                handleAction(0);
            } else if ((input & 0x80) != 0) {
                if (crouching == 1) {
                    // While crouching, 0x80 does nothing and its bit is cleared from the mask.
                    input ^= 0x80;
                } else {
                    requestPose(0, 1);
                    handleAction(0);
                }
            }
        }
        // Otherwise the burst fires on odd counts: 6 queued gives shots at 5, 3 and 1, three shots
        // over six ticks, each still subject to fireCooldown.
        if (burstCount > 0 && (input & 0x10) == 0 && firedThisTick == 0) {
            if ((burstCount & 1) == 1) {
                fireProjectile();
            }
            burstCount--;
        }
        // A fixed 7 by 20 pixel box ending at the feet, in map pixels, at the x the player would
        // reach; used only for the enemy test below.
        bodyBox[0] = (posX + deltaX + game.map.scrollX >> 8) - 4;
        bodyBox[1] = (posY >> 8) - 20;
        bodyBox[2] = 7;
        bodyBox[3] = 20;
        // Enemies in the way stop horizontal movement.
        for (int index = 0; index < 20; index++) {
            // Only enemies with type 0 or more, state other than 1 and a nonzero enemyStatus,
            // lying on the side the player moves toward, block; an overlapping enemy behind does
            // not stop walking away.
            if (game.enemies[index].type >= 0 && game.enemies[index].state != 1
                    && game.state.enemyStatus(game.enemies[index].type, 0) != 0
                    && GameEngine.intersects(bodyBox, game.enemies[index].getBounds()) == 1
                    && (deltaX < 0 && game.enemies[index].x < posX + game.map.scrollX
                            || deltaX > 0 && game.enemies[index].x > posX + game.map.scrollX)) {
                deltaX = 0;
                break;
            }
        }
        // During the scripted entry there is no tile collision and no gravity: x moves by the
        // whole deltaX and y stays put.
        if (enteringStage == 0) {
            // Move in four sub-steps against the tile map.
            int vy = this.velocityY;
            int stepX = deltaX >> 2;
            int stepY = vy >> 2;
            // Tiles are 4 pixels: map x in 1/256 units, shifted by 8 to pixels and by 2 to tiles.
            // nextX 2560 with scrollX 0 is pixel 10, tile 2.
            int tileX = nextX + game.map.scrollX >> 8 >> 2;
            int tileY = this.nextY >> 8 >> 2;
            int newTileX = tileX;
            int blockedX = 0;
            for (int step = 0; step < 4; step++) {
                // Once blocked, x stays put for the remaining sub-steps while y keeps moving.
                if (blockedX == 0) {
                    nextX += stepX;
                    if (nextX < 0) {
                        nextX = 0;
                    }
                    newTileX = nextX + game.map.scrollX >> 8 >> 2;
                }
                this.nextY += stepY;
                int newTileY;
                int tile;
                // Only crossings into a lower row are tested, so upward motion meets no ceiling.
                // Values 20 to 39 always stop the fall, 40 and up only when tileSetMode >= 0; feet
                // go to the last pixel of the row above, so newTileY 10 gives (9*4+3)<<8 = 9984.
                if ((newTileY = this.nextY >> 8 >> 2) - tileY > 0 && (tile = game.map.tileAt(newTileX, newTileY)) >= 20) {
                    if (tile < 40) {
                        this.nextY = (newTileY - 1 << 2) + 3 << 8;
                        newTileY--;
                    } else if (game.tileSetMode >= 0) {
                        this.nextY = (newTileY - 1 << 2) + 3 << 8;
                        newTileY--;
                    }
                }
                // A horizontal crossing into 20, 26, or 40 when tileSetMode >= 0 puts x back on an
                // edge pixel of the current tile: tileX*4+3 moving right, tileX*4+1 moving left,
                // minus scroll. Moving right from tile 5 stops at pixel 23.
                if (tileX != newTileX) {
                    int side = game.map.tileAt(newTileX, newTileY);
                    if (newTileX - tileX > 0) {
                        if (side == 20 || side == 26 || game.tileSetMode >= 0 && side == 40) {
                            nextX = ((tileX << 2) + 3 << 8) - game.map.scrollX;
                            newTileX = tileX;
                            blockedX = 1;
                        }
                    } else if (side == 20 || side == 26 || game.tileSetMode >= 0 && side == 40) {
                        nextX = ((tileX << 2) + 1 << 8) - game.map.scrollX;
                        newTileX = tileX;
                        blockedX = 1;
                    }
                    // Step up onto a slope tile.
                    if (side == 21 || side == 27 || game.tileSetMode >= 0 && side == 41) {
                        if (game.tileSetMode >= 0) {
                            for (int row = newTileY - 1; row >= 0; row--) {
                                if (game.map.tileAt(newTileX, row) == 0) {
                                    this.nextY = (row << 2) + 3 << 8;
                                    newTileY = row;
                                    break;
                                }
                            }
                        } else {
                            for (int row = newTileY - 1; row >= 0; row--) {
                                int above;
                                if ((above = game.map.tileAt(newTileX, row)) == 0 || above == 40 || above == 41) {
                                    this.nextY = (row << 2) + 3 << 8;
                                    newTileY = row;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The new tile becomes the reference for the next sub-step's crossing test.
                tileX = newTileX;
                tileY = newTileY;
            }
            // Look for ground up to two tiles below while falling.
            if (this.velocityY > 0) {
                int probe = 1;
                while (true) {
                    if (probe <= 2) {
                        int below;
                        if ((below = game.map.tileAt(tileX, tileY + probe)) < 20) {
                            probe++;
                            continue;
                        }
                        if (below < 40) {
                            this.velocityY = 0;
                            this.nextY = (tileY << 2) + 3 << 8;
                            if (airborne == 1) {
                                airborne = 0;
                                jumpStartY = 0;
                                requestPose(2, 1);
                                burstCount = 0;
                            }
                        } else {
                            if (game.tileSetMode < 0) {
                                probe++;
                                continue;
                            }
                            this.velocityY = 0;
                            this.nextY = (tileY << 2) + 3 << 8;
                            if (airborne == 1) {
                                airborne = 0;
                                jumpStartY = 0;
                                requestPose(2, 1);
                                burstCount = 0;
                            }
                        }
                    }
                    if (probe > 2) {
                        airborne = 1;
                        startedFall = 1;
                        break;
                    }
                    game.groundState.onGround = 1;
                    break;
                }
            }
        } else {
            // During the scripted entry, x moves by the whole deltaX.
            nextX += deltaX;
        }
        int scrollAmount = 0;
        int scrolledRight = 0;
        posX = nextX;
        posY = this.nextY;
        if (deltaX > 0) {
            if (enteringStage == 1) {
                // Anything past scrollAnchor goes to map.scroll and posX stays at the anchor. The
                // walk ends at introEndX; enteringStage is cleared first because setInputEnabled
                // refuses to enable while it is 1.
                if (posX > game.map.scrollAnchor) {
                    int excess = posX - game.map.scrollAnchor;
                    posX = game.map.scrollAnchor;
                    scrollAmount = game.map.scroll(excess);
                }
                if (posX + game.map.scrollX >= game.state.introEndX) {
                    enteringStage = 0;
                    if (game.session.mode != 2) {
                        setInputEnabled(1);
                    }
                }
            } else if (leavingStage == 1) {
                if (posX >= 69632) {
                    posX = 69632;
                    leftStage = 1;
                }
            } else if (game.map.maxScroll >= 0 && game.map.scrollX >= game.map.maxScroll) {
                // At the end of the map the player may not pass the screen's right edge.
                if (posX > GameConstants.screenWidth << 8) {
                    posX = GameConstants.screenWidth << 8;
                }
            } else if (posX > game.map.scrollAnchor) {
                // Scrolls right by at most 1024 per tick: posX 1536 past the anchor scrolls 1024
                // and leaves posX 512 past it, which the next rightward tick continues.
                int step;
                if (posX - game.map.scrollAnchor > 1024) {
                    step = 1024;
                    posX -= 1024;
                } else {
                    step = posX - game.map.scrollAnchor;
                    posX = game.map.scrollAnchor;
                }
                scrolledRight = step;
                scrollAmount = game.map.scroll(step);
            }
        } else if (deltaX < 0) {
            // Left scrolling happens only while scrollX is above minScroll, and the negative
            // amount is returned, not passed to map.scroll. With scrollX 1000, minScroll 800 and
            // posX 600 left of the anchor, -600 is clamped to -200 and posX moves right by 200.
            if (game.map.minScroll >= 0 && game.map.scrollX > game.map.minScroll) {
                if (posX < game.map.scrollAnchor) {
                    scrollAmount = posX - game.map.scrollAnchor;
                    if (game.map.scrollX + scrollAmount < game.map.minScroll) {
                        scrollAmount = game.map.minScroll - game.map.scrollX;
                        posX -= scrollAmount;
                    } else {
                        posX = game.map.scrollAnchor;
                    }
                }
            } else if (posX < 0) {
                // Without room to scroll left, the screen edge stops the player.
                posX = 0;
            }
        }
        // With maxScroll below 0, any excess past the anchor scrolls up to 2048 per tick whatever
        // the direction, replacing the earlier amount. With scrolledRight 0 and excess 3000, 2048
        // is returned and posX drops by 2048.
        if (game.map.maxScroll < 0 && posX > game.map.scrollAnchor) {
            int excess = posX - game.map.scrollAnchor;
            if (excess / 2048 > 0) {
                scrollAmount = 2048;
            } else {
                scrollAmount = excess % 2048;
            }
            posX -= scrollAmount - scrolledRight;
        }
        // Gravity.
        if (enteringStage == 0) {
            // Gravity is added after the move, so it shapes the next tick's motion.
            this.velocityY += 768;
            if (this.velocityY > 3072) {
                this.velocityY = 3072;
            }
        }
        // Melee hits while in motion state 2.
        if (this.motionState == 2 && motionFrame >= 1) {
            // Frame number times 128 is the record offset: frame 11 gives 1408.
            int record = animSequences[animId][animPos >> 1] << 7;
            attackBox[2] = frameData[record + 125];
            attackBox[3] = frameData[record + 126];
            // Facing 0 adds byte 123 to x; facing 1 subtracts it and the box width.
            if (facing == 0) {
                attackBox[0] = (posX + game.map.scrollX >> 8) + frameData[record + 123];
            } else {
                attackBox[0] = (posX + game.map.scrollX >> 8) - frameData[record + 123] - attackBox[2];
            }
            attackBox[1] = (posY >> 8) + frameData[record + 124];
            for (int index = 0; index < 20; index++) {
                if (game.enemies[index].type > -1 && game.enemies[index].state != 1
                        && game.enemies[index].damageable != 0
                        && GameEngine.intersects(attackBox, game.enemies[index].getBounds()) == 1) {
                    game.enemies[index].hit(game.state.weaponDamage[9], 1);
                    if (game.session.mode == -1) {
                        game.state.addScore(500);
                    }
                }
            }
            // The four target slots take a hit when active and vulnerable, with 500 passed as the
            // second argument.
            for (int index = 0; index < 4; index++) {
                if (game.targets[index].active != 0 && game.targets[index].vulnerable == 1
                        && GameEngine.intersects(attackBox, game.targets[index].getBounds()) == 1) {
                    game.targets[index].hit(game.state.weaponDamage[9], 500);
                }
            }
        }
        tickAnim();
        if (startedFall == 1) {
            setAnim(6, 0);
        }
        return scrollAmount;
    }

    // Jump upwards with the given speed.
    final void bounce(int mode, int speed) {
        // Mode 0 is ignored in the air; any other mode resets the speed mid-air and keeps
        // jumpStartY. setPosition's speed 10 gives -2560.
        int velocity = -(speed << 8);
        if (mode == 0 && airborne == 1) {
            return;
        }
        this.velocityY = velocity;
        if (airborne == 0) {
            airborne = 1;
            crouching = 0;
            jumpStartY = posY;
        }
        setAnim(4, 0);
    }

    final void crouch() {
        // Only starts from standing: clears the burst, forces pose 2 and plays animation 8 once.
        if (crouching != 1 && airborne != 1) {
            crouching = 1;
            burstCount = 0;
            requestPose(2, 1);
            setAnim(8, 0);
            return;
        }
    }

    // Switch the aim pose, immediately when forced.
    final void requestPose(int newPose, int force) {
        // While a motion runs with pose 5 or 6, every request is ignored so the attack pose lasts
        // the motion. Otherwise the target is stored, and pose changes at once when forced, when
        // leaving pose 5 or more, or for any weapon other than 1.
        if (motionActive == 1 && pose >= 5) {
            return;
        }
        targetPose = newPose;
        if (force == 1 || pose >= 5 || game.state.weapon != 1) {
            this.pose = newPose;
        }
    }

    // Draw the two body parts for the current frame and pose.
    final void draw(GameCanvas canvas) {
        int transform = 0;
        byte part = 0;
        byte secondPart = 0;
        int partX = 0;
        int partY = 0;
        int secondX = 0;
        int secondY = 0;
        if (game.state.paused == 1) {
            return;
        }
        // The flash ignores facing and draws with transform 0 from respawnRects; setting
        // respawnStep here lets update advance the flash only after one draw.
        if (respawning == 1) {
            respawnStep = 1;
            byte frame = respawnSequence[respawnFrame];
            game.drawRegion(canvas, GameEngine.images[paletteIndex], respawnRects[sheetIndex][frame][0],
                    respawnRects[sheetIndex][frame][1], respawnRects[sheetIndex][frame][2],
                    respawnRects[sheetIndex][frame][3], 0, (posX >> 8) + respawnRects[sheetIndex][frame][4],
                    (posY >> 8) + respawnRects[sheetIndex][frame][5], 20);
            return;
        }
        animStep = 1;
        // Blink while the action timer runs.
        if (actionTimer > 0 && (actionTimer & 1) == 1) {
            return;
        }
        // Screen pixels; scroll is not added, unlike the hit boxes.
        int screenX = posX >> 8;
        int screenY = posY >> 8;
        int weaponRow;
        if (game.state.weapon == 0) {
            weaponRow = 0;
        } else {
            weaponRow = 1;
        }
        // Weapon 0 uses sequence animId, other weapons the paired animId + 1.
        int record = animSequences[animId + weaponRow][animPos >> 1] << 7;
        // Bytes 6, 25, 58, 77 and 90 must be above 0 for poses 2, 0, 4, 5 and 6 to use their
        // blocks; poses 1 and 3 and the dead case need no flag byte.
        byte forwardParts = frameData[record + 6];
        byte upParts = frameData[record + 25];
        byte downParts = frameData[record + 58];
        byte meleeParts = frameData[record + 77];
        byte throwParts = frameData[record + 90];
        // Each block holds rows of 6 bytes: first part, second part, then x and y for each. The
        // row comes from the motion table's current entry, or row 2 with no motion; motion row 1
        // in pose 0 reads bytes 32 to 37.
        if (upParts > 0 && pose == 0) {
            int row = 2;
            if (motionState != -1) {
                row = motionTable[motionState][this.motionFrame];
            }
            int offset = row * 6;
            part = frameData[record + 26 + offset];
            secondPart = frameData[record + 27 + offset];
            if (facing != 1) {
                if (part >= 0) {
                    // Facing left, the x offset is negated and the part width subtracted, so
                    // offset 5 and width 10 put the part at screenX - 15; transform 2 goes to
                    // drawRegion.
                    partX = screenX + -frameData[record + 28 + offset] - frameRects[sheetIndex][part][2];
                    partY = screenY + frameData[record + 29 + offset];
                }
                if (secondPart >= 0) {
                    secondX = screenX + -frameData[record + 30 + offset] - frameRects[sheetIndex][secondPart][2];
                    secondY = screenY + frameData[record + 31 + offset];
                }
                transform = 2;
            } else {
                if (part >= 0) {
                    partX = screenX + frameData[record + 28 + offset];
                    partY = screenY + frameData[record + 29 + offset];
                }
                if (secondPart >= 0) {
                    secondX = screenX + frameData[record + 30 + offset];
                    secondY = screenY + frameData[record + 31 + offset];
                }
            }
        } else if (downParts > 0 && pose == 4) {
            int row = 2;
            if (motionState != -1) {
                row = motionTable[motionState][this.motionFrame];
            }
            int offset = row * 6;
            part = frameData[record + 59 + offset];
            secondPart = frameData[record + 60 + offset];
            if (facing != 1) {
                if (part >= 0) {
                    partX = screenX + -frameData[record + 61 + offset] - frameRects[sheetIndex][part][2];
                    partY = screenY + frameData[record + 62 + offset];
                }
                if (secondPart >= 0) {
                    secondX = screenX + -frameData[record + 63 + offset] - frameRects[sheetIndex][secondPart][2];
                    secondY = screenY + frameData[record + 64 + offset];
                }
                transform = 2;
            } else {
                if (part >= 0) {
                    partX = screenX + frameData[record + 61 + offset];
                    partY = screenY + frameData[record + 62 + offset];
                }
                if (secondPart >= 0) {
                    secondX = screenX + frameData[record + 63 + offset];
                    secondY = screenY + frameData[record + 64 + offset];
                }
            }
        } else if (forwardParts > 0 && pose == 2) {
            int offset = 0;
            if (motionState != -1) {
                offset = motionTable[motionState][this.motionFrame] * 6;
            }
            // Pose 2 uses motion rows only while a motion runs, and otherwise the static bytes 0
            // to 5, which the dead case also reads.
            if (motionActive == 1) {
                part = frameData[record + 7 + offset];
                secondPart = frameData[record + 8 + offset];
                if (facing != 1) {
                    if (part >= 0) {
                        partX = screenX + -frameData[record + 9 + offset] - frameRects[sheetIndex][part][2];
                        partY = screenY + frameData[record + 10 + offset];
                    }
                    if (secondPart >= 0) {
                        secondX = screenX + -frameData[record + 11 + offset] - frameRects[sheetIndex][secondPart][2];
                        secondY = screenY + frameData[record + 12 + offset];
                    }
                    transform = 2;
                } else {
                    if (part >= 0) {
                        partX = screenX + frameData[record + 9 + offset];
                        partY = screenY + frameData[record + 10 + offset];
                    }
                    if (secondPart >= 0) {
                        secondX = screenX + frameData[record + 11 + offset];
                        secondY = screenY + frameData[record + 12 + offset];
                    }
                }
            } else {
                part = frameData[record];
                secondPart = frameData[record + 1];
                if (facing != 1) {
                    if (part >= 0) {
                        partX = screenX + -frameData[record + 2] - frameRects[sheetIndex][part][2];
                        partY = screenY + frameData[record + 3];
                    }
                    if (secondPart >= 0) {
                        secondX = screenX + -frameData[record + 4] - frameRects[sheetIndex][secondPart][2];
                        secondY = screenY + frameData[record + 5];
                    }
                    transform = 2;
                } else {
                    if (part >= 0) {
                        partX = screenX + frameData[record + 2];
                        partY = screenY + frameData[record + 3];
                    }
                    if (secondPart >= 0) {
                        secondX = screenX + frameData[record + 4];
                        secondY = screenY + frameData[record + 5];
                    }
                }
            }
        } else if (meleeParts > 0 && pose == 5) {
            int offset = 0;
            if (motionState != -1) {
                offset = motionTable[motionState][this.motionFrame] * 6;
            }
            part = frameData[record + 78 + offset];
            secondPart = frameData[record + 79 + offset];
            if (facing != 1) {
                if (part >= 0) {
                    partX = screenX + -frameData[record + 80 + offset] - frameRects[sheetIndex][part][2];
                    partY = screenY + frameData[record + 81 + offset];
                }
                if (secondPart >= 0) {
                    secondX = screenX + -frameData[record + 82 + offset] - frameRects[sheetIndex][secondPart][2];
                    secondY = screenY + frameData[record + 83 + offset];
                }
                transform = 2;
            } else {
                if (part >= 0) {
                    partX = screenX + frameData[record + 80 + offset];
                    partY = screenY + frameData[record + 81 + offset];
                }
                if (secondPart >= 0) {
                    secondX = screenX + frameData[record + 82 + offset];
                    secondY = screenY + frameData[record + 83 + offset];
                }
            }
        } else if (throwParts > 0 && pose == 6) {
            // Pose 6 has no fallback row and reads the motion table entry directly.
            int offset = motionTable[motionState][this.motionFrame] * 6;
            part = frameData[record + 91 + offset];
            secondPart = frameData[record + 92 + offset];
            if (facing != 1) {
                if (part >= 0) {
                    partX = screenX + -frameData[record + 93 + offset] - frameRects[sheetIndex][part][2];
                    partY = screenY + frameData[record + 94 + offset];
                }
                if (secondPart >= 0) {
                    secondX = screenX + -frameData[record + 95 + offset] - frameRects[sheetIndex][secondPart][2];
                    secondY = screenY + frameData[record + 96 + offset];
                }
                transform = 2;
            } else {
                if (part >= 0) {
                    partX = screenX + frameData[record + 93 + offset];
                    partY = screenY + frameData[record + 94 + offset];
                }
                if (secondPart >= 0) {
                    secondX = screenX + frameData[record + 95 + offset];
                    secondY = screenY + frameData[record + 96 + offset];
                }
            }
        } else if (pose == 1) {
            // Poses 1 and 3 have one fixed row each, with no motion rows.
            part = frameData[record + 45];
            secondPart = frameData[record + 46];
            if (facing != 1) {
                if (part >= 0) {
                    partX = screenX + -frameData[record + 47] - frameRects[sheetIndex][part][2];
                    partY = screenY + frameData[record + 48];
                }
                if (secondPart >= 0) {
                    secondX = screenX + -frameData[record + 49] - frameRects[sheetIndex][secondPart][2];
                    secondY = screenY + frameData[record + 50];
                }
                transform = 2;
            } else {
                if (part >= 0) {
                    partX = screenX + frameData[record + 47];
                    partY = screenY + frameData[record + 48];
                }
                if (secondPart >= 0) {
                    secondX = screenX + frameData[record + 49];
                    secondY = screenY + frameData[record + 50];
                }
            }
        } else if (pose == 3) {
            part = frameData[record + 52];
            secondPart = frameData[record + 53];
            if (facing != 1) {
                if (part >= 0) {
                    partX = screenX + -frameData[record + 54] - frameRects[sheetIndex][part][2];
                    partY = screenY + frameData[record + 55];
                }
                if (secondPart >= 0) {
                    secondX = screenX + -frameData[record + 56] - frameRects[sheetIndex][secondPart][2];
                    secondY = screenY + frameData[record + 57];
                }
                transform = 2;
            } else {
                if (part >= 0) {
                    partX = screenX + frameData[record + 54];
                    partY = screenY + frameData[record + 55];
                }
                if (secondPart >= 0) {
                    secondX = screenX + frameData[record + 56];
                    secondY = screenY + frameData[record + 57];
                }
            }
        } else if (dead == 1) {
            // A dead player draws only the first part.
            part = frameData[record];
            secondPart = -1;
            if (facing != 1) {
                if (part >= 0) {
                    partX = screenX + -frameData[record + 2] - frameRects[sheetIndex][part][2];
                    partY = screenY + frameData[record + 3];
                }
                transform = 2;
            } else if (part >= 0) {
                partX = screenX + frameData[record + 2];
                partY = screenY + frameData[record + 3];
            }
        }
        if (secondPart >= 0) {
            // The second part is drawn first so the first part covers it; both sit one pixel
            // lower.
            game.drawRegion(canvas, GameEngine.images[paletteIndex], frameRects[sheetIndex][secondPart][0],
                    frameRects[sheetIndex][secondPart][1], frameRects[sheetIndex][secondPart][2],
                    frameRects[sheetIndex][secondPart][3], transform, secondX, secondY + 1, 20);
        }
        if (part >= 0) {
            game.drawRegion(canvas, GameEngine.images[paletteIndex], frameRects[sheetIndex][part][0],
                    frameRects[sheetIndex][part][1], frameRects[sheetIndex][part][2],
                    frameRects[sheetIndex][part][3], transform, partX, partY + 1, 20);
        }
    }

    // Action 1 throws a special projectile; otherwise melee check and then fire.
    final void handleAction(int action) {
        game.markStart(0);
        // Any press drops the remaining burst so a new one starts fresh.
        burstCount = 0;
        // While dead or in pose 5 or 6, nothing else happens.
        if (dead != 1 && pose < 5) {
            if (action == 1) {
                // With no special ammo the throw pose and motion 3 still play, but nothing spawns.
                if (game.state.specialAmmo <= 0) {
                    game.playActionSound();
                    setState(3);
                    requestPose(6, 1);
                    return;
                }
                // At most two specials fly at once; a press beyond that does nothing. Spawn height
                // above the feet is 24 pixels standing, 30 airborne and 20 crouching, and the
                // counters change only when spawnProjectile returns 0 or more.
                if (game.state.specialInFlight < 2) {
                    game.playActionSound();
                    setState(3);
                    requestPose(6, 1);
                    int height = 24;
                    if (airborne == 1) {
                        height = 30;
                    } else if (crouching == 1) {
                        height = 20;
                    }
                    if (game.spawnProjectile(6, this.posX, posY - (height << 8), 0, game.state.weaponDamage[6]) >= 0) {
                        game.state.specialInFlight++;
                        game.state.specialAmmo--;
                    }
                }
                return;
            }
            game.markEnd(0);
            game.markStart(1);
            // Probes melee reach with the same box that update uses during motion 2; targets are
            // checked only if no enemy matched.
            int record = animSequences[animId][animPos >> 1] << 7;
            attackBox[2] = frameData[record + 125];
            attackBox[3] = frameData[record + 126];
            if (facing == 0) {
                attackBox[0] = (this.posX + game.map.scrollX >> 8) + frameData[record + 123];
            } else {
                attackBox[0] = (this.posX + game.map.scrollX >> 8) - frameData[record + 123] - attackBox[2];
            }
            attackBox[1] = (posY >> 8) + frameData[record + 124];
            for (int index = 0; index < 20; index++) {
                if (game.enemies[index].type > -1 && game.enemies[index].state != 1
                        && game.enemies[index].damageable != 0
                        && GameEngine.intersects(attackBox, game.enemies[index].getBounds()) == 1) {
                    game.playActionSound();
                    requestPose(5, 1);
                    break;
                }
            }
            game.markEnd(1);
            game.markStart(2);
            if (pose != 5) {
                for (int index = 0; index < 4; index++) {
                    if (game.targets[index].active != 0 && game.targets[index].vulnerable == 1
                            && GameEngine.intersects(attackBox, game.targets[index].getBounds()) == 1) {
                        game.playActionSound();
                        requestPose(5, 1);
                    }
                }
            }
            // A melee hit starts motion 2 instead of a shot; update then applies damage on frames
            // 1 and 2.
            if (pose == 5) {
                burstCount = 0;
                setState(2);
                return;
            }
            // Weapon 1 fires the first shot now and queues 6 more ticks of burst.
            if (game.state.weapon == 1) {
                burstCount = 6;
            }
            fireProjectile();
            game.markEnd(2);
            return;
        }
    }

    // Spawn a shot of the current weapon unless the cooldown runs.
    final void fireProjectile() {
        // The cooldown also blocks the motion, so a blocked shot shows no recoil motion.
        if (fireCooldown > 0) {
            return;
        }
        // Weapon 5 uses the 8-frame motion 1, other weapons the 3-frame motion 0.
        if (game.state.weapon == 5) {
            setState(1);
        } else {
            setState(0);
        }
        // The muzzle comes from record bytes 109 + 2*pose for x and 110 + 2*pose for y, so pose 2
        // reads 113 and 114.
        int spawnX = getMuzzleX();
        int spawnY = getMuzzleY();
        int shot = game.spawnProjectile(game.state.weapon, spawnX, spawnY, pickShotDirection(),
                game.state.weaponDamage[game.state.weapon]);
        // With weapon 2 the first shot waits getFireDelay and the second waits getFireDelay + 7,
        // then the streak restarts.
        fireCooldown = game.state.getFireDelay();
        shotStreak++;
        if (shotStreak >= 2 && game.state.weapon == 2) {
            fireCooldown += 7;
            shotStreak = 0;
        } else if (game.state.weapon != 2) {
            shotStreak = 0;
        }
        if (game.state.weapon == 5 && shot >= 0) {
            lastShot = shot;
        }
        // Limited weapons use up ammo and fall back to the default weapon.
        if (game.state.weapon != 0 && game.state.weapon != 5) {
            game.state.ammo--;
            if (game.state.ammo <= 0) {
                burstCount = 0;
                game.state.weapon = 0;
            }
        }
    }

    /**
     * Returns 2 for pose 0, 3 for pose 4, and otherwise the facing value.
     */
    final int getAnimIndex() {
        if (pose == 0) {
            return 2;
        }
        if (pose == 4) {
            return 3;
        }
        return facing;
    }

    // Muzzle x for the current frame and pose.
    final int getMuzzleX() {
        int weaponRow;
        if (game.state.weapon == 0) {
            weaponRow = 0;
        } else {
            weaponRow = 1;
        }
        // Facing 0 negates the offset; the result is screen-relative in the same units as posX.
        if (facing == 0) {
            return posX + (-frameData[(animSequences[animId + weaponRow][animPos >> 1] << 7) + 109 + (pose << 1)] << 8);
        }
        return posX + (frameData[(animSequences[animId + weaponRow][animPos >> 1] << 7) + 109 + (pose << 1)] << 8);
    }

    // Muzzle y for the current frame and pose.
    final int getMuzzleY() {
        // Always reads the weapon row (animId + 1) whatever the weapon, unlike getMuzzleX, which
        // picks the row by weapon.
        return posY + (frameData[(animSequences[animId + 1][animPos >> 1] << 7) + 110 + (pose << 1)] << 8);
    }

    // Shot direction (0..255) for the pose; weapon 1 adds a random spread.
    private int pickShotDirection() {
        // Pose 2 aims 0 facing right and 128 facing left, poses 0 and 4 ignore facing, and poses 1
        // and 3 mirror between 32/96 and 224/160.
        int direction = 0;
        int spread = 4;
        if (pose == 2) {
            if (facing == 0) {
                direction = 128;
            }
        } else if (pose == 0) {
            direction = 64;
        } else if (pose == 4) {
            direction = 192;
        } else if (pose == 1) {
            direction = 32;
            if (facing == 0) {
                direction = 96;
            }
            spread = 8;
        } else if (pose == 3) {
            direction = 224;
            if (facing == 0) {
                direction = 160;
            }
            spread = 8;
        }
        if (game.state.weapon == 1) {
            // nextInt() % spread keeps the sign of nextInt(), giving -7 to 7 for spread 8; adding
            // 256 and masking wraps, so 0 with -3 becomes 253.
            direction = direction + GameEngine.random.nextInt() % spread + 256 & 0xff;
        }
        return direction;
    }

    final int[] getHitBox() {
        // Builds the hurt box from record bytes 119 to 122 in map pixels. It writes into and
        // returns bodyBox, the same array update overwrites each tick with its 7 by 20 box.
        int record = animSequences[animId][animPos >> 1] << 7;
        if (facing == 1) {
            bodyBox[0] = (posX + game.map.scrollX >> 8) + frameData[record + 119];
        } else {
            bodyBox[0] = (posX + game.map.scrollX >> 8) - frameData[record + 119] - frameData[record + 121];
        }
        bodyBox[1] = (posY >> 8) + frameData[record + 120];
        bodyBox[2] = frameData[record + 121];
        bodyBox[3] = frameData[record + 122];
        return bodyBox;
    }

    // Lose a life; ends the game when none are left.
    final void die() {
        // Ignored while dead or while the action timer runs, so respawn's 36 ticks and
        // setPosition's 16 ticks block it.
        if (dead != 1 && actionTimer <= 0) {
            setState(-1);
            burstCount = 0;
            game.playActionSound();
            if (GameEngine.vibrationEnabled == 1) {
                GameEngine.vibrate();
            }
            setInputEnabled(0);
            int gameOver;
            // On the last life, lives stays at 0 and finished is set; gameOver runs only after
            // dead is set.
            if (--game.state.lives <= 0) {
                game.state.lives = 0;
                game.state.finished = 1;
                game.state.audio.play(0, 0);
                gameOver = 1;
            } else {
                gameOver = 0;
            }
            dead = 1;
            if (gameOver == 1) {
                game.gameOver();
            }
            return;
        }
    }

    PlayerController(GameEngine game) {
        this.game = game;
        // Row values 0 to 2 select a part-offset row in the frame record; the rows last 3, 8, 3
        // and 3 frames, and row 1 alternates rows 0 and 1.
        motionTable = new int[][]{
                {0, 1, 2, -1},
                {0, 1, 0, 1, 0, 1, 0, 1, -1},
                {0, 0, 1, -1},
                {0, 1, 2, -1}
        };
        bodyBox = new int[4];
        attackBox = new int[4];
        frameRects = SpriteData.playerFrames;
        // The largest frame number in animSequences below is 36, the last record this buffer
        // holds.
        frameData = new byte[4736];
        respawnRects = SpriteData.respawnFrames;
        respawnSequence = SpriteData.respawnSequence;
        // Each even index is a sequence for weapon 0 and the next odd one its counterpart for
        // other weapons; 12 and 13 are the same death sequence.
        animSequences = new byte[][]{
                {6, 7, -1},
                {21, 22, -1},
                {0, 1, 2, 4, 5, -1},
                {15, 16, 17, 19, 20, -1},
                {8, 9, 10, -1},
                {23, 24, 25, -1},
                {8, -1},
                {23, -1},
                {11, -1},
                {26, -1},
                {11, 12, 13, 14, -1},
                {26, 27, 28, 29, -1},
                {30, 30, 30, 31, 32, 33, 34, 35, 36, 36, 36, 36, -1},
                {30, 30, 30, 31, 32, 33, 34, 35, 36, 36, 36, 36, -1}
        };
        jumpStartY = 0;
        // spawn fills frameData and zeroes bodyBox and attackBox, so those are allocated above.
        spawn(0, 0, 0, 0);
    }

    final void spawn(int sheet, int variant, int x, int y) {
        // x and y are screen pixels, shifted into 1/256 units. Input stays off and enteringStage
        // starts the scripted walk right, which update ends at introEndX.
        sheetIndex = sheet;
        paletteIndex = 30;
        loadSheet();
        setInputEnabled(0);
        reset();
        posX = x << 8;
        posY = y << 8;
        nextX = posX;
        nextY = posY;
        this.velocityY = 0;
        resetState();
        lastShot = -1;
        enteringStage = 1;
        leavingStage = 0;
        leftStage = 0;
        this.airborne = 0;
        jumpStartY = 0;
        motionActive = 0;
        crouching = 0;
        normalSpawn = 1;
        respawning = 0;
        respawnFrame = 0;
        respawnStep = 0;
        bodyBox[0] = 0;
        bodyBox[1] = 0;
        bodyBox[2] = 0;
        bodyBox[3] = 0;
        attackBox[0] = 0;
        attackBox[1] = 0;
        attackBox[2] = 0;
        attackBox[3] = 0;
        setAnim(0, 1);
    }

    final void resetState() {
        // Faces right, stops any motion, clears the action timer, and sets pose and target to 2
        // with no queued burst.
        facing = 1;
        setState(-1);
        setAction(0);
        dead = 0;
        deathAnimStarted = 0;
        actionFired = 0;
        pose = 2;
        targetPose = pose;
        burstCount = 0;
    }

    // Enable or disable player input; stays off during scripted walks or when locked.
    final void setInputEnabled(int enabled) {
        // Callers ending a walk must clear enteringStage or leavingStage first, as update does.
        if (enabled == 1 && (enteringStage == 1 || leavingStage == 1 || game.session.locked == 1)) {
            enabled = 0;
        }
        inputEnabled = enabled;
    }

    // Reset weapons and place the player on the highest floor below the scroll anchor.
    final void respawn() {
        // Back to weapon 0 with ammo -1 and a full load of special ammo from weaponCapacity[6].
        game.state.weapon = 0;
        game.state.ammo = -1;
        game.state.specialAmmo = game.state.weaponCapacity[6];
        respawning = 1;
        respawnFrame = 0;
        respawnStep = 0;
        facing = 1;
        dead = 0;
        deathAnimStarted = 0;
        actionFired = 0;
        airborne = 0;
        jumpStartY = 0;
        setState(-1);
        setAnim(0, 1);
        // The column under the scroll anchor, in map tiles.
        int column = game.map.scrollAnchor + game.map.scrollX >> 8 >> 2;
        int floorRow;
        if (game.tileSetMode >= 0) {
            floorRow = 0;
            // Scans from row 55 upward, so the first match is the lowest floor in the column: a
            // listed tile with an open tile above. With no match floorRow stays 0 and posY becomes
            // -256.
            for (int row = 55; row > 0; row--) {
                int tile;
                if (((tile = game.map.tileAt(column, row)) == 26 || tile == 27 || tile == 20 || tile == 21
                        || tile == 40 || tile == 41)
                        && game.map.tileAt(column, row - 1) == 0) {
                    floorRow = row - 1;
                    break;
                }
            }
        } else {
            floorRow = 0;
            for (int row = 55; row > 0; row--) {
                int tile;
                int above;
                if (((tile = game.map.tileAt(column, row)) == 26 || tile == 27 || tile == 20 || tile == 21)
                        && ((above = game.map.tileAt(column, row - 1)) == 0 || above == 40 || above == 41)) {
                    floorRow = row - 1;
                    break;
                }
            }
        }
        posX = game.map.scrollAnchor;
        // A floor at row 40 with row 39 open gives floorRow 39 and posY (39*4 - 1) << 8 = 39680.
        posY = (floorRow << 2) - 1 << 8;
        // Input, turned off by die(), returns through mode 2's countdown.
        setAction(2);
    }

    final int loadSheet() {
        try {
            InputStream fp;
            // The absolute name "/c" + sheetIndex makes the lookup independent of the class's
            // package; the method returns 1 after reading and 0 on any exception.
            fp = Runtime.getRuntime().getClass()
                    .getResourceAsStream("/c" + sheetIndex);
            // Fills at most 4736 bytes, 37 frame records of 128 bytes, reading until the buffer is
            // full or the resource ends; a shorter resource leaves the tail of the previous sheet
            // in place, and a missing resource is swallowed and reported as 0.
            int n = 0;
            int got;
            while (n < frameData.length && (got = fp.read(frameData, n, frameData.length - n)) > 0) {
                n += got;
            }
            fp.close();
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    // Switch to another sprite sheet and restore the saved position.
    final void switchSheet(int sheet) {
        sheetIndex = sheet;
        // Sheet 0 draws from image 11, every other sheet from 12.
        if (sheetIndex == 0) {
            paletteIndex = 11;
        } else {
            paletteIndex = 12;
        }
        loadSheet();
        // Clears motion, timer and animation but leaves enteringStage and leavingStage as they
        // were.
        posX = nextX;
        posY = nextY;
        velocityY = 0;
        reset();
        resetState();
        this.airborne = 0;
        setAnim(0, 1);
    }

    // Mode 1 throws a special projectile; otherwise fires the current weapon.
    final void handleFire(int mode) {
        // Mode 1 spawns the special 20 pixels (5120) above the feet and leaves specialAmmo and
        // specialInFlight unchanged, unlike handleAction. Otherwise weapon 1 queues a burst even
        // when the cooldown blocks this shot; ammo, shotStreak and lastShot are not touched.
        burstCount = 0;
        if (mode == 1) {
            setState(3);
            requestPose(6, 1);
            game.spawnProjectile(6, this.posX, posY - 5120, 0, game.state.weaponDamage[6]);
            return;
        }
        if (game.state.weapon == 1) {
            burstCount = 6;
        }
        if (fireCooldown > 0) {
            return;
        }
        setState(0);
        game.spawnProjectile(game.state.weapon, getMuzzleX(), getMuzzleY(), pickShotDirection(),
                game.state.weaponDamage[game.state.weapon]);
        fireCooldown = game.state.getFireDelay();
    }

    // Place the player at a map position and jump in.
    final void setPosition(int x, int y) {
        // x and y are map positions in 1/256 units. x becomes screen-relative and y is lifted 7424
        // (29 pixels); bounce jumps only from the ground, and mode 3 gives 16 blinking ticks in
        // which die() does nothing.
        posX = x - game.map.scrollX;
        posY = y - 7424;
        facing = 1;
        burstCount = 0;
        normalSpawn = 0;
        bounce(0, 10);
        setInputEnabled(1);
        setAction(3);
    }
}
