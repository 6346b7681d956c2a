package com.privalor.basket.resources;

import com.privalor.basket.interfaces.Loading;
import com.privalor.basket.opengl.GLCommon;

import java.util.ArrayList;

/**
 * Keeps the active resources, which are loaded one per frame while the engine loads, and the
 * loaded ones, which a lost device marks unloaded. The GL and logic threads both call in, so every
 * method holds the class lock.
 */
public class HWResourceManager {
	private static ArrayList<HWResource> actives = new ArrayList<HWResource>();
	private static ArrayList<HWResource> loaded = new ArrayList<HWResource>();
	/**
	 * Index of the next active resource to load. Resources activated while loading are appended
	 * and so are loaded too.
	 */
	private static int loadIndex = 0;

	public static synchronized void registerResource(HWResource res) {
		loaded.add(res);
	}

	public static synchronized void activeResource(HWResource res) {
		actives.add(res);
	}

	public static synchronized void onDeviceLost() {
		for (HWResource res : loaded)
			res.setUnloaded();
		loaded.clear();
	}

	public static synchronized void clearActive() {
		for (HWResource res : actives)
			res.onDeactive();
		actives.clear();
		loadIndex = 0;
	}

	public static synchronized void startLoadResource(GLCommon gl, Loading loading) {
		loadIndex = 0;
		if (loading != null)
			loading.onLoadProgress(0, actives.size());
	}

	/**
	 * Loads the next active resource and reports the progress. Returns false once every active
	 * resource has had its turn, so a resource that fails to load does not hold loading up.
	 */
	public static synchronized boolean loadResourceTick(GLCommon gl, Loading loading) {
		if (loadIndex >= actives.size())
			return false;
		HWResource res = actives.get(loadIndex++);
		if (!res.isLoaded())
			res.load(gl);
		if (loading != null)
			loading.onLoadProgress(loadIndex, actives.size());
		return true;
	}
}
