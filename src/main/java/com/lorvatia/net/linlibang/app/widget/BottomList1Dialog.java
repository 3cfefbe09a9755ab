/*
 * Dialog pinned to the bottom of the screen at full width, showing a list of strings with an
 * optional title and cancel row. init sets up the window and inflates dialog_list1, then xUtils
 * injects the list, cancel, title and divider views into a ViewHolder. The config overloads
 * install a DialogArrayAdapter over an array or an ArrayList and store the item listener, and the
 * chainable configTitle, configCancle, configCancel and configDivider methods adjust the other
 * views. A tap on an item is forwarded to the listener and then dismisses the dialog.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;

/**
 * 自定义从下面弹出的窗口，提供设置样式
 */
public class BottomList1Dialog extends Dialog {

	private View contentView; // Dialog 布局
	private Context context; // 上下文对象
	private int left;
	private int top;
	private int right;
	private int bottom;
	/**
	 * Starting value for cancel-on-touch-outside, applied once in init.
	 */
	private boolean frag = true;
	private AppContext appContext;

	ViewHolder holder;

	AdapterView.OnItemClickListener onItemClickListener;

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public BottomList1Dialog(Context context) {
		this(context, R.style.MyDialogStyle);
	}

	public BottomList1Dialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public BottomList1Dialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public boolean isFrag() {
		return frag;
	}

	public void setFrag(boolean frag) {
		this.setCanceledOnTouchOutside(frag);
	}

	/**
	 * Window attributes are set before setContentView; gravity BOTTOM with MATCH_PARENT width
	 * makes the dialog span the screen width at its bottom edge.
	 */
	private void init(Context context) {
		this.context = context;
		appContext = (AppContext) context.getApplicationContext();

		Window window = getWindow(); // 得到窗口

		WindowManager.LayoutParams wl = window.getAttributes();
		
		wl.gravity = Gravity.BOTTOM; // 设置重力
		
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		
		window.setAttributes(wl);
		this.setCanceledOnTouchOutside(frag);


		// 得到加载view
		contentView = View.inflate(context,
				R.layout.dialog_list1, null);
		// 设置布局
		setContentView(contentView);
		// The holder must be injected before any config method runs, since they all use its views.
		holder = new ViewHolder();
		ViewUtils.inject(holder, contentView);
		

	}

	/**
	 * The layout given by layoutId must have a TextView as its root, because getView casts the
	 * inflated view to TextView.
	 */
	public BottomList1Dialog config(String[] data, AdapterView.OnItemClickListener listener,int layoutId) {
		this.onItemClickListener = listener;
		holder.listView.setAdapter(new DialogArrayAdapter(context,layoutId, data));

		return this;

	}

	public BottomList1Dialog config(String[] data, AdapterView.OnItemClickListener listener) {
		return config(data, listener,R.layout.dialog_list_item_selector_cancel);
	}

	/**
	 * canCanle sets cancel-on-touch-outside directly, replacing the value set in init.
	 */
	public BottomList1Dialog config(String[] data,
			AdapterView.OnItemClickListener listener, boolean canCanle) {
		this.setCanceledOnTouchOutside(canCanle);
		return config(data, listener,R.layout.dialog_list_item_selector_cancel);
	}

	public BottomList1Dialog config(ArrayList<String> data,int layoutId,
			AdapterView.OnItemClickListener listener) {
		config(data, layoutId,listener, false);
		return this;
	}

	/**
	 * hideCancel only hides the cancel row; passing false leaves its visibility as the layout
	 * defines it.
	 */
	public BottomList1Dialog config(ArrayList<String> data, int layoutId,
			AdapterView.OnItemClickListener listener, boolean hideCancel) {

		this.onItemClickListener = listener;
		holder.listView.setAdapter(new DialogArrayAdapter(context,layoutId, data));
		
		if(hideCancel){
			holder.cancel.setVisibility(View.GONE);
		}

		return this;
	}
	
	/**
	 * A null or empty label changes nothing, so the cancel row keeps its current visibility.
	 */
	public BottomList1Dialog configCancle(String cancle){
		if(cancle != null && !"".equals(cancle)){
			holder.cancel.setVisibility(View.VISIBLE);
			holder.cancel.setText(cancle);
		}
		return this;
	}
	
	public BottomList1Dialog configDivider(int resId){
		holder.listView.setDivider(context.getResources().getDrawable(resId));
		return this;
	}
	/**
	 * configTitle should run before the list first draws, because getView picks the first row's
	 * background by checking whether the title is visible.
	 */
	public BottomList1Dialog configTitle(String title){
		if(title != null && ! "".equals(title)){
			holder.line_title.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(title);
		}
		return this;
	}
	
	public BottomList1Dialog configCancel(boolean useCancel){
		if(useCancel)
			holder.cancel.setVisibility(View.VISIBLE);
		else
			holder.cancel.setVisibility(View.GONE);
		return this;
	}
	
	
	public class ViewHolder {
		@ViewInject(R.id.dialog_list1view)
		ListView listView;
		@ViewInject(R.id.item_dialog_cancel)
		TextView cancel;
		@ViewInject(R.id.list_dialog_title)
		TextView title;
		@ViewInject(R.id.line_title)
		ImageView line_title;

		@OnClick(R.id.item_dialog_cancel)
		public void cancel(View v) {
			BottomList1Dialog.this.dismiss();
		}

		/**
		 * The caller's listener runs before the dialog is dismissed, and the dialog is dismissed
		 * even when no listener is set.
		 */
		@OnItemClick(R.id.dialog_list1view)
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(onItemClickListener != null)
				onItemClickListener.onItemClick(parent, view, position, id);
			BottomList1Dialog.this.dismiss();
		}

	}

	public class DialogArrayAdapter extends BaseAdapter {

		private Context context;
		private int layoutId;
		private String[] data_arr;
		private ArrayList<String> data_list;
		private ColorStateList defaultTextColor;

		public DialogArrayAdapter(Context context, int layoutId, String[] data) {
			this.context = context;
			this.layoutId = layoutId;
			this.data_arr = data;
		}

		public DialogArrayAdapter(Context context, int layoutId,
				ArrayList<String> data) {
			this.context = context;
			this.layoutId = layoutId;
			this.data_list = data;
		}

		/**
		 * The array takes priority over the list; with neither set the count is 0.
		 */
		public int getCount() {
			return (data_arr != null ? data_arr.length
					: data_list != null ? data_list.size() : 0);
		}

		public String getItem(int position) {
			return (data_arr != null ? data_arr[position]
					: data_list != null ? data_list.get(position) : "");
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				view = View.inflate(context, layoutId, null);
			} else {
				view = convertView;
			}

			TextView textView = (TextView) view;

			// The first view's text colours are saved once and used to restore rows that are not
			// highlighted, since reused views may still carry the highlight colour.
			if (defaultTextColor == null)
				defaultTextColor = textView.getTextColors();// 获取默认颜色

			if (data_arr != null)
				textView.setText(data_arr[position]);
			else if (data_list != null)
				textView.setText(data_list.get(position));

			// The selectedPos > 0 check means the first row is never highlighted, and with the
			// default -1 no row is.
			if (selectedPos > 0 && position == selectedPos) {
				textView.setTextColor(getContext().getResources()
						.getColorStateList(colorResId));
			} else {
				textView.setTextColor(defaultTextColor);
			}

			// Backgrounds form a grouped list: with three rows and no title they are t, c, b; with
			// a visible title the first row uses the c style so it joins the title.
			if (position == 0) {
				if (holder.title.getVisibility() == View.VISIBLE) {
					// 背景设置
					textView.setBackgroundResource(R.drawable.hupang_selector_list_ca_c_normal);
				} else {
					textView.setBackgroundResource(R.drawable.hupang_selector_list_ca_t_normal);
				}
			} else if (position == getCount() - 1) {
				textView.setBackgroundResource(R.drawable.hupang_selector_list_ca_b_normal);

			} else {
				textView.setBackgroundResource(R.drawable.hupang_selector_list_ca_c_normal);
			}

			// A single row first gets the t or c style at position 0, then is replaced here with
			// the b style.
			if (getCount() == 1) {
				textView.setBackgroundResource(R.drawable.hupang_selector_list_ca_b_normal);
			}
			return view;
		}
	}

	/**
	 * Highlighted row index and the colour state list resource used for it.
	 */
	int selectedPos = -1;
	int colorResId = -1;
}
