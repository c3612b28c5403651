package com.example.magicbox.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.example.magicbox.util.DebugLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures over HTTP on a small pool and sets them on the main thread. Loaded bitmaps are
 * kept by URL for every loader; each view remembers the URL it was last asked for, so a
 * recycled view never gets the picture of an older request.
 */
public class ImageLoader {
	/**
	 * Without a sizeOf override, LruCache counts entries, so this keeps at most 40 bitmaps
	 * whatever their byte size. It is static, so every loader shares it.
	 */
	private static final LruCache cache = new LruCache(40);
	/**
	 * Static and fixed at three threads: across all loaders at most three downloads run at once,
	 * and the rest wait in the queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// 只在主线程读写
	private final Map views = new WeakHashMap();
	private final Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void display(final String url, final ImageView view) {
		if (url == null || url.equals("")) {
			// Nothing to load: the view forgets its earlier request and shows no picture.
			views.remove(view);
			view.setImageDrawable(null);
			return;
		}
		// Recorded before the cache check, so any load still pending for this view sees a
		// different URL and does not set its picture.
		views.put(view, url);
		Bitmap cached = (Bitmap) cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// Clearing keeps a recycled view from showing its previous picture while this one loads.
		view.setImageDrawable(null);
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				// The check runs in the posted task because views is touched only on the main
				// thread. A failed load posts too, and leaves the view cleared.
				mainHandler.post(new Runnable() {
					public void run() {
						// Only the view's latest URL wins. If the view was reused or cleared
						// since, this result is dropped, though it stays cached.
						if (bitmap != null && url.equals(views.get(view))) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns null on any failure or a status other than 200.
	 */
	private Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream input = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(input);
			} finally {
				input.close();
			}
		} catch (Exception e) {
			DebugLogger.logError(context, "图片加载失败", url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				// Reached on every path, including a non-200 return and a decode failure.
				conn.disconnect();
			}
		}
	}
}
