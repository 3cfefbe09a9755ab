/*
 * A quantity picker that inflates a layout holding minus and plus images and a count field. xUtils
 * injection binds the views and routes their clicks to add and minus. The text in the field is the
 * source of truth: getCurrentNum re-reads it on every call, and update writes both the field and
 * currentNum. With a listener set, add and minus only report the current value and leave any
 * change to the listener, which can call setCurrentNum. Without a listener they step the count by
 * one. init(int, int) sets the upper bound that add checks.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 商品数量选择控件：带加、减按钮和数量输入框。
 */
public class GoodsNumChooser extends LinearLayout {

	@ViewInject(R.id.minus)
	private ImageView minus;
	@ViewInject(R.id.add)
	private ImageView add;
	@ViewInject(R.id.count)
	private EditText count;

	private View root;

	private AppContext appContext;

	/**
	 * 设置回调接口
	 */
	private OnAddOrMinusClickListener onAddOrMinusClickListener;

	/**
	 * 最大数量
	 */
	private int maxNum;

	/**
	 * 当前数量
	 */
	private int currentNum = 1;

	public GoodsNumChooser(Context context) {
		super(context);
		init(context);
	}

	public GoodsNumChooser(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public OnAddOrMinusClickListener getOnAddOrMinusClickListener() {
		return onAddOrMinusClickListener;
	}

	public void setOnAddOrMinusClickListener(OnAddOrMinusClickListener onAddOrMinusClickListener) {
		this.onAddOrMinusClickListener = onAddOrMinusClickListener;
	}

	@SuppressLint("NewApi")
	public GoodsNumChooser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setInputEnable(boolean enable) {
		this.count.setEnabled(enable);
	}

	private void init(Context context) {
		appContext = (AppContext) context.getApplicationContext();
		// The layout is inflated without a parent and then added with full width and wrapped
		// height.
		root = View.inflate(context, getLayoutId(), null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(root, lp);
		// Injection must follow inflation so the @ViewInject fields and @OnClick methods bind to
		// views inside root.
		ViewUtils.inject(this, root);
	}

	/**
	 * 初始化当前数量与最大数量
	 */
	public void init(int currentNum, int maxNum) {
		this.currentNum = currentNum;
		this.maxNum = maxNum;
		update(currentNum);
	}
	
	private void update(int num) {
		this.currentNum = num;
		count.setText(num + "");
		// Puts the cursor after the last digit; for 12 it goes to position 2.
		count.setSelection((num + "").length());
	}

	private int getLayoutId() {
		return R.layout.widget_goods_num_chooser;
	}

	/**
	 * 获取数量
	 */
	public int getCurrentNum() {
		// An empty field counts as 1 and "1" is written back. Otherwise the text is parsed, and
		// text that is not an integer makes parseInt throw NumberFormatException.
		String currentNum = count.getText().toString().trim();
		if (Func.isEmpty(currentNum)) {
			this.currentNum = 1;
			count.setText("1");
		} else {
			this.currentNum = Integer.parseInt(currentNum);
		}
		return this.currentNum;
	}

	/**
	 * 设置数量
	 */
	public void setCurrentNum(int num) {
		update(num);
	}

	/**
	 * 加
	 */
	@OnClick(R.id.add)
	public void add(View view) {
		currentNum = getCurrentNum();
		// Example: with maxNum 5 and the field showing 5, a click only shows the out-of-stock
		// toast.
		if (currentNum == maxNum) {
			AppContext.showToast("库存不足");
		} else if (onAddOrMinusClickListener != null) {
			onAddOrMinusClickListener.onAdd(view, currentNum);
		} else {
			currentNum++;
			update(currentNum);
		}
	}

	/**
	 * 减
	 */
	@OnClick(R.id.minus)
	public void minus(View view) {
		currentNum = getCurrentNum();
		// 1 is the floor: at 1 a click does nothing and no listener call is made.
		if (currentNum != 1) {
			if (onAddOrMinusClickListener != null) {
				onAddOrMinusClickListener.onMinus(view, currentNum);
			} else {
				currentNum--;
				update(currentNum);
			}
		}
	}

	/**
	 * 商品数量加减的监听
	 */
	public interface OnAddOrMinusClickListener {

		/**
		 * 减
		 * 
		 * @param v
		 * @param currentNum
		 *            当前的数
		 */
		public void onMinus(View v, int currentNum);

		/**
		 * 加
		 * 
		 * @param v
		 * @param currentNum
		 *            当前的数
		 */
		public void onAdd(View v, int currentNum);

	}
}
