package com.poolgame.pro.mania.scene;

import com.privalor.basket.interfaces.Drawable;

/**
 * A dialog the game supplies through GameActivity.getDialog. DialogStage ticks and commits it
 * like any drawable while it is on the stack.
 */
public interface IDialog extends Drawable {
	int getDialogId();

	boolean isDismissing();

	/**
	 * Called when the dialog goes onto the stack; animated asks for its show animation.
	 */
	void onShow(boolean animated);

	/**
	 * True while the show animation started by onShow is still running.
	 */
	boolean isPoping();
}
