/*
 * LRU index of cached images keyed by file name, each entry weighing its stored value, the file
 * length; removing an entry deletes that file from the image directory.
 */
package com.youzan.spiderman.store;

import com.youzan.spiderman.cache.CachePaths;
import com.youzan.spiderman.utils.Logger;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 图片索引 LRU Cache
 */
public class ImageLruCache extends SizedLruCache<String,Long>{
    public static ImageLruCache instance = null;
    public String imageDir;

    public ImageLruCache(int size) {
        super(size);
        imageDir = CachePaths.getImageDir();
    }

    public void saveIndex() {
        CacheIndexStore.saveImageIndex(snapshot());
    }

    public void restoreIndex() {
        putAll((LinkedHashMap<String, Long>) CacheIndexStore.loadImageIndex());
    }

    public static ImageLruCache getInstance() {
        if(instance == null) {
            // Built on first call with CacheConfig's image size.
            instance = new ImageLruCache(CacheConfig.getImageCacheSize());
        }
        return instance;
    }

    @Override
    public long sizeOf(String s, Long aLong) {
        // The entry's weight is its recorded byte length, so ("ab12", 2048) weighs 2048.
        return aLong;
    }

    @Override
    public long getMinSize() {
        return 0;
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Long oldValue, Long newValue) {
        // Deletes on any removal, whatever evicted says; a missing file is skipped and a failed
        // delete is only logged.
        super.entryRemoved(evicted,key, oldValue, newValue);
        File rmFile = new File(imageDir,key);
        if(rmFile.exists()) {
            if(!rmFile.delete()) {
                Logger.e("ImageLruCache","delete return false, file:"+rmFile);
            }
        }
    }
}
