package com.privalor.basket.resources;

import java.io.InputStream;

/**
 * Where a resource's bytes come from.
 */
public interface Location {
	InputStream open();

	byte[] content();
}
