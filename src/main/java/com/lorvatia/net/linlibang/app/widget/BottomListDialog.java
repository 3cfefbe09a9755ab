package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

/**
 * Bottom-anchored dialog listing strings; the config overloads install the adapter and item
 * listener and return this for chaining.
 */
public class BottomListDialog extends Dialog {
	AdapterView.OnItemClickListener onItemClickListener;
	private View contentView;
	/**
	 * Only the initial value is used by init; setFrag changes outside-touch cancelling but leaves
	 * this field as it is.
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
        this(context, R.style.dialog_fullscreen);
    }
	
	public BottomListDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}
	public BottomListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

    public boolean isFrag() {
		return frag;
	}

	/**
	 * Only forwards to setCanceledOnTouchOutside, so isFrag keeps returning the old value.
	 */
	public void setFrag(boolean frag) {
		setCanceledOnTouchOutside(frag);
	}
    

    /**
     * The cast assumes the application object is an AppContext, otherwise it throws
     * ClassCastException.
     */
    private void init(Context context) {
    	 this.context = context;    	 
    	 ac = (AppContext) context.getApplicationContext();
		 Window dialogwindow = this.getWindow();
		 WindowManager.LayoutParams lp = dialogwindow.getAttributes();  
	     lp.gravity = Gravity.BOTTOM;  
	     lp.height= WindowManager.LayoutParams.WRAP_CONTENT;//高度为wrap_content代表由View内容撑开 
	     // -1 is MATCH_PARENT, so the window spans the full screen width while its height wraps
	     // the content.
	     lp.width=-1;	   
		dialogwindow.setAttributes(lp);
		this.setCanceledOnTouchOutside(frag);
		contentView = View.inflate(context, R.layout.dialog_phone_number, null);
		setContentView(contentView);
        
        // The holder must be injected after setContentView, because the injected views are looked
        // up inside contentView.
        holder = new BottomListDialog$ViewHolder(this);
        ViewUtils.inject(holder, contentView);
    }
    
    
    /**
     * Read by the adapter to tint the selected row; with -1 no row is tinted, and colorResId must
     * be a valid color resource once a selection is set.
     */
    int selectedPos = -1;
    int colorResId = -1;
    
    /**
     * Each config call replaces both the adapter and the item listener; a null listener just means
     * clicks only dismiss.
     */
    public BottomListDialog config(String[] data_arr,
    		AdapterView.OnItemClickListener listener) {
    	BottomListDialog$DialogArrayAdapter dialogArrayAdapter = new BottomListDialog$DialogArrayAdapter(this, context, R.layout.item_dialog_single_line, data_arr);
    	this.onItemClickListener = listener;
        holder.listView.setAdapter(dialogArrayAdapter);
        
    	return this;
    }
    public BottomListDialog config(String[] data_arr,
    		AdapterView.OnItemClickListener listener, boolean frag) {
    	 // This overload also sets outside-touch cancelling, and leaves frag as it was.
    	 setCanceledOnTouchOutside(frag);
    	BottomListDialog$DialogArrayAdapter dialogArrayAdapter = new BottomListDialog$DialogArrayAdapter(this, context, R.layout.item_dialog_single_line, data_arr);
    	this.onItemClickListener = listener;
        holder.listView.setAdapter(dialogArrayAdapter);
    	return this;
    }
    public BottomListDialog config(String[] data_arr, AdapterView.OnItemClickListener listener, int layoutId) {
    	BottomListDialog$DialogArrayAdapter dialogArrayAdapter = new BottomListDialog$DialogArrayAdapter(this, context, layoutId, data_arr);
    	this.onItemClickListener = listener;
        holder.listView.setAdapter(dialogArrayAdapter);
        
    	return this;
    }
    
    public BottomListDialog config(ArrayList<String> data_list,
    		AdapterView.OnItemClickListener listener) {
    	return config(data_list, R.layout.item_dialog_single_line, listener);
    }

    public BottomListDialog config(ArrayList<String> data_list,
                                   int layoutId, AdapterView.OnItemClickListener listener) {
        BottomListDialog$DialogArrayAdapter dialogArrayAdapter = new BottomListDialog$DialogArrayAdapter(this, context,
        		layoutId, data_list);
        this.onItemClickListener = listener;
        holder.listView.setAdapter(dialogArrayAdapter);
        return this;
    }

    BottomListDialog$ViewHolder holder;
    
    public BottomListDialog configCancle(String text) {
        // Null or empty text leaves the cancel button's visibility as it was.
        if(text != null && !"".equals(text)) {      	
        	 
            holder.cancel.setVisibility(View.VISIBLE);
            holder.cancel.setText(text);
        }
        return this;
    }
 
    
    public BottomListDialog configDivider(int dividerId) {
    	//divider
        holder.listView.setDivider(context.getResources().getDrawable(dividerId));
        return this;
    }
    
    public BottomListDialog configTitle(String title) {  	
        // The title row shows only for non-empty text; the adapter checks its visibility to choose
        // the first row's background.
        if(title != null && !"".equals(title)) {        
            //添加title
            holder.line_title.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }
        return this;
    }
    public BottomListDialog configCancel(boolean flag) {  	
       
        	if (flag) {
        		holder.cancel.setVisibility(View.VISIBLE);
        	}else {
        		holder.cancel.setVisibility(View.GONE);
			}
        
        return this;
    }

    
    

}
