/*
 * Sets up the game activity when it is created: it reads the platform API level by reflection,
 * picks the texture filter from it, stores it in API_LEVEL, sets realtime_available and asks for
 * sticky immersive full-screen. The stored level gates immersive mode, which is applied again on
 * each window focus change. The orientation queries combine the display rotation with the
 * configuration's portrait or landscape setting and map the result to a WindowOrientation value.
 */
package com.ixtefen.baseplayer;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import com.ansca.corona.WindowOrientation;
import com.privalor.basket.GameActivity;
import com.privalor.basket.opengl.GLCommon;
import com.privalor.basket.resources.Texture;

import java.lang.reflect.Field;

public class BaseActivity extends GameActivity {

	/**
	 * Defaults to 10 until onCreate replaces it with the level read at run time. It is static, so
	 * every instance shares it.
	 */
	public static int API_LEVEL = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The fallback 5 is kept if the SDK_INT lookup or read throws. It is below both
		// GINGERBREAD and FROYO, so that case gets nearest filtering and no real-time flag.
		int v = 5;
		try {
			Field f =Build.VERSION.class.getField("SDK_INT");
			v=(Integer) f.get(new Build.VERSION());
		} catch (Exception ae) {
		} 

		// Level GINGERBREAD and above gets linear texture filtering, and earlier levels get
		// nearest.
		if (v>= Build.VERSION_CODES.GINGERBREAD) {
			Texture.texture_filter = GLCommon.GL_LINEAR;
		} else {
			Texture.texture_filter = GLCommon.GL_NEAREST;
		}
		
		API_LEVEL = v;
		System.out.println("apilevel:" + API_LEVEL);
		if (API_LEVEL >= Build.VERSION_CODES.FROYO) {
			realtime_available = true;
		}
		
		useImmersiveMode(true);

	}
	
	

	public int getVersion() {
		return API_LEVEL;
	}

	/**
	 * Set to true in onCreate when API_LEVEL is FROYO or later, and otherwise left at false.
	 */
	boolean realtime_available;

	@TargetApi(Build.VERSION_CODES.KITKAT) 
	public void useImmersiveMode(boolean useImmersiveMode) {
	    // Returns without touching the window when disabled or below KITKAT, the level that the
	    // sticky immersive flag below needs.
	    if (!useImmersiveMode || getVersion() < Build.VERSION_CODES.KITKAT) {
	        return;
	    }

	    final View decorView = getWindow().getDecorView();

	    // The call goes through reflection and any exception is caught and dropped, so a failure
	    // leaves the system bars as they were.
	    try {
	        View.class.getMethod("setSystemUiVisibility", int.class).invoke(decorView, 
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
	                );        
	    } catch (final Exception e) {
	    }
	}
	
	
    @Override

    public void onWindowFocusChanged(boolean hasFocus) {

        // Applied again on each focus change, before the superclass handles it, so the flags are
        // set again when the window regains focus.
        useImmersiveMode(true);

        super.onWindowFocusChanged(hasFocus);

    }
	
	/**
	 * The window's orientation now: the configuration tells portrait from landscape, and a display
	 * turned 180 or 270 degrees from its natural rotation is upside down or landscape left.
	 */
	private WindowOrientation orientation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		boolean turned = rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return turned ? WindowOrientation.LANDSCAPE_LEFT : WindowOrientation.LANDSCAPE_RIGHT;
		}
		return turned ? WindowOrientation.PORTRAIT_UPSIDE_DOWN : WindowOrientation.PORTRAIT_UPRIGHT;
	}

	public boolean isPortrait() {
		// True for either portrait value. Each comparison queries the display rotation again.
		return (orientation().equals(WindowOrientation.PORTRAIT_UPRIGHT) || orientation().equals(WindowOrientation.PORTRAIT_UPSIDE_DOWN));
	}
	
	public boolean isLandscape() {
		return (orientation().equals(WindowOrientation.LANDSCAPE_RIGHT) || orientation().equals(WindowOrientation.LANDSCAPE_LEFT));
	}

	/**
	 * Gives the Corona numeric id of the current orientation. For example, a landscape
	 * configuration with rotation 270 yields the id of LANDSCAPE_LEFT.
	 */
	public int toCoronaIntegerId () {
		return orientation().fCoronaIntegerId;
	}
	
	public String toCoronaStringId () {
		return orientation().fCoronaStringId;
	}
	
}
