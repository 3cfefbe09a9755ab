// Stand-in for the Unisound speech SDK's recorder control callback (obfuscated in the SDK): the members app/bridge
// implements.
package com.unisound.common;

public interface d_2 {
    void a();

    void b();

    void c();
}
