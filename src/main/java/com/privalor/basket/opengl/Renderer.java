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
		GLCommon gr = (GLCommon) gl;
		// 131072 is 2 << 16. A glVersion() at or above it goes to the GL20 overload and anything
		// lower to GL10, so each callback reaches exactly one of the pair.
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

	/**
	 * These hooks do nothing by default. A subclass overrides the variant for the GL version it
	 * expects, or nothing is drawn.
	 */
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
		// Every cast to Missile assumes this object is a Missile. On any other Renderer these
		// methods throw ClassCastException.
		for (int ii = 0; (ii < ((Missile) (Object) this).segmentCount); ii++)
		{
			// Only the low byte of the colour varies. Shade stays below 256 only while ii is under
			// 12.
			int shade = 15 + ii * 20;
			// With 6 segments, segment 0 is 4/10 of size wide and full height, and segment 5 is
			// 9/10 wide and 5/10 tall.
			Renderer2.drawSprite(((Missile) (Object) this).textures[0], ((Missile) (Object) this).segments[ii].x, ((Missile) (Object) this).segments[ii].y, 64.0F, 77.0F, ((Missile) (Object) this).size * (4 + ii) / (4 + ((Missile) (Object) this).segmentCount), ((Missile) (Object) this).size * ((4 + ((Missile) (Object) this).segmentCount) - ii) / (4 + ((Missile) (Object) this).segmentCount), ((Missile) (Object) this).segments[ii].angle, -256 | shade);
			Renderer2.drawSprite(((Missile) (Object) this).textures[Renderer2.randomInt(1, 3)], ((Missile) (Object) this).segments[ii].x, ((Missile) (Object) this).segments[ii].y, 64.0F, 77.0F, ((Missile) (Object) this).size * (4 + ii) / (4 + ((Missile) (Object) this).segmentCount), ((Missile) (Object) this).size * ((4 + ((Missile) (Object) this).segmentCount) - ii) / (4 + ((Missile) (Object) this).segmentCount), ((Missile) (Object) this).segments[ii].angle, -256 | shade);
		}

		// The head is drawn after the trail so it sits on top, with tint -1 (all bits set).
		Renderer2.drawSprite(((Missile) (Object) this).textures[0], ((Missile) (Object) this).x, ((Missile) (Object) this).y, 64F, 77F, ((Missile) (Object) this).size, ((Missile) (Object) this).size, ((Missile) (Object) this).angle, -1);
	}



	public final void Burst(GameState gameState)
	{
		// Only a homing missile starts the collapse. Its timer becomes segmentCount, so update()
		// kills it once every segment has reached the head. In other states this only clears alive
		// when timer is already 0 or below.
		if (((Missile) (Object) this).state == 1)
		{
			((Missile) (Object) this).state = 2;
			((Missile) (Object) this).timer = ((Missile) (Object) this).segmentCount;
			for (int k = 0; k < 10; k++)
			{
				gameState.effects.spawn(40, ((Missile) (Object) this).x, ((Missile) (Object) this).y, ((Missile) (Object) this).segmentCount - 7, 0);
			}

		}
		else if (((Missile) (Object) this).timer <= 0)
		{
			((Missile) (Object) this).alive = false;
		}
	}

	public final void update(GameState gameState)
	{
		Body body;

		if (gameState != null)
		{
			body = gameState.body;
		}
		else
		{
			body = null;
		}

		switch (((Missile) (Object) this).state)
		{
			default:
				break;

			case 0:
				// launch phase: move straight for a few frames before homing
				{
					((Missile) (Object) this).step();
				}
				((Missile) (Object) this).timer++;
				// Ten launch updates pass before targeting, and timer is reset to 0 for state 10.
				if (((Missile) (Object) this).timer >= 10)
				{
					((Missile) (Object) this).timer = 0;
					((Missile) (Object) this).angle = -((Missile) (Object) this).heading;
					((Missile) (Object) this).state = 10;
				}
				break;
			case 1:
				// homing phase: turn towards the target by at most 8 degrees per step
				int k = 0;
				// Four turn-and-step passes per update allow up to 32 degrees of turn.
				while (k < 4)
				{

					float targetAngle;

					k++;

					// An angle of 0 points toward negative y and grows toward positive x. Without
					// an active target the missile turns to 0.
					if ((((Missile) (Object) this).target != null) && (((Missile) (Object) this).target).active)
						targetAngle = ((float)Math.atan2(((Missile) (Object) this).target.x - ((Missile) (Object) this).x, ((Missile) (Object) this).y - ((Missile) (Object) this).target.y) * 180F) / 3.1415F;
					else
						targetAngle = 0.0F;
					if (Math.abs(((Missile) (Object) this).angle - targetAngle) < 8F)
						((Missile) (Object) this).angle = targetAngle;
					else
					if (((Missile) (Object) this).angle < targetAngle)
					{
						// This turns the shorter way around the circle.
						if (targetAngle - ((Missile) (Object) this).angle < 180F)
							((Missile) (Object) this).angle = ((Missile) (Object) this).angle + 8F;
						else
							((Missile) (Object) this).angle = ((Missile) (Object) this).angle - 8F;
					}
					else
					if (((Missile) (Object) this).angle - targetAngle < 180F)
						((Missile) (Object) this).angle = ((Missile) (Object) this).angle - 8F;
					else
						((Missile) (Object) this).angle = ((Missile) (Object) this).angle + 8F;
					// One wrap is enough, since a step changes angle by at most 8.
					if (((Missile) (Object) this).angle < -180F)
						((Missile) (Object) this).angle = 360F + ((Missile) (Object) this).angle;
					else
					if (((Missile) (Object) this).angle > 180F)
						((Missile) (Object) this).angle = ((Missile) (Object) this).angle - 360F;
					((Missile) (Object) this).step();
				}
				if (((Missile) (Object) this).y < -40F)
					((Missile) (Object) this).alive = false;
					break;
			case 2:
				// exploded: let the trail catch up with the head and then disappear
				for (int step = 0; step < 3; step++)
				{
					// This requires segmentCount of at least 1.
					for (int seg = 0; seg < ((Missile) (Object) this).segmentCount - 1; seg++)
					{
						((Missile) (Object) this).segments[seg].x = ((Missile) (Object) this).segments[seg + 1].x;
						((Missile) (Object) this).segments[seg].y = ((Missile) (Object) this).segments[seg + 1].y;
						((Missile) (Object) this).segments[seg].angle = ((Missile) (Object) this).segments[seg + 1].angle;
					}
					((Missile) (Object) this).segments[((Missile) (Object) this).segmentCount - 1].x = ((Missile) (Object) this).x;
					((Missile) (Object) this).segments[((Missile) (Object) this).segmentCount - 1].y = ((Missile) (Object) this).y;
					((Missile) (Object) this).segments[((Missile) (Object) this).segmentCount - 1].angle = ((Missile) (Object) this).angle;
					((Missile) (Object) this).timer--;
					if (((Missile) (Object) this).timer <= 0)
					{
						((Missile) (Object) this).alive = false;
						return;
					}
				}
				break;
			case 10:
				// pick a target, or a random point if there is no game state
				((Missile) (Object) this).timer++;
				{((Missile) (Object) this).step();}
				// Timer is at least 1 here after a normal launch, so this switch happens on the
				// first update.
				if (((Missile) (Object) this).timer > 0)
				{
					((Missile) (Object) this).timer = 0;
					if (gameState != null)
					{
						((Missile) (Object) this).target = body.pickTarget();
					}
					else
					{
						((Missile) (Object) this).target = new PointTarget(40F + 400F * Globals.random.nextFloat());

					}
					((Missile) (Object) this).state = 1;
				}
				break;
			
		}
	}

}
