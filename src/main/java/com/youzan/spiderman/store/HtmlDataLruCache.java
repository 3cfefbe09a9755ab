/*
 * LRU index of cached html pages, keyed by file name with a long value per entry; removing an
 * entry deletes the same-named files from both the html and data directories. saveIndex and
 * restoreIndex move the whole index to and from CacheIndexStore.
 */
package com.youzan.spiderman.store;

import com.youzan.spiderman.cache.CachePaths;
import com.youzan.spiderman.utils.Logger;

import java.io.File;
import java.util.LinkedHashMap;

public class HtmlDataLruCache extends SizedLruCache<String, Long> {
    public static HtmlDataLruCache instance;
    public String                  dataDir;
    public String                  htmlDir;

    public HtmlDataLruCache(long size) {
        super(size);
        dataDir = CachePaths.getHtmlDataDir();
        htmlDir = CachePaths.getHtmlDir();
    }

    public void saveIndex() {
        CacheIndexStore.saveHtmlIndex(snapshot());
    }

    public void restoreIndex() {
        putAll((LinkedHashMap<String, Long>) CacheIndexStore.loadHtmlIndex());
    }

    public static HtmlDataLruCache getInstance() {
        // Created on first call with the size from CacheConfig; later calls return the same
        // object.
        if (instance == null) {
            instance = new HtmlDataLruCache(CacheConfig.getHtmlCacheSize());
        }
        return instance;
    }

    @Override
    public long getMinSize() {
        return 0;
    }

    // 淘汰索引时同时删除 html 文件和对应的数据文件
    @Override
    public void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue) {
        // Runs for every removal, whatever evicted says; a missing file is skipped and a failed
        // delete is only logged.
        super.entryRemoved(evicted, key, oldValue, newValue);
        File htmlFile = new File(htmlDir, key);
        File dataFile = new File(dataDir, key);
        if (htmlFile.exists()) {
            if (!htmlFile.delete()) {
                Logger.e("HtmlDataLruCache", "delete return false, file: " + htmlFile);
            }
        }
        if (dataFile.exists()) {
            if (!dataFile.delete()) {
                Logger.e("HtmlDataLruCache", "delete return false, file: " + dataFile);
            }
        }
    }
}
