/*
 * Simulates a sprite that the player's controller (playerController) can board, drive, leave or
 * launch, with positions in fixed point at 256 units per pixel. Each call to update advances one
 * step. It ticks the timers, applies input for the current mode (1 waiting to be boarded, 2
 * driven, 3 launched, 0 inactive), tests enemies, then moves through the tile map in four
 * sub-steps. After that it adds gravity, scrolls the map while the controller is carried and
 * advances the animation row. State is shared with GameEngine through game.state.carried, the
 * playerController fields, the map's scroll values and the enemies array, and explode ends the
 * sprite by putting it into mode 0.
 */
package unnamed;

final class PlayerSprite {
    /**
     * 0 makes update return at once, 1 waits for the controller to board, 2 is driven and 3 is the
     * launched run; setMode turns 4 into 2.
     */
    int mode;
    /**
     * Fixed-point map position; screen positions are found by subtracting map.scrollX, e.g. when
     * shots are spawned.
     */
    int posX, posY;
    /**
     * Candidate position built during update and copied into posX and posY only after every
     * collision pass.
     */
    int nextX, nextY;
    /**
     * Fixed-point vertical velocity, positive downwards: gravity adds 768 per update up to 3072
     * (12 pixels), a jump starts at -3520 and a drop-through at 768.
     */
    int verticalSpeed;
    /**
     * Animation row in game.tankSequences; col indexes that row's frame ids, and a -1 entry ends
     * the row, handled at the end of update.
     */
    int row;
    int col;
    int colStep;
    /**
     * One of 16 directions, 0 to 15, indexing game.tankDirections; turnTo moves it one step per
     * call, and burst angles are facing * 16.
     */
    int facing;
    /**
     * Facing before the latest turnTo step, used only to pick a side when the target is exactly
     * opposite; it starts at 1.
     */
    private int lastFacing;
    /**
     * Raw key bits of the latest update, stored before any masking; setMode reads bit 2 from here.
     */
    int keys;

    /**
     * crouched, airborne, dead, launched and fired are 0 or 1 flags.
     */
    int crouched;

    int airborne;
    int dead;
    /**
     * Death countdown, set to 30 by takeHit and run down in update only while the sprite is on the
     * ground.
     */
    int timer;

    int launched;
    /**
     * Updates left in which takeHit has no effect: 28 after a hit, 16 when mode 2 is entered
     * through setMode(2).
     */
    int cooldown;

    /**
     * Set when a standing shot spawns; no further standing shot is made until it is cleared, which
     * pickup and startLeaving do in this class.
     */
    int fired;

    /**
     * Screen-relative fixed-point origin of the latest burst round.
     */
    int muzzleX, muzzleY;
    int effectTimer;

    /**
     * -1 when idle. A standing shot sets it to 4, and it is back at -1 on the fifth update after;
     * until then shooting, the bit-2 crouch path and the idle row are held off.
     */
    int delayTimer;
    // 1 while the soldier gets out, 2 while he gets in.
    int boardingState;
    /**
     * Offset changed by boarding: while boardingState is 2 it rises from -18 by 12 and stops at 0
     * (-18, -6, 0); while it is 1 it falls by 16 each update.
     */
    int slideSpeed;

    /**
     * Pickup box in pixels, rebuilt each update in mode 1: x from posX-13 for 24 pixels, y from
     * posY-35 for 16 pixels.
     */
    int[] bodyBox;

    /**
     * Box returned by getProbeBox; the same array is reused on every call.
     */
    private int[] probeBuf;

    /**
     * Shared box filled by getHitBox for ramming and launch hits, and overwritten in update with a
     * fixed 35x24 box for the enemy blocking test.
     */
    int[] hitBox;

    int burst; // 6 -> Bullet Burst, 0 -> No Burst
    /**
     * Updates until the next burst round; reset to 2 after each round.
     */
    int burstDelay;

    final GameEngine game;

    final void clearBurst() {
        burst = 0;
        burstDelay = 0;
    }

    /**
     * Asking for the current row does nothing, so update can request the same row on every step
     * without restarting its animation; a new row starts at frame 0.
     */
    final void setRow(int row) {
        if (this.row == row) {
            return;
        }

        this.row = row;
        colStep = 0;
        col = 0;
    }

    /**
     * Frame byte 9 says whether the current frame has boxes. If it does, the probe box is the
     * pixel position plus bytes 11 and 12, sized by bytes 13 and 14; otherwise all four values are
     * 0. Callers get the shared probeBuf, so the next call overwrites what they hold.
     */
    final int[] getProbeBox() {
        int frame = game.tankSequences[row][col];
        byte flag = game.tankFrames[frame][9];

        probeBuf[0] = 0;
        probeBuf[1] = 0;
        probeBuf[2] = 0;
        probeBuf[3] = 0;
        
        if (flag != 0) {
            probeBuf[0] = (posX >> 8) + game.tankFrames[frame][11];
            probeBuf[1] = (posY >> 8) + game.tankFrames[frame][12];
            probeBuf[2] = game.tankFrames[frame][13];
            probeBuf[3] = game.tankFrames[frame][14];
        }
        return probeBuf;
    }

    /**
     * Same scheme as getProbeBox but with frame bytes 15 to 18, written into hitBox; update reads
     * that array right after calling this.
     */
    final int[] getHitBox() {
        int frame = game.tankSequences[row][col];
        byte flag = game.tankFrames[frame][9];
        
        hitBox[0] = 0;
        hitBox[1] = 0;
        hitBox[2] = 0;
        hitBox[3] = 0;
        
        if (flag != 0) {
            hitBox[0] = (posX >> 8) + game.tankFrames[frame][15];
            hitBox[1] = (posY >> 8) + game.tankFrames[frame][16];
            hitBox[2] = game.tankFrames[frame][17];
            hitBox[3] = game.tankFrames[frame][18];
        }
        return hitBox;
    }

    /**
     * The arrays must exist before reset runs, because reset clears them.
     */
    PlayerSprite(GameEngine engine) {
        this.game = engine;
        this.bodyBox = new int[4];
        this.probeBuf = new int[4];
        this.hitBox = new int[4];
        this.reset(0, 0, 0);
    }

    /**
     * Puts each field back to its start value and converts the start point from pixels to fixed
     * point, e.g. startX 40 gives posX 10240. setMode comes last so that it acts on the cleared
     * state. keys is not cleared, so a mode-2 start reads the last stored keys.
     */
    final void reset(int startMode, int startX, int startY) {
        bodyBox[0] = 0;
        bodyBox[1] = 0;
        bodyBox[2] = 0;
        bodyBox[3] = 0;
        probeBuf[0] = 0;
        probeBuf[1] = 0;
        probeBuf[2] = 0;
        probeBuf[3] = 0;
        hitBox[0] = 0;
        hitBox[1] = 0;
        hitBox[2] = 0;
        hitBox[3] = 0;
        airborne = 0;
        crouched = 0;
        dead = 0;
        delayTimer = -1;
        cooldown = 0;
        timer = 0;
        launched = 0;
        fired = 0;
        muzzleX = 0;
        muzzleY = 0;
        effectTimer = 0;
        boardingState = 0;
        slideSpeed = 0;
        posX = startX << 8;
        posY = startY << 8;
        nextX = posX;
        nextY = posY;
        verticalSpeed = 0;
        facing = 0;
        lastFacing = 1;
        row = 0;
        col = 0;
        colStep = 0;

        clearBurst();

        setMode(startMode);
    }

    /**
     * Applies a mode change and its side effects. Mode 0 needs none and stays in force until
     * setMode or reset is called again.
     */
    final void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 1:
                // Empty and waiting: the controller is no longer carried and row 10 plays, holding
                // its last frame.
                game.state.carried = 0;
                boardingState = 0;
                setRow(10);
                return;

            case 2:
            case 4:
                // Mode 4 enters the driven mode without the 16-update hit cooldown that mode 2
                // sets.
                if (this.mode == 2) {
                    cooldown = 16;
                } else {
                    this.mode = 2;
                }
                boardingState = 0;
                // With bit 2 in the stored raw keys the sprite comes up already crouched in row 3;
                // otherwise row 4 plays and then falls back to row 0.
                if ((keys & 0x2) != 0) {
                    crouch(3);
                    return;
                }
                setRow(4);
                return;

            case 3:
                // A run leaves the controller uncarried at the sprite's position. update then
                // pushes the sprite right by 16 pixels per update until an explode call ends it.
                launched = 1;
                setRow(1);
                game.state.carried = 0;
                game.playerController.setPosition(posX, posY);
                break;
        }
    }

    /**
     * Ignored while dead, launched, in cooldown or boarding, or while the controller is entering
     * or leaving the stage. A hit that leaves armour gives 28 updates of cooldown and plays recoil
     * row 13, during which update skips normal control.
     */
    final void takeHit() {
        if ((dead != 1) && (launched != 1) && (cooldown <= 0) && (boardingState == 0)) {
            if ((game.playerController.enteringStage == 1) || (game.playerController.leavingStage == 1)) {
                return;
            }
            if (GameEngine.shakeTimer == 1) {
                GameEngine.flushInput();
            }
            int expired = 0;
            // Each hit costs one unit of the armour; when none is left, the sprite dies
            // after a 30-update timer.
            if ((--game.state.armour <= 0)) {
                expired = 1;
                game.state.armour = 0;
            }
            if (1 == expired) {
                dead = 1;
                timer = 30;
                setRow(0);
                return;
            }
            cooldown = 28;
            setRow(13);
        }
    }

    /**
     * Advances one step. It returns scrollAmount: what map.scroll reported when scrolling right,
     * or a computed amount when moving left or when the map has no right limit. It returns 0 when
     * the sprite is inactive or explodes.
     */
    final int update(int keys) {
        // The indicator timer runs down whenever the indicator is not held, even in mode 0, and
        // hides the indicator when it reaches 0.
        if (!game.isIndicatorHeld()) {
            if (GameEngine.getIndicatorTimer(game) > 0) {
                GameEngine.setIndicatorTimer(game, GameEngine.getIndicatorTimer(game) - 1);
            }
            if (GameEngine.getIndicatorTimer(game) == 0) {
                game.indicatorShown = false;
            }
        }

        int startedFall = -1;

        int speed = 0;

        this.keys = keys;

        if (this.mode == 0) {
            return 0;
        }

        if (game.playerController.inputEnabled == 0) {
            // Input is ignored while the controller's input is off or the session is locked; this.keys
            // still holds the raw keys.
            keys = 0;
        } else if (game.session.locked == 1) {
            keys = 0;
        }

        // With no effective keys, the indicator is shown exactly while its timer is still
        // positive.
        if (keys == 0) {
            if (GameEngine.getIndicatorTimer(game) > 0) {
                game.indicatorShown = true;
            } else {
                game.indicatorShown = false;
            }
        }

        // Walk speed in pixels per update; shifting by 8 gives the fixed-point dx, e.g. speed 2
        // gives dx 512.
        speed = game.getWalkSpeed();

        if (cooldown > 0) {
            cooldown--;
        }

        if (delayTimer > -1) {
            delayTimer--;
        }

        if (effectTimer > 0) {
            effectTimer--;
        }

        // slideSpeed only changes here, and this method does not move the sprite by it.
        if (boardingState == 2) {
            if (slideSpeed < 0) {
                slideSpeed += 12;
                if (slideSpeed > 0) {
                    slideSpeed = 0;
                }
            }
        } else if (boardingState == 1) {
            slideSpeed -= 16;
        }

        nextX = posX;
        nextY = posY;
        int dx = 0;

        // Only a living sprite that is not launched takes input; the dead and launched branches
        // below replace this one.
        if (dead == 0 && launched == 0) {
            if (mode == 1 && boardingState == 0) {
                // For a position of (100, 200) pixels the box starts at (87, 165), and the
                // controller must lie strictly inside it: x 88 to 110 and y 166 to 180.
                bodyBox[0] = (posX >> 8) - 13;
                bodyBox[1] = (posY >> 8) - 35;
                bodyBox[2] = 24;
                bodyBox[3] = 16;
                // The controller's posX is screen-relative, so adding scrollX puts both in map
                // coordinates before the shift to pixels.
                int px = (game.playerController.posX + game.map.scrollX) >> 8;
                int py = game.playerController.posY >> 8;

                // Pickup needs the controller to be falling inside the 24x16 box above the
                // sprite's head while both are idle and the session is not locked.
                if ((game.playerController.velocityY > 0)
                        && (game.playerController.airborne == 1)
                        && (game.playerController.normalSpawn == 1)
                        && (game.playerController.dead == 0)
                        && (game.session.locked == 0)
                        && (px > bodyBox[0])
                        && (px < bodyBox[0] + bodyBox[2])
                        && (py > bodyBox[1])
                        && (py < bodyBox[1] + bodyBox[3])) {
                    game.state.carried = 1;

                    GameEngine.setIndicatorTimer(game, 0);
                    clearBurst();
                    fired = 0;
                    game.clearInput();
                    game.playerController.setAction(0);
                    game.playerController.facing = 1;
                    game.playerController.posX = 0;
                    game.playerController.posY = 0;
                    game.playerController.airborne = 0;
                    game.playerController.jumpStartY = 0;
                    game.playerController.crouching = 0;
                    game.playerController.motionFrame = 0;
                    // Clearing the controller's position and input hands control to this sprite;
                    // the negative slide then decays by 12 per update in boardingState 2.
                    slideSpeed = -18;
                    boardingState = 2;
                    crouched = 0;
                    airborne = 0;
                    setRow(11);
                }
            } else if (row != 13) {
                // Normal Control

                // Forced walk to the right
                if ((game.playerController.enteringStage == 1)
                        || (game.playerController.leavingStage == 1)) {
                    // Replacing the keys leaves only the right-move bit, so the forced walk also
                    // turns the sprite toward direction 0.
                    keys = 8;
                }

                // Bit 512 launches only from the ground and outside boarding; setMode(3) sets
                // launched, so the input block below is skipped in the same update.
                if ((keys & 512) != 0) {
                    if (airborne == 0 && boardingState == 0) {
                        setMode(3);
                    }
                }

                if (launched == 0) {
                    if (boardingState == 0 && airborne == 0) {
                        // States
                        if ((keys & 256) != 0) {
                            startLeaving();
                        } else if ((keys & 32) != 0) {
                            if (crouched == 1) {
                                startLeaving();
                            } else {
                                startJump();
                            }
                        }
                    }

                    if (boardingState == 0) {
                        // Shoot
                        if ((keys & 64) != 0) {
                            if (delayTimer <= -1) {
                                // A standing shot starts at frame bytes 19 and 20 from the
                                // position, moved to screen coordinates by subtracting scrollX.
                                // The 4-update delay is set even when spawnProjectile fails; ammo
                                // and fired change only on a non-negative result.
                                int frame = game.tankSequences[row][col];
                                int shotX = posX + (game.tankFrames[frame][19] << 8) - game.map.scrollX;
                                int shotY = posY + (game.tankFrames[frame][20] << 8);
                                if (crouched == 0) {
                                    if (game.state.shots > 0 && fired == 0) {
                                        delayTimer = 4;
                                        if (game.spawnProjectile(7, shotX, shotY, 0, game.state.weaponDamage[6]) >= 0) {
                                            fired = 1;
                                            game.state.shots--;
                                        }
                                    }
                                } else if ((game.state.specialAmmo > 0) && (game.state.specialInFlight < 2)) {
                                    if (game.spawnProjectile(6, shotX, shotY, 0, game.state.weaponDamage[6]) >= 0) {
                                        game.state.specialInFlight++;
                                        game.state.specialAmmo--;
                                    }
                                }
                            }
                        }
                        // Bit 16 starts a six-round burst; while the bit stays held, the reset to
                        // burstDelay 0 makes a round fire on every update.
                        if ((keys & 16) != 0) {
                            burst = 6;
                            burstDelay = 0;
                        }
                        if (burst > 0) {
                            // Once a burst has started, a round fires at once and then on every
                            // second update, so the six rounds come on updates 0, 2, 4, 6, 8 and
                            // 10.
                            if (--burstDelay <= 0) {
                                burstDelay = 2;
                                int frame = game.tankSequences[row][col];
                                effectTimer = 1;

                                // The muzzle is the frame's bytes 7 and 8 plus the current
                                // direction's bytes 6 and 7, in screen coordinates.
                                muzzleX = posX + ((game.tankFrames[frame][7] + game.tankDirections[this.facing][6]) << 8) - game.map.scrollX;
                                muzzleY = posY + ((game.tankFrames[frame][8] + game.tankDirections[this.facing][7]) << 8);

                                // facing * 16 spreads the 16 directions over a 0-255 angle.
                                // nextInt() % 4 adds -3 to 3, and +256 keeps the sum positive
                                // before & 0xff wraps it, e.g. facing 0 with -3 gives 253.
                                int angle = ((this.facing << 4) + ((GameEngine.random.nextInt() % 4)) + 256) & 0xff;
                                game.spawnProjectile(19, muzzleX, muzzleY, angle, 256);
                                burst--;
                            }
                        }
                    }

                    if (boardingState == 0) {
                        // Bit 2 on the ground, with no shot delay running, first asks
                        // canDropThrough. If that allows it, the sprite starts falling at 768 and
                        // moves 3 pixels down at once; if not, it crouches into row 5 and the
                        // indicator timer is set to 4.
                        if (airborne == 0 && delayTimer == -1 && (keys & 2) != 0) {
                            if (crouched == 0) {
                                if (game.canDropThrough(posX, posY, true)) {
                                    verticalSpeed = 768;
                                    airborne = 1;
                                    crouched = 0;
                                    GameEngine.setIndicatorTimer(game, 0);
                                    nextY += verticalSpeed;
                                } else {
                                    GameEngine.setIndicatorTimer(game, 4);
                                    crouch(5);
                                }
                            } else if ((keys & 4) != 0) {
                                dx = -speed << 8;
                                setRow(7);
                            } else if ((keys & 8) != 0) {
                                dx = speed << 8;
                                setRow(6);
                            } else {
                                setRow(3);
                            }
                        } else if (crouched == 1) {
                            crouched = 0;
                            setRow(4);
                        } else if ((keys & 4) != 0) {
                            dx = -speed << 8;
                            if (airborne == 0) {
                                setRow(2);
                            }
                        } else if ((keys & 8) != 0) {
                            dx = speed << 8;
                            if (airborne == 0) {
                                setRow(1);
                            }
                        } else {
                            if (delayTimer == -1 && airborne == 0) {
                                setRow(0);
                            }
                        }
                    }
                    // Aim: bit 1 alone targets 4, bit 2 alone 12, left alone 8 and right alone 0,
                    // and bit 1 or 2 with left or right picks the direction between. turnTo moves
                    // one step per update, so a half turn takes eight updates of held keys.
                    if (boardingState == 0) {
                        if ((keys & 1) != 0) {
                            if ((keys & 4) != 0) {
                                turnTo(6);
                            } else if ((keys & 8) != 0) {
                                turnTo(2);
                            } else {
                                turnTo(4);
                            }
                        } else if ((keys & 2) != 0) {
                            if ((keys & 4) != 0) {
                                turnTo(10);
                            } else if ((keys & 8) != 0) {
                                turnTo(14);
                            } else {
                                turnTo(12);
                            }
                        } else if ((keys & 4) != 0) {
                            turnTo(8);
                        } else if ((keys & 8) != 0) {
                            turnTo(0);
                        }
                    }
                }
            }

            // Frames whose byte 10 is 1 ram. While the sprite moves sideways, every overlapping
            // enemy of kind 0 to 9 not in state 1 is hit on each update of overlap, scoring 100
            // only when session.mode is -1.
            if ((dx != 0) && 1 == game.tankFrames[game.tankSequences[row][this.col]][10]) {
                getHitBox();
                for (int idx = 0; idx < 20; idx++) {
                    if ((game.enemies[idx].type >= 0) && (game.enemies[idx].type <= 9) && (game.enemies[idx].state != 1) && GameEngine.intersects(hitBox, game.enemies[idx].getBounds()) == 1) {
                        game.enemies[idx].hit(game.state.weaponDamage[9], 1);
                        if (game.session.mode == -1) {
                            game.state.addScore(100);
                        }
                    }
                }
            }

        } else if (dead == 1) {
            // The death timer only runs on the ground, so a sprite killed in the air waits until
            // it lands.
            if (timer > 0 && airborne == 0) {
                if (--timer <= 0) {
                    // A carried controller is put back at the sprite's screen position with its
                    // input off and dies with the sprite before the explosion.
                    if (game.state.carried == 1) {
                        game.state.carried = 0;
                        game.playerController.posX = posX - game.map.scrollX;
                        game.playerController.posY = posY;
                        game.playerController.setInputEnabled(0);
                        game.playerController.die();

                        GameEngine.setIndicatorTimer(game, 0);
                    }
                    explode();
                    return 0;
                }
                // Before the timer ends, bit 256 or 32 in mode 2 lets the controller out alive at
                // the sprite's position.
                if ((game.state.carried == 1) && (this.mode == 2) && ((keys & 256) != 0 || (keys & 32) != 0 || ((keys & 32) != 0 && (keys & 2) != 0))) {
                    game.state.carried = 0;
                    game.playerController.setPosition(posX, posY);

                    GameEngine.setIndicatorTimer(game, 0);
                }
            }
        } else if (launched == 1) {
            getHitBox();
            for (int idx = 0; idx < 20; idx++) {
                if ((game.enemies[idx].type >= 0) && (game.enemies[idx].state != 1) && GameEngine.intersects(hitBox, game.enemies[idx].getBounds()) == 1) {
                    // While launched, touching an enemy of kind above 9 ends the run at once;
                    // lower kinds are hit and the run continues.
                    if (game.enemies[idx].type > 9) {
                        game.enemies[idx].hit(game.state.weaponDamage[10], 1);
                        if (game.session.mode == -1) {
                            game.state.addScore(100);
                        }
                        explode();
                        return 0;
                    } else {
                        game.enemies[idx].hit(game.state.weaponDamage[10], 1);
                        if (game.session.mode == -1) {
                            game.state.addScore(100);
                        }
                    }
                }
            }
            // The run moves 4096 (16 pixels) per update, still through the tile sub-steps below,
            // where any wall ends it.
            dx += 4096;
        }

        if (launched == 0) {
            // The blocking box is 35 pixels wide and 24 high above the feet, starting 18 pixels
            // left of where this update's move would take the sprite.
            hitBox[0] = ((posX + dx) >> 8) - 18;
            hitBox[1] = (posY >> 8) - 24;
            hitBox[2] = 35;
            hitBox[3] = 24;

            for (int idx = 0; idx < 20; idx++) {
                // An enemy whose enemyStatus(type, 0) is non-zero blocks only when it overlaps and
                // its x is on the side of posX the sprite moves toward. It then cancels the whole
                // horizontal move; with dx 0 nothing is tested.
                if ((game.enemies[idx].type >= 0) && (game.enemies[idx].state != 1) && game.state.enemyStatus(game.enemies[idx].type, 0) != 0 && GameEngine.intersects(hitBox, game.enemies[idx].getBounds()) == 1
                        && ((dx < 0 && game.enemies[idx].x < posX) || (dx > 0 && game.enemies[idx].x > posX))) {
                    dx = 0;
                    break;
                }
            }
        }

        // During the stage intro only the horizontal move applies: no tile tests and no gravity.
        if (game.playerController.enteringStage == 0) {
            int vy = verticalSpeed;
            // Each sub-step moves a quarter of the velocity, e.g. dx 512 gives 128, half a pixel.
            int stepX = dx >> 2;
            int stepY = vy >> 2;
            // Tiles are 4 pixels wide: fixed point >> 8 gives pixels, >> 2 gives the tile index,
            // e.g. nextX 4096 is pixel 16, tile 4.
            int tileX = nextX >> 8 >> 2;
            int tileY = nextY >> 8 >> 2;
            int newTileX = tileX;
            boolean blocked = false;
            int side = 0;
            // Move in four sub-steps, checking the tiles after each one
            for (int stepIdx = 0; stepIdx < 4; stepIdx++) {
                if (blocked == false) {
                    // While carried, the sprite cannot pass the left screen edge at scrollX;
                    // otherwise it is held at map x 0.
                    if (game.state.carried == 1) {
                        if ((nextX - game.map.scrollX) + stepX < 0) {
                            nextX = game.map.scrollX;
                        } else {
                            nextX += stepX;
                        }
                    } else {
                        nextX += stepX;
                        if (nextX < 0) {
                            nextX = 0;
                        }
                    }
                    newTileX = nextX >> 8 >> 2;
                }
                nextY += stepY;
                int ty = 0;
                int tile = 0;
                // Floor is tested here only when the sprite moves down into a new tile row.
                if ((ty = nextY >> 8 >> 2) - tileY > 0) {
                    if ((tile = game.map.tileAt(newTileX, ty)) >= 20) {
                        if (tile < 40) {
                            // Snaps to the last pixel of the tile above, ((ty-1)*4+3) pixels;
                            // tiles 40 and up only count as solid when tileSetMode is not negative.
                            nextY = (((ty - 1) << 2) + 3) << 8;
                            ty--;
                        } else if (game.tileSetMode >= 0) {
                            nextY = (((ty - 1) << 2) + 3) << 8;
                            ty--;
                        }
                    }
                }
                // Walls are tiles 20 and 26, and 40 when tileSetMode is not negative. A blocked
                // move is snapped inside the old tile, at its pixel 3 going right or pixel 1 going
                // left, and it stops the later horizontal sub-steps while the vertical ones go on.
                // A launched sprite explodes on any wall.
                if (tileX != newTileX) {
                    side = game.map.tileAt(newTileX, ty);
                    if (newTileX - tileX > 0) {
                        if ((side == 20) || (side == 26) || (game.tileSetMode >= 0) && (side == 40)) {
                            nextX = (((tileX) << 2) + 3) << 8;
                            newTileX = tileX;
                            blocked = true;
                            if (launched == 1) {
                                posX = nextX;
                                explode();
                                return 0;
                            }
                        }
                    } else {
                        if ((side == 20) || (side == 26) || (game.tileSetMode >= 0) && (side == 40)) {
                            nextX = (((tileX) << 2) + 1) << 8;
                            newTileX = tileX;
                            blocked = true;
                            if (launched == 1) {
                                posX = nextX;
                                explode();
                                return 0;
                            }
                        }
                    }
                    // Tiles 21 and 27, and 41 when tileSetMode is not negative, lift the sprite.
                    // The column is scanned upward for the first empty tile 0, or also 40 or 41
                    // when tileSetMode is negative, and the sprite is set on that tile's bottom
                    // pixel, e.g. tile row 5 gives pixel 23.
                    if ((side == 21) || (side == 27) || (game.tileSetMode >= 0) && (side == 41)) {
                        if (game.tileSetMode >= 0) {
                            int up = ty - 1;
                            while (up >= 0) {
                                if ((side = game.map.tileAt(newTileX, up)) == 0) {
                                    nextY = ((up << 2) + 3) << 8;
                                    ty = up;
                                    break;
                                }
                                up--;
                            }
                        } else {
                            int up = ty - 1;
                            while (up >= 0) {
                                if ((side = game.map.tileAt(newTileX, up)) == 0 || side == 40 || side == 41) {
                                    nextY = ((up << 2) + 3) << 8;
                                    ty = up;
                                    break;
                                }
                                up--;
                            }
                        }
                    }
                }
                tileX = newTileX;
                tileY = ty;
            }
            if (verticalSpeed > 0) {
                int k;
                int tile;
                // Ground is looked for one and two tiles below; finding none leaves k at 3,
                // marking the sprite airborne and setting startedFall.
                for (k = 1; k <= 2; k++) {
                    if ((tile = game.map.tileAt(tileX, tileY + k)) >= 20) {
                        if (tile < 40) {
                            verticalSpeed = 0;
                            nextY = (((tileY) << 2) + 3) << 8;
                            if (airborne == 1) {
                                airborne = 0;
                            }
                            break;
                        } else if (game.tileSetMode >= 0) {
                            verticalSpeed = 0;
                            nextY = (((tileY) << 2) + 3) << 8;
                            if (airborne == 1) {
                                airborne = 0;
                            }
                            break;
                        }
                    }
                }
                if (k > 2) {
                    airborne = 1;
                    startedFall = 1;
                }
            }
        } else {
            nextX += dx;
        }

        int scrollAmount = 0;

        // The move is committed only here, after all collision passes.
        posX = nextX;
        posY = nextY;

        // Camera handling applies only while the controller is carried; rel is the sprite's
        // screen-relative fixed-point x.
        if (game.state.carried == 1) {
            int rel = posX - game.map.scrollX;
            if (dx > 0) {
                if (game.playerController.enteringStage == 1) {
                    // During the intro, everything past scrollAnchor is scrolled at once, and posX
                    // keeps its map value.
                    if (rel > game.map.scrollAnchor) {
                        int over = rel - game.map.scrollAnchor;
                        posX = over + game.map.scrollAnchor + game.map.scrollX;
                        scrollAmount = game.map.scroll(over);
                    }
                    // The intro ends once posX reaches introEndX; input is turned back on unless
                    // the session mode is 2.
                    if (posX >= game.state.introEndX) {
                        game.playerController.enteringStage = 0;
                        if (game.session.mode != 2) {
                            game.playerController.setInputEnabled(1);
                        }
                    }
                } else {
                    if (game.playerController.leavingStage == 1) {
                        // 69632 is 272 pixels after the camera; leaving the stage stops the sprite
                        // there and flags leftStage.
                        if (posX - game.map.scrollX >= 69632) {
                            posX = game.map.scrollX + 69632;
                            game.playerController.leftStage = 1;
                        }
                    } else if (game.map.maxScroll < 0 || game.map.scrollX < game.map.maxScroll) {
                        if (rel > game.map.scrollAnchor) {
                            int step;
                            int over;
                            // Scrolling catches up at most 1024 (4 pixels) per update past
                            // scrollAnchor; the rest stays in rel for later updates.
                            if ((over = rel - game.map.scrollAnchor) > 1024) {
                                step = 1024;
                                rel -= step;
                            } else {
                                step = over;
                                rel = game.map.scrollAnchor;
                            }
                            scrollAmount = game.map.scroll(step);
                        }
                    } else {
                        // At the right limit the sprite is held at the screen's right edge, 240
                        // pixels or 61440 in fixed point.
                        if (rel > GameConstants.screenWidth << 8) {
                            rel = GameConstants.screenWidth << 8;
                            posX = (GameConstants.screenWidth << 8) + game.map.scrollX;
                        }
                    }
                }
            } else if (dx < 0) {
                // Moving left does not scroll in this branch when minScroll is negative or already
                // reached; the sprite is held at the left screen edge instead.
                if (game.map.minScroll < 0 || game.map.scrollX <= game.map.minScroll) {
                    if (rel < 0) {
                        rel = 0;
                        posX = game.map.scrollX;
                    }
                } else {
                    if (rel < game.map.scrollAnchor) {
                        // Otherwise the negative amount that brings rel back to scrollAnchor is
                        // returned, cut so that scrollX would not pass minScroll. For example,
                        // scrollX 3000 and minScroll 2000 with an amount of -1500 gives -1000.
                        // map.scroll is not called for this direction here.
                        scrollAmount = rel - game.map.scrollAnchor;
                        if (game.map.scrollX + scrollAmount < game.map.minScroll) {
                            scrollAmount = game.map.minScroll - game.map.scrollX;
                            rel -= scrollAmount;
                        } else {
                            rel = game.map.scrollAnchor;
                        }
                    }
                }
            }

            if (game.map.maxScroll < 0) {
                if (rel > game.map.scrollAnchor) {
                    int over;
                    // Without a scroll end, scrollAmount is capped at 2048 whenever the overshoot
                    // reaches one full 2048 step.
                    if ((over = rel - game.map.scrollAnchor) / 2048 > 0) {
                        scrollAmount = 2048;
                    } else {
                        scrollAmount = over % 2048;
                    }
                }
            }

            // A carried sprite that starts falling switches to row 9, unless it is recoiling, dead
            // or in mode 1.
            if ((row != 13) && (startedFall == 1) && (mode != 1) && (dead == 0)) {
                setRow(9);
            }
        }

        if (game.playerController.enteringStage == 0) {
            // Gravity is added after the move, so it acts from the next update; a jump's -3520
            // turns positive after five updates (-3520 + 5 * 768 = 320).
            verticalSpeed += 768;
            if (verticalSpeed > 3072) {
                verticalSpeed = 3072;
            }
        }

        if (mode != 0) {
            col += colStep;
            // A -1 entry ends the row. Walk and idle rows loop, rows 4 and 5 settle into 0 and 3,
            // and rows 8 to 10 hold their last frame. Row 11 finishes boarding into mode 2, row 12
            // hands the controller the sprite's position and returns to mode 1, and row 13 ends
            // the recoil.
            if (game.tankSequences[row][this.col] == -1) {
                switch (row) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                        this.col = 0;
                        break;
                    case 4:
                        setRow(0);
                        break;
                    case 5:
                        setRow(3);
                        break;
                    case 8:
                        col--;
                        break;
                    case 9:
                        col--;
                        break;
                    case 10:
                        col--;
                        break;
                    case 11:
                        setMode(2);
                        break;
                    case 12:
                        game.playerController.setPosition(posX, posY);
                        setMode(1);
                        break;
                    case 13:
                        setRow(0);
                        break;
                }
            }
        }

        if (launched == 1) {
            if (posX - game.map.scrollX >> 8 >= GameConstants.screenWidth) {
                posX = (GameConstants.screenWidth << 8) + game.map.scrollX;
                // Reaching the screen's width right of the camera ends the launch: posX is
                // pinned there and the sprite is reset.
                explode();
                return 0;
            }
        }
        return scrollAmount;
    }

    /**
     * Does nothing while airborne; otherwise plays row 8, which holds its last frame, and sets
     * -3520, which lifts the sprite 13.75 pixels in the update that calls it.
     */
    final void startJump() {
        if (airborne == 1) {
            return;
        }
        airborne = 1;
        crouched = 0;
        delayTimer = -1;
        verticalSpeed = -3520;
        setRow(8);
    }

    /**
     * Crouching also puts the sprite on the ground and cancels any shot delay.
     */
    final void crouch(int row) {
        crouched = 1;
        airborne = 0;
        delayTimer = -1;
        setRow(row);
    }

    /**
     * Starts the exit: burst, shot, cooldown and effect state are cleared and row 12 plays. When
     * that row ends, update places the controller at the sprite and returns to mode 1.
     */
    final void startLeaving() {
        clearBurst();

        fired = 0;
        game.clearInput();
        boardingState = 1;
        crouched = 0;
        airborne = 0;
        cooldown = 0;
        effectTimer = 0;

        setRow(12);
    }

    /**
     * Rotates facing one step of 16 toward dir by the shorter way round. From 2 to 14 the
     * difference is 12, more than half, so facing goes down to 1. When dir is exactly opposite (a
     * difference of 8), lastFacing decides: 1 steps up, 15 steps down, and otherwise the step is
     * up when facing is below lastFacing and down when it is not.
     */
    final void turnTo(int dir) {
        if (this.facing == dir) {
            return;
        }

        int oldFacing = this.facing;
        int diff;
        int dist;
        if ((dist = Math.abs(diff = dir - oldFacing)) < 8) {
            if (diff >= 0) {
                this.facing = (this.facing + 1) & 0xf;
            } else {
                this.facing = (this.facing - 1 + 0x10) & 0xf;
            }
        } else if (dist > 8) {
            if (diff < 0) {
                this.facing = (this.facing + 1) & 0xf;
            } else {
                this.facing = (this.facing - 1 + 0x10) & 0xf;
            }
        } else if (this.lastFacing != 15) {
            if (this.lastFacing == 1) {
                this.facing = (this.facing + 1) & 0xf;
            } else if (this.facing < this.lastFacing) {
                this.facing = (this.facing + 1) & 0xf;
            } else {
                this.facing = (this.facing - 1 + 0x10) & 0xf;
            }
        } else {
            this.facing = (this.facing - 1 + 0x10) & 0xf;
        }
        this.lastFacing = oldFacing;
    }

    /**
     * Mode 0 makes update return at once; the effect is placed at the pixel position, 23 pixels
     * higher.
     */
    final void explode() {
        setMode(0);
        game.addEffect(posX >> 8, (posY >> 8) - 23, 26, 23, 10);
    }
}
