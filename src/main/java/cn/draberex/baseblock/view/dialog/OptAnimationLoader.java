package cn.draberex.baseblock.view.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads a dialog's enter or exit animation from res/anim. The dialogs cast the result to
 * AnimationSet, so those files have a set as their root.
 */
public class OptAnimationLoader {
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
