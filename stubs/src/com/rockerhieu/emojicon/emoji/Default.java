// Stand-in for the emojicon library (com.rockerhieu.emojicon, not served): the default emoji set, the smileys block.
package com.rockerhieu.emojicon.emoji;

public class Default {
    public static final Emojicon[] DATA = new Emojicon[0x1F64F - 0x1F600 + 1];

    static {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = Emojicon.fromCodePoint(0x1F600 + i);
        }
    }
}
