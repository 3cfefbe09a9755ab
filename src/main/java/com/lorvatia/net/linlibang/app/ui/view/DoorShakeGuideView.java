/*
 * Draws a translucent colour over the whole screen area as a guide overlay, and tracks where a
 * chosen target view sits on screen. setTargetView registers the target for global layout
 * callbacks, and each callback refreshes targetRect with the target's visible screen rectangle.
 * The mask is drawn in onDraw, after the layout's own drawing.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.draberex.baseblock.common.DeviceUtility;

import com.lorvatia.net.linlibang.app.R;

public class DoorShakeGuideView extends RelativeLayout implements
        ViewTreeObserver.OnGlobalLayoutListener
{

    public Rect targetRect = new Rect();
    public View targetView;
    public Context context;

    public DoorShakeGuideView(Context context)
    {
        this(context, null);
    }

    public DoorShakeGuideView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DoorShakeGuideView(Context context, AttributeSet attrs,
                              int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Passing null still makes this view clickable, so taps on the overlay are consumed here
        // instead of reaching views beneath it.
        setOnClickListener(null);
    }

    // 在整个屏幕上绘制半透明遮罩
    private void drawMask(Canvas canvas)
    {
        // The context must be an Activity, or this cast throws ClassCastException.
        int width = DeviceUtility.getScreenWidth((Activity) getContext());
        int height = DeviceUtility.getScreenHeight((Activity) getContext());

        // The mask is painted into an offscreen layer the size of the screen, which restoreToCount
        // then composites onto the canvas.
        int sopCount = canvas.saveLayer(0, 0, width, height, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.c_c8000000));

        canvas.drawRect(0, 0, width, height, paint);

        canvas.restoreToCount(sopCount);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        drawMask(canvas);
    }

    @Override
    public void onGlobalLayout()
    {
        // This callback is only registered by setTargetView with a non-null view, so targetView is
        // set whenever it runs.
        this.targetView.getGlobalVisibleRect(targetRect);
    }

    public void setTargetView(View view)
    {
        if (view != null)
        {
            targetView = view;
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

}
