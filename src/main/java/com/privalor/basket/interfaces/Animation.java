package com.privalor.basket.interfaces;

/**
 * Plays on a state object of its own making, so one animation can drive many sprites.
 */
public interface Animation {
	Object createState();

	void restart(Object state);

	void tickState(Object state, long elapsedTime);

	/**
	 * Fills the snapshot for the current frame under the engine's matrix stack top.
	 */
	boolean commitWith(Engine engine, Object state, Object snapshot);
}
