package com.privalor.basket.resources;

import com.privalor.basket.opengl.GLCommon;

/**
 * A resource that lives in the GL context. Active resources are loaded by HWResourceManager while
 * the engine loads; loaded ones are registered there so a lost device marks them unloaded.
 */
public interface HWResource {
	boolean isLoaded();

	/**
	 * Forgets the GL object without a GL call, after the context that held it is gone.
	 */
	void setUnloaded();

	void load(GLCommon gl);

	void unload(GLCommon gl);

	boolean isActived();

	void active();

	void onDeactive();
}
