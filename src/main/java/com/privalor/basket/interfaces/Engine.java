/*
 * Exposes the shared matrix stack, engine lifecycle calls, a loading-progress listener and texture
 * unloading.
 */
package com.privalor.basket.interfaces;

import com.privalor.basket.resources.Texture;
import com.privalor.basket.util.MatrixStack;

public interface Engine {
	MatrixStack getMatrixStack();

	void setLoading(Loading l);

	void pause();

	void resume();

	void destroy();

	void unLoadTexture(Texture texture);
}
