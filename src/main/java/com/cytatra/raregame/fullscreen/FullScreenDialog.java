/*
 * A dialog holding one image that fills it, with a Close button at its top right. Small dialogs
 * use a dialog theme sized to four fifths of the screen; the others use a full-screen theme. The
 * same dialog is reused, and each show call sets its game's image, title, click target and exit
 * flag. dismiss calls the shared close listener only while the dialog is showing, so repeated
 * dismisses report once.
 */
package com.cytatra.raregame.fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytatra.raregame.featuregames.FeaturedGame;

/**
 * A full-screen ad: a featured game's image, which opens its store page, and a close control.
 * Every close tells Resources.fullScreenCloseListener.
 */
public class FullScreenDialog extends Dialog
{
	private final ImageView image;
	/**
	 * Set by each show and read when Close is tapped.
	 */
	private boolean exit;

	public FullScreenDialog(final Activity activity, boolean small)
	{
		super(activity, small ? android.R.style.Theme_Dialog : android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// Must come before setContentView, since window features are fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout root = new FrameLayout(activity);
		image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The exit flavour is shown as the game ends: closing it ends the game too.
				if(exit)
					activity.finish();
			}
		});
		root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setContentView(root);
		if(small)
		{
			DisplayMetrics m = activity.getResources().getDisplayMetrics();
			// Example: a 1080x1920 screen gives an 864x1536 window.
			getWindow().setLayout(m.widthPixels * 4 / 5, m.heightPixels * 4 / 5);
		}
	}

	public void show(Bitmap bitmap, final FeaturedGame game, boolean exit)
	{
		this.exit = exit;
		setTitle(game.name);
		image.setImageBitmap(bitmap);
		image.setContentDescription(game.name);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Resources.fullScreenClisckListener != null)
					Resources.fullScreenClisckListener.onFullScreenClicked();
				game.open(getContext());
			}
		});
		show();
	}

	@Override
	public void dismiss()
	{
		// Checked before super.dismiss, because afterwards isShowing is false. A timed close after
		// the user already closed the dialog therefore reports nothing.
		if(isShowing() && Resources.fullScreenCloseListener != null)
			Resources.fullScreenCloseListener.onFullSCreenClosed();
		super.dismiss();
	}

	/** Back closes only the ad, also in the exit flavour. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
