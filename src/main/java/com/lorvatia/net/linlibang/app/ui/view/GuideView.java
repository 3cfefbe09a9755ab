/*
 * Dims the whole activity window with a mask and cuts a shaped hole over one target view,
 * optionally ringed with a dashed outline, so guide content placed on top points at that view. The
 * Builder creates the overlay, passes settings to it and calls show(), which attaches it full-size
 * to the window's decor view. setTargetView registers a layout listener; once the target has a
 * non-zero size, onGlobalLayout records its on-screen rect, scrolls a given ScrollView or ListView
 * so the target fits, works out the circle radius, redraws and posts an EventBus event. onDraw
 * then paints the mask and hole from that stored rect, and hide() undoes the scroll and detaches
 * the overlay.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.draberex.baseblock.common.DeviceUtility;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.event.CommonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @className: GuideView
 * @classDescription: 引导图层视图
 */
public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 目标视图，也是主要的交互视图
     */
    public View targetView;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 目标视图自身的绘制范围
     */
    public Rect drawingRect = new Rect();
    /**
     * 描边宽度
     */
    public int targetViewStroke;
    /**
     * 是否绘制边框
     */
    public boolean drawTargetViewStroke = true;
    /**
     * 视图是否完成测绘
     */
    public boolean hasTargetSize = false;
    /**
     * 指定视图可以滚动时，设置滚动
     */
    public View scrollView;
    /**
     * scrollview滚动偏移值
     */
    public int scrollOffset = 0;
    /**
     * 圆形半径
     */
    public int circleRadius = 0;
    /**
     * 长方形圆角
     */
    public int rectRadius = 0;
    /**
     * 长方形元素边距
     */
    public int[] rectPadding = null;
    /**
     * 第一次加载
     */
    public boolean firstDraw = true;
    /**
     * 交互视图显示形状
     */
    public Shape shape = Shape.CIRCLE;

    /**
     * globalVisibleRect is the target's rect in window coordinates, shifted in onGlobalLayout to
     * account for scrolling; topParentRect stays null until setTopParentView and is ignored while
     * empty.
     */
    public Rect globalVisibleRect = new Rect(), topParentRect = null;


    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Animates the appearance of children added through addGuideView.
        this.setLayoutTransition(new LayoutTransition());
        // The width of the dashed outline; drawStroke also uses half of it to push the outline
        // just outside the hole.
        this.targetViewStroke = getResources().getDimensionPixelOffset(R.dimen.px2dp);
        // Draws the overlay in software, so the offscreen layer and XOR compositing in drawMask
        // run on a software Canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Setting even a null click listener marks the view clickable, so the overlay consumes
        // taps instead of passing them to the views underneath.
        setOnClickListener(null);
    }

    /**
     * 添加引导图视图
     *
     * @param view   视图
     * @param params 参数
     */
    public void addGuideView(View view, RelativeLayout.LayoutParams params) {
        if (view != null) {
            // The rule is added to the caller's params object, so every guide child is
            // horizontally centred whatever else the params say; params must be non-null whenever
            // view is.
            params.addRule(CENTER_HORIZONTAL);
            this.addView(view, params);
        }
    }

    /**
     * 清除现有交互视图
     */
    public void clearTargetView() {
        invalidate();
        // Undoes any scroll applied for the previous target. This must come before scrollOffset is
        // zeroed below, because scrollParentBy does nothing while scrollOffset is 0.
        scrollParentBy(-scrollOffset);
        this.targetView = null;
        hasTargetSize = false;
        globalVisibleRect.setEmpty();
        drawingRect.setEmpty();
        // Shape, padding and radius are reset too. Because setTargetView calls this method, it
        // must run before setShape, setRectRadius and setRectPadding, or their values are lost.
        circleRadius = 0;
        rectRadius = 0;
        rectPadding = null;
        shape = Shape.CIRCLE;
        scrollOffset = 0;
    }

    /**
     * 获取全局可见区域Rect
     *
     * @return Rect
     */
    public Rect getGlobalVisibleRect() {
        return globalVisibleRect;
    }

    /**
     * 获取指定视图形状
     *
     * @return Shape
     */
    public Shape getShape() {
        return shape;
    }

    /**
     * 获取目标视图大小
     *
     * @return int[] size = {width, height}
     */
    public int[] getTargetViewSize() {
        // drawingRect is in the target's own coordinates, so its sides give the full size even
        // when only part of the target is on screen; before the first sized layout the result is
        // {-1, -1}.
        int[] size = {-1, -1};
        if (hasTargetSize) {
            size[0] = drawingRect.right - drawingRect.left;
            size[1] = drawingRect.bottom - drawingRect.top;
        }
        return size;
    }

    /**
     * 获取指定视图边框宽度
     */
    public int getTargetViewStroke() {
        return targetViewStroke;
    }

    /**
     * 隐藏并移除引导图层
     */
    public void hide() {
        // Clearing first scrolls the list back. The context must be the Activity whose decor view
        // show() used.
        clearTargetView();
        removeAllViews();
        ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMask(canvas);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout of the target's tree. Layouts where the target is still
        // zero-sized are skipped, and the listener stays registered until a layout gives it a
        // size.
        if (!hasTargetSize && targetView != null) {
            if (targetView.getHeight() > 0 && targetView.getWidth() > 0) {
                hasTargetSize = true;
            }
            if (hasTargetSize) {
                targetView.getGlobalVisibleRect(globalVisibleRect);
                targetView.getDrawingRect(drawingRect);
                // A visible height below the full height means the target is clipped by its
                // container. Example: full height 300 and visible height 200 give an offset of
                // 100; the top moves up 100 so the hole covers the whole target, and the scroll
                // view is scrolled by 100.
                if (getTargetViewSize()[1] > globalVisibleRect.bottom - globalVisibleRect.top) {
                    scrollOffset = getTargetViewSize()[1] - (globalVisibleRect.bottom - globalVisibleRect.top);
                    globalVisibleRect.top -= scrollOffset;
                    scrollParentBy(scrollOffset);
                } else {

                    // Otherwise, if the target starts below the visible bottom of the parent from
                    // setTopParentView, it is placed flush with that bottom and the difference is
                    // scrolled.
                    if (topParentRect != null && !topParentRect.isEmpty() && globalVisibleRect.top > topParentRect.bottom) {
                        // Example: parent top 100 and bottom 800, target height 100, target top
                        // 900, so the offset is 900 - 700 = 200.
                        scrollOffset = globalVisibleRect.top - (topParentRect.bottom - getTargetViewSize()[1]);
                        globalVisibleRect.top = topParentRect.bottom - getTargetViewSize()[1];
                        globalVisibleRect.bottom = topParentRect.bottom;
                        scrollParentBy(scrollOffset);
                    }
                }
                // Only CIRCLE gets a radius here; the other shapes use the rect, rectRadius and
                // rectPadding directly.
                if (shape == Shape.CIRCLE) {
                    circleRadius = getTargetCircleRadius();
                }
                invalidate();

                // The event is posted only after the rect and radius are final, so its receivers
                // can read getGlobalVisibleRect and getTargetViewSize.
                EventBus.getDefault().post(new CommonEvent("SIGN_GUIDE"));

                // removeOnGlobalLayoutListener exists from API 16 only. On older systems the
                // listener stays registered, but the hasTargetSize check keeps this body from
                // running again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        }
    }

    @Override
    public void removeAllViews() {
        for (int i = 0; i < getChildCount(); i++) {

        }
        super.removeAllViews();
    }

    /**
     * 设置可滚动视图
     *
     * @param scrollView ScrollView 或者是 ListView
     */
    public void setCanScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * 设置视图是否绘制目标框线
     *
     * @param drawStroke ture：绘制 false：不绘制
     */
    public void setIsDrawTargetViewStroke(boolean drawStroke) {
        this.drawTargetViewStroke = drawStroke;
    }

    /**
     * 设置长方形元素边距
     *
     * @param padding int[] 矩形元素边距
     */
    public void setRectPadding(int[] padding) {
        this.rectPadding = padding;
    }

    /**
     * 设置矩形圆角
     *
     * @param roundRadius 半径
     */
    public void setRectRadius(int roundRadius) {
        rectRadius = roundRadius;
    }

    /**
     * 设置形状
     *
     * @param shape Shape 形状 [ 圆形、长方形 ]
     */
    public void setShape(Shape shape) {
        this.shape = shape;
    }

    /**
     * 设置交互视图
     *
     * @param view 指定视图
     */
    public void setTargetView(View view) {
        if (view != null) {
            // Clearing first undoes the previous target's scroll and resets shape, radius and
            // padding, as described in clearTargetView.
            clearTargetView();
            this.targetView = view;
            // Geometry is read later, in onGlobalLayout, because the view may not be laid out yet.
            view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    /**
     * 设置上层父视图，用来获取父视图的可视范围
     *
     * @param parentView 父视图
     */
    public void setTopParentView(final View parentView) {
        // The rect exists at once but stays empty until the parent's next global layout fills it;
        // the isEmpty check in onGlobalLayout skips it until then.
        this.topParentRect = new Rect();
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                parentView.getGlobalVisibleRect(topParentRect);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 显示引导图
     */
    public void show() {

        // The padding keeps guide children between the status bar and the bottom bar; drawMask
        // ignores this padding and draws from 0,0.
        int statusBarHeight = DeviceUtility.getStatusBarHeight(context);
        int bottomStatusHeight = DeviceUtility.getBottomStatusHeight(context);
        setPadding(0, statusBarHeight, 0, bottomStatusHeight);

        FrameLayout decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            if (decorView.getChildAt(i) instanceof GuideView) {
                decorView.removeViewAt(i);
            }
        }
        this.setBackgroundResource(R.color.transparent);
        // addView without params gives FrameLayout's default MATCH_PARENT size, so the overlay
        // covers the whole decor view.
        decorView.addView(this);
    }

    /**
     * 滑动scrollview
     *
     * @param y 偏移量
     */
    private void scrollParentBy(int y) {
        // The gate is the scrollOffset field, while the amount is y, so callers pass plus or minus
        // scrollOffset; views other than ScrollView and ListView are not scrolled.
        if (scrollView != null && scrollOffset != 0) {
            if (scrollView instanceof ScrollView) {
                ((ScrollView) scrollView).scrollBy(0, y);
            } else if (scrollView instanceof ListView) {
                ((ListView) scrollView).scrollBy(0, y);
            }
        }
    }

    /**
     * 绘制遮罩
     *
     * @param canvas Canvas
     */
    private void drawMask(Canvas canvas) {
        firstDraw = false;

        // The mask spans the screen size reported by DeviceUtility, not this view's size;
        // getContext() must be an Activity.
        int screenWidth = DeviceUtility.getScreenWidth((Activity) getContext());
        int screenHeight = DeviceUtility.getScreenHeight((Activity) getContext());

        int saveFlags = Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG;
        // Drawing into an offscreen layer lets the XOR shape below combine only with the mask, not
        // with the window content under it; restoreToCount then composites the result.
        int saveCount = canvas.saveLayer(0, 0, screenWidth, screenHeight, null, saveFlags);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.c_c8000000));
        canvas.drawRect(0, 0, screenWidth, screenHeight, paint);

        // The outline is drawn only when the stroke is on; the hole is punched either way.
        if (drawTargetViewStroke) {
            drawStroke(canvas, paint);
        }

        if (targetView != null && globalVisibleRect != null) {
            // reset clears the stroke style, width and dash effect left by drawStroke, so the hole
            // is drawn as a filled shape.
            paint.reset();
            paint.setAntiAlias(true);
            // XOR merges the shape with the mask already in the layer, which opens the hole over
            // the target.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            if (Shape.CIRCLE == shape) {
                // The circle is anchored at the rect's top-left corner. For a 200×100 target at
                // (0,0), the radius is 50 and the centre is (50,50), so a wide target's hole sits
                // at its left end.
                canvas.drawCircle(globalVisibleRect.left + circleRadius, globalVisibleRect.top + circleRadius, circleRadius, paint);
            } else if (Shape.RECT == shape) {
                // RECT and ROUNDRECT draw the same way; a rectRadius of 0 gives square corners.
                canvas.drawRoundRect(toPaddedRectF(globalVisibleRect, rectPadding), rectRadius, rectRadius, paint);
            } else if (Shape.ROUNDRECT == shape) {
                canvas.drawRoundRect(toPaddedRectF(globalVisibleRect, rectPadding), rectRadius, rectRadius, paint);
            } else if (Shape.HALFOVAL == shape) {
                // HALFOVAL extends the right edge by half the height, without changing the
                // stored rect.
                rectRadius = getTargetViewSize()[1] / 2;
                // rectRadius is overwritten on each draw, so a value from setRectRadius has no
                // effect here. A height of 80 gives radius 40 and adds 40 px on the right.
                RectF halfOvalRect = padRect(toPaddedRectF(globalVisibleRect, null), new int[]{0, getTargetViewSize()[1] / 2, 0, 0});
                canvas.drawRoundRect(halfOvalRect, rectRadius, rectRadius, paint);
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * 绘制边框
     *
     * @param canvas Canvas
     * @param paint  Paint
     */
    @NonNull
    private void drawStroke(Canvas canvas, Paint paint) {
        Path path = new Path();
        // Draws a white dashed line whose dash and gap lengths come from dimension resources.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(targetViewStroke);
        paint.setPathEffect(new DashPathEffect(new float[]{getResources()
                .getDimensionPixelOffset(R.dimen.px10dp), getResources().
                getDimensionPixelOffset(R.dimen.px6dp)}, 0));

        if (Shape.CIRCLE == shape) {
            // Adding half the stroke width to the radius puts the stroke's inner edge on the
            // hole's edge, so the XOR hole drawn afterwards does not erase the outline.
            path.addCircle(globalVisibleRect.left + circleRadius, globalVisibleRect.top + circleRadius, circleRadius
                    + (paint.getStrokeWidth() / 2), Path.Direction.CW);
        } else {
            // The other shapes get the same offset: with a 2 px stroke, each edge moves out 1 px.
            int padding = (int) (paint.getStrokeWidth() / 2);
            int[] paddings = new int[]{padding, padding, padding, padding};
            if (Shape.RECT == shape) {
                // RECT's outline has square corners, even though its hole is drawn with
                // rectRadius.
                path.addRect(padRect(toPaddedRectF(globalVisibleRect, rectPadding), paddings), Path.Direction.CW);
            }
            if (Shape.ROUNDRECT == shape) {
                path.addRoundRect(padRect(toPaddedRectF(globalVisibleRect, rectPadding), paddings), rectRadius, rectRadius, Path.Direction.CW);
            } else if (Shape.HALFOVAL == shape) {
                // The same right-edge extension as in drawMask, applied to a copy of the rect.
                rectRadius = getTargetViewSize()[1] / 2;
                RectF halfOvalRect = padRect(toPaddedRectF(globalVisibleRect, null), new int[]{0, getTargetViewSize()[1] / 2, 0, 0});
                // The half-oval rect gets the same half-stroke padding before its outline is
                // added.
                path.addRoundRect(padRect(halfOvalRect, paddings), rectRadius, rectRadius, Path.Direction.CW);
            }
        }

        canvas.drawPath(path, paint);
    }

    /**
     * 将矩形向外扩展指定间隔
     *
     * @param origin  原矩形
     * @param padding 左、右、上、下间隔
     */
    private RectF padRect(RectF origin, int[] padding) {
        // Moves each edge outward by the left, right, top and bottom entries; null copies the
        // rect. Example: (10,20,110,60) with {0,40,0,0} becomes (10,20,150,60).
        RectF rectF = new RectF();
        if (padding == null) {
            rectF.left = origin.left;
            rectF.right = origin.right;
            rectF.top = origin.top;
            rectF.bottom = origin.bottom;
        } else {
            rectF.left = origin.left - padding[0];
            rectF.right = origin.right + padding[1];
            rectF.top = origin.top - padding[2];
            rectF.bottom = origin.bottom + padding[3];
        }
        return rectF;
    }

    /**
     * 获取圆形半径大小
     */
    private int getTargetCircleRadius() {
        // Returns half the shorter side, so the circle fits inside the target: 120×80 gives 40.
        // Before the size is known it returns -1.
        return hasTargetSize ? getTargetViewSize()[0] > getTargetViewSize()[1] ? getTargetViewSize()[1] / 2
                : getTargetViewSize()[0] / 2 : -1;
    }

    /**
     * 将矩形按边距转换为RectF
     */
    private RectF toPaddedRectF(Rect origin, int[] padding) {
        // Left and right move inward by padding[0] and padding[1], while top and bottom move
        // outward by padding[2] and padding[3]. Example: (100,200,300,260) with {10,10,5,5}
        // becomes (110,195,290,265).
        RectF rectF = new RectF();
        if (padding == null) {
            rectF.left = origin.left;
            rectF.right = origin.right;
            rectF.top = origin.top;
            rectF.bottom = origin.bottom;
        } else {
            rectF.left = origin.left + padding[0];
            rectF.right = origin.right - padding[1];
            rectF.top = origin.top - padding[2];
            rectF.bottom = origin.bottom + padding[3];
        }
        return rectF;
    }

    /**
     * 形状定义枚举
     */
    public enum Shape {
        CIRCLE, ROUNDRECT, RECT, OVAL, HALFOVAL
    }

    /**
     * @className: Builder
     * @classDescription: GuideView构造器
     */
    public static class Builder {

        /**
         * Null until newInstance, which must be called first. Because setTargetView resets shape,
         * radius and padding, call it before setShape, setRectRadius and setRectPadding.
         */
        public GuideView guideView;

        /**
         * 使用context创建GuideView实例
         *
         * @param context Context
         * @return 当前Build
         */
        public Builder newInstance(Context context) {
            guideView = new GuideView(context);
            return this;
        }

        /**
         * 设置目标View
         *
         * @param targetView View
         * @return 当前Build
         */
        public Builder setTargetView(View targetView) {
            guideView.setTargetView(targetView);
            return this;
        }

        /**
         * 设置是否绘制目标框线
         *
         * @param isDrawStroke ture：绘制 false：不绘制
         * @return 当前Build
         */
        public Builder setIsDrawTargetViewStroke(boolean isDrawStroke) {
            guideView.setIsDrawTargetViewStroke(isDrawStroke);
            return this;
        }


        /**
         * 设置可滚动的View
         *
         * @param view 可滚动视图[ ScrollView / ListView ]
         * @return 当前Build
         */
        public Builder setCanScrollView(View view) {
            guideView.setCanScrollView(view);
            return this;
        }

        /**
         * 设置父View
         *
         * @param topParentView 父视图
         * @return 当前Build
         */
        public Builder setTopParentView(View topParentView) {
            guideView.setTopParentView(topParentView);
            return this;
        }

        /**
         * 设置镂空View的形状
         *
         * @param shape Shape 镂空形状[ 正方形、圆、圆角矩形 ]
         * @return 当前Build
         */
        public Builder setShape(Shape shape) {
            guideView.setShape(shape);
            return this;
        }

        /**
         * 设置镂空View的圆角矩形半径
         *
         * @param radius 圆角矩形半径
         * @return 当前Build
         */
        public Builder setRectRadius(int radius) {
            guideView.setRectRadius(radius);
            return this;
        }

        /**
         * 设置长方形元素边距
         *
         * @param padding 长方形元素边距
         * @return 当前Build
         */
        public Builder setRectPadding(int[] padding) {
            guideView.setRectPadding(padding);
            return this;
        }

        /**
         * 显示引导视图,返回实例化的对象
         */
        public GuideView build() {
            // show attaches the overlay at once; the hole appears only after the target's next
            // sized layout.
            guideView.show();
            return guideView;
        }

    }
}
