package com.poolgame.pro.mania;

import android.os.Bundle;

import com.ixtefen.baseplayer.BaseActivity;
import com.privalor.basket.MotionService;
import com.privalor.basket.interfaces.Loading;
import com.privalor.basket.opengl.GL10;
import com.privalor.basket.opengl.GL20;
import com.privalor.basket.opengl.GLCommon;
import com.privalor.basket.resources.AssetsLocation;
import com.privalor.basket.resources.Texture;
import com.privalor.basket.sprites.ImageSprite;

/**
 * The game's launcher activity: one sprite of the placeholder image, centred on the surface and
 * moved to each touch. Coordinates are surface pixels with y pointing down, as touches report.
 */
public class Main extends BaseActivity implements Loading {

	public static Main app;

	private ImageSprite sprite;
	private volatile float loadingFraction = 0;
	// Written on the GL thread, read on the logic thread after surfaceChanged.
	private int surfaceWidth, surfaceHeight;
	private volatile boolean surfaceChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		app = this;
		super.onCreate(savedInstanceState);

		engine.setLoading(this);
		Texture texture = new Texture(new AssetsLocation("sprite.png"));
		texture.active();
		sprite = new ImageSprite(texture);
		setCurrentDrawable(sprite);
	}

	/**
	 * Runs on the GL thread, from startLoadResource and after each resource loaded. Nothing to
	 * load (0 of 0) counts as all loaded.
	 */
	@Override
	public void onLoadProgress(int loaded, int total) {
		loadingFraction = total == 0 ? 1.0f : (float) loaded / total;
	}

	public float GetLoadingFraction() {
		return loadingFraction;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		surfaceChanged(width, height);
	}

	@Override
	public void onSurfaceChanged(GL20 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		surfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		clear(gl);
	}

	@Override
	public void onDrawFrame(GL20 gl) {
		clear(gl);
	}

	/**
	 * The back buffer holds nothing certain after a swap, so each frame starts from one dark
	 * blue that the orange placeholder sprite stands out from.
	 */
	private void clear(GLCommon gl) {
		gl.glClearColor(0.05f, 0.1f, 0.2f, 1.0f);
		gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);
	}

	private void surfaceChanged(int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
		surfaceChanged = true;
	}

	/**
	 * Between commits the matrix stack is at its bottom entry, so the projection for a new
	 * surface size is loaded here, on the logic thread, and every sprite is placed under it.
	 */
	@Override
	public void tick(long millsec) {
		if (surfaceChanged) {
			surfaceChanged = false;
			engine.getMatrixStack().top().loadOrtho2D(0, surfaceWidth, surfaceHeight, 0);
			sprite.setPosition(surfaceWidth / 2.0f, surfaceHeight / 2.0f);
		}
		super.tick(millsec);
	}

	@Override
	public void onTouchDown(int id) {
		MotionService.MotionPoint p = MotionService.getPoint(id);
		sprite.setPosition(p.x, p.y);
	}
}
