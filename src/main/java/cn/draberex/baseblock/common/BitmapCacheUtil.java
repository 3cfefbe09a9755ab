package cn.draberex.baseblock.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存中的图片缓存，按KB计量
 */
public class BitmapCacheUtil {

    public Context context;
    private LruCache<String, Bitmap> cache;

    /**
     * @param maxSizeKb 缓存上限（KB）
     */
    public BitmapCacheUtil(Context context, int maxSizeKb) {
        this.context = context;
        cache = new LruCache<String, Bitmap>(maxSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public Bitmap getBitmap(String key) {
        return key == null ? null : cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }
}
