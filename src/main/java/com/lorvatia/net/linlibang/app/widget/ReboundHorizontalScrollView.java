/*
 * Gives a horizontal scroll view an elastic edge. When a drag continues past the left or right
 * end, the first child is shifted by a fifth of the finger's travel, then eased back on release.
 * dispatchTouchEvent inspects each event before the normal scrolling runs. The child bounds
 * recorded in onLayout are the rest position that every shift is measured from and returned to.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

/**
 * 自定义弹性的ScrollView
 */
public class ReboundHorizontalScrollView extends HorizontalScrollView {
	private static final String TAG = "ElasticScrollView";
	private static final int ANIM_TIME = 200;
	private static final float MOVE_FACTOR = 0.2f;
	private View contentView;
	private Rect originalRect = new Rect(); // ScrollView的原始ectangle
	private float startX;
	private boolean canPullDown = false;
	private boolean canPullUp = false;
	private boolean isMoved = false;

	public ReboundHorizontalScrollView(Context context) {
		super(context);
	}

	public ReboundHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (contentView != null) {
			originalRect.set(contentView.getLeft(), contentView.getTop(),
					contentView.getRight(), contentView.getBottom());
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Edge flags are sampled at the start of each gesture; they decide which drag
			// directions may shift the content.
			canPullDown = isCanPullDown();
			canPullUp = isCanPullUp();
			startX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (isMoved) {
				// The animation runs from the dragged left back to the original left, while layout()
				// below snaps the real bounds at once, so only the drawing eases back.
				TranslateAnimation anim = new TranslateAnimation(contentView.getLeft(),
						originalRect.left, 0, 0);
				anim.setDuration(ANIM_TIME);
				contentView.startAnimation(anim);
				contentView.layout(originalRect.left, originalRect.top,
						originalRect.right, originalRect.bottom);
				canPullDown = false;
				canPullUp = false;
				isMoved = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Not yet at an edge: keep moving the start point, so the stretch is measured from
			// where the edge was reached rather than from the touch-down.
			if (!canPullDown && !canPullUp) {
				startX = ev.getX();
				canPullDown = isCanPullDown();
				canPullUp = isCanPullUp();
				break;
			}

			int deltaX = (int) (ev.getX() - startX);
			// deltaX is measured horizontally, and the offset below is applied to left and right,
			// so a horizontal drag shifts the content horizontally.
			boolean shouldMove = (canPullDown && deltaX > 0)
					|| (canPullUp && deltaX < 0) || (canPullUp && canPullDown);
			// When both flags hold, as for content no wider than the view, either direction
			// stretches.
			if (shouldMove) {
				// Only a fifth of the drag is applied, e.g. a 100 px drag moves the content 20 px.
				int offset = (int) (deltaX * MOVE_FACTOR);
				contentView.layout(originalRect.left + offset, originalRect.top,
						originalRect.right + offset, originalRect.bottom);
				isMoved = true;
			}
			break;
		default:
			break;
		}
		// The event reaches the normal scrolling as well, so shifting and scrolling run side by
		// side.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True at the left end, or whenever the content width is below the visible width plus the
	 * scroll offset.
	 */
	private boolean isCanPullDown() {
		return getScrollX() == 0
				|| contentView.getWidth() < getWidth() + getScrollX();
	}

	private boolean isCanPullUp() {
		// True once the scroll offset reaches the right end, or when the content fits entirely
		// inside the view.
		return contentView.getWidth() <= getWidth() + getScrollX();
	}
}
