// Stand-in for the maker's unpublished utilslibrary (no registry serves it): only the members the app calls.
package com.evvarel.utilslibrary.utils;

public class ZPHTextUtils {
    /** Whether any of the texts is null or blank. */
    public static boolean hasEmpty(CharSequence... texts) {
        for (CharSequence t : texts) {
            if (t == null || t.toString().trim().length() == 0) return true;
        }
        return false;
    }
}
