/*
 * Lazily created singleton that answers cached, blocked and allowed queries for a url by
 * delegating to the disk cache taken from DiskCacheManager when the helper is built.
 */
package app.cache;

import web.cache.core.DiskCache;
import web.cache.core.DiskCacheManager;

/**
 * 单例，将查询委托给缓存实例
 */
public class CacheHelper {
    public DiskCache cache;

    public CacheHelper() {
        init();
    }

    /**
     * Double-checked locking on the class; the volatile instance field keeps other threads from
     * seeing a half-built helper.
     */
    public static CacheHelper getInstance() {
        if (null == instance) {
            synchronized (CacheHelper.class) {
                if (null == instance) {
                    instance = new CacheHelper();
                }
            }
        }

        return instance;
    }

    public boolean isCached(String url) {
        return cache.contains(url);
    }

    public void init() {
        cache = DiskCacheManager.getInstance().getCache();
    }

    public boolean isBlocked(String url) {
        return cache.isBlocked(url);
    }

    public boolean isAllowed(String url) {
        return cache.isAllowed(url);
    }

    public static volatile CacheHelper instance;
}
