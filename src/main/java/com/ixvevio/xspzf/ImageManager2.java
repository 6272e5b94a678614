/*
 * Wraps Glide so callers can load either an http(s) URL or a local file path into an ImageView,
 * with an optional placeholder and decode size. from() builds a fresh instance bound to the given
 * context on every call. displayImage assembles the request and hands it to Glide, which loads
 * asynchronously.
 */
package com.ixvevio.xspzf;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/** 图片显示：本地路径或 http 地址，由 Glide 在后台加载后放入 ImageView */
public class ImageManager2 {
	private final Context mContext;

	private ImageManager2(Context context) {
		mContext = context;
	}

	public static ImageManager2 from(Context context) {
		return new ImageManager2(context);
	}

	/**
	 * @param defaultResId 加载中与失败时显示的图片，-1 为不用
	 * @param width        解码宽（与 height 都大于 0 时才指定）
	 * @param height       解码高
	 * @param flag_a       调用方传入的显示标志，未用
	 * @param flag_b       调用方传入的显示标志，未用
	 */
	public void displayImage(ImageView imageView, String url, int defaultResId, int width, int height, int flag_a,
			int flag_b) {
		RequestManager manager = Glide.with(mContext);
		DrawableRequestBuilder<?> request;
		if (url.startsWith("http://") || url.startsWith("https://")) {
			request = manager.load(url);
		} else {
			request = manager.load(new File(url));
		}
		// A single resource serves as both the placeholder and the error image; any negative id
		// skips both.
		if (defaultResId >= 0) {
			request = request.placeholder(defaultResId).error(defaultResId);
		}
		// Both sizes must be positive, otherwise Glide picks the decode size itself.
		if (width > 0 && height > 0) {
			request = request.override(width, height);
		}
		request.into(imageView);
	}
}
