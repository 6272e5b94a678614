/*
 * Extends the platform VideoView so callers can force its measured size and read the source
 * video's pixel size. setVideoScale stores the size and requests a layout, and onMeasure applies
 * it. A wrapped prepared listener copies the MediaPlayer's video dimensions before passing the
 * event on.
 */
package com.ixvevio.xspzf.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * 可指定显示大小的 VideoView：setVideoScale 之后按给定宽高测量；
 * getVideoWidth / getVideoHeight 为准备好后视频本身的宽高（准备前为 0）。
 */
public class VideoView extends android.widget.VideoView {

	private int c_video_w = 0; // setVideoScale 指定的显示大小
	private int c_video_h = 0;
	private int c_source_w = 0; // 视频本身的大小
	private int c_source_h = 0;

	public VideoView(Context context) {
		super(context);
		// Installs the wrapper even when callers never set a listener, so the getters are filled
		// in on prepare.
		setOnPreparedListener(null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreparedListener(null);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnPreparedListener(null);
	}

	public void setVideoScale(int width, int height) {
		c_video_w = width;
		c_video_h = height;
		requestLayout();
	}

	public int getVideoWidth() {
		return c_source_w;
	}

	public int getVideoHeight() {
		return c_source_h;
	}

	/** 先记下视频宽高，再交给调用方的监听 */
	@Override
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				c_source_w = mp.getVideoWidth();
				c_source_h = mp.getVideoHeight();
				if (l != null) {
					l.onPrepared(mp);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both values must be positive; passing 0 for either one returns to the platform's own
		// measuring. A forced size ignores the parent's measure specs.
		if (c_video_w > 0 && c_video_h > 0) {
			setMeasuredDimension(c_video_w, c_video_h);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
