/*
 * Collects view helpers: typed findViewById, null-tolerant visibility, reparenting and detaching,
 * width-based text wrapping, touch-area changes through the parent's TouchDelegate, raw
 * hit-testing and upward requestLayout. Text wrapping runs once per TextView after a global layout
 * pass. AutoSplitListener then removes itself and looks up textCache by width and text. On a miss
 * it calls wrapTextToWidth, which breaks each line character by character using the view's Paint,
 * and it stores the result in textCache. textCache is a static HashMap shared by every listener.
 */
package cn.draberex.baseblock.common;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 控件适配器，view相关的一些工具类也放在这个类中<br/>
 */
@SuppressWarnings({"deprecation", "ucd"})
public class ViewUtil {

	// Maps "width\ntext" keys to text already wrapped for that width, and it is static, so entries
	// from all TextViews share one map.
	public static HashMap<CharSequence, String> textCache = new HashMap<CharSequence, String>();

	public static HashMap getTextCache() {
		return textCache;
	}

	/**
	 * 省去findViewById返回值的类型转换
	 * 
	 * @param parentView
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View parentView, int id) {
		// The cast is unchecked, so asking for the wrong type surfaces as a ClassCastException at
		// the caller's assignment.
		return (T) parentView.findViewById(id);
	}

	public static void configViewVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static void configViewVisibility(int visibility, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}

	/**
	 * 直接将某个view加到父view中
	 * 
	 * @param parentlayout
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	public static void addViewToParent(ViewGroup parentlayout, View view) {
		if (view != null) {
			// 先将view从父view中移除
			ViewParent viewParent = view.getParent();
			// Detaching first is needed because addView throws IllegalStateException for a view
			// that already has a parent.
			if (viewParent != null && viewParent instanceof ViewGroup) {
				((ViewGroup) viewParent).removeView(view);
			}
			// 将view加到父view中
			parentlayout.addView(view);
		}
	}

	/**
	 * 自适应换行的textview
	 * 
	 * @param tv
	 *            textview
	 */
	public static void autoSplitText(final TextView tv) {
		ViewTreeObserver vto = tv.getViewTreeObserver();
		// Wrapping waits for a global layout pass because the TextView's width is 0 until it has
		// been measured.
		vto.addOnGlobalLayoutListener(new AutoSplitListener(tv));
	}

	public static class AutoSplitListener implements ViewTreeObserver.OnGlobalLayoutListener {

		public TextView textView;

		public AutoSplitListener(TextView tv) {
			textView = tv;
		}

		@Override
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
		public void onGlobalLayout() {
			if (textView == null) {
				return;
			}
			// 去掉listener，只处理一次
			textView.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
			CharSequence text = textView.getText();
			// Keying on width plus text means the same text at another width is wrapped again,
			// e.g. width 300 and "abc" give the key "300\nabc".
			String cacheKey = textView.getWidth() + "\n" + text;
			if (!Check.isEmpty(text)) {
				// Reuses a wrapping that was computed earlier for identical text at the same
				// width.
				String wrappedText = (String) getTextCache().get(
						cacheKey);
				if (!Check.isEmpty(wrappedText)) {
					textView.setText(wrappedText);
					return;
				}
			}
			// An empty result is neither set nor cached, so the original text stays.
			String wrappedText = getWrappedText(textView);
			if (!Check.isEmpty(wrappedText)) {
				textView.setText(wrappedText);
				getTextCache().put(cacheKey, wrappedText);
			}
		}
	}

	public static String getWrappedText(TextView textView) {
		return wrapTextToWidth(textView);
	}

	/**
	 * 将textview中的文字根据textview的实际控件进行自适应换行。
	 * 
	 * @param textView
	 * @return 返回换行后的文字。
	 */
	public static String wrapTextToWidth(TextView textView) {
		int width = textView.getWidth();
		String text = textView.getText().toString();
		Paint textPaint = textView.getPaint();
		float availableWidth = width - textView.getPaddingLeft()
				- textView.getPaddingRight(); // 总宽度需要减去左右的padding.
		/*
		 * 在android中对于原有的换行符支持的不是很好，而且在本方法中，对\r\n和\r会统一解析为\n进行处理。
		 * 而\n可能在某些机器无法换行，所以需要手动进行处理。
		 */
		String[] temp = text.replaceAll("\r", "").split("\n");
		StringBuilder sb = new StringBuilder();
		for (String str : temp) {
			// A line that fits is copied whole; otherwise it is measured one character at a time.
			if (textPaint.measureText(str) <= availableWidth) {
				sb.append(str);
			} else {
				float textMeasureWidth = 0;
				for (int i = 0; i != str.length(); i++) {
					char c = str.charAt(i);
					float charWidth = textPaint
							.measureText(String.valueOf(c));
					textMeasureWidth += charWidth;
					// textMeasureWidth == charWidth holds only for a line's first character, so
					// each line receives at least one character even if it alone exceeds
					// availableWidth.
					if (textMeasureWidth <= availableWidth
							|| textMeasureWidth == charWidth) {
						sb.append(c);
					} else {
						sb.append("\n");
						// Stepping back makes the character that overflowed start the next line; a
						// single character wider than the line is kept alone on its own line.
						i--;
						textMeasureWidth = 0;
					}
				}
			}
			// Each source line gets a trailing newline so the wrapped pieces stay separated.
			sb.append("\n");
		}
		/* 截取最后补空行。 */
		if (!text.endsWith("\n")) {
			// The newline added after the last piece is dropped unless the original text ended
			// with one, so "ab" that fits returns "ab", not "ab\n".
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * 扩大view的点击区域，四个方向的扩展量均为dimen资源id
	 * 
	 * @param bigView
	 * @param top
	 * @param bottom
	 * @param left
	 * @param right
	 */
	public static void expandViewTouchDelegate(final View bigView,
			final int top, final int bottom, final int left, final int right) {

		((View) bigView.getParent()).post(new Runnable() {
			@Override
			public void run() {
				// Posting to the parent lets getHitRect read bounds after layout. top, bottom,
				// left and right are dimension resource ids converted to pixels, so an id
				// resolving to 10px moves bounds.top up by 10.
				Rect bounds = new Rect();
				bigView.setEnabled(true);
				bigView.getHitRect(bounds);
				if (bigView.getContext() != null) {
					bounds.top -= bigView.getContext().getResources()
							.getDimensionPixelOffset(top);
					bounds.bottom += bigView.getContext().getResources()
							.getDimensionPixelOffset(bottom);
					bounds.left -= bigView.getContext().getResources()
							.getDimensionPixelOffset(left);
					bounds.right += bigView.getContext().getResources()
							.getDimensionPixelOffset(right);
				}

				TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);

				// The delegate is installed only when the parent is a View. A View holds one
				// TouchDelegate, so this replaces any set before.
				if (View.class.isInstance(bigView.getParent())) {
					((View) bigView.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	public static void restoreViewTouchDelegate(final View bigView) {
		((View) bigView.getParent()).post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				// An empty rectangle contains no point, so this delegate forwards no touches and
				// takes the place of an expanded area.
				bounds.setEmpty();

				TouchDelegate delegate = new TouchDelegate(bounds, bigView);

				if (View.class.isInstance(bigView.getParent())) {
					((View) bigView.getParent())
							.setTouchDelegate(delegate);
				}
			}
		});

	}

	 public static boolean isTouchInView(MotionEvent e, View view) {

		 int[] loc = new int[2];
		 // getLocationOnScreen and getRawX/getRawY all use screen coordinates, so they compare
		 // directly, and points on the edges count as inside.
		 view.getLocationOnScreen(loc);
		 float x = e.getRawX();
		 float y = e.getRawY();
		
		 boolean ret = ((x >= loc[0]) && (x <= loc[0] + view.getWidth())
		 && (y >= loc[1]) && (y <= loc[1] + view.getHeight()));
		
		 return ret;
	 }


	/**
	 * 将自己从父view中移除
	 */
	public static void removeSelfFromParent(View view) {
		if (view != null) {
			ViewParent viewParent = view.getParent();
			// A parent that is not a ViewGroup, such as the view root, is left untouched.
			if (viewParent != null && viewParent instanceof ViewGroup) {
				((ViewGroup) viewParent).removeView(view);
			}
		}
	}

	/**
	 * 通知所有父view进行requestLayout
	 * 
	 * @param view
	 * @param recursion
	 */
	public static void requestLayoutParent(View view, boolean recursion) {
		ViewParent parent = view.getParent();
		while (parent != null) {
			if (parent instanceof View) {
				// A parent with a layout already pending is passed over, and the walk continues
				// upward. With recursion false, the walk stops at the first parent that actually
				// receives requestLayout.
				if (!parent.isLayoutRequested()) {
					parent.requestLayout();
					if (!recursion) {
						return;
					}
				}

				parent = parent.getParent();
			} else {
				// A parent that is not a View, such as the view root, ends the walk.
				parent = null;
			}
		}
	}
}
