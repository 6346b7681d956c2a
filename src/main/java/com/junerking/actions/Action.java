package com.junerking.actions;

import com.privalor.basket.DrawableObject;

/**
 * Something a DrawableObject runs on every tick until it is done; then it gets finish() and is
 * dropped.
 */
public abstract class Action {
	protected DrawableObject target;

	public void setTarget(DrawableObject target) {
		this.target = target;
	}

	/**
	 * @param delta seconds since the last tick
	 */
	public abstract void act(float delta);

	public abstract boolean isDone();

	public void finish() {
	}
}
