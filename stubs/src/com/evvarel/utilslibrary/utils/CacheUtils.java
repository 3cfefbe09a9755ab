// Stand-in for the maker's unpublished utilslibrary (no registry serves it): only the members the app calls.
package com.evvarel.utilslibrary.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class CacheUtils {
    /** The app's cache directory: the external one when there is one, else the internal one. */
    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** A new file with the given extension in the cache directory, created when create is true. */
    public static File createFormatCacheFile(Context context, String format, boolean create) throws IOException {
        File file = new File(getCacheDir(context), System.currentTimeMillis() + "." + format);
        if (create) file.createNewFile();
        return file;
    }
}
