package com.privalor.basket;

import com.privalor.basket.interfaces.Drawable;
import com.privalor.basket.resources.Texture;
import com.privalor.basket.util.GLHelper;

import java.util.ArrayList;

/**
 * Two lists of drawables with their snapshots. The logic thread refills one inside
 * synchronized (rqm) (Clear, then add) and calls notifyAll; the render thread's Swap takes it as
 * the list to draw. Every snapshot goes back through releaseData exactly once, under the same
 * lock: when Swap replaces the list it was drawn in, or when Clear drops a list that was never
 * taken.
 */
public class RenderQueueManager {
	/**
	 * Set while the engine is paused; Swap then takes no list.
	 */
	public volatile boolean paused = false;

	/**
	 * The longest Swap waits for the logic thread, so the render thread is never held for good.
	 */
	private static final long SWAP_WAIT = 100;

	private static class RenderList {
		Drawable[] drawables = new Drawable[64];
		Object[] data = new Object[64];
		int count = 0;

		void add(Drawable drawable, Object snapshot) {
			if (count == drawables.length) {
				Drawable[] d = new Drawable[count * 2];
				Object[] o = new Object[count * 2];
				System.arraycopy(drawables, 0, d, 0, count);
				System.arraycopy(data, 0, o, 0, count);
				drawables = d;
				data = o;
			}
			drawables[count] = drawable;
			data[count] = snapshot;
			count++;
		}

		void release() {
			for (int i = 0; i < count; i++) {
				drawables[i].releaseData(data[i]);
				drawables[i] = null;
				data[i] = null;
			}
			count = 0;
		}
	}

	private RenderList filling = new RenderList();
	private RenderList rendering = new RenderList();
	/**
	 * True from Clear until Swap takes the filled list.
	 */
	private boolean filled = false;
	private final ArrayList<Texture> unloads = new ArrayList<Texture>();

	/**
	 * Starts a new list. A filled list that Swap never took is dropped undrawn.
	 */
	public synchronized void Clear() {
		filling.release();
		filled = true;
	}

	public synchronized void add(Drawable drawable, Object snapshot) {
		filling.add(drawable, snapshot);
	}

	/**
	 * Takes the newest filled list in place of the one drawn last, waiting a while for one; if
	 * none comes, the last list is drawn again. Returns false while the engine is paused.
	 */
	public synchronized boolean Swap() {
		if (!filled && !paused) {
			try {
				wait(SWAP_WAIT);
			} catch (InterruptedException e) {
			}
		}
		if (paused)
			return false;
		if (filled) {
			rendering.release();
			RenderList list = rendering;
			rendering = filling;
			filling = list;
			filled = false;
		}
		return true;
	}

	public Drawable[] getRenderingList() {
		return rendering.drawables;
	}

	public Object[] getRenderingData() {
		return rendering.data;
	}

	public int getRenderingCount() {
		return rendering.count;
	}

	/**
	 * Queues the texture to be unloaded on the render thread.
	 */
	public void unLoadTexture(Texture texture) {
		synchronized (unloads) {
			unloads.add(texture);
		}
	}

	public void unLoadTextureInRender() {
		synchronized (unloads) {
			for (Texture texture : unloads)
				texture.unload(GLHelper.gl);
			unloads.clear();
		}
	}
}
