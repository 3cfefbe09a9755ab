/*
 * Lifts a view out of its layout into a floating window. The view is drawn into a bitmap, that
 * bitmap is shown in an ImageView added through the activity's WindowManager, and the original
 * view is then set to GONE. showFloatingView works out the drag limits once, from the view, the
 * boundary container and the window's visible frame. After that, the touch listener moves the
 * window, clampToBounds keeps it inside those limits, and animateToEdge slides it to the nearer
 * side on release. imageView, layoutParams and windowManager are shared by these steps and hold
 * values only after controlView has run.
 */
package cn.draberex.baseblock.common;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 将视图拿出并通过创建view到windowmanager上，视图可以通过点击进行操作.
 */
public class WindowManagerViewControlUtil {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Screen rectangle of the source view, filled in showFloatingView; its width and height set
     * how far the image may travel.
     */
    public Rect viewRect = new Rect();
    /**
     * Screen rectangle of the boundary container, whose edges become minX, minY, maxX and maxY.
     */
    public Rect boundaryRect = new Rect();
    /**
     * Visible frame of the activity window; its top is subtracted from screen y values to turn
     * them into y values for layoutParams.
     */
    public Rect displayFrame = new Rect();

    /**
     * 最小X位置
     */
    public int minX = 1;
    /**
     * 最小Y位置
     */
    public int minY = 1;
    /**
     * 最大X位置
     */
    public int maxX = 1;
    /**
     * 最大Y位置
     */
    public int maxY = 1;

    /**
     * Shared by every createBitmapFromView call, which locks on it while a bitmap is attached.
     */
    public Canvas canvas = new Canvas();

    /**
     * Container that limits dragging; when it is unset, showFloatingView falls back to the source
     * view's parent.
     */
    public ViewGroup boundaryView;
    /**
     * Last alpha applied by configViewAlpha, used only to skip repeat calls with the same value.
     */
    public float alpha = 1f;
    public ImageView imageView;
    /**
     * Duration in milliseconds of the slide to an edge after release.
     */
    public int animationTime = 400;
    public ViewClickListener clickListener;
    public interface ViewClickListener {
        void onClick();
    }
    public void setViewClickListener(ViewClickListener clickListener){
        this.clickListener = clickListener;
    }
    public void setAnimationTime(int animationTime){
        this.animationTime = animationTime;
    }
    public void setBoundarytView(ViewGroup boundaryView) {
        this.boundaryView = boundaryView;
    }
    /**
     * Does nothing before controlView has created imageView, and alpha then keeps its old value.
     */
    public void configViewAlpha(float f){
        if (this.alpha!=f&&imageView!=null){
            imageView.setAlpha(f);
            alpha = f;
        }
    }
    /**
     * Returns null when IntentUtil.activityNotRunning reports the activity as not running;
     * otherwise returns the new ImageView at once, which may not be in the window yet when
     * showFloatingView is posted.
     */
    public View controlView(Activity activity, final View view){
        if(IntentUtil.activityNotRunning(activity)){
            return null;
        }
        imageView = new ImageView(activity);
        // A GONE view has no size, so its bitmap would be null; making it INVISIBLE and posting
        // lets a layout pass measure it before the snapshot is taken.
        if(view.getVisibility() == View.GONE){
            view.setVisibility(View.INVISIBLE);
            view.post(new Runnable() {
                @Override
                public void run() {
                    showFloatingView(activity,view);
                }
            });
        }else{
            showFloatingView(activity,view);
        }

        return imageView;
    }

    private void showFloatingView(final Activity activity,final View view){
        if(boundaryView==null){
            boundaryView = (ViewGroup) view.getParent();
        }
        view.getGlobalVisibleRect(viewRect);
        boundaryView.getGlobalVisibleRect(boundaryRect);

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);

        minX = boundaryRect.left;
        minY = boundaryRect.top - displayFrame.top;
        // Example: a boundary from x 0 to 1080 and a 200 px wide view give minX 0 and maxX 880, so
        // the image's right edge can reach the boundary's right edge; a boundary top of 60 with a
        // display frame top of 60 gives minY 0.
        maxX = boundaryRect.right - (viewRect.right - viewRect.left);
        maxY = boundaryRect.bottom -(viewRect.bottom - viewRect.top)-displayFrame.top;

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        imageView.setImageBitmap(createBitmapFromView(view));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick();
                }
            }
        });

        // Returns mMoveFlag, so the event is consumed once the finger has moved more than 3 px; a
        // tap leaves it false and the click listener still fires.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            boolean mMoveFlag;
            int downX,downY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mMoveFlag = false;
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    // Runs on every release, a tap included, so the window always settles at minX
                    // or maxX.
                    case MotionEvent.ACTION_UP:
                        animateToEdge();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int static_x = (int) event.getRawX();
                        int static_y = (int) event.getRawY();
                        int changedX = static_x - downX;
                        int changedY = static_y - downY;

                        if (Math.abs(changedX) > 3 || Math.abs(changedY) > 3){
                            mMoveFlag = true;
                        }

                        // Every delta is applied, even one under the 3 px threshold, which decides
                        // only whether the gesture counts as a drag.
                        layoutParams.x += changedX;
                        layoutParams.y += changedY;
                        clampToBounds();
                        windowManager.updateViewLayout(imageView, layoutParams);
                        // Resetting the start point makes each MOVE add only the distance since
                        // the previous event, not the distance since ACTION_DOWN.
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                }
                return mMoveFlag;
            }
        });

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //不能获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Starts the image exactly where the source view was drawn, with y made relative to the
        // visible frame.
        layoutParams.x = viewRect.left;
        layoutParams.y = viewRect.top-displayFrame.top;
        //处理可能平移到非边距地方
        clampToBounds();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        try {
            // If the second addView in the catch block also fails, its exception propagates out of
            // showFloatingView.
            windowManager.addView(imageView, layoutParams);
        }catch (Exception e){
            //出错直接移除
            windowManager.removeView(imageView);
            windowManager.addView(imageView, layoutParams);
        }
        // The view is hidden only after the image is in the window, so the snapshot takes its
        // place on screen.
        view.setVisibility(View.GONE);
    }

    private void animateToEdge(){
        int x = layoutParams.x;
        ValueAnimator valueAnimator;
        // Slides to whichever limit is nearer. With minX 0 and maxX 880 the midpoint is 440, so x
        // 300 goes to 0 and x 500 goes to 880. Only x is animated; y stays where the drag left it.
        if (x < (maxX + minX) / 2) {
            valueAnimator = ValueAnimator.ofInt(x,minX);
        }else {
            valueAnimator = ValueAnimator.ofInt(x,maxX);
        }
        valueAnimator.setDuration(animationTime);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.x = (Integer) valueAnimator.getAnimatedValue();
                windowManager.updateViewLayout(imageView, layoutParams);
            }
        });
        valueAnimator.start();
    }

    /**
     * Checks run in the order min x, min y, max y, max x, so when the view is larger than the
     * boundary and a max is below its min, the max wins.
     */
    private void clampToBounds(){
        if (layoutParams.x < minX){
            layoutParams.x = minX;
        }

        if (layoutParams.y < minY){
            layoutParams.y = minY;
        }

        if (layoutParams.y > maxY) {
            layoutParams.y = maxY;
        }

        if (layoutParams.x > maxX) {
            layoutParams.x = maxX;
        }
    }
    public void addView(Activity activity, View view) {
        addView(activity, view, new WindowManager.LayoutParams());
    }

    /**
     * Adds the view only when it has no parent, so a second call with the same view does not add
     * it again.
     */
    public void addView(Activity activity, View view,  WindowManager.LayoutParams layoutParams) {
        if (view != null) {
            if (view.getParent() == null) {
                WindowManager winMgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                winMgr.addView(view, layoutParams);
            }
        }
    }

    /**
     * Does nothing for a view without a parent.
     */
    public void removeView(Activity activity, View view) {
        if (view != null ) {
            if (view.getParent() != null) {
                WindowManager winMgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                winMgr.removeView(view);
            }
        }
    }
    /**
     * Returns null when the view has zero width or height or no bitmap could be allocated;
     * otherwise returns a full-size ARGB_8888 drawing of the view.
     */
    public Bitmap createBitmapFromView(View v) {
        Bitmap screenshot;
        v.clearFocus();
        screenshot = createBitmapSafely(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888, 1);
        if (screenshot != null) {
            synchronized (canvas) {
                canvas.setBitmap(screenshot);
                v.draw(canvas);
                // Detaches the bitmap so the shared canvas does not keep it after the call.
                canvas.setBitmap(null);
            }
        }
        return screenshot;
    }
    /**
     * Each OutOfMemoryError triggers a GC and one more try while retryCount is above 0, so
     * retryCount 1 means at most two attempts before null.
     */
    public Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int retryCount) {
        if (width > 0 && height > 0) {
            try {
                return Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (retryCount > 0) {
                    System.gc();
                    return createBitmapSafely(width, height, config, retryCount - 1);
                }
            }
        }
        return null;
    }
}
