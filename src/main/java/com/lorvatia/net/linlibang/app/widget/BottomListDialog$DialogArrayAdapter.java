package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

import java.util.ArrayList;

/**
 * Adapter backed by an array or a list; when both are set the array wins, and when neither is set
 * it shows nothing.
 */
public class BottomListDialog$DialogArrayAdapter extends BaseAdapter {
	
    private ArrayList<String> data_list;
    private String[] data_arr;
    private Context context;
    private int layoutId;
    private ColorStateList defaultTextColor;
    final BottomListDialog dialog;
    
    public BottomListDialog$DialogArrayAdapter(BottomListDialog dialog, Context context, int layoutId, String[] data_arr) {
        this.dialog = dialog;
        this.context = context;
        this.layoutId = layoutId;
        this.data_arr = data_arr;
    }
    
    public BottomListDialog$DialogArrayAdapter(BottomListDialog dialog, Context context, int layoutId, ArrayList data_list) {
        this.dialog = dialog;
        this.context = context;
        this.layoutId = layoutId;
        this.data_list = data_list;
    }

    public int getCount() {
        return data_arr != null ? data_arr.length : (data_list != null ? data_list.size() : 0);
    }

    public String getItem(int position) {
        // An out-of-range position throws from the array or list; the empty string is returned
        // only when there is no data.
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
            
        // The item layout's root view must be a TextView, or this cast fails.
        tv = (TextView) v;
        
        // The first inflated view's colors are saved so recycled rows can be reset after being
        // tinted.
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
        	tv.setTextColor(defaultTextColor);
        }
        
        
        // Chooses row backgrounds by position: the first row depends on title visibility, the last
        // gets the bottom style.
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
        
        // A single row overrides the choice above and always gets the bottom background.
        if(getCount() == 1) {
            tv.setBackgroundResource(R.drawable.departalbum_bg_bottom);
        }

        return v;
    }
    }
