/*
 * Builds a reusable top bar from an inflated layout: a back arrow, a title, two right-side image
 * buttons and an unread-message badge. Activities call one of the config overloads to set the
 * title and back-arrow visibility, then use the show/hide, image and listener setters to tune the
 * right buttons and the badge. Every config overload ends in config(String, boolean), so only the
 * title and back-arrow visibility change there. The view must be built with an Activity context
 * whose application object is AppContext, since both casts in init run in every constructor.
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
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinlibaNewMsgInfo;
import cn.draberex.baseblock.common.DeviceUtility;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 顶部事件导航点击按钮
 * 
 */
public class LinlibaTopBarView extends LinearLayout {
    private ViewHolder holder;
    private AppContext appContext;
    Context context;
    private boolean is_set_clicked = true;
    private int drawableresouces[] = new int[] {R.drawable.linliba_topbar_icon1, R.drawable.linliba_topbar_icon3};
    public LinlibaTopBarView(Context context) {
        super(context);
        init(context);
    }

    public LinlibaTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public LinlibaTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Shared by all three constructors: inflates the layout, adds it as the only child, then
     * injects the ViewHolder fields from that inflated view, so holder is usable right after
     * construction. The (Activity) cast throws ClassCastException for any other context.
     */
    private void init(Context context) {
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        holder = new ViewHolder();
        View view = View.inflate(context, R.layout.widget_linliba_top_bar_view, null);
        addView(view);
        ViewUtils.inject(holder, view);
        // Default back behaviour; setButtonClickListener(OnTopBarClickListener) later replaces
        // this listener.
        holder.back.setOnClickListener(UIHelper.finish((Activity) context));
        
    }


    /**
     * Adds the status-bar height to rootView's height once, after its first layout pass. It only
     * acts on API 19 and above, and only when rootView is non-null.
     */
    private void setHeight(final View rootView) {  
        if (Build.VERSION.SDK_INT >= 19) {  
            if (rootView != null) {  
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
  
                    @Override  
                    public void onGlobalLayout() {  
                        // The listener removes itself first, so the later setLayoutParams layout
                        // does not fire it again and add the height a second time.
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);  
                        ViewGroup.LayoutParams lp = rootView.getLayoutParams();  
                        // extend the view by the status bar height
                        lp.height = rootView.getHeight() + DeviceUtility.getStatusBarHeight(context);  
                        rootView.setLayoutParams(lp);  
                    }  
                });  
  
            }  
        }  
  
    }  

    public void config(String title) {
        holder.back.setVisibility(VISIBLE);
        holder.title.setText(title);
    }
    public void showSecondRightButton(boolean isshow) {
        if(isshow){
            holder.iv_add_tiezi.setVisibility(VISIBLE);
        }
    }
    /**
     * One listener serves both right buttons, so it must tell them apart by the clicked view.
     */
    public void setButtonClickListener(OnClickListener listener) {
    	holder.iv_add_tiezi.setOnClickListener(listener);
    	holder.topbar_right_ivbutton.setOnClickListener(listener);
    }
    /** The first right button (the send button of a form) and the back arrow, told apart. */
    public void setButtonClickListener(final OnTopBarClickListener listener) {
        // Right and left clicks go to different callbacks.
        holder.topbar_right_ivbutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightButtonClick();
            }
        });
        holder.back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the activity finishes, so it can still act on the
                // activity.
                listener.onLeftButtonClick();
                ((Activity) context).finish();
            }
        });
    }

    public interface OnTopBarClickListener {
        void onRightButtonClick();

        void onLeftButtonClick();
    }

    /**
     * A null title is shown as empty text. INVISIBLE rather than GONE keeps the back arrow's space
     * in the layout.
     */
    public void config(String title, boolean isBack) {

        if (isBack) {
            holder.back.setVisibility(VISIBLE);
        } else {
            holder.back.setVisibility(INVISIBLE);
        }
        if (title == null) {
            title = "";
        }
        holder.title.setText(title);
    }

    //左侧返回键
    private void config(String title, boolean isBack,
            OnClickListener listener) {
        config(title, isBack);
    }

    public void config(String title, String rightText, boolean isBack,
            OnClickListener listener ) {
        config(title, isBack, listener);

    }

    public void config(String title, String rightText, boolean isBack,
            OnClickListener listener,boolean bl) {
        config(title, isBack, listener);
    }

    public void config(String title, int idResource, boolean isBack,
            OnClickListener listener) {
        config(title, isBack, listener);

    }

 
    /**
     * Each branch reaches config(title, isBack) through the private overload.
     */
    public void config(String title, String rightText, int idResource,boolean isBack,
            OnClickListener listener) {
        if (rightText != null && "".equals(rightText)) {
            config(title, rightText, isBack, listener);
        } else if (idResource != 0) {
            config(title, idResource, isBack, listener);
        } else {
            config(title, isBack, listener);
        }
    }
    public void hideRightButton(){
    	holder.topbar_right_ivbutton.setVisibility(View.INVISIBLE);
    }
    public void showRightButton(boolean isshow) {
        if(isshow){
            holder.topbar_right_ivbutton.setVisibility(View.VISIBLE);
        }
    }
    //隐藏右侧按钮
    public void hideRightButton(boolean isshow) {
        if(isshow){
            holder.topbar_right_ivbutton.setVisibility(View.VISIBLE);
        }else{
            holder.topbar_right_ivbutton.setVisibility(View.INVISIBLE);
           
        }
    }
  //设置右侧是否可点击
    public void setRightButtonClick(boolean isshow){
    	
    	// Android's setOnClickListener makes a view clickable again, so call this after any
    	// listener setter for it to stick.
    	holder.topbar_right_ivbutton.setClickable(isshow);
    }
    
    /**
     * Only "2" to "5" change the icon; any other value leaves the current image. A null imge
     * throws NullPointerException.
     */
    public void configSecondRightButtonImgResource(String imge) {

        if(imge.equals("3"))
        {
            holder.iv_add_tiezi.setImageResource(R.drawable.linliba_topbar_icon3);

        }

        if(imge.equals("2"))
        {
            holder.iv_add_tiezi.setImageResource(R.drawable.linliba_topbar_icon2);

        }
        if(imge.equals("4"))
        {
            holder.iv_add_tiezi.setImageResource(R.drawable.linliba_topbar_icon4);

        }
        if(imge.equals("5"))
        {
            holder.iv_add_tiezi.setImageResource(R.drawable.linliba_topbar_icon5);

        }
        
    }

    /**
     * Maps "1" to "5" to drawables, where "1" is the only value unique to the first right button;
     * unmatched strings change nothing.
     */
    public void configRightButtonImgResource(String imge) {
    	if(imge.equals("1"))
    	{
    		holder.topbar_right_ivbutton.setImageResource(R.drawable.linliba_topbar_right_icon);
    		
    	}
        if(imge.equals("3"))
        {
            holder.topbar_right_ivbutton.setImageResource(R.drawable.linliba_topbar_icon3);

        }

        if(imge.equals("2"))
        {
            holder.topbar_right_ivbutton.setImageResource(R.drawable.linliba_topbar_icon2);

        }
        if(imge.equals("4"))
        {
            holder.topbar_right_ivbutton.setImageResource(R.drawable.linliba_topbar_icon4);

        }
        if(imge.equals("5"))
        {
            holder.topbar_right_ivbutton.setImageResource(R.drawable.linliba_topbar_icon5);

        }
        
    }
   
    /**
     * Sets the image and makes the button visible in one call.
     */
    public void configRightButtonResource(Drawable drawable) {
        holder.topbar_right_ivbutton.setImageDrawable(drawable);
        holder.topbar_right_ivbutton.setVisibility(View.VISIBLE);
    }

    public void configRightButtonListener(OnClickListener listener) {
        holder.topbar_right_ivbutton.setOnClickListener(listener);
    }
    /**
     * 添加贴子，个人关注
     */
    public void hideSecondRightButton()
    {
        holder.iv_add_tiezi.setVisibility(View.INVISIBLE);
    }
    

    /**
     * The badge shows the sum of the two unread counts, e.g. "2" and "3" give "5"; a total of 0
     * hides it but keeps its space. Non-numeric counts make Integer.parseInt throw
     * NumberFormatException.
     */
    public void configNewMsgNum(LinlibaNewMsgInfo item) { 
 		int msgnum=Integer.parseInt(item.getData().getUnread_comment_favour_count())+Integer.parseInt(item.getData().getUnread_PM_count());
		if (msgnum==0){
			holder.tv_msg_num.setVisibility(INVISIBLE);
		}else {
			holder.tv_msg_num.setVisibility(VISIBLE);
			holder.tv_msg_num.setText(msgnum+"");
		}	
    }
    
    /**
     * An empty string or "0" hides the badge with GONE; any other text is shown as given, without
     * a numeric check.
     */
    public void configNewMsgNum(String string) {
    	if( Func.isEmpty(string) || string.equals("0")) {
			holder.tv_msg_num.setVisibility(View.GONE);
		} else {
			holder.tv_msg_num.setVisibility(VISIBLE);
			holder.tv_msg_num.setText(string+"");
		}	
    }
    
    public void hideNewMsgNum() {
        holder.tv_msg_num.setVisibility(INVISIBLE);
    }

    /**
     * ViewUtils.inject fills these fields by the resource ids in the annotations.
     */
    public class ViewHolder {
        @ViewInject(R.id.topbar_back_ibbutton)
        public ImageButton back;
        @ViewInject(R.id.topbar_content_tvtext)
        public TextView title;
        @ViewInject(R.id.topbar_right_ivbutton)
        public ImageButton topbar_right_ivbutton;//右侧第一个按钮
        @ViewInject(R.id.iv_add_tiezi)
        public ImageButton iv_add_tiezi;//右侧第二个按钮
        @ViewInject(R.id.tv_msg_num)
        public TextView tv_msg_num;
    }

}
