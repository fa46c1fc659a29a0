// Stand-in for the web page cache SDK's disk cache (web.cache.core.DiskCache): caches nothing and blocks nothing.
package web.cache.core;

public class DiskCache {
    public boolean contains(String url) {
        return false;
    }

    public boolean isBlocked(String url) {
        return false;
    }

    public boolean isAllowed(String url) {
        return !isBlocked(url);
    }
}
