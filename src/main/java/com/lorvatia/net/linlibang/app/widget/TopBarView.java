/*
 * Builds a top bar by inflating topbar_activity into this LinearLayout and binding its children
 * into a ViewHolder. After that, every public method only changes visibility, text, images or
 * click listeners on those holder views. The richer config overloads set up the right-hand text or
 * image button first and then fall through to config(title, isshowLeftView), so the last call made
 * decides what is shown. The hosting Context must be an Activity, and its application must be an
 * AppContext, since init casts both.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import cn.draberex.baseblock.common.DeviceUtility;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.FocusedTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TopBarView extends LinearLayout {
	Context context;

	/**
	 * app上下文
	 */
	private AppContext ac;
	/**
	 * Still "" when init runs, because field initializers finish before the constructor body calls
	 * init, so init fills it from the host class name.
	 */
	protected String mobclickAgentFrag = "";

	@SuppressLint("NewApi")
	public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopBarView(Context context) {
		super(context);
		init(context);
	}

	private ViewHolder holder;

	/**
	 * Every constructor ends here. The inflated root gets no parent, so its own layout attributes
	 * are not applied. inject must run before any holder field is read, since those fields stay
	 * null until it fills them by id.
	 */
	private void init(Context context) {
		this.context = context;
		ac = (AppContext) this.context.getApplicationContext();
		holder = new ViewHolder();
		View view = View.inflate(this.context, R.layout.topbar_activity, null);
		addView(view);
		ViewUtils.inject(holder, view);
		// 未指定统计标识时，使用宿主类的简单类名
		if (Func.isEmpty(mobclickAgentFrag)) {
			// Class.toString gives for example "class com.example.MainActivity"; splitting on
			// literal dots leaves "MainActivity" as the last piece, while a nested class keeps its
			// "Outer$Inner" form.
			String[] tmps32 = context.getClass().toString().split("\\.");
			mobclickAgentFrag = tmps32[tmps32.length - 1];
		}
		// Default back action. The cast throws ClassCastException if the bar was inflated with a
		// non-Activity context; configBackClickListener and configBackTvClickListener replace this
		// listener.
		holder.back.setOnClickListener(UIHelper.finish((Activity) context));
	}

	/**
	 * On API 19 and above, waits for the first layout pass and grows the view by the status bar
	 * height, for example a 48px bar plus a 24px status bar becomes 72px. Below 19, or with a null
	 * view, nothing changes.
	 */
	@SuppressLint("NewApi")
	private void setHeight(final View view) {
		if (Build.VERSION.SDK_INT >= 19) {
			if (view != null) {
				view.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@SuppressLint("NewApi")
							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {
								// Removed first because setLayoutParams triggers another layout
								// pass, which would otherwise add the status bar height again.
								view.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								ViewGroup.LayoutParams params = view.getLayoutParams();
								params.height = view.getHeight()
										+ DeviceUtility
												.getStatusBarHeight(context);
								view.setLayoutParams(params);
							}
						});
			}
		}
	}

	/**
	 * 配置标题和返回按钮
	 * 
	 * @param title
	 */
	public void config(String title) {
		// Unlike the two-argument form, this leaves left_title untouched and passes a null title
		// straight to setText.
		holder.back.setVisibility(View.VISIBLE);
		holder.title.setText(title);
		holder.title1.setText(title);
	}

	public void configBackClickListener(View.OnClickListener l) {
		holder.back.setOnClickListener(l);
	}

	/**
	 * 配置标题和返回按钮
	 * 
	 * @param title
	 *            文字
	 * @param isshowLeftView
	 *            是否显示返回按钮
	 */
	public void config(String title, boolean isshowLeftView) {
		if (isshowLeftView) {
			holder.back.setVisibility(View.VISIBLE);
		} else {
			holder.back.setVisibility(View.GONE);
		}
		// Null becomes "" so all three title views are cleared rather than handed null.
		if (title == null) {
			title = "";
		}
		// All three title views get the same text; configTitleMarquee or the isLeft overload
		// decides which one is visible.
		holder.title1.setText(title);
		holder.title.setText(title);
		holder.left_title.setText(title);
	}

	public void config(String title, boolean isshowLeftView,
			View.OnClickListener l) {
		config(title, isshowLeftView);
		// A null listener keeps whatever listeners the right-hand views already had.
		if (l != null) {
			holder.rightButton.setOnClickListener(l);
			holder.rightImageButton.setOnClickListener(l);
		}
	}

	public void configTitleMarquee() {
		holder.title1.setVisibility(View.VISIBLE);
		holder.title.setVisibility(View.GONE);
	}

	public void config(String title, String text, boolean isshowLeftView,
			View.OnClickListener l) {
		holder.rightButton.setText(text);
		holder.rightButton.setVisibility(View.VISIBLE);
		holder.rightImageButton.setVisibility(View.GONE);
		config(title, isshowLeftView, l);
	}

	public void config(String title, String text, boolean isshowLeftView,
			View.OnClickListener l, boolean enableRight) {
		holder.rightButton.setText(text);
		// When true, the text button is hidden but keeps its space; when false, its visibility is
		// left as it was.
		if (enableRight) {
			holder.rightButton.setVisibility(View.INVISIBLE);
		}
		holder.rightImageButton.setVisibility(View.GONE);
		config(title, isshowLeftView, l);
	}

	public void config(String title, int imageResource, boolean isshowLeftView,
			View.OnClickListener l) {
		holder.rightImageButton.setImageResource(imageResource);
		holder.rightImageButton.setVisibility(View.VISIBLE);
		holder.rightButton.setVisibility(View.GONE);
		config(title, isshowLeftView, l);
	}

	public void config(String title, String text, int imageResource,
			boolean isshowLeftView, View.OnClickListener l) {
		// Picks one layout: non-empty text wins, then a non-zero image id, else only the title
		// setup. For example, text "" with an image id uses the image overload.
		if (text != null && !"".equals(text))
			config(title, text, isshowLeftView, l);
		else if (imageResource != 0)
			config(title, imageResource, isshowLeftView, l);
		else
			config(title, isshowLeftView, l);
	}

	public void config(final boolean isLeft, String title,
			boolean isshowLeftView, final boolean isright) {
		if (isLeft) {
			holder.title1.setVisibility(View.GONE);
			holder.title.setVisibility(View.GONE);
			holder.left_title.setVisibility(View.VISIBLE);
		}
		// Swaps the single right text area for the two-button area that setRightTwoButtonListener
		// and the image setters work on.
		if (isright) {
			holder.rightButton.setVisibility(View.GONE);
			holder.top_rl_right_txt.setVisibility(View.GONE);
			holder.top_rl_right_button.setVisibility(View.VISIBLE);
		}

		// Runs last so the title text also reaches left_title, which may have just been made
		// visible.
		config(title, isshowLeftView);
	}

	public void setRightTwoButtonListener(View.OnClickListener l) {
		// Both buttons share one listener, which must tell them apart by the View it receives.
		holder.top_right_btn_left.setOnClickListener(l);
		holder.top_right_btn_right.setOnClickListener(l);
	}

	public void setRightButtonLeftImgResource(int id) {
		holder.top_right_btn_left.setImageResource(id);
		holder.top_right_btn_left.setVisibility(View.VISIBLE);
	}

	public void setRightButtonRightImgResource(int id) {
		holder.top_right_btn_right.setImageResource(id);
		holder.top_right_btn_right.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏右边的按钮
	 */
	public void hideRightButton() {
		// INVISIBLE keeps the buttons' space so the title does not shift; showRightButton then
		// makes both visible, even one a config overload had set GONE.
		holder.rightButton.setVisibility(View.INVISIBLE);
		holder.rightImageButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示在右边的按钮
	 */
	public void showRightButton() {
		holder.rightButton.setVisibility(View.VISIBLE);
		holder.rightImageButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示在右边的图片按钮
	 */
	public void showRightImageButton() {
		holder.rightImageButton.setVisibility(View.VISIBLE);
	}

	public void showAroundshopImageButton() {
		holder.rightImageButton.setVisibility(View.VISIBLE);
	}

	// 显示完成文字
	public void showSumbitTv(String text) {
		if (!Func.isEmpty(text)) {
			holder.submit.setText(text);
			holder.submit.setVisibility(View.VISIBLE);
		}
	}

	public void setSumbitTvClickable(boolean bol) {
		holder.submit.setClickable(bol);
	}

	// 绑定完成文字的监听事件
	public void configSumbitTvClickListener(View.OnClickListener l) {
		holder.submit.setOnClickListener(l);
	}

	// 绑定返回按钮的监听事件
	public void configBackTvClickListener(View.OnClickListener l) {
		holder.back.setOnClickListener(l);
	}

	// 完成文字背景图
	public void configSumbitTVBackground(int resId) {
		holder.submit.setBackgroundResource(resId);
	}

	// 完成文字背景
	public void configSumbitTVBackground(Drawable drawable) {
		// setBackground exists only from API 16; older versions need the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			holder.submit.setBackground(drawable);
		} else {
			holder.submit.setBackgroundDrawable(drawable);
		}
	}

	// 完成文字 文字颜色
	public void configSumbitTVTextColor(int resId) {
		holder.submit.setTextColor(resId);
	}

	public void configRBtnResource(int res) {
		holder.rightImageButton.setImageResource(res);
		holder.rightImageButton.setVisibility(View.VISIBLE);

	}

	public void configRightImageResource(int res) {
		holder.rightImageButton.setImageResource(res);
		holder.rightImageButton.setVisibility(View.VISIBLE);
	}

	// 绑定右边图片监听事件
	public void configRightClickListener(View.OnClickListener l) {
		holder.rightImageButton.setOnClickListener(l);
	}

	/**
	 * ViewUtils.inject fills these fields from the inflated layout by the ids in their
	 * annotations; title1 holds top_title, the view configTitleMarquee shows.
	 */
	public class ViewHolder {
		@ViewInject(R.id.title)
		public TextView title;

		@ViewInject(R.id.top_title)
		public TextView title1;

		@ViewInject(R.id.top_left_title)
		public FocusedTextView left_title;

		@ViewInject(R.id.BackButton)
		public ImageButton back;

		@ViewInject(R.id.rightButton)
		public TextView rightButton;

		@ViewInject(R.id.rightImageButton)
		public ImageButton rightImageButton;

		@ViewInject(R.id.top_rl_right_button)
		public RelativeLayout top_rl_right_button;

		@ViewInject(R.id.top_rl_right_txt)
		public RelativeLayout top_rl_right_txt;

		@ViewInject(R.id.top_right_btn_right)
		public ImageButton top_right_btn_right;

		@ViewInject(R.id.top_right_btn_left)
		public ImageButton top_right_btn_left;

		@ViewInject(R.id.topbar_sumbit_tv)
		public TextView submit;

		public ViewHolder() {
		}
	}
}
