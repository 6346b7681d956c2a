/*
 * Runs an OpenGL game on Android with two threads: the GL renderer thread calls drawFrame and the
 * surface callbacks, while a logic thread started on the first surface creation runs onLogicFrame
 * about every 16 ms. Each logic step dispatches touch input through MotionService, ticks the
 * attached GameActivity and refills the RenderQueueManager under its monitor. Each drawn frame
 * swaps that queue and renders the committed drawables with their data. While loadingResource is
 * set, frames advance HWResourceManager loading instead of drawing, and logic steps discard
 * touches. pause, resume and destroy coordinate the threads through the static pauseLock and the
 * paused and finished flags.
 */
package com.privalor.basket;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ansca.corona.graphics.TypefaceSettings;
import com.privalor.basket.interfaces.Drawable;
import com.privalor.basket.interfaces.Engine;
import com.privalor.basket.interfaces.Loading;
import com.privalor.basket.opengl.GL10;
import com.privalor.basket.opengl.GL20;
import com.privalor.basket.opengl.GLSurfaceView;
import com.privalor.basket.opengl.Renderer;
import com.privalor.basket.resources.HWResourceManager;
import com.privalor.basket.resources.Texture;
import com.privalor.basket.util.GLHelper;
import com.privalor.basket.util.MatrixStack;
import com.privalor.basket.util.Util;
import com.poolgame.pro.mania.Main;

import javax.microedition.khronos.egl.EGLConfig;

public class GameEngine implements Engine, MotionService.Handler{


	/**
	 * Shared between threads: the logic thread clears and commits into it under its monitor, and
	 * the render thread swaps and reads it each frame.
	 */
	private RenderQueueManager rqm = new RenderQueueManager(); 
	/**
	 * Volatile because the GL thread sets and clears it while the logic thread reads it on every
	 * step.
	 */
	private volatile boolean loadingResource = false;
	private GLSurfaceView glView = null;
	public GameActivity activity = null;
	/**
	 * Created once by createLogicThread; the null check there keeps later surface recreations from
	 * starting a second thread.
	 */
	protected Thread logicThread = null;
	private MatrixStack matrix_stack = new MatrixStack();

	/**
	 * Set by destroy to end the logic thread's loop.
	 */
	protected boolean finished = false;
	/**
	 * Uptime in milliseconds when the last logic step began; it starts at construction, so the
	 * first step's deltaTime counts from when the engine was built.
	 */
	protected long lastTime = SystemClock.uptimeMillis();
	/**
	 * Makes activity.onEngineReady run once per engine until destroy resets it, after which a new
	 * surface creation reports readiness again.
	 */
	boolean engineReady = false;
	
	
	/**
	 * Its renderer callbacks forward each GL10 or GL20 variant to the matching engine overload.
	 */
	private class GameRenderer extends Renderer {

		public String getName () {
			return ((TypefaceSettings) (Object) this).fName;
		}

		public boolean isBold () {
			return ((TypefaceSettings) (Object) this).fIsBold;
		}

		public boolean isItalic () {
			return ((TypefaceSettings) (Object) this).fIsItalic;
		}

		public int getAndroidTypefaceStyle() {
			TypefaceSettings settings = (TypefaceSettings) (Object) this;
			return (settings.fIsBold ? Typeface.BOLD : 0) | (settings.fIsItalic ? Typeface.ITALIC : 0);
		}

		@Override
		protected void onDrawFrame(GL10 gl) {
			GameEngine.this.drawFrame(gl);
		}

		@Override
		protected void onSurfaceChanged(GL10 gl, int width, int height) {
			GameEngine.this.onSurfaceChanged(gl, width, height);
		}

		@Override
		protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
			GameEngine.this.onSurfaceCreated(gl, config);
		}

		@Override
		protected void onDrawFrame(GL20 gl) {
			GameEngine.this.drawFrame(gl);
		}

		@Override
		protected void onSurfaceChanged(GL20 gl, int width, int height) {
			GameEngine.this.onSurfaceChanged(gl, width, height);
		}

		@Override
		protected void onSurfaceCreated(GL20 gl, EGLConfig config) {
			GameEngine.this.onSurfaceCreated(gl, config);
		}

		@Override
		public void onSurfaceLost() {
			GameEngine.this.onSurfaceLost();
		}
		
	}
	
	/**
	 * Only the first attach creates the GLSurfaceView, asks for an OpenGL ES 2 context and
	 * installs a GameRenderer; a later attach to another activity reuses that view and renderer.
	 * Window features must be requested before setContentView, so the factory methods configure
	 * the window first.
	 */
	public void attachActivity(GameActivity act) {
		activity  = act;
		Util.context = act;

		if(glView == null) {
			glView = new GLSurfaceView(act);
			glView.setEGLContextClientVersion(2);
			glView.setRenderer(new GameRenderer());
		}
		
		act.setContentView(glView);
	}
	
	public void setName(String name) {
		((TypefaceSettings) (Object) this).fName = name;
	}

	public void setIsBold(boolean value) {
		((TypefaceSettings) (Object) this).fIsBold = value;
	}

	public void setIsItalic(boolean value) {
		((TypefaceSettings) (Object) this).fIsItalic = value;
	}
	
	@Override
    public MatrixStack getMatrixStack() {
	    return matrix_stack;
    }

	/**
	 * Progress sink passed to HWResourceManager when loading starts and on each load tick; it is
	 * passed as null if setLoading was never called.
	 */
	private Loading loading;
	
	@Override
	public void setLoading(Loading l){
		loading = l;
	}
	
	/**
	 * While loading, each frame runs one loadResourceTick, and loading ends only when that tick
	 * returns false and the app's loading fraction has reached 1.0; the activity is then told on
	 * this GL thread. Otherwise a false rqm.Swap returns without rendering anything this frame.
	 */
	protected void drawFrame(GL10 gl) {
		Time.update();
		FPSCounter.onFrame();
		
		if(loadingResource) {
			if ( !HWResourceManager.loadResourceTick(gl, loading)
			        && Main.app.GetLoadingFraction() >= 1.0f) {
				loadingResource = false;
				activity.onResourceLoaded(gl);
			}
		} else {
			if(!rqm.Swap())
				return;
			
			// Texture unloads handed over through unLoadTexture are acted on here, on the thread
			// that owns the GL context, before any drawing.
			rqm.unLoadTextureInRender();
			if(activity != null) 
				activity.onDrawFrame(gl);

			// Only the first count entries are rendered, each drawable paired with the data object
			// at the same index.
			Drawable drawables[] = rqm.getRenderingList();
			Object data[] = rqm.getRenderingData();
			int count = rqm.getRenderingCount();
			for(int i =0; i<count; ++i) {
				drawables[i].render(gl, data[i]);
			}
		}
	}

    /**
     * Last size reported by onSurfaceChanged, kept as floats; zero until the first change.
     */
    private float surfaceWidth;
    private float surfaceHeight;
    
    public float getSurfaceWidth() {
    	return surfaceWidth;
    }
    
    public float getSurfaceHeight() {
    	return surfaceHeight;
    }

	
	/**
	 * Same frame step as the GL10 overload, for an ES 2 context.
	 */
	protected void drawFrame(GL20 gl) {
		Time.update();
		FPSCounter.onFrame();
		
		if(loadingResource) {
			if(!HWResourceManager.loadResourceTick(gl, loading) && Main.app.GetLoadingFraction() >= 1.0f) {
				loadingResource = false;
				activity.onResourceLoaded(gl);
			}
		} else {
			if(!rqm.Swap())
				return;
		
			rqm.unLoadTextureInRender();
			if(activity != null) 
				activity.onDrawFrame(gl);

			Drawable drawables[] = rqm.getRenderingList();
			Object data[] = rqm.getRenderingData();
			int count = rqm.getRenderingCount();
			for(int i =0; i<count; ++i) {
				drawables[i].render(gl, data[i]);
			}
		}
	}
	
	/**
	 * The size is stored, gl is made current for GLHelper and the viewport covers the whole
	 * surface before the activity hears of the change, so it can rely on all three. The activity
	 * must already be attached, as it is not null-checked.
	 */
	protected void onSurfaceChanged(GL10 gl, int width, int height) {
	    Log.d("Basket", "w="+ width + " h=" + height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        GLHelper.setGL(gl);
        
        gl.glViewport(0, 0, width, height);

        activity.onSurfaceChanged(gl, width, height);
    }

	/**
	 * GL20 counterpart, with the same steps in the same order.
	 */
	protected void onSurfaceChanged(GL20 gl, int width, int height) {
	    Log.d("Basket", "w="+ width + " h=" + height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        GLHelper.setGL(gl);
        
        gl.glViewport(0, 0, width, height);

        activity.onSurfaceChanged(gl, width, height);
	}
	
	/**
	 * While loading, touches are wiped and the step returns before tick or commit, so the queue
	 * keeps what was last committed. Otherwise input is dispatched first, so onTouchDown and
	 * onTouchUp reach the activity before its tick, and the queue is rebuilt last.
	 */
	protected void onLogicFrame(long deltaTime) {
		Time.updateLoop();
		FPSCounter.onLoop();
		
		if(loadingResource) {
			MotionService.ignoreTouchEvent();
			return;
		}
		
		MotionService.onLogicFrame(this);
		
		if(activity != null) {
			activity.tick(deltaTime);
		}

		// Clearing and committing inside the queue's monitor means a thread synchronizing on it
		// cannot observe a half-built list; notifyAll then wakes any thread waiting on it.
		synchronized (rqm) {
			rqm.Clear();
			if(activity != null)
				activity.commit(rqm);
			rqm.notifyAll();
		}
	}

	
	/**
	 * Uptime in milliseconds when the latest logic step began.
	 */
	public long getFrameTime() {
		return lastTime;
	}
	
	
	static int logicFrameCount=0;
	static int renderFrameCount = 0;
	static Object frameSwitchLock = new Object();
	
    /**
     * Static, so pause state is shared by every GameEngine in the process; the logic thread waits
     * on pauseLock while paused is true.
     */
    protected static Object pauseLock = new Object();
    public static boolean paused = false;
	
	/**
	 * Starts the logic loop on the first call only; later calls, one per surface recreation, find
	 * logicThread set and do nothing.
	 */
	protected void createLogicThread() {
		if(logicThread == null) {
			logicThread = new Thread(
					new Runnable() {
						public boolean equals(TypefaceSettings settings) {
							if((Object) settings == this)
								return true;
							if(settings == null)
								return false;
							String fName = ((TypefaceSettings) (Object) this).fName;
							if((fName == null && settings.fName != null) || (fName != null && settings.fName == null))
								return false;
							if(fName != null && !fName.equals(settings.fName))
								return false;
							return ((TypefaceSettings) (Object) this).fIsBold == settings.fIsBold
									&& ((TypefaceSettings) (Object) this).fIsItalic == settings.fIsItalic;
						}

						@Override
						public boolean equals(Object value) {
							if(!(value instanceof TypefaceSettings))
								return false;
							return ((TypefaceSettings) (Object) this).equals((TypefaceSettings) value);
						}

						@Override
						public void run() {
							// A step runs only once more than 12 ms have passed since the last one
							// began, and afterwards the thread sleeps out the rest of a 16 ms
							// slot. Example: a 5 ms step is followed by an 11 ms sleep, and a 20
							// ms step by none.
							final long LOGIC_FRAME_INTERVAL = 16;
							final long MIN_LOGIC_FRAME_INTERVAL = 12;
							
							while(!finished) {
								
								long curTime = SystemClock.uptimeMillis();
								long deltaTime = curTime - lastTime;
								
								// run a logic step at most about every 16 ms
								if(deltaTime > MIN_LOGIC_FRAME_INTERVAL) {
									// Recorded before the step so the next delta measures start to
									// start, including the step's own duration.
									lastTime = curTime;

									onLogicFrame(deltaTime);
									
									Thread.yield();
									
									long stepTime = SystemClock.uptimeMillis() - curTime;
									if(stepTime < LOGIC_FRAME_INTERVAL)
										try{
											// Interruptions are ignored and the loop carries on.
											Thread.sleep(LOGIC_FRAME_INTERVAL - stepTime);
										} catch(Exception e) {
										}
								}
								
								// block while the engine is paused
								synchronized(pauseLock) {
				                   // paused is re-checked after each wakeup, so a spurious or
				                   // interrupted wakeup goes back to waiting; destroy clears
				                   // paused so a finishing engine gets out.
				                   while (paused) {
				                       try {
				                       	pauseLock.wait();
				                       } catch (InterruptedException e) {
				                       }
				                   }
				               }
							}
						}
					}					
				);
			logicThread.start();
		}
	}

	
	/**
	 * A surface creation comes with a new GL context, so existing hardware resources are marked
	 * lost and loading starts over. onEngineReady runs before startLoadResource, so the activity
	 * can prepare before loading begins.
	 */
	protected void onSurfaceCreated(GL10 gl, EGLConfig config) {
	    HWResourceManager.onDeviceLost();
	    
	    GLHelper.setGL(gl);

        // From here on, drawFrame runs load ticks and onLogicFrame drops input until loading
        // finishes; set before the logic thread starts, so its first step commits nothing.
        loadingResource = true;
	    createLogicThread();
	    
        if (!engineReady) {
            engineReady = true;
            activity.onEngineReady(gl);
        }
	    
        HWResourceManager.startLoadResource(gl, loading);
	}
	
	/**
	 * GL20 counterpart of the GL10 overload, with the same order of steps for the same reasons.
	 */
	protected void onSurfaceCreated(GL20 gl, EGLConfig config) {
		HWResourceManager.onDeviceLost();
		    
		GLHelper.setGL(gl);

        loadingResource = true;
		createLogicThread();
			    
        if(!engineReady) {
            engineReady = true;
            activity.onEngineReady(gl);
        }
			    
        HWResourceManager.startLoadResource(gl, loading);
	}
	
	/**
	 * Only marks hardware resources lost; reloading starts when onSurfaceCreated runs again.
	 */
	protected void onSurfaceLost() {
		Log.w("Basket", "surface lost!");
		HWResourceManager.onDeviceLost();
	}
	
	/**
	 * Window flags and FEATURE_NO_TITLE are set before attachActivity because Android requires
	 * requestFeature before any content view is set. Unlike the two variants below, no orientation
	 * is requested.
	 */
	public static GameEngine createFullScreeen(GameActivity g) {
		g.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		g.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		g.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		g.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		
		GameEngine e = new GameEngine();
		e.attachActivity(g);
		return e;
	}
	
	/**
	 * Same setup as createFullScreeen, plus a fixed portrait orientation.
	 */
	public static GameEngine createPortraitFullScreen(GameActivity g) {
		g.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		g.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		g.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		g.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		g.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		GameEngine e = new GameEngine();
		e.attachActivity(g);
		return e;
	}

	/**
	 * Same setup again, with a fixed landscape orientation.
	 */
	public static GameEngine createLandscapeFullScreen(GameActivity g) {
		g.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		g.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		g.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		g.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		g.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		GameEngine e = new GameEngine();
		e.attachActivity(g);
		return e;
	}

	
	/**
	 * The static paused flag makes the logic thread block at its next check, which may come only
	 * after its current step and sleep. The render queue is marked paused, and one thread waiting
	 * on its monitor is woken.
	 */
	@Override
	public void pause() {
		Log.d("Basket", "paused");
		if(glView != null)
			glView.onPause();
		
		synchronized(pauseLock) {
			paused = true;
		}

		rqm.paused = true;
		synchronized(rqm) {
			rqm.notify();
		}
	}
	
	/**
	 * GL view first, then the queue flag; finally paused is cleared and one thread waiting on
	 * pauseLock, such as the logic thread, is woken.
	 */
	@Override
	public void resume() {
		Log.d("Basket", "resumed");
		if(glView != null)
			glView.onResume();
		
		rqm.paused = false;
		
	    synchronized(pauseLock) {
	       paused = false;
	       pauseLock.notify();
	    }
	    
	}
	
	/**
	 * Clearing paused and setting finished together, then notifying, lets a logic thread blocked
	 * in its pause wait fall out of both loops. engineReady is reset, the GL view is swapped for
	 * an empty View, and hardware resources are marked lost and cleared.
	 */
	@Override
	public void destroy() {
		Log.d("Basket", "finished");
		synchronized(pauseLock) {
			paused = false;
			finished = true;
	        pauseLock.notify();
	        engineReady = false;

	        activity.setContentView(new View(activity));

	        HWResourceManager.onDeviceLost();
	        HWResourceManager.clearActive();
		}
	}


	/**
	 * Called from MotionService.onLogicFrame on the logic thread with a pointer index from 0 to 9.
	 */
	@Override
	public void onTouchDown(int id) {
		activity.onTouchDown(id);
	}


	@Override
	public void onTouchUp(int id) {
		activity.onTouchUp(id);
	}


	/**
	 * Only hands the texture to the render queue; drawFrame acts on it on the GL thread.
	 */
	@Override
	public void unLoadTexture(Texture texture) {
		rqm.unLoadTexture(texture);
	}


}
