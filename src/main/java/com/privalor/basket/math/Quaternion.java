/*
 * Holds a rotation as a quaternion with scalar part c and vector part x, y, z, and offers
 * normalizing, copying, Hamilton multiplication, axis-angle loading, conjugation and conversion
 * into a Matrix. The remaining methods treat the same object as a Boss and drive a boss fight
 * through its shared fields. updateState steps a phase machine each call: descend, choose an
 * attack, run one of three particle patterns, or explode after defeat. It also steps every
 * BossTurret's own aim-and-fire machine and the spring bobbing, then publishes health. takeHit
 * tests a shot against banded regions and switches to phase 10 on defeat, and drawParts renders
 * flames, both body halves and the turrets.
 */
package com.privalor.basket.math;

import com.game.enemy.boss.Boss;
import com.game.enemy.boss.BossTurret;
import com.game.enemy.boss.Sprites;
import com.galaxy2018.squadron.GameState;
import com.galaxy2018.squadron.Globals;
import com.galaxy2018.squadron.ParticleSystem;
import com.galaxy2018.squadron.Player;
import com.galaxy2018.squadron.Renderer2;

public class Quaternion {

	/**
	 * The default (1, 0, 0, 0) is the identity, so multiplying by a fresh instance leaves the
	 * other operand unchanged.
	 */
	public float c,x,y,z;
	public Quaternion() {
		c = 1.0f;
		x = 0.0f;
		y = 0.0f;
		z = 0.0f;
	}
	
	// normalizes
	public void normalize() {
		// A quaternion with all four components zero makes n infinite, and the components then
		// become NaN.
		float n = 1.0f / MathUtil.sqrt(c*c + x*x + y*y + z*z);
		c *= n;
		x *= n;
		y *= n;
		z *= n;		
	}
	
	// copy from another quaternion
	public void copyFrom(Quaternion other) {
		c = other.c;
		x = other.x;
		y = other.y;
		z = other.z;
	}
	
	// multiplies this quaternion with another quaternion
	public void mulWith(Quaternion other) {
		// The old components of both operands are copied before any are overwritten, so the
		// formulas below read consistent values and q.mulWith(q) squares q correctly.
		final float a = c;
		final float b = x;
		final float d = y;
		final float e = z;
		
		final float a2 = other.c;
		final float b2 = other.x;
		final float d2 = other.y;
		final float e2 = other.z;
		
		// Computes this times other, with this on the left, and the order matters. For example, i
		// times j, which is (0,1,0,0) times (0,0,1,0), yields z = 1·1 − 0·0 = 1, which is k.
		// Swapping the operands yields −k.
		c = a*a2 - b*b2 - d*d2 - e*e2;
		x = d*e2 - d2*e + a*b2 + a2*b;
		y = e*b2 - e2*b + a*d2 + a2*d;
		z = b*d2 - b2*d + a*e2 + a2*e;	
	}
	
	// converts this quaternion into a matrix
	public void getMatrix(Matrix result) {
		// The result matrix is overwritten through its own buffer by its native writer, and this
		// quaternion is left unchanged.
		result.nativeWriteMatrixFromQuaternion(result.getBuffer(), c, x, y, z);
	}
	
	// loads quaternion with angle & axis
	public void loadWith(float angle, float vX, float vY, float vZ) {
		// l divides out the axis length, so the axis need not be unit but must not be zero. For
		// example, axis (0,0,2) gives l = 0.5, so z = sin(angle/2).
		final float l = 1 / MathUtil.sqrt(vX*vX + vY*vY + vZ*vZ);
		// A quaternion stores half the rotation angle, so both the cosine and the sine take angle
		// / 2.
		c = MathUtil.cos(angle / 2);
		float sin = MathUtil.sin(angle / 2);
		x = vX*l*sin;
		y = vY*l*sin;
		z = vZ*l*sin;
	}
	
	/**
	 * Only the vector part is negated. For a unit quaternion this gives the inverse rotation, and
	 * result may be this object itself.
	 */
	public void getConjugate(Quaternion result) {	
		result.c = c;
		result.x = -x;
		result.y = -y;
		result.z = -z;		
	}	
	
		/**
		 * Flames get fresh random vertical jitter on every call, up to 15 or 10 pixels. The body
		 * sprite is drawn once as is and once mirrored 196 pixels to the left. Each turret is
		 * drawn at its angle, with cooldown + 35 as an argument, which ranges from 27 to 35 as
		 * cooldown recovers from −8.
		 */
		public final void drawParts() {
			// The cast needs the runtime object to be a Boss, otherwise a ClassCastException is
			// thrown. The same holds for takeHit and updateState.
			Boss boss = (Boss) this;
    		Renderer2.drawSprite(Sprites.flame, boss.posX - 42, boss.posY - 248 + 15.0f * Globals.random.nextFloat(), -1);
    		Renderer2.drawSprite(Sprites.flame, boss.posX - 78 - 42, boss.posY - 180 + Globals.random.nextFloat() * 10.0f, -1);
    		Renderer2.drawSprite(Sprites.flame, boss.posX + 78 - 42, boss.posY - 180 + Globals.random.nextFloat() * 10.0f, -1);    		
    		
    		Renderer2.drawSprite(boss.frames[0], boss.posX, boss.posY - 132, -1);
    		Renderer2.drawSpriteMirrored(boss.frames[0], boss.posX - 196, boss.posY - 132, -1);
    		
    		for (int i=0; i<boss.parts.length; i++) {
    			BossTurret p = boss.parts[i];
    			Renderer2.drawSpriteRotated(p.owner.frames[1], p.x, p.y, p.angle, 13.0f, (p.cooldown) + 20 + 15, -1);
    		}    
    		
		}
	
	// the hit area is approximated by horizontal bands around the center
	public final boolean takeHit(float tx, float ty, float damage, GameState gameState) {
		Boss boss = (Boss) this;
		boolean hit = false;
		// The bands by horizontal distance are: under 40 needs |dy| < 100, 40–70 needs < 130,
		// 70–130 needs < 60, 130–180 needs ty within (posY−80, posY+30), and 180–220 needs ty
		// within (posY−110, posY). For example, dx = 150 with ty = posY+20 hits, but ty = posY+40
		// misses. Any shot at 220 or more never hits.
		if (((Math.abs(boss.posX - tx) < 40) && (Math.abs(boss.posY - ty) < 100)) ||  
			((Math.abs(boss.posX - tx) >= 40) && (Math.abs(boss.posX - tx) < 70) && ((Math.abs(boss.posY - ty) < 130))) ||	
			((Math.abs(boss.posX - tx) >= 70) && (Math.abs(boss.posX - tx) < 130) && ((Math.abs(boss.posY - ty) < 60))) ||			
			((Math.abs(boss.posX - tx) >= 130) && (Math.abs(boss.posX - tx) < 180) && ((ty < boss.posY + 30) && (ty > boss.posY - 80))) ||
			((Math.abs(boss.posX - tx) >= 180) && (Math.abs(boss.posX - tx) < 220) && ((ty < boss.posY) && (ty > boss.posY - 110)))) {
			hit = true;
			
				// Damage applies on every hit, even during phase 10, so health can fall below
				// zero.
				boss.health -= damage;
				// The phase < 10 guard makes defeat handling run only once, so the 500 points are
				// not awarded again by hits during the explosion.
				if ((boss.health <= 0.0f) && (boss.phase < 10)) {
						GameState.score += 500;
						boss.tick = 0;
						boss.phase = 10;
						boss.timer = 0;
						
						gameState.level.onBossDefeated();
						GameState.bossFlag = 0;
						Globals.effectTimer = 20;
						
	            }
			}
		// Returns true for any shot inside the bands, whatever the phase.
		return hit;
	}	

		public final void reset() {
		}
	
	
	public final void updateState(GameState gameState) {
        int cnt;
        float pulse;
        ParticleSystem particles = gameState.particles;
        Boss boss = (Boss) this;

		// Phase 0 enters, phase 1 chooses, phases 2–4 attack and then return to 1, and phase 10
		// explodes.
		switch (boss.phase) {
			case 0:
				// Moves down 8 per call and clamps at 200 before idling.
				boss.posY += 8;
				if (boss.posY >= 200) {
					boss.posY = 200;
					boss.phase = 1;
				}
				break;
			case 1:
				// Waits for the timer set by the last attack, which is 30–80. Values below 40
				// choose rings, 40–69 choose fans, and the rest choose side streams.
				boss.timer--;
				if (boss.timer <= 0) {
					int p = Renderer2.randomInt(0, 100);
					if (p < 40) {
						boss.timer = 0;
						boss.phase = 2;
					} else if (p < 70) {
						boss.timer = 0;
						boss.phase = 3;
					} else {
						boss.timer = 0;
						boss.phase = 4;
					}
				}
				break;
			case 2:
				boss.timer++;
				// On timer values 2, 3 and 4 of each 6-tick group below 60, a ring of 24 particles
				// spaced 15° apart is spawned. That gives 10 groups, 30 rings and 720 particles.
				// For example, at timer 14 the fourth argument is (14/6)·36+162 = 234 through
				// integer division, the radius is 40, and the last argument is 8.
				if ((boss.timer < 60) && ((boss.timer % 6 == 2) || (boss.timer % 6 == 3) || (boss.timer % 6 == 4))) {
					cnt = (boss.timer / 6) * 36 + 162;
					pulse = (boss.timer % 6) - 2;
					pulse = 40 - pulse * 5;
					for (int i=0; i<24; i++) {                         
						particles.spawn(1 /*SYSTEM ID*/,  
						(float)(boss.posX + pulse * Math.sin(3.1415 * (i*15) / 180.0)), 
						(float)(boss.posY + pulse * Math.cos(3.1415 * (i*15) / 180.0)), 
						cnt, (boss.timer % 6) - 2 + 8);
					}
				} else if (boss.timer >= 180) {
					boss.timer = Renderer2.randomInt(30, 80);
					boss.phase = 1;
				}
				break;
			case 3:
				boss.timer++;
				// On timer values 33–35, 43–45 and so on up to 75, eight directions from 110 to
				// 250, each with ±5 neighbours, spawn 24 particles per tick, with last argument
				// 10, 11 or 12.
				if ((boss.timer >= 30) && (boss.timer < 80) && (boss.timer % 10 >= 3) && (boss.timer % 10 <= 5)) {
					cnt = (boss.timer % 10) - 3;
					for (int i=0; i<8; i++) {
						particles.spawn									
						(1 /*SYSTEM ID*/, boss.posX, boss.posY, i*20-70 + 180, cnt + 10);
						particles.spawn
						(1 /*SYSTEM ID*/, boss.posX, boss.posY, i*20-70+5 + 180, cnt + 10);
						particles.spawn
						(1 /*SYSTEM ID*/, boss.posX, boss.posY, i*20-70-5 + 180, cnt + 10);				
					}
				} else if (boss.timer >= 200) {
					boss.timer = Renderer2.randomInt(30, 80);
					boss.phase = 1;
				}
				break;
			case 4:
				boss.timer++;
				// During ticks 1–79, six points placed symmetrically about the center each spawn
				// two particles, with 160 and 200 as the direction arguments.
				if (boss.timer < 80) {
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX+110, boss.posY+65, 160, 18.0f);
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX+110, boss.posY+65, 200, 18.0f);
					particles.spawn									
					(2 /*SYSTEM ID*/, boss.posX-110, boss.posY+65, 160, 18.0f);
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX-110, boss.posY+65, 200, 18.0f);
					
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX+150, boss.posY+35, 160, 18.0f);
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX+150, boss.posY+35, 200, 18.0f);
					particles.spawn									
					(2 /*SYSTEM ID*/, boss.posX-150, boss.posY+35, 160, 18.0f);
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX-150, boss.posY+35, 200, 18.0f);
					
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX+200, boss.posY+5, 160, 18.0f);
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX+200, boss.posY+5, 200, 18.0f);
					particles.spawn									
					(2 /*SYSTEM ID*/, boss.posX-200, boss.posY+5, 160, 18.0f);
					particles.spawn
					(2 /*SYSTEM ID*/, boss.posX-200, boss.posY+5, 200, 18.0f);
				} else if (boss.timer >= 150) {
					boss.timer = Renderer2.randomInt(30, 80);
					boss.phase = 1;
				}
				break;
			case 10:
				// Each of three passes makes two explosion attempts, each needing two independent
				// 0.5 draws, so each succeeds 25% of the time. Because takeHit zeroes tick, the
				// boss deactivates after 71 calls.
				boss.tick++;
				for (int i=0; i<3; i++) {
	                if ((Globals.random.nextFloat() < 0.5) && (Globals.random.nextFloat() < 0.5)) {                    
	                        gameState.explosions.spawn
	                        (Renderer2.randomInt(1, 3), boss.posX + Renderer2.randomInt(-200, 200), boss.posY + Renderer2.randomInt(-110, 30), 0, Renderer2.randomInt(6, 15));
	                }

	                if ((Globals.random.nextFloat() < 0.5) && (Globals.random.nextFloat() < 0.5)) {                    
	                        gameState.explosions.spawn
	                        (Renderer2.randomInt(1, 3), boss.posX + Renderer2.randomInt(-60, 60), boss.posY + Renderer2.randomInt(-120, 120), 0, Renderer2.randomInt(6, 15));
	                }						
				}											            	
				if (boss.tick > 70) {
					boss.active = false;
				}
				break;
		}
		
		// Turrets update in every phase except entry, so they keep firing during the death
		// explosions.
		if (boss.phase > 0) {
			for (int i=0; i<boss.parts.length; i++) {
		                        BossTurret p = boss.parts[i];
		                        ParticleSystem fx = gameState.particles;
		                        
		                        // Turrets are re-anchored to the owner each call, so they follow
		                        // the bobbing.
		                        p.x = p.owner.posX + p.offsetX;
		                        p.y = p.owner.posY + p.offsetY;

		                        // Firing sets recoil to −8, which recovers by 2 per call: −8, −6,
		                        // −4, −2, then 0.
		                        if (p.cooldown < 0) {
		                                 p.cooldown += 2;
		                                 if (p.cooldown >= 0) {
		                                          p.cooldown = 0;
		                                 }         
		                        }
		
		                        switch (p.mode) {
		                                 case 0:
		                                          // When its timer expires, a turret targets a random
		                                          // angle 40% of the time and the player otherwise.
		                                          p.timer--;
		                                          if (p.timer <= 0) {
		                                                   if (Globals.random.nextFloat() < 0.4) {
		                                                            p.targetAngle = Renderer2.randomInt(-30, 30);
		                                                   } else {
		                                                            // aim at the player
		                                                            p.targetAngle = (int)(180.0 * Math.atan2                                                                                  
		                                                            (p.owner.posX - Player.x, Player.y - p.owner.posY) / Math.PI);
		                                                            
		                                                   }
		                                                   
		                                                   p.mode = 1;
		                                          }
		                                          break;
		                                 case 1:
		                                          // Turns one degree per call, so going from 0 to −90
		                                          // takes 90 calls. Once the angle equals the target,
		                                          // 40% of turrets choose the triple shot and the rest
		                                          // the fan.
		                                          if (p.angle < p.targetAngle) {
		                                                   p.angle++;
		                                          } else if (p.angle > p.targetAngle) {
		                                                   p.angle--;
		                                          } else {
		                                                   cnt = Renderer2.randomInt(0, 100);
		                                                   if (cnt < 40) {
		                                                            p.timer = 0;
		                                                            p.mode = 2;
		                                                   } else {
		                                                            p.timer = 0;
		                                                            p.mode = 3;
		                                                   }
		                                          }
		                                          break;
		                                 case 2:
		                                          p.timer++;
		
		                                          // Fires on the fifth call. The muzzle sits 90 units
		                                          // along the barrel, which is straight below at angle
		                                          // 0. Two side shots are offset 0.05 rad and are
		                                          // slightly slower, at 14.5 instead of 15.
		                                          if (p.timer >= 5) {
		                                                   p.cooldown = -8;
		                                                   pulse = 3.1415f * p.angle / 180.0f;
		                                                   fx.spawn
		                                                   (2, 
		                                                   (float)(p.x - 90.0f * Math.sin(pulse)),
		                                                   (float)(p.y + 90.0f * Math.cos(pulse)),
		                                                   p.angle + 180, 15.0f);
		
		                                                   fx.spawn
		                                                   (2, 
		                                                   (float)(p.x - 90.0f * Math.sin(pulse + 0.05f)),
		                                                   (float)(p.y + 90.0f * Math.cos(pulse + 0.05f)),
		                                                   p.angle + 180, 14.5f);
		
		                                                   fx.spawn
		                                                   (2, 
		                                                   (float)(p.x - 90.0f * Math.sin(pulse - 0.05f)),
		                                                   (float)(p.y + 90.0f * Math.cos(pulse - 0.05f)),
		                                                   p.angle + 180, 14.5f);
		
		                                                   p.timer = Renderer2.randomInt(50, 150);
		                                                   p.mode = 0;
		                                          }                     
		                                          break;
		                                 case 3:
		                                          p.timer++;
		
		                                          // Recoil is set once, while the fan of -30, 0 and
		                                          // +30 fires on timer 5, 6 and 7, then mode 0 takes
		                                          // over.
		                                          if (p.timer == 5) {
		                                                   p.cooldown = -8;
		                                          }
		
		                                          // All three shots in a burst leave the same muzzle
		                                          // point, aimed at angle+150, +180 and +210, which
		                                          // makes 9 shots over three calls.
		                                          if (p.timer >= 5) {
		                                                   pulse = 3.1415f * p.angle / 180.0f;
		
		                                                   for (int j=0; j<3; j++) {
		                                                            fx.spawn
		                                                            (1, 
		                                                            (float)(p.x - 90.0f * Math.sin(pulse)),
		                                                            (float)(p.y + 90.0f * Math.cos(pulse)),
		                                                            p.angle - 30 + (j) * 30 + 180, 12.0f);   
		                                                    
		                                                   }
		                                          }
		
		                                          if (p.timer >= 7) {
		                                                   p.timer = Renderer2.randomInt(50, 150);
		                                                   p.mode = 0;
		                                          }
		                                          break;
		                        }
		}
		}
		
		// spring-like vertical bobbing with a little noise
		if ((boss.phase > 0) && (boss.phase < 10)) {
			// Bobbing runs only in phases 1–9. spring accumulates the displacement, and velocity
			// is pulled back by spring divided by a random 25–50, plus noise of ±0.1. For example,
			// spring 10 with divisor 25 subtracts 0.4.
			boss.posY += boss.velocityY;
			boss.spring += boss.velocityY;
			boss.velocityY -= boss.spring / (Renderer2.randomInt(25, 50));
			boss.velocityY += 0.2f * Globals.random.nextFloat() - 0.1f;
		}
		
		// Updated every call, with the int cast truncating toward zero.
		GameState.bossHealth = (int)boss.health;
	}
}
