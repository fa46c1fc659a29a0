// Stand-in for the web page cache SDK's cache holder (web.cache.core.DiskCacheManager): one empty DiskCache.
package web.cache.core;

public class DiskCacheManager {
    private static final DiskCacheManager INSTANCE = new DiskCacheManager();
    private final DiskCache cache = new DiskCache();

    public static DiskCacheManager getInstance() {
        return INSTANCE;
    }

    public DiskCache getCache() {
        return cache;
    }
}
