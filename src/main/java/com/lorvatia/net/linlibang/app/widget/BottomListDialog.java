/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a string list, an optional
 * title and an optional cancel row. The constructor inflates the layout and lets xUtils inject a
 * ViewHolder, and a config overload then installs a DialogArrayAdapter and stores the click
 * listener. A row click goes through ViewHolder to the stored listener and then dismisses the
 * dialog. The adapter reads the dialog's selectedPos, colorResId and title visibility each time it
 * draws a row, so config calls belong before show().
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import java.util.ArrayList;

public class BottomListDialog extends Dialog {
	AdapterView.OnItemClickListener onItemClickListener;
	private View contentView;
	/**
	 * Passed to setCanceledOnTouchOutside in init, so by default a touch outside the dialog
	 * cancels it.
	 */
	private boolean frag = true;
	private AppContext ac;
	private int left;
	private int bottom;
	private int top;
	private int right;

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private Context context;

    public BottomListDialog(Context context){
        // Uses the dialog_fullscreen style as the theme.
        this(context, R.style.dialog_fullscreen);
    }
	
	public BottomListDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}
	/**
	 * Keeps the platform's default dialog theme and applies the given cancel settings.
	 */
	public BottomListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

    public boolean isFrag() {
		return frag;
	}

	/**
	 * Applies the outside-touch cancel setting straight to the dialog.
	 */
	public void setFrag(boolean frag) {
		setCanceledOnTouchOutside(frag);
	}
    

    private void init(Context context) {
    	 this.context = context;    	 
    	 // The cast requires the application object to be an AppContext, or it throws
    	 // ClassCastException.
    	 ac = (AppContext) context.getApplicationContext();
		 Window dialogwindow = this.getWindow();
		 WindowManager.LayoutParams lp = dialogwindow.getAttributes();  
	     lp.gravity = Gravity.BOTTOM;  
	     lp.height= WindowManager.LayoutParams.WRAP_CONTENT;//高度为wrap_content代表由View内容撑开 
	     // -1 is MATCH_PARENT, so the window spans the screen width.
	     lp.width=-1;	   
		dialogwindow.setAttributes(lp);
		this.setCanceledOnTouchOutside(frag);
		contentView = View.inflate(context, R.layout.dialog_phone_number, null);
		setContentView(contentView);
        
        // The holder must exist before any config method, since they all reach the list through
        // holder.listView; injection binds the fields and the annotated click handlers.
        holder = new ViewHolder(this);
        ViewUtils.inject(holder, contentView);
    }
    
    
    /**
     * getView highlights a row only when selectedPos is greater than 0, so the default -1 and also
     * position 0 are never highlighted; colorResId is the colour state list used for that row.
     */
    int selectedPos = -1;
    int colorResId = -1;
    
    /**
     * Each config overload swaps in a new adapter and listener, so the last call wins.
     */
    public BottomListDialog config(String[] data_arr,
    		AdapterView.OnItemClickListener listener) {
    	DialogArrayAdapter dialogArrayAdapter = new DialogArrayAdapter(this, context, R.layout.item_dialog_single_line, data_arr);
    	this.onItemClickListener = listener;
        holder.listView.setAdapter(dialogArrayAdapter);
        
    	return this;
    }
    /**
     * Also sets whether a touch outside cancels the dialog.
     */
    public BottomListDialog config(String[] data_arr,
    		AdapterView.OnItemClickListener listener, boolean frag) {
    	 setCanceledOnTouchOutside(frag);
    	DialogArrayAdapter dialogArrayAdapter = new DialogArrayAdapter(this, context, R.layout.item_dialog_single_line, data_arr);
    	this.onItemClickListener = listener;
        holder.listView.setAdapter(dialogArrayAdapter);
    	return this;
    }
    /**
     * The row layout's root must be a TextView, because getView casts the inflated view.
     */
    public BottomListDialog config(String[] data_arr, AdapterView.OnItemClickListener listener, int layoutId) {
    	DialogArrayAdapter dialogArrayAdapter = new DialogArrayAdapter(this, context, layoutId, data_arr);
    	this.onItemClickListener = listener;
        holder.listView.setAdapter(dialogArrayAdapter);
        
    	return this;
    }
    
    /**
     * Delegates with the default single-line row layout.
     */
    public BottomListDialog config(ArrayList<String> data_list,
    		AdapterView.OnItemClickListener listener) {
    	return config(data_list, R.layout.item_dialog_single_line, listener);
    }

    public BottomListDialog config(ArrayList<String> data_list,
                                   int layoutId, AdapterView.OnItemClickListener listener) {
        DialogArrayAdapter dialogArrayAdapter = new DialogArrayAdapter(this, context,
        		layoutId, data_list);
        this.onItemClickListener = listener;
        holder.listView.setAdapter(dialogArrayAdapter);
        return this;
    }

    ViewHolder holder;
    
    /**
     * Only a non-empty text shows the cancel row; null or "" leaves its visibility as it was.
     */
    public BottomListDialog configCancle(String text) {
        if(text != null && !"".equals(text)) {      	
        	 
            holder.cancel.setVisibility(View.VISIBLE);
            holder.cancel.setText(text);
        }
        return this;
    }
 
    
    /**
     * dividerId is a drawable resource id.
     */
    public BottomListDialog configDivider(int dividerId) {
    	//divider
        holder.listView.setDivider(context.getResources().getDrawable(dividerId));
        return this;
    }
    
    /**
     * A visible title also changes the first row's background when rows are drawn.
     */
    public BottomListDialog configTitle(String title) {  	
        if(title != null && !"".equals(title)) {        
            //添加title
            holder.line_title.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }
        return this;
    }
    /**
     * Sets cancel-row visibility without touching its text.
     */
    public BottomListDialog configCancel(boolean flag) {  	
       
        	if (flag) {
        		holder.cancel.setVisibility(View.VISIBLE);
        	}else {
        		holder.cancel.setVisibility(View.GONE);
			}
        
        return this;
    }

    /** A choice told by its position. */
    public interface OnDialogListViewItemSelected {
        void OnSelected(int pos);
    }

    /**
     * Wraps the position callback as an AdapterView listener; a null listener just does nothing on
     * click.
     */
    public BottomListDialog config(String[] data_arr, final OnDialogListViewItemSelected listener) {
        return config(data_arr, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null)
                    listener.OnSelected(position);
            }
        });
    }

    /** A choice told by its position, as onClick(which). */
    public interface OnItemClickListener {
        void onClick(int which);
    }

    /**
     * which is the clicked row's position, passed through the position-only callback.
     */
    public BottomListDialog config(String[] data_arr, final OnItemClickListener listener) {
        return config(data_arr, new OnDialogListViewItemSelected() {
            @Override
            public void OnSelected(int pos) {
                listener.onClick(pos);
            }
        });
    }

    /** A choice told by its position and its text. */
    public interface OnDialogListItemSelectListener {
        void onItemSelected(int position, String selText);
    }

    /**
     * The text is read from the same list the adapter shows, so changes to the list after config
     * change what gets reported.
     */
    public BottomListDialog config(final ArrayList<String> data_list, final OnDialogListItemSelectListener listener) {
        return config(data_list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(position, data_list.get(position));
            }
        });
    }

    /**
     * xUtils fills these fields by id from contentView and registers the annotated methods as
     * click handlers.
     */
    public static class ViewHolder {
        @ViewInject(R.id.listView)
        ListView listView;
        @ViewInject(R.id.cancel)
        TextView cancel;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.line_title)
        ImageView line_title;

        final BottomListDialog dialog;
    
        public ViewHolder(BottomListDialog dialog) {
    		super();
    		this.dialog = dialog;
    	}

    	@OnClick({R.id.cancel})
        public void cancel(View view) {
            dialog.dismiss();
        }

        @OnItemClick({R.id.listView})
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The dialog is dismissed after every row click, whether or not a listener is set.
            if(dialog.onItemClickListener != null)
            	dialog.onItemClickListener.onItemClick(parent, view, position, id);
            dialog.dismiss();
        }
    }

    /**
     * Holds either an array or a list; whenever the array is non-null it takes precedence over the
     * list.
     */
    public static class DialogArrayAdapter extends BaseAdapter {
	
        private ArrayList<String> data_list;
        private String[] data_arr;
        private Context context;
        private int layoutId;
        private ColorStateList defaultTextColor;
        final BottomListDialog dialog;
    
        public DialogArrayAdapter(BottomListDialog dialog, Context context, int layoutId, String[] data_arr) {
            this.dialog = dialog;
            this.context = context;
            this.layoutId = layoutId;
            this.data_arr = data_arr;
        }
    
        public DialogArrayAdapter(BottomListDialog dialog, Context context, int layoutId, ArrayList data_list) {
            this.dialog = dialog;
            this.context = context;
            this.layoutId = layoutId;
            this.data_list = data_list;
        }

        public int getCount() {
            // For example, a null array and a 3-item list give 3, and both null give 0.
            return data_arr != null ? data_arr.length : (data_list != null ? data_list.size() : 0);
        }

        public String getItem(int position) {
            return data_arr != null ? data_arr[position] : (data_list != null ? data_list.get(position) : "");
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            if(convertView == null) {
                convertView = View.inflate(context, layoutId, null);
            }
            View v = convertView;
            
            // The whole row view is treated as the TextView, with no child lookup.
            tv = (TextView) v;
        
            // Taken from the first row drawn, before any highlight is applied, so recycled rows
            // can go back to it.
            if(defaultTextColor == null) {
                defaultTextColor = tv.getTextColors();
            }
        
            if (data_arr != null) {
                tv.setText(data_arr[position]);
            } else if (data_list != null) {
            	tv.setText(data_list.get(position));
            }
        	
        
            //当前位置是dialog选中的位置（大于0）时
            if (dialog.selectedPos > 0 && position == dialog.selectedPos) {
              //显示特殊的颜色
            	 tv.setTextColor(dialog.getContext().getResources().getColorStateList(dialog.colorResId));
            } else {
            	// Resetting here clears a highlight left on a recycled view.
            	tv.setTextColor(defaultTextColor);
            }
        
        
            // With 3 rows and no title, row 0 gets departalbum_bg_title, row 1 departalbum_bg and
            // row 2 departalbum_bg_bottom; with the title visible, row 0 gets departalbum_bg
            // instead.
            if (position == 0) {
                if(dialog.holder.title.getVisibility() == View.VISIBLE) {
                    tv.setBackgroundResource(R.drawable.departalbum_bg);
                } else {
                    tv.setBackgroundResource(R.drawable.departalbum_bg_title);
                }
            } else if (position == getCount() - 1) {
                tv.setBackgroundResource(R.drawable.departalbum_bg_bottom);
            } else {
                tv.setBackgroundResource(R.drawable.departalbum_bg);
            }
        
            // A single row always ends up with the bottom background, overriding the position-0
            // choice.
            if(getCount() == 1) {
                tv.setBackgroundResource(R.drawable.departalbum_bg_bottom);
            }

            return v;
        }
        }
}
