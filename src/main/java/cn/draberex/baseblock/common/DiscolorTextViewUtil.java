package cn.draberex.baseblock.common;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 按用户等级给名字变色：5级及以上用红色，其余保持原色
 */
public class DiscolorTextViewUtil {

    public static final int HIGH_GRADE = 5;
    public static final int HIGH_GRADE_COLOR = Color.parseColor("#FF5A5F");

    // The layout colours, kept so that a view reused for a lower grade gets its colour back.
    private static final Map<TextView, ColorStateList> originalColors = new WeakHashMap<TextView, ColorStateList>();

    public static void changeColor(TextView textView, String grade) {
        if (textView == null) {
            return;
        }
        if (!originalColors.containsKey(textView)) {
            originalColors.put(textView, textView.getTextColors());
        }
        if (FormatUtil.parseInt(grade) >= HIGH_GRADE) {
            textView.setTextColor(HIGH_GRADE_COLOR);
        } else {
            textView.setTextColor(originalColors.get(textView));
        }
    }
}
