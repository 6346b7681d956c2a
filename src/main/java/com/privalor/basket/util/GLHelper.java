/*
 * Holds the current GL object statically and also exposes it as GL20 or GL10, depending on the
 * version it reports.
 */
package com.privalor.basket.util;

import com.privalor.basket.opengl.GL10;
import com.privalor.basket.opengl.GL20;
import com.privalor.basket.opengl.GLCommon;

import java.io.File;

public class GLHelper {
	public static GLCommon gl;
	public static GL10 gl10;
	public static GL20 gl20;
	
	public static void setGL(GLCommon g) {
		gl = g;
		// At or above 0x20000 the object is cast to GL20, and below it to GL10. The other typed
		// field keeps whatever it held before.
		if (gl.glVersion()>=0x20000) {
			gl20= (GL20)g;
		} else {
			gl10= (GL10)g;
		}
		
	}

	public boolean accept(File dir, String filename) {
		if (filename.endsWith(".ttf")) {
			return true;
		}
		return false;
	}

}
