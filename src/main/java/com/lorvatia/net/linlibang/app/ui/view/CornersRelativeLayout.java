/*
 * Clips everything its children draw to a rounded rectangle inside the padding, with the corner
 * size held in radius.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorvatia.net.linlibang.app.R;

public class CornersRelativeLayout extends RelativeLayout {


    /**
     * Zero means no clipping. The constructors that take attributes start it at the px14dp
     * dimension, while the context-only constructor leaves it at zero until setRound is called.
     */
    public float radius = 0.0f;

    public CornersRelativeLayout(Context context) {
        super(context);
    }

    public CornersRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = context.getResources().getDimension(R.dimen.px14dp);
    }

    public CornersRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = context.getResources().getDimension(R.dimen.px14dp);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Example: a 300×200 view with 10 px padding on every side clips children to the rectangle
        // 10,10 to 290,190 with rounded corners. The view's own background is not clipped, because
        // it is drawn before dispatchDraw.
        if (radius > 0) {
            Path path = new Path();
            RectF rectF;
            rectF = new RectF(getPaddingLeft(),
                    getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());

            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
            canvas.clipPath(path, Region.Op.INTERSECT);//...用于截取合法像素，即看到的
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Does not invalidate, so the new radius appears on the next redraw.
     */
    public void setRound(float radius) {
        this.radius = radius;
    }

}
