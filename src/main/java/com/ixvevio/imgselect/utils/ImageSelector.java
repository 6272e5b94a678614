/*
 * Reads the file path of every image in external media, newest first, on a background thread, and
 * swaps the result into the static sImageCache. The query fills a local list, and only the final
 * copy into the cache is locked.
 */
package com.ixvevio.imgselect.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** 图片选择：预先在后台读出手机里的图片列表（新的在前），以后打开选择器时直接用 */
public class ImageSelector {

	private static final List<String> sImageCache = new ArrayList<String>();

	/**
	 * Returns at once, and the cache fills in later. Each call starts its own thread, so
	 * overlapping calls each replace the cache, and the last to finish wins.
	 */
	public static void preload(Context context) {
		// The application context is captured so the worker thread does not hold on to a passed-in
		// activity.
		final Context appContext = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> tmp_list = new ArrayList<String>();
				Cursor cursor = null;
				try {
					cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media.DATA }, null, null,
							MediaStore.Images.Media.DATE_ADDED + " DESC");
					// The query can return null, for example when the provider is unavailable; the
					// local list then stays empty.
					if (cursor != null) {
						while (cursor.moveToNext()) {
							tmp_list.add(cursor.getString(0));
						}
					}
				} catch (Exception e) {
					// 没有读取权限等：缓存留空
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Clear and addAll run inside one lock on sImageCache, so code locking the same
				// list never sees it half replaced.
				synchronized (sImageCache) {
					sImageCache.clear();
					sImageCache.addAll(tmp_list);
				}
			}
		}).start();
	}
}
