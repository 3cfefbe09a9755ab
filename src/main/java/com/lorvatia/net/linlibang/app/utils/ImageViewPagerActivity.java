package com.lorvatia.net.linlibang.app.utils;

import android.app.Activity;

/**
 * 查看相册
 */
public class ImageViewPagerActivity extends Activity {

}
