/*
 * Turns platform message codes into UI work for one activity, run on the main looper. That work
 * covers building, placing, hiding and freeing the feature view, opening more-games and store
 * pages, and showing full-screen ads that close themselves later. State that outlives a message
 * lives in Resources' static fields, which FullScreenDialog also uses. SHOW_FEATURE_VIEW builds
 * the view first if none exists. Each full-screen show queues its own delayed close message back
 * to this handler.
 */
package com.cytatra.raregame.event;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytatra.raregame.Platform;
import com.cytatra.raregame.R;
import com.cytatra.raregame.featuregames.FeatureView;
import com.cytatra.raregame.featuregames.FeaturedGame;
import com.cytatra.raregame.fullscreen.FullScreenDialog;
import com.cytatra.raregame.fullscreen.Resources;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * Runs the platform's messages (Platform's codes) on the main thread for one activity.
 */
public class PlatformHandler extends Handler
{
	private final Activity activity;

	public PlatformHandler(Activity activity)
	{
		// Bound to the main looper, so messages sent from any thread run on the UI thread, where
		// views may be touched.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// A handler made after Platform.onDestroy has no activity to work on.
		if(activity == null)
			return;
		switch(msg.what)
		{
		case Platform.CREATE_ADMOB:
			createFeatureView(Resources.admobViewR, Platform.MY_AD_UNIT_ID);
			break;
		case Platform.CREATE_FEATURE_VIEW:
			createFeatureView(Resources.featureViewR, null);
			break;
		case Platform.SHOW_FEATURE_VIEW:
			createFeatureView(Resources.featureViewR, null);
			// The Rect is in screen pixels; the view's margins are from its parent's corner.
			Rect r = (Rect)msg.obj;
			// Example: r spans (100,200) to (300,260) and the parent sits at screen (0,50). That
			// gives a 200x60 view with left margin 100 and top margin 150.
			int[] at = new int[2];
			((View)Resources.featureView.getParent()).getLocationOnScreen(at);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(r.width(), r.height());
			lp.leftMargin = r.left - at[0];
			lp.topMargin = r.top - at[1];
			Resources.featureView.setLayoutParams(lp);
			Resources.featureView.setVisibility(View.VISIBLE);
			Platform.fvShouldShow = true;
			break;
		case Platform.CLOSE_FEATURE_VIEW:
			if(Resources.featureView != null)
				Resources.featureView.setVisibility(View.GONE);
			Platform.fvShouldShow = false;
			break;
		case Platform.RELEASE_FEATURE_VIEW:
			if(Resources.featureView != null)
			{
				// The layout's root holds a RelativeLayout whose first child is the content
				// createFeatureView inserted at index 0. That content is an AdView only for
				// CREATE_ADMOB.
				View v = ((RelativeLayout)((RelativeLayout)Resources.featureView).getChildAt(0)).getChildAt(0);
				if(v instanceof AdView)
					((AdView)v).destroy();
				((ViewManager)Resources.featureView.getParent()).removeView(Resources.featureView);
				// Clearing the field lets the next create or show message build a fresh view,
				// since createFeatureView returns early while one exists.
				Resources.featureView = null;
			}
			break;
		case Platform.START_MOREGAMES_ACTIVITY:
			FeaturedGame.browse(activity, activity.getString(R.string.more_games_url));
			break;
		case Platform.SHOW_MOREGAMES_LAYOUT:
			showMoreGames();
			break;
		case Platform.GOTO_RATE:
			FeaturedGame.browse(activity, "market://details?id=" + activity.getPackageName());
			break;
		case Platform.CREATE_FULLSCREEN:
			showFullScreen(false, false);
			break;
		case Platform.SHOW_FULLSCREEN_SMALL:
		case Platform.SHOW_FULLSCREEN_SMALLEXIT:
			// Both codes behave alike. Only a Boolean TRUE in obj turns on the exit flavour; null
			// or any other object means false.
			showFullScreen(true, Boolean.TRUE.equals(msg.obj));
			break;
		case Platform.CLOSE_FULLSCREEN:
			if(Resources.fullScreen != null)
				Resources.fullScreen.dismiss();
			break;
		case Platform.CLOSE_FULLSCREEN_SMALL:
			if(Resources.fullScreen_small != null)
				Resources.fullScreen_small.dismiss();
			break;
		}
	}

	/**
	 * Adds the feature view, hidden, over the activity's content, unless there is one: an AdView
	 * when an ad unit id is given, otherwise the next featured game.
	 */
	private void createFeatureView(int layout, String adUnitId)
	{
		if(Resources.featureView != null)
			return;
		// Inflated with no parent. The casts here and below throw ClassCastException unless the
		// root and its first child are RelativeLayouts.
		RelativeLayout v = (RelativeLayout)LayoutInflater.from(activity).inflate(layout, null);
		View content;
		if(adUnitId != null)
		{
			AdView ad = new AdView(activity);
			ad.setAdUnitId(adUnitId);
			ad.loadAd(new AdRequest.Builder().build());
			content = ad;
		}
		else
		{
			List<FeaturedGame> games = FeaturedGame.load(activity);
			// Games rotate through the shared FeatureView.index. With 3 games, index 2 shows the
			// third and the index wraps to 0. An empty list throws at get.
			content = new FeatureView(activity, games.get(FeatureView.index));
			FeatureView.index = (FeatureView.index + 1) % games.size();
		}
		((RelativeLayout)v.getChildAt(0)).addView(content, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Hidden until SHOW_FEATURE_VIEW gives it a size and position.
		v.setVisibility(View.GONE);
		// addContentView places it over the activity's existing content, filling the window.
		activity.addContentView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Resources.featureView = v;
	}

	private void showMoreGames()
	{
		// Each call builds a new dialog listing every featured game as a clickable row, followed
		// by a Close button.
		final Dialog d = new Dialog(activity);
		d.setTitle("More games");
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		for(FeaturedGame g : FeaturedGame.load(activity))
			list.addView(new FeatureView(activity, g));
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		list.addView(close);
		d.setContentView(list);
		d.show();
	}

	/**
	 * Shows the next featured game as the full-screen ad (small: the small one), reports it and
	 * closes it after Platform.DEFAULT_FULLSCREEN_LAST_TIME.
	 */
	private void showFullScreen(boolean small, boolean exit)
	{
		if(Resources.fullScreenTaskBeginListener != null)
			Resources.fullScreenTaskBeginListener.onFullScreenTaskBegined();
		List<FeaturedGame> games = FeaturedGame.load(activity);
		// One count picks games in turn for both sizes. With 4 games, a count of 5 takes index 1.
		FeaturedGame g = games.get(Platform.ShowFullScreenTimes % games.size());
		Platform.ShowFullScreenTimes++;
		Bitmap image = BitmapFactory.decodeResource(activity.getResources(), g.image);
		Resources.name = g.name;
		FullScreenDialog d;
		if(small)
		{
			// Each size reuses a single dialog made on first use, and its latest bitmap is kept in
			// Resources.
			if(Resources.fullScreen_small == null)
				Resources.fullScreen_small = new FullScreenDialog(activity, true);
			Resources.fullScreenImage_small = image;
			d = Resources.fullScreen_small;
		}
		else
		{
			if(Resources.fullScreen == null)
				Resources.fullScreen = new FullScreenDialog(activity, false);
			Resources.fullScreenImage = image;
			d = Resources.fullScreen;
		}
		d.show(image, g, exit);
		if(Resources.getFullScreenResultListener != null)
			Resources.getFullScreenResultListener.onFullScreenResultRecived(g.pkg, g.weight);
		int close = small ? Platform.CLOSE_FULLSCREEN_SMALL : Platform.CLOSE_FULLSCREEN;
		// A close still queued for an ad shown before must not cut this one short.
		removeMessages(close);
		// The delayed message returns to handleMessage's close cases, which dismiss the dialog of
		// that size.
		sendEmptyMessageDelayed(close, Platform.DEFAULT_FULLSCREEN_LAST_TIME);
	}
}
