/*
 * Drives one large enemy whose instance methods cast this to the nested Enemy subclass, so they
 * work only on Enemy objects. updateState runs each frame: a phase machine (fly in, sway, dying),
 * a repeating 300-frame attack cycle, and two independent turrets that aim and fire. It then
 * copies health into GameState. checkHit tests a point against two boxes and applies damage only
 * while fighting, switching to the dying phase at zero health. drawSprites and drawSideGuns render
 * the hull, flames and turrets at the same offsets that aiming uses. The static float trig
 * functions are native and come from the library loaded in the static initializer.
 */
package com.privalor.basket.math;

import android.graphics.Color;

import com.engine.render.SpriteBatch;
import com.galaxy2018.squadron.GameState;
import com.galaxy2018.squadron.Globals;
import com.galaxy2018.squadron.ParticleSystem;
import com.galaxy2018.squadron.Player;
import com.galaxy2018.squadron.Renderer2;
import com.galaxy2018.squadron.ScreenShake;

/**
 * Utilities class for mathematical calculations
 *
 */
public class MathUtil {

    /**
     * Advances one frame: phase 0 flies in, phase 1 sways and fights, and phase 10 dies. The cast
     * to Enemy fails at runtime for any other object.
     */
    public final void updateState(GameState state) {
        // This object is handled as the enemy's state
        Enemy enemy = (Enemy) this;

        // Phase-specific movement
        switch (enemy.phase) {
            // y rises 10 per frame and is clamped at 200, so from y = 0 fly-in takes 20 frames;
            // swaySpeed starts uniform in [-2, 2).
            case 0: // Fly in
                enemy.y += 10;
                if (enemy.y >= 200) {
                    enemy.y = 200;
                    enemy.phase = 1;
                    enemy.swayOffset = 0;
                    enemy.swaySpeed = Globals.random.nextFloat() * 4 - 2;
                }
                break;
            case 1: // Standard sway
                // Works like a spring: swayOffset tracks the distance from y = 200, and speed is
                // pulled back by offset divided by a random 25..50. With offset 10 and divisor 25,
                // speed drops by 0.4. It also gets jitter in [-0.1, 0.1).
                enemy.y += enemy.swaySpeed;
                enemy.swayOffset += enemy.swaySpeed;
                enemy.swaySpeed -= enemy.swayOffset / (float)
                        Renderer2.randomInt(25, 50);
                enemy.swaySpeed += Globals.random.nextFloat() * 0.2f - 0.1f;
                break;
            case 10: // Dying
                // checkHit zeroes phaseTimer on death, so the timer counts frames since dying
                // began; the enemy goes inactive on frame 71.
                enemy.phaseTimer++;
                for (int i = 0; i < 3; i++) {
                    // Two independent coin flips give each spark about a 25% chance, three tries
                    // per box per frame. The two spawn areas match the two hitboxes tested in
                    // checkHit.
                    if (Globals.random.nextFloat() < 0.5 && Globals.random.nextFloat() < 0.5) {
                        state.sparks.spawn(
                                Renderer2.randomInt(1, 3),
                                enemy.x + Renderer2.randomInt(-230, 230),
                                enemy.y + Renderer2.randomInt(-120, 0),
                                0, Renderer2.randomInt(6, 15));
                    }
                    if (Globals.random.nextFloat() < 0.5 && Globals.random.nextFloat() < 0.5) {
                        state.sparks.spawn(
                                Renderer2.randomInt(1, 3),
                                enemy.x + Renderer2.randomInt(-75, 75),
                                enemy.y + Renderer2.randomInt(-170, 170),
                                0, Renderer2.randomInt(6, 15));
                    }
                }
                if (enemy.phaseTimer > 70) {
                    enemy.active = false;
                }
                break;
        }

        // Fighting phases
        if (enemy.phase > 0 && enemy.phase < 10) {
            // Local cache of particle system
            ParticleSystem ps = state.particles;

            // Manage main phases
            enemy.phaseTimer++;
            // Fires on timer values 10, 14 and 18, so t is 0, 1, 2. At t = 2 the pair aims at 160
            // and 200 with speed 12, fanning wider and faster each shot.
            if (enemy.phaseTimer >= 10 && enemy.phaseTimer < 20 && enemy.phaseTimer % 4 == 2) {
                // Opening shots from both sides
                int t = (enemy.phaseTimer - 10) / 4;
                ps.emit(2, enemy.x - 200, enemy.y - 60, 180 - t * 10, 10 + t);
                ps.emit(2, enemy.x + 200, enemy.y - 60, 180 + t * 10, 10 + t);
            } else if (enemy.phaseTimer >= 60 && enemy.phaseTimer < 140 && (enemy.phaseTimer % 15 == 1
                    || enemy.phaseTimer % 15 == 3 || enemy.phaseTimer % 15 == 5)) {
                // Radial bursts in five directions
                int t = (enemy.phaseTimer - 30) / 15 - 2;
                // Fires on timer values between 60 and 139 that leave remainder 1, 3 or 5 mod 15,
                // three shots per 15-frame group. t shifts the pattern 20 degrees per group: timer
                // 61 gives t = 0, 76 gives t = 1, 136 gives t = 5. Each shot has five arms 72
                // degrees apart, each a fan of seven bullets 3 degrees apart (offsets -9 to +9),
                // so 35 bullets.
                for (int i = 0; i < 5; i++) {
                    ps.emit(1, enemy.x, enemy.y, t * 20 + i * 72, 10);
                    ps.emit(1, enemy.x, enemy.y, t * 20 + i * 72 - 3, 10);
                    ps.emit(1, enemy.x, enemy.y, t * 20 + i * 72 + 3, 10);
                    ps.emit(1, enemy.x, enemy.y, t * 20 + i * 72 - 6, 10);
                    ps.emit(1, enemy.x, enemy.y, t * 20 + i * 72 + 6, 10);
                    ps.emit(1, enemy.x, enemy.y, t * 20 + i * 72 - 9, 10);
                    ps.emit(1, enemy.x, enemy.y, t * 20 + i * 72 + 9, 10);
                }
            }
            // Timer values below 240 that are 1 mod 3 and 1 to 11 mod 21 fire at 190, 193, 196,
            // 199, 211, 214, 217, 220, 232, 235 and 238. That makes three bursts of eight mirrored
            // bullets. Frames 240 to 299 are quiet; at 300 the else branch resets the timer, so
            // the next frame counts 1 and the cycle repeats.
            if (enemy.phaseTimer >= 190 && enemy.phaseTimer < 240 && enemy.phaseTimer % 3 == 1
                    && enemy.phaseTimer % 21 > 0 && enemy.phaseTimer % 21 < 12) {
                // Volley straight down
                ps.emit(2, enemy.x - 90, enemy.y + 40, 180, 20);
                ps.emit(2, enemy.x + 90, enemy.y + 40, 180, 20);
                ps.emit(2, enemy.x - 113, enemy.y + 30, 180, 20);
                ps.emit(2, enemy.x + 113, enemy.y + 30, 180, 20);
                ps.emit(2, enemy.x - 137, enemy.y + 22, 180, 20);
                ps.emit(2, enemy.x + 137, enemy.y + 22, 180, 20);
                ps.emit(2, enemy.x - 159, enemy.y + 2, 180, 20);
                ps.emit(2, enemy.x + 159, enemy.y + 2, 180, 20);
            } else if (enemy.phaseTimer >= 300) {
                // Start over again
                enemy.phaseTimer = 0;
            }

            // Turret A logic
            if (enemy.flashA > 0) {
                // flashA is set to 10 when the turret fires and fades 2 per frame, reaching 0 in
                // five frames; drawSprites adds it to a turret draw argument.
                enemy.flashA -= 2;
            }
            switch (enemy.stateA) {
                case 0: // Waiting, then pick a target angle
                    enemy.timerA--;
                    if (enemy.timerA <= 0) {
                        // 40% of the time the target is a random angle in -30..30; otherwise it
                        // aims from the turret pivot (x-119, y-29) at the player. atan2(dx, -dy)
                        // gives 0 degrees when the player shares the pivot's x with a larger y. It
                        // gives 90 when the player has the same y and a smaller x.
                        if (Globals.random.nextFloat() < 0.4) {
                            enemy.targetA = Renderer2.randomInt(-30, 30);
                        } else {
                            float dx = enemy.x - 119 - Player.x;
                            float dy = enemy.y - 29 - Player.y;
                            enemy.targetA = (int)
                                    (180 * Math.atan2(dx, -dy) / Math.PI);
                        }
                        enemy.timerA = 0;
                        enemy.stateA = 1;
                    }
                    break;
                case 1: // Rotating into position
                    // Turns one degree per frame, so reaching 45 from 0 takes 45 frames plus one
                    // more frame to switch to firing.
                    if (enemy.angleA < enemy.targetA) {
                        enemy.angleA++;
                    } else if (enemy.angleA > enemy.targetA) {
                        enemy.angleA--;
                    } else {
                        enemy.timerA = 0;
                        enemy.stateA = 2;
                    }
                    break;
                case 2: // Firing
                    // The timer counts from 1, so bullets leave on frames 5 to 10: six shots with
                    // t from -2 to 3. At frame 5 a bullet heads 182 + angle at speed 8, and at
                    // frame 10 it heads 177 + angle at speed 13. The muzzle sits 100 units from
                    // the pivot along the barrel, so at angle 0 it is at the pivot plus 100 in y.
                    enemy.timerA++;
                    if (enemy.timerA == 5) {
                        enemy.flashA = 10;
                    }
                    if (enemy.timerA >= 5) {
                        int t = enemy.timerA - 7;
                        // 3.1415f converts the whole-degree angle to radians.
                        float angle = 3.1415f * enemy.angleA / 180;
                        float cx = (float) (enemy.x - 119 - 100 * Math.sin(angle));
                        float cy = (float) (enemy.y - 29
                                + 100 * Math.cos(angle));
                        ps.emit(2, cx, cy,
                                180 + enemy.angleA - t, 10 + t);
                    }
                    if (enemy.timerA >= 10) { // Fired
                        // Waits 50..200 frames, counted down in state 0, before choosing a new
                        // target.
                        enemy.timerA = Renderer2.randomInt(50, 200);
                        enemy.stateA = 0;
                    }
                    break;
            }

            // Turret B logic
            if (enemy.flashB > 0) {
                enemy.flashB -= 2;
            }
            // Mirrors turret A with its pivot at x+119; its fan sweeps the other way because t is
            // added to the angle.
            switch (enemy.stateB) {
                case 0: // Waiting, then pick a target angle
                    enemy.timerB--;
                    if (enemy.timerB <= 0) {
                        if (Globals.random.nextFloat() < 0.4) {
                            enemy.targetB = Renderer2.randomInt(-30, 30);
                        } else {
                            float dx = enemy.x + 119 - Player.x;
                            float dy = enemy.y - 29 - Player.y;
                            enemy.targetB = (int)
                                    (180 * Math.atan2(dx, -dy) / Math.PI);
                        }
                        enemy.timerB = 0;
                        enemy.stateB = 1;
                    }
                    break;
                case 1: // Rotating into position
                    if (enemy.angleB < enemy.targetB) {
                        enemy.angleB++;
                    } else if (enemy.angleB > enemy.targetB) {
                        enemy.angleB--;
                    } else {
                        enemy.timerB = 0;
                        enemy.stateB = 2;
                    }
                    break;
                case 2: // Firing
                    enemy.timerB++;
                    if (enemy.timerB == 5) {
                        enemy.flashB = 10;
                    }
                    if (enemy.timerB >= 5) {
                        int t = enemy.timerB - 7;
                        float angle = 3.1415f * enemy.angleB / 180;
                        float cx = (float) (enemy.x + 119 - 100 * Math.sin(angle));
                        float cy = (float) (enemy.y - 29
                                + 100 * Math.cos(angle));
                        ps.emit(2, cx, cy,
                                180 + enemy.angleB + t, 10 + t);
                    }
                    if (enemy.timerB >= 10) { // Fired
                        enemy.timerB = Renderer2.randomInt(50, 200);
                        enemy.stateB = 0;
                    }
                    break;
            }
        }

        // Update global health meter
        GameState.enemyHealth = (int) enemy.health;
    }

    public final void onFrameStart(GameState state) {
        // Nothing to do here
    }

    public final boolean checkHit(float xf, float y, float damage,
                                  GameState state) {
        Enemy enemy = (Enemy) this;
        // Uses a wide box (|dx| < 230, y strictly between enemy.y-120 and enemy.y) and a tall box
        // (|dx| < 75, |dy| < 170). (x+200, y-50) hits; (x+100, y+100) misses both. Any point
        // inside returns true in every phase, but damage applies only in phases 1 to 9.
        if ((Math.abs(enemy.x - xf) < 230 && y < enemy.y && y >
                enemy.y - 120) || (Math.abs(enemy.x - xf) < 75 && Math.abs(
                enemy.y - y) < 170)) {
            // The point lies inside the enemy's hitbox
            if (enemy.phase > 0 && enemy.phase < 10) {
                enemy.health -= damage;
                // Moving to phase 10 makes the fighting check fail on later hits, so the 500
                // points and the reset below happen only once.
                if (enemy.health <= 0) {
                    // Destroyed: award points and start dying
                    GameState.score += 500;
                    enemy.phaseTimer = 0;
                    enemy.phase = 10;
                    state.hitEffects.trigger();
                    GameState.enemyCount = 0;
                    Globals.respawnTimer = 20;
                }
            }
            return true;
        }
        return false;
    }

    public final void drawSprites() {
        // The hull is one half sprite drawn at x and mirrored at x-235. The turret pivots at
        // (x±119, y-29) match the ones updateState aims and fires from.
        Enemy enemy = (Enemy) this;
        Renderer2.drawSprite(GfxLayer.flame,
                enemy.x + 169,
                enemy.y - 232 + 15 * Globals.random.nextFloat(),
                Color.WHITE);
        Renderer2.drawSprite(GfxLayer.flame,
                enemy.x - 169 - 152,
                enemy.y - 232 + 15 * Globals.random.nextFloat(),
                Color.WHITE);
        Renderer2.drawSprite(GfxLayer.flame,
                enemy.x,
                enemy.y - 228 + 10 * Globals.random.nextFloat(),
                Color.WHITE);
        Renderer2.drawSprite(GfxLayer.flame,
                enemy.x - 152,
                enemy.y - 228 + 10 * Globals.random.nextFloat(),
                Color.WHITE);
        Renderer2.drawSprite(enemy.sprites[0],
                enemy.x,
                enemy.y - 166,
                Color.WHITE);
        Renderer2.drawSpriteMirrored(enemy.sprites[0],
                enemy.x - 235,
                enemy.y - 166,
                Color.WHITE);

        // Draw turrets
        Renderer2.drawSpriteRotated(enemy.sprites[1],
                enemy.x + 119, enemy.y - 29, enemy.angleB,
                33f, 30 + enemy.flashB, Color.WHITE);
        SpriteBatch.getInstance().draw(enemy.sprites[1],
                enemy.x - 119, enemy.y - 29, 33f,
                30f + enemy.flashA, -1f, 1f, enemy.angleA,
                Color.WHITE);
    }

    // Draw side guns
    public final void drawSideGuns() {
        // Unlike drawSprites, these positions add ScreenShake offsets.
        Enemy enemy = (Enemy) this;
        Renderer2.drawSprite(enemy.sprites[2],
                enemy.x + ScreenShake.offsetX,
                enemy.y - 49 + ScreenShake.offsetY,
                -120);
        Renderer2.drawSpriteMirrored(enemy.sprites[2],
                enemy.x - 69 + ScreenShake.offsetX,
                enemy.y - 49 + ScreenShake.offsetY,
                -120);
    }
    static {
        // Runs once when the class initializes; if the library can't load, class initialization
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("basket");
    }

    public static native float sin(final float value);

    public static native float cos(final float value);

    public static native float sqrt(final float value);

    public static native float tan(final float value);

    public static native float atan(final float value);

    public static native float atan2(final float first, final float second);

    public static native float asin(final float value);

    public static native float acos(final float value);

    /**
     * The enemy whose state the methods above advance and draw; they run on an Enemy.
     */
    public static class Enemy extends MathUtil {
        public float x, y;
        /**
         * phase takes 0, 1 or 10 in updateState; phaseTimer counts frames and its meaning depends
         * on the phase.
         */
        public int phase, phaseTimer;
        public float swayOffset, swaySpeed;
        public boolean active;
        public float health;
        /**
         * Per turret: state 0 to 2, a countdown or firing frame counter, target and current angle
         * in whole degrees, and the flash value.
         */
        public int stateA, timerA, targetA, angleA, flashA;
        public int stateB, timerB, targetB, angleB, flashB;
        /**
         * Index 0 is the hull half, 1 the turret and 2 the side gun, as the draw methods use them.
         */
        public Object[] sprites;
    }

    /**
     * Images shared by every enemy.
     */
    public static class GfxLayer {
        /**
         * One flame sprite, drawn four times for each enemy with random vertical jitter.
         */
        public static Object flame;
    }

}
