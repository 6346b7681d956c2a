/*
 * Wraps a 16-float byte buffer whose contents are read and written only through native functions
 * from the "basket" library, and also carries per-frame logic for a boss enemy that runs on
 * instances cast to Boss. The static block must load the library before any native call, including
 * the loadIdentity that builds IdentityMatrix. updateState drives a numbered state machine through
 * the boss fields state, phaseCounter, stateTimer and the home and speed values, firing particle
 * patterns. checkHit lowers health and switches to the death state 20, which updateState then
 * plays out. drawSparks and drawFace read the same arm and intro fields that updateState animates.
 */
package com.privalor.basket.math;

import com.game.core.objects.Boss;
import com.game.core.objects.Textures;
import com.privalor.basket.util.Util;
import com.galaxy2018.squadron.GameState;
import com.galaxy2018.squadron.Globals;
import com.galaxy2018.squadron.ParticleSystem;
import com.galaxy2018.squadron.Renderer2;
import com.galaxy2018.squadron.ScreenShake;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Matrix
{
   public static final Matrix IdentityMatrix;
   static
   {
      // The library has to be loaded first because nativeClassInit and loadIdentity below are
      // native; the identity matrix is built only after that.
      System.loadLibrary("basket");
      nativeClassInit();
      
      IdentityMatrix = new Matrix();
      IdentityMatrix.loadIdentity();
   }

   
   /**
    * Holds the 16 floats of the matrix and is passed to every native call as both source and
    * destination.
    */
   protected ByteBuffer buffer;
   
   
   public Matrix()
   {
      buffer = Util.createFloatBuffer(16);
   }
   
   public Buffer getBuffer()
   {
      return buffer;
   }
   
   public void multiWith(Matrix other)
   {
      // The product is written into this matrix's buffer; other is only read.
      nativeMultiWith(buffer, other.buffer);
   }

   public Matrix copy()
   {
      Matrix newMatrix = new Matrix();
      // Native copy takes the destination first, so the fresh matrix receives this matrix's
      // values.
      nativeCopy(newMatrix.buffer, buffer);
      return newMatrix;
   }
   
   public void getTransposeTo(Matrix other)
   {
      
   }
   
   public void copyTo(Matrix other)
   {
      nativeCopy(other.buffer, buffer);
   }
   
   public void getArray(float[] array)
   {
      // Fills the whole array from a float view of the buffer, so an array longer than the
      // buffer's remaining floats throws BufferUnderflowException.
      buffer.asFloatBuffer().get(array);
      ((Buffer) buffer).position(0);
   }
   
   public void setArray(float[] array)
   {
      Util.copyFloatBuffer(array, buffer);
   }
   
   
   public void pushTranslate2D(float transX, float transY)
   {
      nativePushTranslate2D(buffer, transX, transY);
   }
   
   public void pushRotation2D(float rotAngle)
   {
      nativePushRotation2D(buffer, rotAngle);
   }
   
   public void pushScale2D(float scaleX, float scaleY)
   {
      nativePushScale2D(buffer, scaleX, scaleY);
   }
   
   public void loadIdentity()
   {
      nativeLoadIdentity(buffer);
   }
   
   public void loadOrtho2D(float left, float right, float bottom, float top)
   {
      nativeLoadOrtho2D(buffer, left, right, bottom, top);
   }

   private static native void nativeClassInit();
   private static native void nativeCopy(Buffer dst, Buffer src);
   private static native void nativeMultiWith(Buffer dst, Buffer src);
   private static native void nativeLoadIdentity(Buffer dst);
   
   private static native void nativePushTranslate2D(Buffer dst, float transX, float transY);
   private static native void nativePushRotation2D(Buffer dst, float rotAngle);
   private static native void nativePushScale2D(Buffer dst, float scaleX, float scaleY);
   private static native void nativeLoadOrtho2D(Buffer dst, float left, float right, float bottom, float top);
   
   native void nativeWriteMatrixFromQuaternion(Buffer mat, float x, float y, float z, float w);
   public final void updateState(GameState game)
   {  
       int i;

       ParticleSystem particles = game.particles;
       // The game-logic methods below operate on this instance as a Boss.
       Boss boss = (Boss) this;

       switch(boss.state)
       {
         case 0:
           // Entry descent moves the boss down 15 units per frame until it passes 250, then clamps
           // it there and holds in state 1 for 20 frames.
           boss.y += 15;
           if(boss.y > 250)
           {
             boss.y = 250;
             boss.state = 1;
             boss.phaseCounter = 20;
           }
           
         break;


         case 1:
           boss.phaseCounter--;
           if(boss.phaseCounter <= 0) boss.nextState();
           boss.animate();
         break;



         case 2:
           boss.phaseCounter++;
           // Frames 1 to 19 fire six jets from two points, at about x-85 and x+85, each angled
           // 150, 180 or 210 at speed 15.
           if(boss.phaseCounter < 20)
           {
             particles.emit(2, boss.x - 85, boss.y + 30, 180, 15);
             particles.emit(2, boss.x - 95, boss.y + 30, 180 + 30, 15);
             particles.emit(2, boss.x - 75, boss.y + 30, 180 - 30, 15);

             particles.emit(2, boss.x + 85, boss.y + 30, 180, 15);
             particles.emit(2, boss.x + 95, boss.y + 30, 180 - 30, 15);
             particles.emit(2, boss.x + 75, boss.y + 30, 180 + 30, 15);
           }
           else if(boss.phaseCounter > 60 && boss.phaseCounter < 80)
           {
             // Only counters 63 to 65 and 73 to 75 fire, six volleys in all. Each volley is a fan
             // of nine angles from 100 to 260 in steps of 20, each with companions 3 degrees
             // either side. Its speed is 6 plus the last digit, so 9, 10 or 11.
             if((boss.phaseCounter % 10 == 3) || 
                (boss.phaseCounter % 10 == 4) || 
                (boss.phaseCounter % 10 == 5))
             {
               int count = boss.phaseCounter % 10;
               for(i = 0; i < 9; i++)
               {
                 particles.emit(1, boss.x, boss.y, (i * 20) - 80 + 180, 6 + count);
                 particles.emit(1, boss.x, boss.y, (i * 20) - 80 - 3 + 180, 6 + count);
                 particles.emit(1, boss.x, boss.y, (i * 20) - 80 + 3 + 180, 6 + count);
               }
             }

           }
           else if(boss.phaseCounter >= 120)
             boss.nextState();

           boss.animate();
         break;



         case 3:
           boss.x += boss.speedX;
           boss.y += boss.speedY;

           boss.phaseCounter--;
           // After phaseCounter runs out, the position is snapped to home so any drift from speedX
           // and speedY is discarded.
           if(boss.phaseCounter < 0)
           {
             boss.phaseCounter = 0;
             boss.x = boss.homeX;
             boss.y = boss.homeY;
             boss.nextState();
           }

           boss.animate();
         break;




         case 4:
           boss.x += boss.speedX;

           boss.phaseCounter++;
           // Counters 1 to 39 fire on last digits 1 to 5 only, and counters 40 to 79 are silent.
           // At 80 the cycle restarts. Each volley aims at 150, 180 and 210 degrees with offsets
           // of 0, ±2, ±5, ±3 and then 0 again.
           if(boss.phaseCounter < 40)
           {
             if(boss.phaseCounter % 10 == 1)
             {
                for(i = 0; i < 3; i++)
                {
                  particles.emit(1, boss.x, boss.y, 180 + (-30 + (i * 30)), 10);
                }
             }
             else if(boss.phaseCounter % 10 == 2)
             {
                for(i = 0; i < 3; i++)
                {
                  particles.emit(1, boss.x, boss.y, 180 - 2 + (-30 + (i * 30)), 10);
                  particles.emit(1, boss.x, boss.y, 180 + 2 + (-30 + (i * 30)), 10);
                }
             }
             else if(boss.phaseCounter % 10 == 3)
             {
                for(i = 0; i < 3; i++)
                {
                  particles.emit(1, boss.x, boss.y, 180 - 5 + (-30 + (i * 30)), 10);
                  particles.emit(1, boss.x, boss.y, 180 + 5 + (-30 + (i * 30)), 10);
                }
             }
             else if(boss.phaseCounter % 10 == 4)
             {
                for(i = 0; i < 3; i++)
                {
                  particles.emit(1, boss.x, boss.y, 180 - 3 + (-30 + (i * 30)), 10);
                  particles.emit(1, boss.x, boss.y, 180 + 3 + (-30 + (i * 30)), 10);
                }
             }
             else if(boss.phaseCounter % 10 == 5)
             {
                for(i = 0; i < 3; i++)
                {
                  particles.emit(1, boss.x, boss.y, 180 + (-30 + (i * 30)), 10);
                }
             }
           }
           else if(boss.phaseCounter >= 80)
             boss.phaseCounter = 0;




           // Passing within one step of homeX counts as a pass, and homeY is incremented as the
           // counter. On the fourth increment from 0 the value passes 3.0, and the boss returns to
           // state 1 with 50 frames to wait.
           if(Math.abs(boss.x - boss.homeX) < Math.abs(boss.speedX))
           {
              boss.homeY++;
              if(boss.homeY > 3.0f) 
			  {
				  boss.state = 1; 
				  boss.phaseCounter = 50;	  
			  }

           }

           // Reverses the horizontal direction at the edges of the 150 to 330 band, so the boss
           // sweeps back and forth.
           if(boss.x < 150)
             boss.speedX = Math.abs(boss.speedX);
           else if(boss.x > 330)
                  boss.speedX = -Math.abs(boss.speedX);

           boss.animate();
         break;

         case 20:
           boss.stateTimer++;

           for(i = 0; i < 3; i++)
           {
             // Each of the three rounds has two independent 25% chances of a spark, since both
             // coin flips must come up below 0.5.
             if(Globals.random.nextFloat() < 0.5f)
             {
               if(Globals.random.nextFloat() < 0.5f)
                 game.sparks.spawn(Renderer2.randInt(1, 3), boss.x + Renderer2.randInt(-180, 180), boss.y + Renderer2.randInt(-110, 20), 0, Renderer2.randInt(6, 15));
             }

             if(Globals.random.nextFloat() < 0.5f)
             {
               if(Globals.random.nextFloat() < 0.5f)
                 game.sparks.spawn(Renderer2.randInt(1, 3), boss.x + Renderer2.randInt(-100, 100), boss.y + Renderer2.randInt(-100, 100), 0, Renderer2.randInt(6, 15));
             }
           }

           // The boss stays active until stateTimer reaches 71.
           if(boss.stateTimer > 70)
           {
             boss.active = false;
           }

         // Returning here skips the arm animation and the hpDisplay update while the death
         // sequence runs.
         return;


       }






       // Until introTimer reaches 10, it grows by one each frame that health is below two thirds
       // of GameState.timer. drawSparks slides the arms outward by 10 units per step, so they end
       // up 100 units out.
       if(boss.introTimer >= 10)
       {
          if(boss.armDropA < 0)
          {
              // Arms knocked to -10 by a burst climb back 2 units a frame and are clamped at 0, so
              // the recovery takes five frames.
              boss.armDropA+=2;
              if(boss.armDropA >= 0)
                boss.armDropA = 0;
          }

          if(boss.armDropB < 0)
          {
              boss.armDropB+=2;
              if(boss.armDropB >= 0)
                boss.armDropB = 0;
          }

          boss.rightBurstTimer--;
          if(boss.rightBurstTimer <= 0)
          {
            // Each burst sprays nine type-2 particles at angle 0 from under the arm at x+145, with
            // speeds falling from 15 to 11 as they spread outward.
            particles.emit(2, boss.x + 145, boss.y + 45, 0, 15, 0);
            particles.emit(2, boss.x + 145 - 15, boss.y + 47, 0, 14, 0);
            particles.emit(2, boss.x + 145 + 15, boss.y + 47, 0, 14, 0);
            particles.emit(2, boss.x + 145 - 25, boss.y + 49, 0, 13.5f, 0);
            particles.emit(2, boss.x + 145 + 25, boss.y + 49, 0, 13.5f, 0);
            particles.emit(2, boss.x + 145 - 35, boss.y + 50, 0, 12f, 0);
            particles.emit(2, boss.x + 145 + 35, boss.y + 50, 0, 12f, 0);
            particles.emit(2, boss.x + 145 - 30, boss.y + 50, 0, 11f, 0);
            particles.emit(2, boss.x + 145 + 30, boss.y + 50, 0, 11f, 0);
            boss.armDropA = -10;
            // The next burst comes after a random wait between 50 and 200 frames, so the two arms
            // fire out of step with each other.
            boss.rightBurstTimer = Renderer2.randInt(50, 200);
          }

          boss.leftBurstTimer--;
          if(boss.leftBurstTimer <= 0)
          {
            particles.emit(2, boss.x - 145, boss.y + 45, 0, 15, 0);
            particles.emit(2, boss.x - 145 - 15, boss.y + 47, 0, 14, 0);
            particles.emit(2, boss.x - 145 + 15, boss.y + 47, 0, 14, 0);
            particles.emit(2, boss.x - 145 - 25, boss.y + 49, 0, 13.5f, 0);
            particles.emit(2, boss.x - 145 + 25, boss.y + 49, 0, 13.5f, 0);
            particles.emit(2, boss.x - 145 - 35, boss.y + 50, 0, 12f, 0);
            particles.emit(2, boss.x - 145 + 35, boss.y + 50, 0, 12f, 0);
            particles.emit(2, boss.x - 145 - 30, boss.y + 50, 0, 11f, 0);
            particles.emit(2, boss.x - 145 + 30, boss.y + 50, 0, 11f, 0);
            boss.armDropB = -10;
            boss.leftBurstTimer = Renderer2.randInt(50, 200);
          }
       }
       else if(boss.health < (GameState.timer * 2) / 3)
         boss.introTimer++;

       // Health is truncated to an int for display; for example, 123.7 shows as 123.
       GameState.hpDisplay = (int)boss.health;

   }

   public final void onStart(GameState game)
   {
    
   }

   public final boolean checkHit(float px, float py, float damage, GameState game)
   {
       Boss boss = (Boss) this;

       // A shot hits in any of three zones around the boss. The first is a core where |dx| is
       // under 40 and |dy| under 80. The second is the flanks, where |dx| is 40 to 74 and |dy|
       // under 140. The third is a wide band where |dx| is under 190 and py lies between y-140 and
       // y+20. For example, px = x+100 and py = y-50 misses the first two zones but hits the wide
       // band.
       if((Math.abs(boss.x - px) < 40 && Math.abs(boss.y - py) < 80) || (Math.abs(boss.x - px) >= 40 && Math.abs(boss.x - px) < 75 && Math.abs(boss.y - py) < 140) || (Math.abs(boss.x - px) < 190 && py < boss.y + 20 && py > boss.y - 140))
       {
           boss.health -= damage;

           // The state < 20 check makes the 500 points and the reset happen once, while later hits
           // still return true and keep lowering health.
           if((boss.health <= 0) && (boss.state < 20))
           {
             GameState.score = GameState.score + 500;

             boss.stateTimer = 0;
             boss.state = 20;
             boss.phaseCounter = 0;
             game.enemyGroup.clear();
             GameState.timer = 0;
             Globals.phase = 20;
           }

           return true;
       }

       return false;
   }

   public final void drawSparks()
   {
      Boss boss = (Boss) this;

      // Three flash sprites are jittered vertically each frame by up to 15 or 10 units of random
      // offset.
      Renderer2.draw(Textures.flash, boss.x - 42, boss.y - 270 + (15 * Globals.random.nextFloat()), -1);
      Renderer2.draw(Textures.flash, boss.x - 81 - 42, boss.y - 230 + (Globals.random.nextFloat() * 10), -1);
      Renderer2.draw(Textures.flash, boss.x + 81 - 42, boss.y - 230 + (Globals.random.nextFloat() * 10), -1);

      Renderer2.draw(boss.images[0], boss.x, boss.y - 144, -1);
      // The body halves are drawn as one image and its mirror 196 units to the left.
      Renderer2.drawMirrored(boss.images[0], boss.x - 196, boss.y - 144, -1);

      // The arm positions combine the outward slide from introTimer with the vertical recoil from
      // armDropA and armDropB.
      Renderer2.draw(boss.images[1], boss.x + 45 + (boss.introTimer * 10), boss.y - 155 + boss.armDropA, -1);
      Renderer2.drawMirrored(boss.images[1], boss.x - 136 - (boss.introTimer * 10), boss.y - 155 + boss.armDropB, -1);
   }

   public final void drawFace()
   {
     Boss boss = (Boss) this;

     // The face is drawn in two mirrored halves 70 units apart, and both follow the ScreenShake
     // offsets.
     Renderer2.draw(boss.images[2], boss.x + ScreenShake.shakeX, boss.y - 43 + ScreenShake.shakeY, -120);
     Renderer2.drawMirrored(boss.images[2], boss.x - 70 + ScreenShake.shakeX, boss.y - 43 + ScreenShake.shakeY, -120);
   }



}
