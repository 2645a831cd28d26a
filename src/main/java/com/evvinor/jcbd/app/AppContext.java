/*
 * Helpers shared by the screens: a blocking form POST, the current date as text and a cue for
 * rejected input. The POST checks connectivity first and toasts on the main looper when offline.
 * It builds an application/x-www-form-urlencoded body from the map and returns the trimmed body on
 * status 200. It returns null when there is no network, on any other status and on any exception,
 * so callers must test for null before parsing.
 */
package com.evvinor.jcbd.app;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Shared helpers of the screens: the HTTP form post to the teleapi server, today's date and the
 * input check that shakes a field.
 */
public class AppContext {

	/**
	 * Checks that a network is up, posts map as a form to url and gives the answer's body as
	 * UTF-8 text; null when there is no network or the request fails. Runs on worker threads.
	 * Nothing is kept on the SD card, whatever saveSD says.
	 */
	public String CheckNetAndgetHttpJsonAndSaveSD(final Context context, String url,
			Map<String, String> map, boolean saveSD) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			// A toast must be shown from the main thread, and this method runs on worker threads,
			// so the toast is posted to the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
				}
			});
			return null;
		}
		try {
			StringBuilder form = new StringBuilder();
			if (map != null) {
				for (Map.Entry<String, String> e : map.entrySet()) {
					// An ampersand goes before every pair but the first; e.g. PlateNumber=a1 and
					// PageSize=10 become PlateNumber=a1&PageSize=10, in whatever order the map
					// iterates.
					if (form.length() > 0)
						form.append('&');
					// A null value is sent as an empty field, so the key still reaches the server.
					String value = e.getValue() == null ? "" : e.getValue();
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s and each read up to 20 s; a timeout throws and ends
			// in the catch, which returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) != -1;)
				body.write(buf, 0, n);
			in.close();
			conn.disconnect();
			// Trimming removes surrounding whitespace, so a blank answer reaches callers as "" and
			// fails their equals("") check.
			return new String(body.toByteArray(), "UTF-8").trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Today as "yyyy年MM月dd日". */
	public static String getDateNow() {
		// Builds a new formatter on every call, using the device's default locale and time zone.
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	/** Tells the user what is missing and shakes the field. */
	public static void ValidationInput(Activity activity, String msg, EditText editText) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		editText.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
	}
}
