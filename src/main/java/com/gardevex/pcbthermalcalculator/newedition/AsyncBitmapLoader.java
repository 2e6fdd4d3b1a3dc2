/*
 * Loads images in three tiers: an in-memory map of soft references keyed by the caller's id, then
 * a file under Config.SDApp named after the last URL segment, then an HTTP download that is also
 * written to that file. loadBitmap answers at once from memory, or returns null and starts a
 * thread. A loaded bitmap reaches the caller through ImageCallBack on the Looper of the thread
 * that called loadBitmap, where it is also put in the memory map.
 */
package com.gardevex.pcbthermalcalculator.newedition;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 异步加载图片：内存缓存、SD卡缓存（Config.SDApp），都没有时从网络下载
 */
public class AsyncBitmapLoader {
	/**
	 * Soft references let the garbage collector drop bitmaps under memory pressure. A cleared
	 * entry counts as a miss and triggers a reload.
	 */
	private HashMap<Integer, SoftReference<Bitmap>> imageCache = new HashMap<Integer, SoftReference<Bitmap>>();

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * 内存中已有则直接返回，否则在后台线程加载，完成后在主线程回调，并返回null
	 */
	public Bitmap loadBitmap(final int id, final ImageView imageView,
			final String imageURL, final ImageCallBack imageCallBack) {
		SoftReference<Bitmap> reference = imageCache.get(id);
		// Both checks are needed, because the map may still hold a reference whose bitmap has
		// already been reclaimed.
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bitmap bitmap = (Bitmap) msg.obj;
				imageCache.put(id, new SoftReference<Bitmap>(bitmap));
				imageCallBack.imageLoad(imageView, bitmap);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = getBitmap(imageURL);
				// On failure no message is sent, so the callback never fires and the view keeps
				// whatever it showed before.
				if (bitmap != null) {
					handler.sendMessage(handler.obtainMessage(0, bitmap));
				}
			}
		}.start();
		return null;
	}

	// 先读SD卡缓存，没有再下载并保存一份
	private Bitmap getBitmap(String imageURL) {
		// The cache file name is everything after the last slash, so ".../img/splash.png" becomes
		// "splash.png". Two URLs ending in the same name share one file.
		String fileName = imageURL.substring(imageURL.lastIndexOf("/") + 1);
		File file = new File(Config.SDApp + fileName);
		if (file.exists()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		try {
			HttpClient httpClient = MyHttpClient.getHttpClient(5000, 10000);
			HttpResponse response = httpClient.execute(new HttpGet(imageURL));
			// Any status other than 200 counts as no image.
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Only bytes that decode to a bitmap are saved, so a non-image response is never
			// cached on the card.
			if (bitmap != null) {
				new File(Config.SDApp).mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
