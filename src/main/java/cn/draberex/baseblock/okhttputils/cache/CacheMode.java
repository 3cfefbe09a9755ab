package cn.draberex.baseblock.okhttputils.cache;

/**
 * How a request uses the local response cache.
 */
public enum CacheMode {
    /**
     * 不使用本地缓存，只请求网络
     */
    DEFAULT,
    /**
     * 先返回未过期的缓存（isFromCache 为 true），再请求网络并更新缓存
     */
    FIRST_CACHE_THEN_REQUEST
}
