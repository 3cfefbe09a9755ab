package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类宫格：每行四格，图标加名称，点一格回调 OnPageGridItemClickListener
 */
public class ModuleGridView extends GridView {

    public List<Module> modules = new ArrayList<>();

    public ModuleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }

    public void config(List<Module> list, final OnPageGridItemClickListener listener) {
        modules = list;
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return modules.size();
            }

            @Override
            public Module getItem(int position) {
                return modules.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(getContext(), R.layout.module_grid_item, null);
                }
                Module module = getItem(position);
                AppContext.context().imageConfig.displayImage(module.getImg(),
                        (SimpleDraweeView) convertView.findViewById(R.id.module_icon));
                ((TextView) convertView.findViewById(R.id.name)).setText(module.getName());
                return convertView;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onPageGridItemClick(modules.get(position));
                }
            }
        });
    }

    public interface OnPageGridItemClickListener {
        void onPageGridItemClick(Module module);
    }
}
