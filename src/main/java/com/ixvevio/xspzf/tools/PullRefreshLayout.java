/*
 * Lays out two children so the header sits just above the top edge and the content fills the view,
 * then uses scrollTo to move both down together while a drag is under way. onInterceptTouchEvent
 * takes over the gesture once it passes the touch slop, and onTouchEvent follows it through dragTo
 * and release. Every change goes through setOffset, the only place that updates c_offset, header
 * visibility and the listener callbacks. With a threshold of 120, dragging 200 px fires onPullOut;
 * releasing calls onSnapToTop, then onPullIn and onHide as the offset returns to 0.
 */
package com.ixvevio.xspzf.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 下拉刷新容器：XML 中正好两个子 View，第一个是头部（藏在顶部之上），第二个是内容（GridView / ScrollView）。
 * 内容已到顶（canScrollVertically(-1) 为 false）时向下拖，头部和内容随手指一起下移；
 * 超过 TOP_SHOW_HEIGHT 时 onPullOut，退回时 onPullIn；在外面松手时 onSnapToTop，
 * 若 setEnableStopInActionView(true) 则头部停在 TOP_SHOW_HEIGHT，直到 hideActionView() 收回。
 */
public class PullRefreshLayout extends ViewGroup {

	/** 拉出多少像素算“拉出”，也是刷新时头部停留的高度（各界面按 R.dimen 设定） */
	public static int TOP_SHOW_HEIGHT = 120;

	public interface OnPullListener {
		void onPullOut();

		void onPullIn();

		void onSnapToTop();
	}

	public interface OnPullStateListener {
		void onShow();

		void onHide();
	}

	private OnPullListener mPullListener;
	private OnPullStateListener mStateListener;
	private boolean c_enable_stop = false; // 松手后头部是否停在 TOP_SHOW_HEIGHT
	private boolean c_pull_out = false; // 当前是否拉过了 TOP_SHOW_HEIGHT
	private boolean c_dragging = false; // 正在拖动
	private int c_offset = 0; // 头部与内容下移的像素
	/**
	 * Lets a new gesture carry on from where the header rests: pressing while it is parked at 120
	 * and moving 30 px down gives 150.
	 */
	private int c_down_offset = 0; // 按下时的下移量
	private float c_down_y = 0;
	private int mTouchSlop;

	public PullRefreshLayout(Context context) {
		this(context, null);
	}

	public PullRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnActionPullListener(OnPullListener listener) {
		mPullListener = listener;
	}

	public void setOnPullStateChangeListener(OnPullStateListener listener) {
		mStateListener = listener;
	}

	public void setEnableStopInActionView(boolean enable) {
		c_enable_stop = enable;
	}

	/** 收回头部（拖动中则等松手时再收） */
	public void hideActionView() {
		// Cleared first, so a release that is still to come snaps to 0 instead of parking at
		// TOP_SHOW_HEIGHT.
		c_enable_stop = false;
		if (!c_dragging) {
			setOffset(0);
		}
	}

	public boolean isPullOut() {
		return c_pull_out;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header stays hidden until setOffset first moves away from 0.
		if (getChildCount() > 0 && c_offset == 0) {
			getChildAt(0).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (getChildCount() > 0) {
			// 头部：按自身 layout_height（固定值或内容高度）
			View header = getChildAt(0);
			// The width is forced to the container's. The height comes from the header's own
			// layout_height against an unspecified parent, so a fixed size is used exactly and
			// wrap_content measures the header's content.
			header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), getChildMeasureSpec(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, header.getLayoutParams().height));
		}
		if (getChildCount() > 1) {
			getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (getChildCount() > 0) {
			View header = getChildAt(0);
			// It sits at a negative top, outside the bounds, until scrollTo(0, -offset) brings it
			// into view.
			header.layout(0, -header.getMeasuredHeight(), width, 0);
		}
		if (getChildCount() > 1) {
			getChildAt(1).layout(0, 0, width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Once this returns true, the child gets ACTION_CANCEL and the rest of the gesture
			// goes to onTouchEvent.
			if (!c_dragging && checkStartDrag(ev.getY())) {
				c_dragging = true;
				dragTo(ev.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			c_dragging = false;
			break;
		}
		return c_dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			// Returning true keeps the rest of the gesture coming here when no child consumed the
			// down event.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!c_dragging && checkStartDrag(ev.getY())) {
				c_dragging = true;
			}
			if (c_dragging) {
				dragTo(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (c_dragging) {
				c_dragging = false;
				release();
			}
			return true;
		}
		return c_dragging;
	}

	private void onDown(MotionEvent ev) {
		c_down_y = ev.getY();
		c_down_offset = c_offset;
		c_dragging = false;
	}

	/** 向下拖且内容已在顶部，或头部已露出时上下拖，超过触摸阈值才开始拖动 */
	private boolean checkStartDrag(float y) {
		float dy = y - c_down_y;
		// A movement inside the slop, in either direction, never starts a drag.
		if (Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		// While the header is showing, upward drags are accepted too, so the user can push the
		// header back.
		if (c_offset > 0) {
			return true;
		}
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return dy > 0 && (content == null || !content.canScrollVertically(-1));
	}

	private void dragTo(float y) {
		// Clamped at 0, so dragging above the starting point never scrolls the content upward.
		setOffset(Math.max(0, c_down_offset + (int) (y - c_down_y)));
	}

	private void release() {
		if (c_pull_out && mPullListener != null) {
			mPullListener.onSnapToTop(); // 监听里可能调用 setEnableStopInActionView(true)
		}
		// Parking at exactly TOP_SHOW_HEIGHT counts as not pulled out, so setOffset fires onPullIn
		// here as well.
		setOffset(c_enable_stop ? TOP_SHOW_HEIGHT : 0);
	}

	private void setOffset(int offset) {
		int old = c_offset;
		c_offset = offset;
		// A negative scroll value moves the children down by offset pixels.
		scrollTo(0, -offset);
		// onShow fires only when the offset leaves 0 and onHide only when it returns to 0, so a
		// continuing drag does not repeat them.
		if (old == 0 && offset > 0) {
			if (getChildCount() > 0) {
				getChildAt(0).setVisibility(View.VISIBLE);
			}
			if (mStateListener != null) {
				mStateListener.onShow();
			}
		}
		// TOP_SHOW_HEIGHT is static, so every instance compares against the last value set.
		// Crossing it in either direction fires onPullOut or onPullIn once.
		if (!c_pull_out && offset > TOP_SHOW_HEIGHT) {
			c_pull_out = true;
			if (mPullListener != null) {
				mPullListener.onPullOut();
			}
		} else if (c_pull_out && offset <= TOP_SHOW_HEIGHT) {
			c_pull_out = false;
			if (mPullListener != null) {
				mPullListener.onPullIn();
			}
		}
		if (old > 0 && offset == 0) {
			if (getChildCount() > 0) {
				getChildAt(0).setVisibility(View.INVISIBLE);
			}
			if (mStateListener != null) {
				mStateListener.onHide();
			}
		}
	}
}
