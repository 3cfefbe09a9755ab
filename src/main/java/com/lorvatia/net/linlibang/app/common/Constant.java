package com.lorvatia.net.linlibang.app.common;

import android.graphics.Paint;

import com.lorvatia.net.linlibang.app.R;

/**
 * Values shared by many screens.
 */
public class Constant {

    /** Paint flags of a struck-through price, and of a plain one. */
    public static final int TEXTVIEW_STIKE = Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG;
    public static final int TEXTVIEW_NOSTIKE = Paint.ANTI_ALIAS_FLAG;

    /** A mainland mobile number: 11 digits starting with 1. */
    public static final String telReglex = "^1[3-9]\\d{9}$";

    /** Key of the saved flag: the owner must still confirm the identity. */
    public static final String needConfirmIentify = "need_confirm_identify";

    /** 1: a shake opens the door through the shake call; 2: the door screen's own open. */
    public static int shakeType = 1;

    /** Grade badges by grade 0 to 10. */
    public static final int[] GRADE_ICON1 = {
            R.mipmap.grade_icon1_0, R.mipmap.grade_icon1_1, R.mipmap.grade_icon1_2, R.mipmap.grade_icon1_3,
            R.mipmap.grade_icon1_4, R.mipmap.grade_icon1_5, R.mipmap.grade_icon1_6, R.mipmap.grade_icon1_7,
            R.mipmap.grade_icon1_8, R.mipmap.grade_icon1_9, R.mipmap.grade_icon1_10};
    public static final int[] GRADE_ICON = GRADE_ICON1;
    public static final int[] GRADE_ICON2 = GRADE_ICON1;

    /** Names of grades 0 to 10. */
    public static final String[] GRADE_LEVEL_NAME = {
            "LV0", "LV1", "LV2", "LV3", "LV4", "LV5", "LV6", "LV7", "LV8", "LV9", "LV10"};

    /** The six moods of a shop impression, mood 1 to 6. */
    public static final String[] EMOJI_MOOD = {
            "\uD83D\uDE0D", "\uD83D\uDE0A", "\uD83D\uDE10", "\uD83D\uDE15", "\uD83D\uDE22", "\uD83D\uDE21"};
}
