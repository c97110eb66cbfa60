/*
 * Loads images over HTTP, using one new thread per call and sending the session id as a JSESSIONID
 * cookie. Each result is handed to the callback on the main thread, and only successful loads are
 * written, on the main thread, into a URL-keyed map that later calls return at once.
 */
package com.priravio.transport.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 带会话（JSESSIONID）的异步图片加载，已加载的图片缓存在内存中
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable);
	}

	private final Map<String, Drawable> imageCache = new HashMap<String, Drawable>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @return 缓存中的图片；未缓存时返回 null，加载完成后在主线程回调
	 */
	public Drawable loadDrawable(final String imageUrl, final String sessionId, final ImageCallback callback) {
		// A cached URL returns its drawable directly and the callback is never called, so callers
		// must handle both the returned value and the callback path.
		if (imageCache.containsKey(imageUrl)) {
			return imageCache.get(imageUrl);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl, sessionId);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (drawable != null) {
							// Failures are not cached, so a later call for the same URL downloads
							// again.
							imageCache.put(imageUrl, drawable);
						}
						// Receives null when loading failed.
						callback.imageLoaded(drawable);
					}
				});
			}
		}).start();
		return null;
	}

	private static Drawable loadImageFromUrl(String imageUrl, String sessionId) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			InputStream in = connection.getInputStream();
			try {
				return Drawable.createFromStream(in, "image.png");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, such as a bad URL, an HTTP error or undecodable data, yields null.
			return null;
		}
	}
}
