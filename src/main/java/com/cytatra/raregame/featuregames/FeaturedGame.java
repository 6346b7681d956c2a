/*
 * Reads the featured-games list from a raw JSON array resource. Each entry gives a name, package,
 * image name and weight, and the image name is resolved to a drawable id. open and browse start a
 * view intent for a store or web URI.
 */
package com.cytatra.raregame.featuregames;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cytatra.raregame.R;
import com.privalor.basket.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A game the platform promotes, as listed in res/raw/featured_games.json.
 */
public class FeaturedGame
{
	public final String name;
	public final String pkg;
	/** Drawable resource id of the game's image. */
	public final int image;
	public final int weight;

	private FeaturedGame(String name, String pkg, int image, int weight)
	{
		this.name = name;
		this.pkg = pkg;
		this.image = image;
		this.weight = weight;
	}

	public static List<FeaturedGame> load(Context c)
	{
		List<FeaturedGame> games = new ArrayList<FeaturedGame>();
		try {
			InputStream in = c.getResources().openRawResource(R.raw.featured_games);
			// The whole resource is read into memory and decoded as UTF-8 before JSON parsing.
			JSONArray list = new JSONArray(new String(Util.InputStreamToByteArray(in), "UTF-8"));
			in.close();
			for(int i = 0; i < list.length(); i++)
			{
				JSONObject g = list.getJSONObject(i);
				// getIdentifier returns 0 when no drawable has that name, so a wrong name gives
				// image 0 rather than an error here.
				int image = c.getResources().getIdentifier(g.getString("image"), "drawable", c.getPackageName());
				games.add(new FeaturedGame(g.getString("name"), g.getString("package"), image, g.getInt("weight")));
			}
		} catch (IOException | JSONException e) {
			// The file ships with the app: a broken one is a build fault.
			throw new RuntimeException(e);
		}
		return games;
	}

	/** Opens the game's store page. */
	public void open(Context c)
	{
		browse(c, "market://details?id=" + pkg);
	}

	public static void browse(Context c, String uri)
	{
		try {
			// When no app can handle the URI, only the stack trace is printed, and the caller sees
			// no error.
			c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
