// Stand-in for the Unisound speech SDK's log (obfuscated in the SDK): the member app/bridge calls, to the system log.
package com.unisound.common;

public class r_2 {
    public static void c(String msg) {
        android.util.Log.d("unisound", msg);
    }
}
