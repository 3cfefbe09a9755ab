// Stand-in for the Unisound speech SDK's recording status callback (obfuscated in the SDK): the members app/bridge
// implements.
package com.unisound.common;

public interface z_2 {
    void a();

    void b();

    void a(int status);
}
