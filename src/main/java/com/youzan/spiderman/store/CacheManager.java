/*
 * Keeps three on-disk cache indexes (image, script, html) and their saved copies in step. A
 * single-thread executor runs loading, recording and saving in submit order. load must come first:
 * recording and saving do nothing until the restore task sets loaded, after which a CheckCacheJob
 * on JobExecutor adds files missing from the indexes.
 */
package com.youzan.spiderman.store;

import com.youzan.spiderman.cache.CachePaths;
import com.youzan.spiderman.cache.CacheUrl;
import com.youzan.spiderman.task.JobExecutor;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager {
    public boolean loaded = false; //索引已在后台加载
    public boolean dirty  = false; //有更改没保存
    public boolean busy   = false; //有操作（写索引）未完成

    public ScriptLruCache    scriptCache;
    public ImageLruCache     imageCache;
    public HtmlDataLruCache  htmlCache;
    public ExecutorService   executor;
    public static CacheManager instance;

    public CacheManager() {
        scriptCache = ScriptLruCache.getInstance();
        imageCache = ImageLruCache.getInstance();
        htmlCache = HtmlDataLruCache.getInstance();
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Clears dirty on the calling thread right after queueing, so repeated flushes queue no
     * further save until something marks dirty again.
     */
    private void flushIfDirty() {
        if (!dirty) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips saving until restoreIndex has filled the caches, so the stored indexes are
                // not overwritten with still-empty ones.
                if (!loaded) {
                    return;
                }
                // While busy, cacheFile, cacheHtml and the three restore methods drop their
                // changes instead of touching the caches mid-save.
                busy = true;
                try {
                    imageCache.saveIndex();
                    scriptCache.saveIndex();
                    htmlCache.saveIndex();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    busy = false;
                }
            }
        });
        dirty = false;
    }

    private void loadCaches() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                imageCache.restoreIndex();
                scriptCache.restoreIndex();
                htmlCache.restoreIndex();
                // loaded must be set before scheduleCacheCheck, which returns at once while loaded
                // is false.
                loaded = true;
                scheduleCacheCheck();
            }
        });
    }

    public void scheduleCacheCheck() {
        if (!loaded) {
            return;
        }
        JobExecutor.getInstance().execute(new CheckCacheJob());
        // Marks dirty so the next flush saves whatever the check adds, though the job runs on
        // another pool and may not have finished by then.
        dirty = true;
    }

    public void load() {
        if (loaded) {
            return;
        }
        loadCaches();
    }

    public void flush() {
        flushIfDirty();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private void saveScript(String md5, File file) {
        dirty = true;
        // Keeps the first recorded size for a key, and dirty is set even when nothing is added;
        // for example md5 "ab12" with a 2048-byte file stores ("ab12", 2048).
        if (scriptCache.get(md5) == null) {
            scriptCache.put(md5, file.length());
        }
    }

    private void saveImage(String md5, File file) {
        dirty = true;
        if (imageCache.get(md5) == null) {
            imageCache.put(md5, file.length());
        }
    }

    private void saveHtml(String md5, File file) {
        dirty = true;
        if (htmlCache.get(md5) == null) {
            htmlCache.put(md5, file.length());
        }
    }

    /**
     * Only image and script URLs are recorded; other kinds are ignored, as is any call made before
     * loading finishes or during a save.
     */
    public void cacheFile(final CacheUrl url, final File file) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    return;
                }
                if (busy) {
                    return;
                }
                if (url.isImg()) {
                    saveImage(url.getMd5(), file);
                } else if (url.isScript()) {
                    saveScript(url.getMd5(), file);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not the single executor; CheckCacheJob calls it from a
     * JobExecutor thread.
     */
    public void restoreHtmlIndex(LinkedHashMap<String, Long> stillNeedHtml) {
        if (busy) {
            return;
        }
        dirty = true;
        htmlCache.putAll(stillNeedHtml);
    }

    public void cacheHtml(final String md5) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    return;
                }
                if (busy) {
                    return;
                }
                File file = new File(CachePaths.getHtmlDir());
                saveHtml(md5,file);
            }
        });
    }

    public void restoreImageIndex(LinkedHashMap<String, Long> stillNeedImage) {
        if (busy) {
            return;
        }
        dirty = true;
        imageCache.putAll(stillNeedImage);
    }

    public void restoreScriptIndex(LinkedHashMap<String, Long> stillNeedScript) {
        if (busy) {
            return;
        }
        dirty = true;
        scriptCache.putAll(stillNeedScript);
    }
}
