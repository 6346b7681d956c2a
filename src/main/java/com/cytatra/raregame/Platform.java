/*
 * Static glue between one host Activity and the ad, feature-view and full-screen popups held in
 * Resources. onCreate must run first: it stores the activity, caches orientation and display
 * metrics, creates the shared PlatformHandler, asks for a server time on a background thread and
 * schedules CREATE_ADMOB. The int constants are the message codes that handler receives. onPause,
 * onResume and onDestroy reach into the feature view to pause, resume or destroy its AdView, and
 * onDestroy also drops queued messages, listeners and bitmaps. testShowRatingDialog assumes the
 * runtime object is also an AIFBase_Core Activity.
 */
package com.cytatra.raregame;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.cytatra.raregame.event.ExitAppUtils;
import com.cytatra.raregame.event.PlatformHandler;
import com.cytatra.raregame.featuregames.FeatureView;
import com.cytatra.raregame.fullscreen.Resources;
import com.cytatra.raregame.net.DHttpClient;
import com.cytatra.raregame.net.DNetworkStatus;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.aifactory.aifbase_core.AIFBase_Core;

public class Platform
{
	public final static int CREATE_FULLSCREEN = 0;
	public final static int CLOSE_FULLSCREEN = 1;
	public final static int START_MOREGAMES_ACTIVITY = 2;	
	public final static int SHOW_MOREGAMES_LAYOUT = 3;
	public final static int CREATE_FEATURE_VIEW = 4;
	public final static int SHOW_FEATURE_VIEW = 5;
	public final static int CLOSE_FEATURE_VIEW = 6;
	public final static int RELEASE_FEATURE_VIEW = 7;
	public final static int GOTO_RATE = 8;
	public final static int SHOW_FULLSCREEN_SMALL = 9;
	
	public final static int CLOSE_FULLSCREEN_SMALL = 16;
	public final static int SHOW_FULLSCREEN_SMALLEXIT = 17;
	
	public final static int CREATE_ADMOB = 18;
	
	/**
	 * Reset to 0 on every onCreate; nothing else in this class changes it.
	 */
	public static int ShowFullScreenTimes;
	
	public static final long DEFAULT_FULLSCREEN_LAST_TIME = 10000;//展示全屏时间。默认10秒关闭

	public static String MY_AD_UNIT_ID;
	public static String MY_FACEBOOK_ADID;
	public static boolean fvShouldShow = false;
	
    /**
     * Cached from the activity configuration in onCreate; getOrientation may overwrite it with
     * landscape.
     */
    private static int orientation;
    /**
     * Filled once in onCreate; getMetrics can swap its width and height in place, so every caller
     * shares the swapped object.
     */
    private static DisplayMetrics metrics;
	private static Activity activity;
	private static Handler handler;
	private static boolean isLandSacpe = false;
	
	/**
	 * Throws RuntimeException on a null activity before any state is touched. Register the
	 * server-time listener before calling this, because the offline path reports -1 synchronously
	 * inside this call.
	 */
	public static void onCreate(Activity act, boolean _isLandSacpe, boolean isReal)
	{
		if(act != null){
			activity = act;
			isLandSacpe = _isLandSacpe;
		}
		else
			throw new RuntimeException("Platform init failed: activity can't be null");
		
		ExitAppUtils.getInstance().addActivity(activity);
		
        orientation = activity.getResources().getConfiguration().orientation;
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Created here so later getHandler calls reuse this instance instead of building one from
        // whatever activity they pass.
        handler = new PlatformHandler(activity);
        Log.w("FullScreen", "Platform init wp1: " + metrics.widthPixels + ", Platform hp: " + metrics.heightPixels);
        if(isReal)
        	InitServerTime();
        else
        	InitTestServerTime();
        Log.w("FullScreen", "Platform init wp2: " + metrics.widthPixels + ", Platform hp: " + metrics.heightPixels);
        // Per-launch counters are reset so a re-created activity starts fresh.
        FeatureView.index = 0;
        ShowFullScreenTimes = 0;
        
        DoodleMobileAnaylise.onCreate(act);
        
        // getIdentifier returns 0 when the layout is absent from the app package.
        Resources.featureViewR = activity.getResources().getIdentifier("dm_featureview", "layout", activity.getPackageName());// R.layout.dm_featureview
        Resources.admobViewR = activity.getResources().getIdentifier("dm_admob", "layout", activity.getPackageName());// R.layout.dm_admob
        // With no dm_admob layout, the AdMob view falls back to the feature-view layout id.
        if(Resources.admobViewR == 0)
        	Resources.admobViewR = Resources.featureViewR;
        
		// The ad view is built 1.5 seconds after init, not immediately.
		Platform.getHandler(activity).sendEmptyMessageDelayed(Platform.CREATE_ADMOB, 1500);
	}
	
	public static void onStart()
	{

	}
	
	public static void onPause()
	{
		// The feature view is expected to be a RelativeLayout whose first child is a
		// RelativeLayout whose first child may be the AdView; any other layout breaks these casts.
		if(Resources.featureView != null)
		{
			View v = ((RelativeLayout)(((RelativeLayout)Resources.featureView).getChildAt(0))).getChildAt(0);
			if(v instanceof AdView)
			{
				((AdView)v).pause();
			}
		}
		
	}
	
	public static void onResume()
	{
		if(Resources.featureView != null)
		{
			View v = ((RelativeLayout)(((RelativeLayout)Resources.featureView).getChildAt(0))).getChildAt(0);
			if(v instanceof AdView)
			{
				((AdView)v).resume();
			}
		}
	}
	
	public static void onStop()
	{
		DoodleMobileAnaylise.onStop(activity);
	}
	
	/**
	 * The whole teardown sits in one try, so an exception at any step skips the remaining steps
	 * and is only printed.
	 */
	public static void onDestroy()
	{
		try {
			fvShouldShow = false;
			// Runs while handler is still set; once it is nulled below, getHandler would build a
			// new one instead.
			clearMessage();
			ExitAppUtils.getInstance().delActivity(activity);
			handler = null;
			activity = null;
			
			if(Resources.featureView != null)
			{
				View av = ((RelativeLayout)(((RelativeLayout)Resources.featureView).getChildAt(0))).getChildAt(0);
				if(av instanceof AdView)
				{
					((AdView)av).destroy();
				}
				// Detaches the feature view from its parent so the window no longer holds it after
				// the reference is cleared.
				ViewManager par = (ViewManager)Resources.featureView.getParent();
				par.removeView(Resources.featureView);
				Resources.featureView = null;
			}
			
			Resources.featureViewR = 0;
			Resources.admobViewR = 0;
			Resources.getTimeListener = null;
			Resources.fullScreenCloseListener = null;
			Resources.fullScreen = null;
			Resources.fullScreen_small = null;
			
			// Recycles each bitmap only if it is non-null and not already recycled, so a second
			// onDestroy does not recycle twice.
			if(Resources.fullScreenImage != null && !Resources.fullScreenImage.isRecycled())
				Resources.fullScreenImage.recycle();
			if(Resources.fullScreenImage_small != null && !Resources.fullScreenImage_small.isRecycled())
				Resources.fullScreenImage_small.recycle();
			Resources.fullScreenImage = null;
			Resources.fullScreenImage_small = null;
			Resources.name = null;
			
			DHttpClient.destroy();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void clearMessage()
	{
		// Lists all 13 message codes declared above so no delayed message, such as the pending
		// CREATE_ADMOB, fires after destroy.
		int []msgs = {CREATE_FULLSCREEN, CLOSE_FULLSCREEN, CREATE_FEATURE_VIEW, SHOW_FEATURE_VIEW, CLOSE_FEATURE_VIEW, SHOW_MOREGAMES_LAYOUT, START_MOREGAMES_ACTIVITY,
				RELEASE_FEATURE_VIEW, GOTO_RATE, SHOW_FULLSCREEN_SMALL, CLOSE_FULLSCREEN_SMALL, SHOW_FULLSCREEN_SMALLEXIT, CREATE_ADMOB};
		for(int i = 0; i < msgs.length; i++)
		{
			if(Platform.getHandler(Platform.getActivity()) != null)
				Platform.getHandler(Platform.getActivity()).removeMessages(msgs[i]);
		}
	}
	
	public static void setActivity(Activity a)
	{
		activity = a;
	}
	
	public static Activity getActivity()
	{
		return activity;
	}
	
	/**
	 * Lazily creates the handler with the given activity only when none exists; after onDestroy
	 * nulls it, the next call builds a fresh one.
	 */
	public static Handler getHandler(Activity act)
	{
		if(handler == null)
			handler = new PlatformHandler(act);
		return handler;
	}
	
	
	public static boolean isFullScreenShowing() {
		if(Resources.fullScreen != null && Resources.fullScreen.isShowing()) {
			return true;
		}
		return false;
	}
	
	public static boolean isFullScreenSmallShowing() {
		if(Resources.fullScreen_small != null && Resources.fullScreen_small.isShowing()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Ready means only that the small full-screen object exists, whether or not it is showing.
	 */
	public static boolean isFullScreenSmallIsReady() {
		if(Resources.fullScreen_small != null) {
			return true;
		}
		return false;
	}
	
	public void switchToFestiveMode() {//选填
		
	}
	
	public void switchOffFestiveMode() {//选填
		
	}
	
	/**
	 * Counts calls and fires message 806 after 1 second when the counter exactly equals a
	 * threshold times a package multiplier. Example: with a threshold of 5 and a package
	 * containing "aifactory.rr", mulV is 2, so the dialog fires when the counter reaches 10. The
	 * casts require this object to be both an AIFBase_Core and an Activity, or a
	 * ClassCastException is thrown.
	 */
	public boolean testShowRatingDialog() {
		AIFBase_Core core = (AIFBase_Core)(Object)this;
		if (!core.mGooglePlayStoreInstalled) return false;
		
		// Free builds use the free thresholds unless IsVersionPaid switches to the paid ones.
		int[] range = AIFBase_Core.ratingMessageThresholds_Free;
		
		if (core.IsVersionPaid()) {
			range = AIFBase_Core.ratingMessageThresholds_Paid;
		}
		
		String appPackageName = ((Activity)(Object)this).getApplicationContext().getPackageName();
		int mulV = 1;
		if (appPackageName.contains("aifactory.rr"))
		{
			mulV = 2;
		}
		else if (appPackageName.contains("aifactory.fial"))
		{
			mulV = 3;
		}
		
		
		// Incremented before comparing, so the call that reaches a threshold is the one that
		// triggers.
		core.mRatingMessageCounterBase ++;
		
		for (int i = 0; i < range.length; i++)
		{
			if (core.mRatingMessageCounterBase == range[i]*mulV) {
				Handler mActivityHandler = core.mActivityHandler;
				// 806: show the rate-it dialog
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(806), 1000);
				return true;
			}
		}
		
		return false;	
	}
	
	protected void trackerSend(String action, String category, String label, int value) {//选填
	}
	
	protected void trackerPageLog(String page)  {//选填
	}
	
	public static void setGetServerTimeListener(Resources.GetServerTimeListener l)
	{
		Resources.getTimeListener = l;
	}

	public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener l)
	{
		Resources.getFullScreenResultListener = l;
	}
	
	public static void setFullScreenTaskBeginListener(Resources.FullScreenTaskBeginListener l)
	{
		Resources.fullScreenTaskBeginListener = l;
	}
	
	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener l)
	{
		Resources.fullScreenCloseListener = l;
	}
	
	public static void setFullScreenClickListener(Resources.FullScreenClickListener l)
	{
		Resources.fullScreenClisckListener = l;
	}
	
	public static void setAdmobFullCloseListener(Resources.AdmobFullCloseListener l)
	{
		Resources.admobFullCloseListener = l;
	}
	
	public static void setInAppBillingStartConsumeListener(Resources.InAppBillingStartConsumeListener l)
	{
		Resources.inappbillingStartListener = l;
	}	

	/**
	 * Offline or with no activity, reports -1 at once on the calling thread; otherwise the result
	 * arrives on a new worker thread, not the UI thread. A null response gives no callback; a
	 * parse failure or a missing "date" key gives -1.
	 */
	private static void InitServerTime()
	{
		if(activity == null || !DNetworkStatus.isNetworkAvailable(activity))
		{
			if(Resources.getTimeListener != null)
				Resources.getTimeListener.onServerTimeRecived(-1);
			return;
		}
				
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.w("FullScreen", "Platform init wp3: ");
				String jsonstr = DHttpClient.post("");
				Log.w("FullScreen", "Platform init wp4: " + jsonstr);
				if(jsonstr != null)
				{
					try {
						JSONObject json = new JSONObject(jsonstr);
						if(Resources.getTimeListener != null)
							Resources.getTimeListener.onServerTimeRecived(json.getLong("date"));
					} catch (Exception e) {
						if(Resources.getTimeListener != null)
							Resources.getTimeListener.onServerTimeRecived(-1);
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Same request and callback rules as the initial fetch, for calls made after startup.
	 */
	public static void getServerTime()
	{
		if(activity == null || !DNetworkStatus.isNetworkAvailable(activity))
		{
			if(Resources.getTimeListener != null)
				Resources.getTimeListener.onServerTimeRecived(-1);
			return;
		}
				
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonstr = DHttpClient.post("");
				if(jsonstr != null)
				{
					try {
						JSONObject json = new JSONObject(jsonstr);
						if(Resources.getTimeListener != null)
							Resources.getTimeListener.onServerTimeRecived(json.getLong("date"));
					} catch (Exception e) {
						if(Resources.getTimeListener != null)
							Resources.getTimeListener.onServerTimeRecived(-1);
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * In landscape mode the cached orientation is overwritten permanently with
	 * ORIENTATION_LANDSCAPE.
	 */
	public static int getOrientation()
	{
		if(isLandSacpe)
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		return orientation;
	}
	
	/**
	 * Only in landscape mode is a portrait-shaped metric swapped. Example: 720x1280 becomes width
	 * 1280, height 720; a second call leaves it as is because width is no longer smaller.
	 */
	public static DisplayMetrics getMetrics()
	{
		if(isLandSacpe && metrics.widthPixels < metrics.heightPixels)//横屏下宽>高
		{
			int t = metrics.widthPixels;
			metrics.widthPixels= metrics.heightPixels;
			metrics.heightPixels = t;
		}
			
		return metrics;
	}
	
	
	/**
	 * Unlike the initial fetch, this variant catches only JSONException and posts CREATE_ADMOB
	 * from the worker thread after any non-null or null response.
	 */
	private static void InitTestServerTime()
	{
		if(activity == null || !DNetworkStatus.isNetworkAvailable(activity))
		{
			if(Resources.getTimeListener != null)
				Resources.getTimeListener.onServerTimeRecived(-1);
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonstr = DHttpClient.post("http://203.0.113.10/featureview/gettime/");
				if (jsonstr != null) {
	                try {
	                        JSONObject json = new JSONObject(jsonstr);
	                        if (Resources.getTimeListener != null)
	                        	Resources.getTimeListener.onServerTimeRecived(json.getLong("date"));
	                } catch (JSONException e) {
	                        if (Resources.getTimeListener != null)
	                        	Resources.getTimeListener.onServerTimeRecived(-1);
	                        e.printStackTrace();
	                }
				}
				// Uses the shared handler, so the message is handled on that handler's thread, not
				// on this worker thread.
				Platform.getHandler(activity).sendEmptyMessage(Platform.CREATE_ADMOB);
			}
		}).start();
	}
	
	/**
	 * Same as the test init fetch, but sends no CREATE_ADMOB afterwards.
	 */
	public static void getTestServerTime()
	{
		if(activity == null || !DNetworkStatus.isNetworkAvailable(activity))
		{
			if(Resources.getTimeListener != null)
				Resources.getTimeListener.onServerTimeRecived(-1);
			return;
		}
				
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonstr = DHttpClient.post("http://203.0.113.10/featureview/gettime/");
				if (jsonstr != null) {
	                try {
	                        JSONObject json = new JSONObject(jsonstr);
	                        if (Resources.getTimeListener != null)
	                        	Resources.getTimeListener.onServerTimeRecived(json.getLong("date"));
	                } catch (JSONException e) {
	                        if (Resources.getTimeListener != null)
	                        	Resources.getTimeListener.onServerTimeRecived(-1);
	                        e.printStackTrace();
	                }
				}
			}
		}).start();
	}
	
	/**
	 * Stored for later ad creation; set it before CREATE_ADMOB is handled if that code reads it.
	 */
	public static void setFull_Admob_ID(String id)
	{
		MY_AD_UNIT_ID = id;
	}	
	
	public static void setFaceBookADID(String id)
	{
		MY_FACEBOOK_ADID = id;
	}
	
}
