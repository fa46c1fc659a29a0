/*
 * Keeps string pages in a disk cache under MD5-hashed keys and tracks each open edit in a map
 * keyed by the caller's raw key. loadPage opens an edit and registers it. removePage later takes
 * that edit out of the map and either commits or aborts it, so for a given key the two are called
 * in that order. readPage reads value index 0 from a snapshot and does not touch the map.
 */
package app.cache.disk;

import app.device.util.Logger;
import app.device.util.Md5Util;
import strings.decode.StringDecoder;
import strings.decode.TextDecoder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskPageCache implements PageStore {
    public AppSettings diskCache;
    public ConcurrentHashMap<String, AppSettings.Entry> entries;

    public DiskPageCache() {
        entries = new ConcurrentHashMap<>();
    }

    /**
     * Returns null instead of throwing when the cache directory can't be opened, so callers must
     * null-check the result; the error is only logged.
     */
    public static DiskPageCache open(String dir, long maxBytes) {
        try {
            DiskPageCache pageCache = new DiskPageCache();
            pageCache.diskCache = AppSettings.open(new File(dir), 1, 1, maxBytes);
            return pageCache;
        } catch (IOException e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 25), TextDecoder.decode(new byte[]{}, 174), e);
            return null;
        }
    }

    public final String toKey(String str) {
        return Md5Util.md5String(str);
    }

    @Override
    public boolean removePage(String str, boolean z) {
        // The map is keyed by the raw string, not the hash, because that is how loadPage stores
        // entries. With no pending edit there is nothing to finish, and the call reports true.
        AppSettings.Entry remove = entries.get(str);
        entries.remove(str);
        if (remove != null) {
            try {
                // commit or discard the pending edit for this key
                if (z) {
                    remove.commit();
                } else {
                    remove.abort();
                }
                // This check runs after commit or abort, so the edit is still finished when no
                // cache is attached; only the flush is skipped.
                if (diskCache == null) {
                    return false;
                }
                diskCache.flush();
                return true;
            } catch (IOException e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 163), TextDecoder.decode(new byte[]{}, 19), e);
                return false;
            } catch (IllegalStateException e2) {
                Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 89), e2);
                return false;
            }
        }
        return true;
    }

    @Override
    public String readPage(String str) {
        String string = null;
        try {
            if (diskCache == null) {
                return null;
            }
            // The lookup uses the hashed key, and a missing page leaves the result null.
            AppSettings.Snapshot snapshot = diskCache.get(toKey(str));
            if (snapshot != null) {
                string = snapshot.getString(0);
                snapshot.close();
                diskCache.flush();
            }
        } catch (IOException e) {
            Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 243), TextDecoder.decode(new byte[]{}, 114), e);
        }
        return string;
    }

    @Override
    public String loadPage(String str) {
        try {
            if (diskCache == null) {
                return null;
            }
            // putIfAbsent allows only one pending edit per raw key. If one is already registered,
            // this call returns null instead of replacing it.
            AppSettings.Entry edit = diskCache.edit(toKey(str));
            if (edit == null || entries.putIfAbsent(str, edit) != null) {
                return null;
            }
            return edit.getString(0);
        } catch (IOException e) {
            Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 100), e);
            return null;
        }
    }
}
