// Stand-in for the Unisound speech SDK's error callback (obfuscated in the SDK): the members app/bridge implements.
package com.unisound.sdk;

public interface s_2 {
    void a(int code);

    void a(int code, int subCode);

    void a(int code, String message);
}
