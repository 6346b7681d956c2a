package com.privalor.basket.interfaces;

/**
 * Told how far resource loading has come: loaded of total resources.
 */
public interface Loading {
	void onLoadProgress(int loaded, int total);
}
