/*
 * Construction reads only the image bounds, and active() queues the texture once with
 * HWResourceManager. load() then decodes the pixels, premultiplies them, uploads a power-of-two
 * texture and registers the texture so that a lost device can reset its id. unload() deletes the
 * GL object. A textureId of 0 means unloaded throughout.
 */
package com.privalor.basket.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privalor.basket.opengl.GLCommon;
import com.privalor.basket.util.GLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An image from a Location in a power-of-two GL texture. The image size is read at construction,
 * so sprites can size themselves before the texture is loaded; the image sits in the texture's
 * top-left corner, in premultiplied RGBA.
 */
public class Texture implements HWResource {
	/**
	 * Filter for minifying and magnifying, GL_LINEAR or GL_NEAREST.
	 */
	public static int texture_filter = GLCommon.GL_LINEAR;

	protected Location location;
	/**
	 * Zero means no GL object; isLoaded, load and unload all test it.
	 */
	protected int textureId = 0;
	protected int imageWidth, imageHeight;
	/**
	 * These are the smallest powers of two not below the image sizes, so a 100×60 image gives
	 * 128×64.
	 */
	protected int textureWidth, textureHeight;
	/**
	 * Guards active() so the texture is queued only once until clearActive calls onDeactive.
	 */
	boolean isActived;

	public Texture(Location location) {
		this.location = location;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the width and height are decoded here; no pixel data is read into memory.
		options.inJustDecodeBounds = true;
		InputStream is = location.open();
		BitmapFactory.decodeStream(is, null, options);
		close(is);
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;
		textureWidth = powerOfTwo(imageWidth);
		textureHeight = powerOfTwo(imageHeight);
	}

	/**
	 * Doubles from 1 until p reaches size: 100 goes 1, 2, 4, … 64, 128. A size of 0 or less gives
	 * 1.
	 */
	private static int powerOfTwo(int size) {
		int p = 1;
		while (p < size)
			p <<= 1;
		return p;
	}

	private static void close(InputStream is) {
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
		}
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * This is the fraction of the texture width that the image covers, used as the right texture
	 * coordinate; 100 over 128 gives 0.78125.
	 */
	public float getImageWidthProportion() {
		return (float) imageWidth / textureWidth;
	}

	public float getImageHeightProportion() {
		return (float) imageHeight / textureHeight;
	}

	/**
	 * Binds through the shared GLHelper.gl rather than a passed GL, so the texture must already be
	 * loaded or the bind uses id 0.
	 */
	public void bind() {
		GLHelper.gl.glBindTexture(GLCommon.GL_TEXTURE_2D, textureId);
	}

	@Override
	public boolean isLoaded() {
		return textureId != 0;
	}

	@Override
	public void setUnloaded() {
		textureId = 0;
	}

	@Override
	public void load(GLCommon gl) {
		// A repeated load does nothing, so a loaded texture is not uploaded or registered twice.
		if (textureId != 0)
			return;
		InputStream is = location.open();
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		close(is);
		int[] pixels = new int[imageWidth * imageHeight];
		// Stride imageWidth packs the ARGB rows back to back in pixels.
		bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
		bitmap.recycle();

		// Rows of the image start at row * textureWidth; the rest of the texture stays clear.
		ByteBuffer data = ByteBuffer.allocateDirect(textureWidth * textureHeight * 4);
		for (int row = 0; row < imageHeight; row++) {
			// Jumping to each row's start skips the padding bytes without writing them.
			data.position(row * textureWidth * 4);
			for (int col = 0; col < imageWidth; col++) {
				int c = pixels[row * imageWidth + col];
				// The unsigned shift keeps alpha in 0..255, and each channel is scaled by
				// alpha/255: c = 0x80FF0000 stores 128, 0, 0, 128.
				int a = c >>> 24;
				data.put((byte) (((c >> 16) & 0xff) * a / 255));
				data.put((byte) (((c >> 8) & 0xff) * a / 255));
				data.put((byte) ((c & 0xff) * a / 255));
				data.put((byte) a);
			}
		}
		// Rewinds so glTexImage2D reads from the first texel.
		data.position(0);

		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		gl.glBindTexture(GLCommon.GL_TEXTURE_2D, textureId);
		// The filter is read at load time, so a later change to texture_filter affects only
		// textures loaded after it.
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_MIN_FILTER, texture_filter);
		gl.glTexParameterf(GLCommon.GL_TEXTURE_2D, GLCommon.GL_TEXTURE_MAG_FILTER, texture_filter);
		gl.glTexImage2D(GLCommon.GL_TEXTURE_2D, 0, GLCommon.GL_RGBA, textureWidth, textureHeight, 0, GLCommon.GL_RGBA,
				GLCommon.GL_UNSIGNED_BYTE, data);
		// Registered only after the upload so that onDeviceLost resets textureId on textures that
		// hold a GL object.
		HWResourceManager.registerResource(this);
	}

	@Override
	public void unload(GLCommon gl) {
		if (textureId == 0)
			return;
		gl.glDeleteTextures(1, new int[] { textureId }, 0);
		textureId = 0;
	}

	@Override
	public boolean isActived() {
		return isActived;
	}

	@Override
	public void active() {
		if (!isActived) {
			HWResourceManager.activeResource(this);
			isActived = true;
		}
	}

	@Override
	public void onDeactive() {
		isActived = false;
	}
}
