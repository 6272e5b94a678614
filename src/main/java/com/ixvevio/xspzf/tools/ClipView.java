/*
 * Draws a crop frame overlay that centres a clipWidth by clipHeight rectangle in the band between
 * the top and bottom coordinates, darkens the rest of the band and outlines the frame in white.
 * The margin getters use the same centring arithmetic as onDraw, so callers can find the crop
 * rectangle in view coordinates. The setters do not redraw, so set them before the view draws.
 */
package com.ixvevio.xspzf.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 截图框（ClipPicture 用）：在顶部 customTopBarHeight 与底部 customBottomBarHeight（ClipPicture 传入图片区的
 * top / bottom 坐标）之间居中一个 clipWidth×clipHeight 的截取框，框外半透明变暗，画边框，画完通知监听。
 */
public class ClipView extends View {

	public interface OnDrawListenerComplete {
		void onDrawCompelete();
	}

	private int customTopBarHeight = 0;
	private int customBottomBarHeight = 0;
	private int clipWidth = 300;
	private int clipHeight = 300;
	private OnDrawListenerComplete listenerComplete;
	private final Paint c_dim_paint = new Paint();
	private final Paint c_border_paint = new Paint();

	public ClipView(Context context) {
		super(context);
		// Alpha 0xaa is about two-thirds opaque black.
		c_dim_paint.setColor(0xaa000000);
		c_border_paint.setStyle(Paint.Style.STROKE);
		c_border_paint.setColor(Color.WHITE);
		c_border_paint.setStrokeWidth(2f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int top = customTopBarHeight;
		int bottom = getClipAreaBottom();
		int left = getClipLeftMargin();
		int clipTop = getClipTopMargin();
		int right = left + clipWidth;
		int clipBottom = clipTop + clipHeight;
		// 框外变暗（只在图片区内，上下两栏不动）
		canvas.drawRect(0, top, width, clipTop, c_dim_paint);
		// The side strips cover only the frame's own rows, so the four rects tile the band without
		// overlapping.
		canvas.drawRect(0, clipTop, left, clipBottom, c_dim_paint);
		canvas.drawRect(right, clipTop, width, clipBottom, c_dim_paint);
		canvas.drawRect(0, clipBottom, width, bottom, c_dim_paint);
		// 边框画在截取框外侧，截图时不带边框
		canvas.drawRect(left - 1, clipTop - 1, right + 1, clipBottom + 1, c_border_paint);
		// Fires on every draw, so the listener runs again after each invalidate.
		if (listenerComplete != null) {
			listenerComplete.onDrawCompelete();
		}
	}

	/**
	 * Falls back to the view height when the bottom edge is unset or not below the top, e.g. top
	 * 100 and bottom 80 give getHeight().
	 */
	private int getClipAreaBottom() {
		if (customBottomBarHeight > customTopBarHeight) {
			return customBottomBarHeight;
		}
		return getHeight();
	}

	public int getClipLeftMargin() {
		// Integer halving, e.g. width 720 and clipWidth 300 give 210. A frame wider than the view
		// gives a negative margin.
		return (getWidth() - clipWidth) / 2;
	}

	public int getClipTopMargin() {
		// Example: top 100, band bottom 900 and clipHeight 300 give 100 + (800 - 300) / 2 = 350.
		return customTopBarHeight + (getClipAreaBottom() - customTopBarHeight - clipHeight) / 2;
	}

	public int getCustomTopBarHeight() {
		return customTopBarHeight;
	}

	public void setCustomTopBarHeight(int customTopBarHeight) {
		this.customTopBarHeight = customTopBarHeight;
	}

	public void setCustomBottomBarHeight(int customBottomBarHeight) {
		this.customBottomBarHeight = customBottomBarHeight;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public void setClipWidth(int clipWidth) {
		this.clipWidth = clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void setClipHeight(int clipHeight) {
		this.clipHeight = clipHeight;
	}

	public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
		this.listenerComplete = listener;
	}

	public void removeOnDrawCompleteListener() {
		this.listenerComplete = null;
	}
}
