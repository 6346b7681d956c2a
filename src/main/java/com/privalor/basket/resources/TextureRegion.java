package com.privalor.basket.resources;

/**
 * A rectangle of a texture's image, in texture coordinates (u, v to u2, v2) and in source
 * pixels.
 */
public class TextureRegion {
	protected Texture texture;
	protected float u, v, u2, v2;
	protected int srcWidth, srcHeight;

	/**
	 * The whole image, which fills the texture's top-left part.
	 */
	public TextureRegion(Texture texture) {
		this.texture = texture;
		u = 0;
		v = 0;
		u2 = texture.getImageWidthProportion();
		v2 = texture.getImageHeightProportion();
		srcWidth = texture.getImageWidth();
		srcHeight = texture.getImageHeight();
	}

	public Texture getTexture() {
		return texture;
	}

	public float getU() {
		return u;
	}

	public float getV() {
		return v;
	}

	public float getU2() {
		return u2;
	}

	public float getV2() {
		return v2;
	}

	public int getRegionSrcWidth() {
		return srcWidth;
	}

	public int getRegionSrcHeight() {
		return srcHeight;
	}
}
