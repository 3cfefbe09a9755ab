/*
 * Declares an Android test case that holds no test methods.
 */
package com.lorvatia.net.linlibang.app.test;

import android.test.AndroidTestCase;

public class BreakFastPayTeST extends AndroidTestCase {

}
