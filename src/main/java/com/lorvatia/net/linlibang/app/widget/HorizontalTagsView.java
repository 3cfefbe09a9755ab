/*
 * Shows a strip of grey tags with white text that scrolls sideways. init puts a single horizontal
 * LinearLayout inside the scroll view, and config replaces that layout's children with one padded
 * TextView per string. onTouchEvent always returns false, so this view never consumes a touch
 * itself.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.utils.Func;

import java.util.ArrayList;

public class HorizontalTagsView extends HorizontalScrollView {

	/**
	 * Holds every tag view. It is created once in init and is the scroll view's only child,
	 * because HorizontalScrollView accepts just one.
	 */
	private LinearLayout content;

	
	public HorizontalTagsView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
		
	}

	public HorizontalTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalTagsView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		content = new LinearLayout(context);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(content, fp);
		
	}
	
	
	
	public void config(ArrayList<String> items){
		
		// A null list leaves the current tags in place, while an empty list clears them all.
		if(items!=null){
			content.removeAllViews();
			for(int i=0;i<items.size();i++){
				TextView textView = new TextView(getContext());
				textView.setFocusable(false);
				textView.setFocusableInTouchMode(false);
				textView.setText(items.get(i));
				textView.setBackgroundColor(0xff888888);
				
				// Text size is in sp, so tags follow the user's font scale. Padding and margins
				// are converted from dp to pixels.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
				textView.setTextColor(0xffffffff);
				
				textView.setPadding(Func.Dp2Px(getContext(), 12),
						Func.Dp2Px(getContext(), 5), Func.Dp2Px(getContext(), 12), Func.Dp2Px(getContext(), 5));
				
				LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every tag gets a 10dp right margin, including the last, so the strip ends with
				// trailing space.
				fp.rightMargin= Func.Dp2Px(getContext(), 10);
				
				content.addView(textView,fp);
				
			}
			
			
			
		}
		
		
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// The event is not consumed, so it is passed back up to the parent views instead of being
		// handled here.
		return false;
	}
}
