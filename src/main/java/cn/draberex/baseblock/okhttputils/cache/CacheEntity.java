package cn.draberex.baseblock.okhttputils.cache;

/**
 * One cached response body.
 */
public class CacheEntity {
    public String key;
    /**
     * 保存时间 (ms)
     */
    public long localExpire;
    public String contentType;
    public byte[] data;
}
