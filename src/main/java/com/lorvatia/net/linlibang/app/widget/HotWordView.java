/*
 * Shows a list of strings as clickable buttons and wraps them into rows by width. Each call to
 * setStrList removes all children and rebuilds them. The direct children are horizontal
 * LinearLayout rows. Each new button is measured on its own, then added to the current row if it
 * fits in the space left, or else placed in a fresh row. Clicks from every button go to one
 * BtnClickAction, which is set through setOnChildBtnClickListener.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;

import java.util.ArrayList;

/**
 * 热词按钮控件，按钮按屏幕宽度自动换行排列
 * 
 * 
 */
public class HotWordView extends LinearLayout{

	private Context context;
	private int width;//控件宽度
	private float density;//手机密度
	BtnClickAction action;

	public HotWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// This is the full screen width in pixels, not the view's own measured width, and every
		// row-fit test in setStrList is made against it.
		width = getResources().getDisplayMetrics().widthPixels;
		density = getResources().getDisplayMetrics().density;
	}

	public void setStrList(ArrayList<String> strList) {
		//先把之前的view都清除
		removeAllViews();
		
		//按钮的最大宽度
		int viewWidth = width - Func.Dp2Px(context, 10);
		int padding = Func.Dp2Px(context, 0);
		int margin10 = Func.Dp2Px(context, 10);
		int newLine = Func.Dp2Px(context, 0);
		int judgePaddLeRi = Func.Dp2Px(context, 0);
		//字体的大小，分辨率1.5以上的屏幕是8,1.5一下的是15
		int size = density > 1.5 ? Func.Dp2Px(context, 8) : Func.Dp2Px(context, 15);

		//标识现在在哪一行
		int row = 0;
		
		//创建的Button
		Button temp;
		LinearLayout.LayoutParams params;

		for(int i = 0; i < strList.size(); i++){
			temp = new Button(context);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin10, margin10, margin10, margin10);
			temp.setLayoutParams(params);
			temp.setBackgroundResource(R.drawable.md_btn_main_text);
			temp.setText(strList.get(i));
			temp.setTextSize(size);
			temp.setTextColor(getResources().getColor(R.color.hot_word_text));
			temp.setPadding(newLine, newLine, newLine, newLine);
			temp.setSingleLine(true);
			temp.setEllipsize(TextUtils.TruncateAt.END);
			temp.setMaxWidth(viewWidth);
			// Measuring with UNSPECIFIED before the button is attached gives its natural
			// single-line width, capped by setMaxWidth, so it can be checked against the space
			// left in the row.
			temp.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			
			// The listener reads the action field when the click happens, so
			// setOnChildBtnClickListener may be called before or after setStrList.
			temp.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(action != null){
						action.action(v);
					}
					
				}
			});
			

			int tempWidth = temp.getMeasuredWidth();
			// The first row is created lazily for the first button; an empty list creates no rows
			// at all and leaves the view empty.
			if(getChildCount() == 0){
				LinearLayout layout = new LinearLayout(context);
				LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(judgePaddLeRi, 0, judgePaddLeRi, newLine);
				layout.setLayoutParams(params1);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				addView(layout);
			}
	
			int rowWidth = 0;
			
			// Width used so far in the current row: the sum of the measured widths of the buttons
			// already placed there, plus padding and both side margins for each one.
			int childCount = ((LinearLayout)getChildAt(row)).getChildCount();
			for(int m = 0; m < childCount; m++){
				
				rowWidth += ((LinearLayout)getChildAt(row)).getChildAt(m).getMeasuredWidth() + padding + margin10 * 2;
				
			}
			
			// Space left in the current row. Example with margin10 = 30 px and padding = newLine =
			// 0: width 1080 with buttons of 200 and 300 gives rowWidth 260 + 360 = 620, so 460 is
			// left.
			int temp1 = width - rowWidth - newLine;
			
			
			// The test is strict, so a 400-wide button, which needs 400 + 60 = 460, does not fit
			// the 460 left above and starts a new row.
			if(temp1 > tempWidth + padding + margin10 * 2){
				((LinearLayout)getChildAt(row)).addView(temp);
			} else {
				
				// A new row is always started here, even when the button is wider than the whole
				// screen; in that case it sits alone and is ellipsized by its max width.
				row += 1;
				
				LinearLayout layout = new LinearLayout(context);
				LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(judgePaddLeRi, 0, judgePaddLeRi, newLine);
				layout.setLayoutParams(params1);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				addView(layout);
		
				layout.addView(temp);
				
			}
		}
	
	}
	
	public void setOnChildBtnClickListener(BtnClickAction action){
		this.action = action;
	}

	/**
	 * 按钮点击的动作
	 */
	public interface BtnClickAction {

		/**
		 * 按钮点击的动作
		 * @param v 要处理点击事件的按钮
		 */
		public void action(View v);

		
	}

}
