/*
 * Finds cached files on disk that their index lacks and hands them to CacheManager. For each of
 * the script, image and html directories it lists the file names, keeps those the matching LRU
 * index has no key for, maps each to its byte length and, if any were found, passes the map to the
 * matching CacheManager restore method.
 */
package com.youzan.spiderman.store;

import com.youzan.spiderman.cache.CachePaths;
import com.youzan.spiderman.task.Job;
import com.youzan.spiderman.utils.Logger;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 后台检查之前聚里面的缓存文件是否在索引中
 */
public class CheckCacheJob extends Job {
    /**
     * Example: the script dir holds a.js (300 bytes) and b.js (500 bytes) and the index has only
     * a.js, so needRestore becomes {b.js: 500}.
     */
    private void checkScriptCache() {
        ScriptLruCache scriptCache = ScriptLruCache.getInstance();
        LinkedHashMap<String, Long> needRestore = new LinkedHashMap<>();

        final File scriptDIr = new File(CachePaths.getScriptDir());
        if (scriptDIr.exists() && scriptDIr.isDirectory()) {
            String[] files = scriptDIr.list();
            // list() returns null on an I/O error, which is then treated like an empty directory.
            if (files != null) {
                for (String file : files) {
                    if (!scriptCache.containsKey(file)) {
                        needRestore.put(file, new File(scriptDIr, file).length());
                    }
                }
            }
        }

        // An empty map skips the call, so CacheManager's dirty flag is not set when nothing
        // changed.
        if (!needRestore.isEmpty()) {
            CacheManager.getInstance().restoreScriptIndex(needRestore);
        }
    }

    private void checkImageCache() {
        ImageLruCache imageCache = ImageLruCache.getInstance();
        LinkedHashMap<String, Long> stillNeed = new LinkedHashMap<>();

        final File imageDir = new File(CachePaths.getImageDir());
        if (imageDir.exists() && imageDir.isDirectory()) {
            String[] files = imageDir.list();
            if (files != null) {
                for (String file : files) {
                    if (!imageCache.containsKey(file)) {
                        stillNeed.put(file, new File(imageDir, file).length());
                    }
                }
            }
        }

        if (!stillNeed.isEmpty()) {
            CacheManager.getInstance().restoreImageIndex(stillNeed);
        }
    }

    private void checkHtmlCache() {
        HtmlDataLruCache htmlCache = HtmlDataLruCache.getInstance();
        LinkedHashMap<String, Long> stillNeed = new LinkedHashMap<>();

        final File htmlDir = new File(CachePaths.getHtmlDir());
        if (htmlDir.exists() && htmlDir.isDirectory()) {
            String[] files = htmlDir.list();
            if (files != null) {
                for (String file : files) {
                    if (!htmlCache.containsKey(file)) {
                        stillNeed.put(file, new File(htmlDir, file).length());
                    }
                }
            }
        }

        if (!stillNeed.isEmpty()) {
            CacheManager.getInstance().restoreHtmlIndex(stillNeed);
        }
    }

    @Override
    public void doWork() throws Throwable {
        // Runs in this order; a throw in one check stops the later ones.
        checkScriptCache();
        checkImageCache();
        checkHtmlCache();
    }

    @Override
    public void onError(Throwable t) {
        Logger.e("CheckCacheJob", t);
    }
}
