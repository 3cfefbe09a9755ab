/*
 * Defines two fixed int sequence numbers, 1 and 2, kept with the push tag constants.
 */
package com.lorvatia.net.linlibang.app.jpush;

/**
 * <p>
 * Project:linlibang_android
 * </p>
 * <p/>
 * <p>
 * Jpush推送标签
 * </p>
 */
public class JpushContants {
    public final static int TAG_SEQUENCE_ONE = 1;
    public final static int TAG_SEQUENCE_TWO = 2;
}
