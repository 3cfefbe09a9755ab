/*
 * A top bar with a back button, an optional right image button and two tabs, of which exactly one
 * is styled as selected. Tapping the unselected tab swaps both tabs' backgrounds and text colours,
 * flips the two flags and sends a broadcast whose type extra is "1" for the first tab and "2" for
 * the second. Tapping the tab that is already selected does nothing. Views reach the inner
 * ViewHolder through xUtils injection, and the context must be an Activity because the back button
 * finishes it.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AroundshopTopBarView extends LinearLayout {


    private AppContext ac;

    private Context context;

    ViewHolder holder;

    /**
     * One intent is reused for both tabs; each click resets its action and overwrites the type
     * extra before sending.
     */
    Intent intent = new Intent();
    /**
     * The two flags always hold opposite values; the first tab starts selected, matching the
     * styling set in init.
     */
    boolean tv_aroundshop_selected = true;
    boolean tv_around_selected = false;
    public AroundshopTopBarView(Context context) {
        super(context);
        init(context);
    }

    public AroundshopTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public AroundshopTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        ac = (AppContext) context.getApplicationContext();
        holder = new ViewHolder(this);
        View view = View.inflate(context, R.layout.aroundshop_top_bar_layout, null);
        addView(view);
        // Fills the holder's annotated fields from the inflated layout; the listeners below need
        // this to have run first.
        ViewUtils.inject(holder, view);

        // Casts the context to Activity, so the bar fails to build with any other kind of context.
        holder.back.setOnClickListener(UIHelper.finish((Activity) context));

        holder.tv_aroundshop.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_tab_aroundshop_down));
        holder.tv_around.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_tab_around_up));
        holder.tv_aroundshop.setTextColor(getResources().getColor(R.color.aroundshop_title_slected));
        holder.tv_around.setTextColor(getResources().getColor(R.color.aroundshop_title_default));

        holder.tv_aroundshop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps repeat taps on the selected tab from restyling the tabs or broadcasting
				// again.
				if (!tv_aroundshop_selected) {
					tv_aroundshop_selected = true;
					tv_around_selected = false;
					holder.tv_aroundshop.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_tab_aroundshop_down));
			        holder.tv_around.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_tab_around_up));
			        holder.tv_aroundshop.setTextColor(getResources().getColor(R.color.aroundshop_title_slected));
			        holder.tv_around.setTextColor(getResources().getColor(R.color.aroundshop_title_default));
					intent.setAction("com.llb.app.AROUNDSHOP_TYPE_CHANGE");
					intent.putExtra("type", "1");
					getContext().sendBroadcast(intent);
				}
			}
		});
        holder.tv_around.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!tv_around_selected) {
					tv_around_selected = true;
					tv_aroundshop_selected = false;
					holder.tv_around.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_tab_around_down));
			        holder.tv_aroundshop.setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_tab_aroundshop_up));
			        holder.tv_around.setTextColor(getResources().getColor(R.color.aroundshop_title_slected));
			        holder.tv_aroundshop.setTextColor(getResources().getColor(R.color.aroundshop_title_default));
					intent.setAction("com.llb.app.AROUNDSHOP_TYPE_CHANGE");
					intent.putExtra("type", "2");
					getContext().sendBroadcast(intent);
				}
			}
		});
    }

    /**
     * 标题
     *
     * @param title
     */
    public void config(String title) {
        // The title is not used; this only shows the back button.
        holder.back.setVisibility(View.VISIBLE);
    }

    /**
     * 标题
     *
     * @param title
     */
    public void config(String title, boolean left) {
        // INVISIBLE hides the back button but keeps its space in the layout.
        if (left) {
            holder.back.setVisibility(View.VISIBLE);
        } else {
            holder.back.setVisibility(View.INVISIBLE);
        }
    }

   

    /**
     * Setting an image also makes the right button visible; its click handler is set separately.
     */
    public void configRightButtonResource(int resId) {
        holder.rightImageButton.setImageResource(resId);
        holder.rightImageButton.setVisibility(View.VISIBLE);
    }

    public void configRightButtonClickListener(OnClickListener l) {
        holder.rightImageButton.setOnClickListener(l);
    }

    /**
     * Targets for ViewUtils.inject; each annotation names the layout id whose view fills that
     * field.
     */
    public class ViewHolder {

        final AroundshopTopBarView outer;
        public ViewHolder(AroundshopTopBarView outer) {
            this.outer = outer;
        }

        @ViewInject(R.id.ib_back)
        public ImageButton back;

        @ViewInject(R.id.ib_topbar_share)
        public ImageButton rightImageButton;
        
        @ViewInject(R.id.tv_aroundshop)
        public TextView tv_aroundshop;
        
        @ViewInject(R.id.tv_around)
        public TextView tv_around;
    }
}
