/*
 * LRU index of cached scripts keyed by file name, each entry weighing its stored file length;
 * removing an entry deletes that file from the script directory.
 */
package com.youzan.spiderman.store;

import com.youzan.spiderman.cache.CachePaths;
import com.youzan.spiderman.utils.Logger;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * js文件索引 LRU Cache
 */
public class ScriptLruCache extends SizedLruCache<String,Long> {
    public static ScriptLruCache instance = null;
    public String scriptDir;

    public ScriptLruCache(int size) {
        super(size);
        scriptDir = CachePaths.getScriptDir();
    }

    public void saveIndex() {
        CacheIndexStore.saveScriptIndex(snapshot());
    }

    public void restoreIndex() {
        putAll((LinkedHashMap<String, Long>) CacheIndexStore.loadScriptIndex());
    }

    public static ScriptLruCache getInstance() {
        if(instance == null) {
            // Built on first call with CacheConfig's script size.
            instance = new ScriptLruCache(CacheConfig.getScriptCacheSize());
        }
        return instance;
    }

    @Override
    public long sizeOf(String s, Long aLong) {
        // Weight equals the recorded byte length, so ("ab12", 2048) weighs 2048.
        return aLong;
    }

    @Override
    public long getMinSize() {
        return 0;
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue) {
        // Deletion happens on any removal, whatever evicted says; a file already gone is skipped
        // and a failed delete is only logged.
        super.entryRemoved(evicted,key, oldValue, newValue);
        File rmFile = new File(scriptDir,key);
        if(rmFile.exists()) {
            if(!rmFile.delete()) {
                Logger.e("ScriptLruCache","delete return false, file:"+rmFile);
            }
        }
    }
}
