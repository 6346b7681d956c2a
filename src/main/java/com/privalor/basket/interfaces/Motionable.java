package com.privalor.basket.interfaces;

/**
 * Target of a drag started with MotionService.startMotion. Positions are relative to the base
 * point given there.
 */
public interface Motionable {
	void onMotionBegin(int id, float x, float y);

	void onMotionMove(int id, float x, float y);

	void onMotionOver(int id, float x, float y);

	void onMotionCancel(int id);
}
