/*
 * Serves a string's bytes as a resource location, as a byte array or as a stream.
 */
package com.privalor.basket.resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Shader source held in a string.
 */
public class StringCodeLocation implements Location {
	public String code;

	public StringCodeLocation(String code) {
		this.code = code;
	}

	@Override
	public InputStream open() {
		return new ByteArrayInputStream(content());
	}

	@Override
	public byte[] content() {
		// String.getBytes() uses the platform default charset.
		return code.getBytes();
	}
}
