/*
 * Draws and updates a homing missile with a segmented trail, behind a surface renderer that
 * forwards each surface callback to a GL10 or GL20 overload chosen by the reported GL version. The
 * missile members work on the same instance cast to Missile, sharing its state, timer, angle,
 * target and segments fields. update moves the missile through its states: 0 (launch), 10 (pick a
 * target), 1 (homing), 2 (trail collapsing). Burst moves a homing missile into state 2, where
 * update shrinks the trail over the next frames, while drawTrail draws whatever segments are
 * currently stored.
 */
package com.privalor.basket.opengl;

import com.game.engine.target.PointTarget;
import com.game.engine.projectile.Missile;
import com.galaxy2018.squadron.Body;
import com.galaxy2018.squadron.GameState;
import com.galaxy2018.squadron.Globals;
import com.galaxy2018.squadron.Renderer2;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL;

public class Renderer implements GLSurfaceView.Renderer {

	@Override
	public void onSurfaceCreated(GL gl, EGLConfig config) {
		// Each of the three callbacks casts to GLCommon and takes the GL20 overload when glVersion
		// is at least 131072, and the GL10 overload otherwise.
		GLCommon gr = (GLCommon) gl;
		if (gr.glVersion() >= 131072) {
			onSurfaceCreated((GL20) gl, config);
		} else {
			onSurfaceCreated((GL10) gl, config);
		}
	}

	@Override
	public void onSurfaceChanged(GL gl, int width, int height) {
		GLCommon gr = (GLCommon) gl;
		if (gr.glVersion() >= 131072) {
			onSurfaceChanged((GL20) gl, width, height);
		} else {
			onSurfaceChanged((GL10) gl, width, height);
		}

	}

	@Override
	public void onDrawFrame(GL gl) {
		GLCommon gr = (GLCommon) gl;
		if (gr.glVersion() >= 131072) {
			onDrawFrame((GL20) gl);
		} else {
			onDrawFrame((GL10) gl);
		}
	}

	protected void onDrawFrame(GL10 gl) {}

	protected void onDrawFrame(GL20 gl) {}

	protected void onSurfaceChanged(GL10 gl, int width, int height) {}

	protected void onSurfaceChanged(GL20 gl, int width, int height) {}

	protected void onSurfaceCreated(GL10 gl, EGLConfig config) {}

	protected void onSurfaceCreated(GL20 gl, EGLConfig config) {}

	@Override
	public void onSurfaceLost() {}

/************************ Draws the trail segments and the head sprite *******************************/

	public final void drawTrail()
	{
		for (int ii = 0; (ii < ((Missile) this).segmentCount); ii++)
		{
			// The shade rises by 20 per segment; for example, ii = 2 gives 55, which is ORed into
			// -256 to give the colour argument.
			int shade = 15 + ii * 20;
			// The width grows and the height shrinks along the trail: with segmentCount 6, segment
			// 0 scales by 4/10 and 10/10, and segment 5 by 9/10 and 5/10.
			Renderer2.drawSprite(((Missile) this).textures[0], ((Missile) this).segments[ii].x, ((Missile) this).segments[ii].y, 64.0F, 77.0F, ((Missile) this).size * (4 + ii) / (4 + ((Missile) this).segmentCount), ((Missile) this).size * ((4 + ((Missile) this).segmentCount) - ii) / (4 + ((Missile) this).segmentCount), ((Missile) this).segments[ii].angle, -256 | shade);
			Renderer2.drawSprite(((Missile) this).textures[Renderer2.randomInt(1, 3)], ((Missile) this).segments[ii].x, ((Missile) this).segments[ii].y, 64.0F, 77.0F, ((Missile) this).size * (4 + ii) / (4 + ((Missile) this).segmentCount), ((Missile) this).size * ((4 + ((Missile) this).segmentCount) - ii) / (4 + ((Missile) this).segmentCount), ((Missile) this).segments[ii].angle, -256 | shade);
		}

		// The head is drawn last at full size and colour -1, so it sits on top of the trail.
		Renderer2.drawSprite(((Missile) this).textures[0], ((Missile) this).x, ((Missile) this).y, 64F, 77F, ((Missile) this).size, ((Missile) this).size, ((Missile) this).angle, -1);
	}



	/**
	 * Only a homing missile (state 1) can burst. It gets a timer of segmentCount frames for the
	 * trail collapse in update. In any other state, a call marks the missile dead once its timer
	 * is zero or below.
	 */
	public final void Burst(GameState gameState)
	{
		if (((Missile) this).state == 1)
		{
			((Missile) this).state = 2;
			((Missile) this).timer = ((Missile) this).segmentCount;
			for (int k = 0; k < 10; k++)
			{
				gameState.effects.spawn(40, ((Missile) this).x, ((Missile) this).y, ((Missile) this).segmentCount - 7, 0);
			}

		}
		else if (((Missile) this).timer <= 0)
		{
			((Missile) this).alive = false;
		}
	}

	public final void update(GameState gameState)
	{
		Body body;

		// body stays null without a game state, and case 10 then uses a random point target
		// instead of calling it.
		if (gameState != null)
		{
			body = gameState.body;
		}
		else
		{
			body = null;
		}

		switch (((Missile) this).state)
		{
			default:
				break;

			case 0:
				// launch phase: move straight for a few frames before homing
				{
					((Missile) this).step();
				}
				((Missile) this).timer++;
				// After 10 steps, the heading is negated into angle, and the timer is reset so
				// that state 10 starts counting from zero.
				if (((Missile) this).timer >= 10)
				{
					((Missile) this).timer = 0;
					((Missile) this).angle = -((Missile) this).heading;
					((Missile) this).state = 10;
				}
				break;
			case 1:
				// homing phase: turn towards the target by at most 8 degrees per step
				int k = 0;
				// There are four turn-and-step rounds per update, so a missile can turn at most 32
				// degrees per frame.
				while (k < 4)
				{

					float targetAngle;

					k++;

					// atan2(dx, y - ty) gives 0 for a target straight above (smaller y) and about
					// 90 for a target straight to the right; with no active target, it steers
					// towards 0.
					if ((((Missile) this).target != null) && (((Missile) this).target).active)
						targetAngle = ((float)Math.atan2(((Missile) this).target.x - ((Missile) this).x, ((Missile) this).y - ((Missile) this).target.y) * 180F) / 3.1415F;
					else
						targetAngle = 0.0F;
					if (Math.abs(((Missile) this).angle - targetAngle) < 8F)
						((Missile) this).angle = targetAngle;
					else
					if (((Missile) this).angle < targetAngle)
					{
						// This turns the short way round: for angle 170 and target -170, the
						// difference is 340, so it adds 8 to reach 178, and the next round gives
						// 186, which wraps to -174.
						if (targetAngle - ((Missile) this).angle < 180F)
							((Missile) this).angle = ((Missile) this).angle + 8F;
						else
							((Missile) this).angle = ((Missile) this).angle - 8F;
					}
					else
					if (((Missile) this).angle - targetAngle < 180F)
						((Missile) this).angle = ((Missile) this).angle - 8F;
					else
						((Missile) this).angle = ((Missile) this).angle + 8F;
					if (((Missile) this).angle < -180F)
						((Missile) this).angle = 360F + ((Missile) this).angle;
					else
					if (((Missile) this).angle > 180F)
						((Missile) this).angle = ((Missile) this).angle - 360F;
					((Missile) this).step();
				}
				// Leaving above y = -40 ends the missile, whatever its target.
				if (((Missile) this).y < -40F)
					((Missile) this).alive = false;
					break;
			case 2:
				// exploded: let the trail catch up with the head and then disappear
				for (int step = 0; step < 3; step++)
				{
					// Each pass shifts every segment one place towards the head and puts the head
					// pose in the last slot; this needs at least one segment.
					for (int seg = 0; seg < ((Missile) this).segmentCount - 1; seg++)
					{
						((Missile) this).segments[seg].x = ((Missile) this).segments[seg + 1].x;
						((Missile) this).segments[seg].y = ((Missile) this).segments[seg + 1].y;
						((Missile) this).segments[seg].angle = ((Missile) this).segments[seg + 1].angle;
					}
					((Missile) this).segments[((Missile) this).segmentCount - 1].x = ((Missile) this).x;
					((Missile) this).segments[((Missile) this).segmentCount - 1].y = ((Missile) this).y;
					((Missile) this).segments[((Missile) this).segmentCount - 1].angle = ((Missile) this).angle;
					((Missile) this).timer--;
					// With timer = segmentCount = 6, three decrements per update end the missile
					// after two updates.
					if (((Missile) this).timer <= 0)
					{
						((Missile) this).alive = false;
						return;
					}
				}
				break;
			case 10:
				// pick a target, or a random point if there is no game state
				((Missile) this).timer++;
				{((Missile) this).step();}
				// The timer was reset to 0 when state 0 ended, so this increment always passes,
				// and state 10 lasts a single update.
				if (((Missile) this).timer > 0)
				{
					((Missile) this).timer = 0;
					if (gameState != null)
					{
						((Missile) this).target = body.pickTarget();
					}
					else
					{
						((Missile) this).target = new PointTarget(40F + 400F * Globals.random.nextFloat());

					}
					((Missile) this).state = 1;
				}
				break;
			
		}
	}

}
