// Stand-in for the shooter's first Boss; only the members this project uses. It extends the
// engine's Matrix because Matrix's boss methods cast this to Boss.

package com.game.core.objects;

import com.privalor.basket.math.Matrix;

public class Boss extends Matrix {
	public Object[] images;
	public float x;
	public float y;
	public float speedX;
	public float speedY;
	public float homeX;
	public float homeY;
	public float health;
	public int state;
	public int stateTimer;
	public int phaseCounter;
	public int introTimer;
	public int armDropA;
	public int armDropB;
	public int leftBurstTimer;
	public int rightBurstTimer;
	public boolean active = true;

	/**
	 * Attack states run 1 (wait), 2 (fire), 3 (return home), 4 (sweep); 4 goes back to 1 itself.
	 */
	public void nextState() {
		state++;
	}

	/**
	 * The boss is drawn from fixed images, so there is no frame to advance.
	 */
	public void animate() {
	}
}
