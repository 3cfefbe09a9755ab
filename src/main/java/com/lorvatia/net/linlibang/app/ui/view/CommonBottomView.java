/*
 * Builds a four-tab bottom bar. Construction inflates the bottom_style_tab layout, binds each
 * tab's container, icon, label and badge views, and registers this view as click handler on the
 * four containers. A click is mapped to a 1-based tab index and forwarded to the
 * BottomViewClickListener set by the caller, if there is one. Callers fill labels and icons
 * through the varargs setters and drive the third and fourth badges through their message setters.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.ClickUtils;

import com.lorvatia.net.linlibang.app.R;

import java.util.ArrayList;

/**
 * 
 * <p>
 * 公共底部按钮组件
 * <p/>
 */
public class CommonBottomView extends LinearLayout implements View.OnClickListener {
	/**
	 * Views of the four tabs, numbered 1 to 4 in the same order as the index passed to the
	 * listener; all are assigned in bindTabViews during construction.
	 */
	public RelativeLayout rlTab1, rlTab2, rlTab3, rlTab4;
	public ImageView imgTab1, imgTab2, imgTab3, imgTab4;
	public TextView txtTab1, txtTab2, txtTab3, txtTab4;
	public TextView txtMessage1, txtMessage2, txtMessage3, txtMessage4;
	public BottomViewClickListener clickListener;
	/** 上下文 */
	public Context context;
	/** 　控件集合 */
	public ArrayList<TextView> textViews = new ArrayList<TextView>(4);

	public CommonBottomView(Context context) {
		// Both shorter constructors end in the three-argument one, so inflation happens once
		// whichever constructor is used.
		this(context, null);
	}

	public CommonBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommonBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflateTabs();
	}

	private void inflateTabs() {
		// Inflated with no parent, so the layout root gets no parent layout params; the addView
		// call below supplies full width and content height instead.
		View view = View.inflate(context, R.layout.bottom_style_tab, null);
		bindTabViews(view);
		this.addView(view, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void bindTabViews(View view) {
		rlTab1 = (RelativeLayout) view.findViewById(R.id.rl_tab_1);
		imgTab1 = (ImageView) view.findViewById(R.id.img_tab_1);
		txtTab1 = (TextView) view.findViewById(R.id.txt_tab_1);
		txtMessage1 = (TextView) view.findViewById(R.id.txt_message_1);

		rlTab2 = (RelativeLayout) view.findViewById(R.id.rl_tab_2);
		imgTab2 = (ImageView) view.findViewById(R.id.img_tab_2);
		txtTab2 = (TextView) view.findViewById(R.id.txt_tab_2);
		txtMessage2 = (TextView) view.findViewById(R.id.txt_message_2);

		rlTab3 = (RelativeLayout) view.findViewById(R.id.rl_tab_3);
		imgTab3 = (ImageView) view.findViewById(R.id.img_tab_3);
		txtTab3 = (TextView) view.findViewById(R.id.txt_tab_3);
		txtMessage3 = (TextView) view.findViewById(R.id.txt_message_3);

		rlTab4 = (RelativeLayout) view.findViewById(R.id.rl_tab_4);
		imgTab4 = (ImageView) view.findViewById(R.id.img_tab_4);
		txtTab4 = (TextView) view.findViewById(R.id.txt_tab_4);
		txtMessage4 = (TextView) view.findViewById(R.id.txt_message_4);
		// The list holds the four labels in tab order, with tab 1 at position 0.
		textViews.add(txtTab1);
		textViews.add(txtTab2);
		textViews.add(txtTab3);
		textViews.add(txtTab4);

		// Listeners are set on the containers, and onClick matches against the container ids.
		rlTab1.setOnClickListener(this);
		rlTab2.setOnClickListener(this);
		rlTab3.setOnClickListener(this);
		rlTab4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A click that ClickUtils reports as a fast repeat is dropped before any dispatch.
		if (ClickUtils.isFastDoubleClick(v)) {
			return;
		}
		// Container ids map to indexes 1 to 4; a click from any other view falls to default and is
		// ignored.
		switch (v.getId()) {
		case R.id.rl_tab_1:
			dispatchTabClick(1);
			break;

		case R.id.rl_tab_2:
			dispatchTabClick(2);
			break;

		case R.id.rl_tab_3:
			dispatchTabClick(3);
			break;

		case R.id.rl_tab_4:
			dispatchTabClick(4);
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: setTextViews
	 * @Description: 配置textviews
	 * @param args
	 * @return void
	 * @throws
	 */
	public void setTextViews(String... args) {
		// Needs at least four strings, or indexing throws ArrayIndexOutOfBoundsException; args[0]
		// goes to tab 1 and any extra strings are ignored.
		txtTab1.setText(args[0]);
		txtTab2.setText(args[1]);
		txtTab3.setText(args[2]);
		txtTab4.setText(args[3]);
	}

	/**
	 * @Title: setResourcAndTxt
	 * @Description: 配置资源文件
	 * @param @param args
	 * @return void
	 * @throws
	 */
	public void setResourcAndTxt(Integer... args) {
		// Same four-or-more rule as setTextViews; each Integer is used as a drawable resource id
		// and resolved through the stored context.
		imgTab1.setImageDrawable(ContextCompat.getDrawable(context, args[0]));
		imgTab2.setImageDrawable(ContextCompat.getDrawable(context, args[1]));
		imgTab3.setImageDrawable(ContextCompat.getDrawable(context, args[2]));
		imgTab4.setImageDrawable(ContextCompat.getDrawable(context, args[3]));
	}

	// 以下为设置状态的相应方法

	private void dispatchTabClick(int index) {
		// With no listener set, the tab click is silently dropped.
		if (clickListener == null) {
			return;
		}
		clickListener.clickHandle(index);
	}

	public BottomViewClickListener getBottomViewClickListener() {
		return clickListener;
	}

	public void setBottomViewClickListener(
			BottomViewClickListener bottomViewClickListener) {
		this.clickListener = bottomViewClickListener;
	}

	public interface BottomViewClickListener {
		void clickHandle(int pos);
	}

	// 设置第三个底部圆点消息数量
	public void setThirdMessage(String number) {
		// The raw text is set first; "0", or a number Check treats as empty, hides the badge,
		// while any other value shows it.
		txtMessage3.setText(number);
		if (Check.compareString(number, "0") || Check.isEmpty(number)) {
			txtMessage3.setVisibility(View.GONE);
		} else {
			txtMessage3.setVisibility(View.VISIBLE);
		}
		// A count of three or more characters is shown as "99", so "100" reads "99". A null number
		// passes the visibility check and is skipped here.
		if (number != null && number.length() >= 3) {
			txtMessage3.setText("99");
		}
	}
	

	public void setFourthMessage(String number) {
		// Same rules as setThirdMessage, applied to the fourth tab's badge: text set, hidden for
		// "0" or empty, and shown as "99" at three or more characters.
		txtMessage4.setText(number);
		if (Check.compareString(number, "0") || Check.isEmpty(number)) {
			txtMessage4.setVisibility(View.GONE);
		} else {
			txtMessage4.setVisibility(View.VISIBLE);
		}
		if (number != null && number.length() >= 3) {
			txtMessage4.setText("99");
		}
	}
}
