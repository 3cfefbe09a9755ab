// Stand-in for the Unisound speech SDK's state provider (obfuscated in the SDK): the member app/bridge implements.
package com.unisound.sdk;

public interface af {
    int a();
}
