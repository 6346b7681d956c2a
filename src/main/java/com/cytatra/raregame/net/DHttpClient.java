package com.cytatra.raregame.net;

import com.privalor.basket.util.Util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts to the feature server. Its address is the system property featureview.server (default
 * http://127.0.0.1:8080): every request goes there with the given url's path; an empty url asks
 * for the server's time.
 */
public class DHttpClient
{
	private static final String TIME_PATH = "/featureview/gettime/";
	private static volatile HttpURLConnection connection;

	/** Returns the response body, or null on any failure. */
	public static String post(String url)
	{
		HttpURLConnection c = null;
		try {
			String path = url.length() == 0 ? TIME_PATH : new URL(url).getFile();
			c = (HttpURLConnection)new URL(System.getProperty("featureview.server", "http://127.0.0.1:8080") + path).openConnection();
			connection = c;
			c.setRequestMethod("POST");
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setDoOutput(true);
			c.getOutputStream().close();
			if(c.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = c.getInputStream();
			String body = new String(Util.InputStreamToByteArray(in), "UTF-8");
			in.close();
			return body;
		} catch (Exception e) {
			return null;
		} finally {
			if(c != null)
				c.disconnect();
			connection = null;
		}
	}

	/** Drops the connection of a request under way. */
	public static void destroy()
	{
		HttpURLConnection c = connection;
		if(c != null)
			c.disconnect();
	}
}
