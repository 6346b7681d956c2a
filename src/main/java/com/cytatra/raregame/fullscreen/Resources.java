/*
 * Static fields hold state that PlatformHandler and FullScreenDialog share between messages. This
 * covers the layout ids for the feature view, the view itself, the two reusable full-screen
 * dialogs with their last bitmaps, and listener slots. Each slot holds at most one listener, and
 * the shown callers check a slot for null before calling it.
 */
package com.cytatra.raregame.fullscreen;

import android.graphics.Bitmap;
import android.view.View;

import com.cytatra.raregame.billing.util.IabHelper;
import com.cytatra.raregame.billing.util.Purchase;

/**
 * The platform's shared state: layouts, the feature view, the full-screen ads and the listeners
 * the game registers through Platform.
 */
public class Resources
{
	/**
	 * Layout resource ids. createFeatureView casts their root and its first child to
	 * RelativeLayout.
	 */
	public static int featureViewR;
	public static int admobViewR;
	/**
	 * Null while no feature view is attached. createFeatureView sets it and RELEASE_FEATURE_VIEW
	 * clears it.
	 */
	public static View featureView;

	public static FullScreenDialog fullScreen;
	public static FullScreenDialog fullScreen_small;
	public static Bitmap fullScreenImage;
	public static Bitmap fullScreenImage_small;
	/** Name of the campaign shown last. */
	public static String name;

	public static GetServerTimeListener getTimeListener;
	public static GetFullScreenResultListener getFullScreenResultListener;
	public static FullScreenTaskBeginListener fullScreenTaskBeginListener;
	public static FullScreenCloseListener fullScreenCloseListener;
	public static FullScreenClickListener fullScreenClisckListener;
	public static AdmobFullCloseListener admobFullCloseListener;
	public static InAppBillingStartConsumeListener inappbillingStartListener;

	public interface GetServerTimeListener
	{
		/** Unix seconds, or -1 when the time could not be had. */
		void onServerTimeRecived(long time);
	}

	public interface GetFullScreenResultListener
	{
		/**
		 * Called right after each full-screen show, with the shown game's package as the campaign
		 * and its weight.
		 */
		void onFullScreenResultRecived(String campaign, int weight);
	}

	public interface FullScreenTaskBeginListener
	{
		void onFullScreenTaskBegined();
	}

	public interface FullScreenCloseListener
	{
		void onFullSCreenClosed();
	}

	public interface FullScreenClickListener
	{
		void onFullScreenClicked();
	}

	public interface AdmobFullCloseListener
	{
		void onAdmobFullClosed();
	}

	public interface InAppBillingStartConsumeListener
	{
		void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener);
	}
}
