package cn.draberex.baseblock.common;

import android.animation.ObjectAnimator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 常用的属性动画
 */
public class AnimationUtils {

    public static final long DEFAULT_DURATION = 300;

    /**
     * 透明度渐变；ending at 0 hides the view, otherwise it is made visible first
     */
    public static void alphaAnimation(final View view, float from, float to, long duration) {
        if (view == null) {
            return;
        }
        if (to > 0) {
            view.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        animator.setDuration(duration);
        if (to <= 0) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }

    /**
     * 由小变大的缩放（点赞效果）
     */
    public static void addSmalLToBigScaleAnimation(View view) {
        addSmalLToBigScaleAnimation(view, DEFAULT_DURATION);
    }

    public static void addSmalLToBigScaleAnimation(View view, long duration) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f));
        set.setDuration(duration);
        set.start();
    }

    /**
     * 旋转
     */
    public static void rotateView(View view, float from, float to, long duration) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.start();
    }
}
