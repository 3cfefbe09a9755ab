/*
 * Shows a centred, full-width dialog built from a JumpData: its message becomes text with two red
 * parts plus a second line, and its buttons become a confirm view and an optional cancel view.
 * configData() must be called after construction, because it binds the listeners, fills the views
 * and shows the dialog. Tapping confirm hands the chosen button's class name and params to
 * AppContext.jump and closes the dialog, while cancel only closes it.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.IntentUtil;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.JumpData;
import com.lorvatia.net.linlibang.app.model.JumpDataButton;

/**
 * The context passed to the constructors must be an Activity with an AppContext application; both
 * casts run in the constructor.
 */
public class SignDialog extends Dialog implements View.OnClickListener
{
    public TextView cancelView;
    
    public TextView confirmView;
    
    public TextView contentView;
    
    public TextView contentView1;
    
    public View     dialogView;
    
    public AppContext appContext;
    
    public Activity activity;
    
    public JumpData jumpData = new JumpData();
    
    public String confirmHint="";
    
    public String cancelHint="";
    
    public Context context=null;
    
    /**
     * Set in configData, these index into jumpData's button list, and onClick uses confirmIndex to
     * pick the jump target.
     */
    public int confirmIndex=1;
    
    public int cancelIndex=0;
    
    public SignDialog(Context context)
    {
        this(context, Gravity.CENTER);
    }
    
    public SignDialog(Context context, int gravity)
    {
        this(context, R.style.center_dialog_style, gravity);
    }
    
    public SignDialog(Context context, int theme, int gravity)
    {
        super(context, theme);
        this.context=context;
        activity=(Activity)context;
        appContext = (AppContext) context.getApplicationContext();
        
        initWindow(context);
    }
    
    /**
     * Pads the decor view left and right by R.dimen.px20dp and stretches the window to full width.
     * Back dismisses the dialog, but an outside touch does not.
     */
    private void initWindow(Context context)
    {
        appContext = (AppContext) context.getApplicationContext();
        Window window = getWindow();
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.px20dp);
        window.getDecorView().setPadding(padding, 0, padding, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        dialogView = View.inflate(activity, R.layout.sign_success_layout, null);
        bindViews(dialogView);
        setContentView(dialogView);
    }
    
    private void bindViews(View dialogView)
    {
        contentView = (TextView) dialogView.findViewById(R.id.txt_content);
        contentView1 = (TextView) dialogView.findViewById(R.id.txt_content1);
        cancelView = (TextView) dialogView.findViewById(R.id.txt_cancel);
        confirmView = (TextView) dialogView.findViewById(R.id.txt_confirm);
        
    }

    /**
     * Expects at least one button, because index 0 is always read. With exactly one button, both
     * indices point to it.
     */
    public void configData(JumpData jumpData)
    {
        this.jumpData=jumpData;
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // With two or more buttons, the one whose button_type is "1" becomes confirm. With exactly
        // one button, that button confirms and the cancel view is hidden.
        if(this.jumpData.getButton().size()>1)
        {
            // Only the first button's type is checked, so with two buttons that are neither of
            // type "1", the second button confirms.
            if(Check.compareString("1", this.jumpData.getButton().get(0).getButton_type()))
            {
                confirmIndex=0;
                cancelIndex=1;
            }
            else
            {
                confirmIndex=1;
                cancelIndex=0;
            }
        }
        else
        {
            confirmIndex=0;
            cancelIndex=0;
            cancelView.setVisibility(View.GONE);
        }
        confirmHint=this.jumpData.getButton().get(confirmIndex).getButton_hint();
        cancelHint=this.jumpData.getButton().get(cancelIndex).getButton_hint();
        confirmView.setText(confirmHint);
        cancelView.setText(cancelHint);
        
        // The message needs five "|" parts; for example "a|b|c|d|e" puts b and d in red and e on
        // the second line. With fewer than five parts the text views are simply left unset.
        String[] strs=this.jumpData.getMessage().split("\\|");
        if(strs.length==5)
        {
            Spanned spanned=Html.fromHtml(strs[0]+"<font color='#f06247'>"+strs[1]+"</font>"+strs[2]+"<font color='#f06247'>"+strs[3]+"</font>");
            contentView.setText(spanned,TextView.BufferType.SPANNABLE);
            contentView1.setText(strs[4]);
        }
        // configData always ends by showing the dialog, so it needs no separate show().
        this.show();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.txt_cancel:
                dismiss();
                break;
            case R.id.txt_confirm:
                // Jumps before dismissing, using the button chosen in configData.
                appContext.jump(activity, jumpData.getButton().get(confirmIndex).getClass_name(), jumpData.getButton().get(confirmIndex).getParams());
                dismiss();
                break;
        }
    }

    @Override
    public void show()
    {
        try
        {
            Activity activity = (Activity) context;
            // Skips showing when already visible or when the Activity is not running. The
            // ClassCastException catch covers a context that is not an Activity.
            if (isShowing() || IntentUtil.activityNotRunning(activity))
            {
            }
            else
            {
                super.show();
            }
        }
        catch (ClassCastException ex)
        {
            return;
        }
        
    }
}
