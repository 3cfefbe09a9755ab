// Stand-in for the Unisound speech SDK's recorder (obfuscated in the SDK): the members app/bridge calls.
package com.unisound.sdk;

public interface ci {
    void a();

    void b();

    void c();
}
