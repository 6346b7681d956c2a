package com.privalor.basket.opengl;

import android.content.Context;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL;

/**
 * Installs itself as the android renderer and hands the engine's renderer a GL of the engine's
 * own: an AndroidGL20 for client version 2, else an AndroidGL10 over the context's GL10.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView implements android.opengl.GLSurfaceView.Renderer {

	public interface Renderer {
		void onSurfaceCreated(GL gl, EGLConfig config);

		void onSurfaceChanged(GL gl, int width, int height);

		void onDrawFrame(GL gl);

		/**
		 * The surface was destroyed, and its GL context with it.
		 */
		void onSurfaceLost();
	}

	private Renderer renderer;
	private int clientVersion = 1;
	private GL gl;

	public GLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void setEGLContextClientVersion(int version) {
		super.setEGLContextClientVersion(version);
		clientVersion = version;
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
		super.setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl10, EGLConfig config) {
		// A new surface comes with a new context, so its GL object is made here.
		gl = clientVersion >= 2 ? new AndroidGL20() : new AndroidGL10(gl10);
		renderer.onSurfaceCreated(gl, config);
	}

	@Override
	public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl10, int width, int height) {
		renderer.onSurfaceChanged(gl, width, height);
	}

	@Override
	public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl10) {
		renderer.onDrawFrame(gl);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (renderer != null)
			renderer.onSurfaceLost();
		super.surfaceDestroyed(holder);
	}
}
