package com.privalor.basket.interfaces;

import android.view.KeyEvent;

import com.privalor.basket.RenderQueueManager;
import com.privalor.basket.opengl.GL10;
import com.privalor.basket.opengl.GL20;

/**
 * Something the logic thread ticks and commits into the render queue, and the render thread
 * draws from the snapshot it committed.
 */
public interface Drawable {
	void tick(long timeElapsedMilli);

	void commit(Engine engine, RenderQueueManager queue);

	void render(GL10 gl, Object snapshot);

	void render(GL20 gl, Object snapshot);

	/**
	 * Hands a snapshot back once the render queue is done with it.
	 */
	void releaseData(Object snapshot);

	boolean onTouchDown(int id);

	boolean onKeyEvent(int keyCode, KeyEvent event);
}
