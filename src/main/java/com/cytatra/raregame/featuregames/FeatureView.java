package com.cytatra.raregame.featuregames;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one featured game, its image and name; a click opens its store page.
 */
public class FeatureView extends TextView
{
	/** The featured game the next feature view shows. */
	public static int index;

	public FeatureView(Context c, final FeaturedGame game)
	{
		super(c);
		setText(game.name);
		setGravity(Gravity.CENTER_VERTICAL);
		setCompoundDrawablesWithIntrinsicBounds(game.image, 0, 0, 0);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				game.open(getContext());
			}
		});
	}
}
