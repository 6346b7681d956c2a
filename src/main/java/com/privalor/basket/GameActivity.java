/*
 * Hosts the game on an Android activity: it creates the engine in onCreate, forwards pause and
 * resume to the engine and sound manager, and destroys the engine when the activity goes away.
 * Each tick advances the current drawable and then the dialog stage, and commit pushes both into
 * the render queue in that same order. Dialogs are looked up by id through getDialog and shown on
 * the shared dialog stage, which skips ids already shown or pending. Touch events go to the motion
 * service, not to the drawables.
 */
package com.privalor.basket;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ansca.corona.graphics.TypefaceInfo;
import com.ansca.corona.graphics.TypefaceSettings;
import com.privalor.basket.audio.SoundManager;
import com.privalor.basket.interfaces.Drawable;
import com.privalor.basket.interfaces.Engine;
import com.privalor.basket.opengl.GL10;
import com.privalor.basket.opengl.GL20;
import com.junerking.utils.LogUtils;
import com.poolgame.pro.mania.scene.DialogStage;
import com.poolgame.pro.mania.scene.IDialog;

public class GameActivity extends Activity{

    protected Drawable      currentDrawable = null;
    protected DialogStage   dialogStage     = new DialogStage();
	
    public Engine engine;
    
	public void setCurrentDrawable(Drawable drawable) {
		this.currentDrawable = drawable;
	}
	
	/**
	 * A null currentDrawable is allowed; the dialog stage still ticks, so dialogs animate with no
	 * scene set.
	 */
	public void tick(long millsec) {
		if (currentDrawable != null) {
			currentDrawable.tick(millsec);
		}
		
		dialogStage.tick(millsec);
	}

	public void commit(RenderQueueManager renderQueueManager) {
		if (currentDrawable != null) {
			currentDrawable.commit(engine, renderQueueManager);
		}		
		
		// Committed after the scene, so dialog draw data is queued later than the scene's.
		dialogStage.commit(engine , renderQueueManager);
	}

	
	public void destroy() {
		if (engine != null) {
			engine.destroy();
			// Cleared so a second destroy call does nothing; onCreate also builds an engine only
			// while this field is null.
			engine = null;
		}		
	}

	
    public void onResourceLoaded(GL10 gl) {
		
	}
    
    //Sets the default render state when the surface changes.
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glDisable(GL10.GL_CULL_FACE);
        // Source colour is added unscaled and the destination is scaled by one minus source alpha,
        // the blend for colours already multiplied by their alpha; culling is off so quads draw
        // whichever way they are wound.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_BLEND);
    }
    
    public void onResourceLoaded(GL20 gl) {
		
	}
    public void onSurfaceChanged(GL20 gl, int width, int height) {
        gl.glDisable(GL20.GL_CULL_FACE);
        gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL20.GL_BLEND);
    }
    
	public void onDrawFrame(GL10 gl) {
		
	}

	public void onDrawFrame(GL20 gl) {
		
	}

	public void onEngineReady(GL10 gl) {

	}

	public void onEngineReady(GL20 gl) {

	}
    
	public void onTouchDown(int id) {
		
	}
	
	public void onTouchUp(int id) {
		
	}

	public String getName() {
		return ((TypefaceInfo) this).fSettings.getName();
	}

	//dialog stuff
	public boolean hasDialogPoping() {
		return dialogStage.hasDialogPoping();
	}

	
	public void clearDialogs() {
		dialogStage.clearDialogs();
	}

	
	public void showDialogX(int dialogid, boolean animated) {
		// Returns early for a dialog already in the stack, before getDialog is called.
		if(dialogStage.isDialogInStack(dialogid)){
			return;
		}
		IDialog dialog = getDialog(dialogid);
		LogUtils.out("show dialog: "+ dialogid);
		if (dialog != null) {
			popDialog(dialog, animated);
		}
	}
	
	public void popDialog(IDialog dialog , boolean animated) {
		if(dialog == null){
			return;
		}
		int dialogid = dialog.getDialogId();
		// A dialog that is dismissing skips the duplicate check, so it can be shown again while it
		// is still leaving; otherwise an id already shown or waiting in the pending array is
		// ignored.
		if(!dialog.isDismissing()){
			if(dialogStage.isDialogInStack(dialogid) || dialogStage.isDialogInPendingArray(dialogid)){
				return;
			}
		}
		
		LogUtils.out("pop dialog:" + dialogid);
		dialogStage.showDialog(dialog, animated);
	}

	
	public void popDialog(int dialogid , boolean animated) {
		popDialog(getDialog(dialogid), animated);
	}

	public boolean isDialogIsShowing(int dialogid) {
		return dialogStage.isDialogInStack(dialogid);
	}

	public void dismissDialogImmediately(int dialogid) {
		LogUtils.out("dismiss dialog immediately:" + dialogid);
		dialogStage.dismiss(dialogid);
	}


    /**
     * Retrieves a dialog.
     * @param id The dialog's integer ID number.
     * @return Returns the dialog object with the given ID.
     *         <p>
     *         Subclasses override this method to supply their dialogs.
     *         <p>
     *         If this method returns null or does not implement the given ID,
     *         then the dialog cannot be displayed.
     */
    public IDialog getDialog(int id) {
        return null;
    }		
	
    @Override
	public void onPause()
	{
		SoundManager.onPause();
		// Sound is paused before the engine, and both before the superclass call; onResume runs
		// the same steps in reverse order.
		engine.pause();
        super.onPause();
    }

    @Override 
    public void onResume() {
        super.onResume();
        engine.resume();
        SoundManager.onResume();
    }

	
	/**
	 * The Activity class's onCreate() callback method.
	 * <p>
	 * If you override this method, then you must call the super.onCreate()
	 * method.
	 */
    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
		if (engine == null) {
			// The engine is made only if none exists, so a subclass that sets it before calling
			// super keeps its own.
			engine = GameEngine.createFullScreeen(this);
		}
    }

    public boolean equals(TypefaceSettings settings)
    {
    	if (settings == null || !(this instanceof TypefaceInfo)) {
			return false;
		}
    	return ((TypefaceInfo) this).fSettings.equals(settings);
    }
    
    public boolean equals(TypefaceInfo info)
    {
    	if (info == null || !(this instanceof TypefaceInfo)) {
			return false;
		}
    	return ((TypefaceInfo) this).equals(info.fSettings);
    }
    
    @Override
    public boolean equals(Object value)
    {
    	// An activity that is not a TypefaceInfo equals only itself.
    	if(!(this instanceof TypefaceInfo))
    		return this == value;
    	if(value instanceof TypefaceInfo)
    		return ((TypefaceInfo) this).equals((TypefaceInfo)value);
    	if(value instanceof TypefaceSettings)
    		return ((TypefaceInfo) this).equals((TypefaceSettings)value);
    	return false;
    }
    
    /**
	 * The Activity class's onDestroy() callback method.
	 * <p>
	 * If you override this method, then you must call the super.onDestroy()
	 * method.
	 */
    @Override 
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    public int getAndroidTypefaceStyle()
    {
    	return ((TypefaceInfo) this).fSettings.getAndroidTypefaceStyle();
    }
    
    @Override 
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch event is reported as handled, so none passes on to the activity's default
        // handling.
        MotionService.processMotionEvent(motionEvent);
    	return true;
    }
}
