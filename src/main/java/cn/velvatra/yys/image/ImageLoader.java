package cn.velvatra.yys.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads a picture from a URL into an ImageView: the placeholder first, the download and decoding
 * off the main thread, the bitmap set on the main thread. Recent bitmaps stay in a small memory
 * cache shared by all loaders. When a view is reused for another URL before its download ends,
 * the late bitmap is dropped.
 */
public class ImageLoader {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The URL each view is waiting for; touched on the main thread only. */
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ImageLoader");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** The Context is not needed: the cache and the workers are shared by every loader. */
	public ImageLoader(Context context) {
	}

	public void display(String url, ImageView view) {
		display(url, view, 0);
	}

	/** placeholderRes 0 = no placeholder (the view keeps what it shows until the picture comes). */
	public void display(final String url, final ImageView view, int placeholderRes) {
		if (view == null) {
			return;
		}
		if (placeholderRes != 0) {
			view.setImageResource(placeholderRes);
		}
		if (TextUtils.isEmpty(url)) {
			pending.remove(view);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			pending.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		pending.put(view, url);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							cache.put(url, bitmap);
						}
						if (!url.equals(pending.get(view))) {
							return;
						}
						pending.remove(view);
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
