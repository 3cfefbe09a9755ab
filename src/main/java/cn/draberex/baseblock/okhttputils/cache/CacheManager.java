package cn.draberex.baseblock.okhttputils.cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Response bodies kept as files in the app's cache folder, one a cache key, each with the time
 * it was saved and its content type.
 */
public class CacheManager {

    private final File folder;

    public CacheManager(Context context) {
        folder = new File(context.getCacheDir(), "okhttp_response_cache");
    }

    public CacheManager(File folder) {
        this.folder = folder;
    }

    /**
     * The entry saved under the key, or null when there is none or it is older than cacheTime
     * milliseconds; a negative cacheTime never expires.
     */
    public synchronized CacheEntity get(String key, long cacheTime) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            CacheEntity entity = new CacheEntity();
            entity.key = key;
            entity.localExpire = in.readLong();
            entity.contentType = in.readUTF();
            entity.data = new byte[in.readInt()];
            in.readFully(entity.data);
            if (cacheTime >= 0 && System.currentTimeMillis() - entity.localExpire > cacheTime) {
                return null;
            }
            return entity;
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized boolean put(String key, String contentType, byte[] data) {
        folder.mkdirs();
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(fileOf(key)));
            out.writeLong(System.currentTimeMillis());
            out.writeUTF(contentType == null ? "" : contentType);
            out.writeInt(data.length);
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(folder, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(folder, String.valueOf(key.hashCode()));
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
