/*
 * A size-bounded disk cache with one file per key. open rebuilds the index from the directory,
 * edit hands out a temporary file to write, and commit renames that file into place, then removes
 * the least recently used files until the total fits. All index changes happen under the cache's
 * lock.
 */
package app.cache.disk;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The disk LRU under DiskPageCache: one file per key in a directory, least recently used files removed
 * past the size limit. edit(key) hands out a file path to write; commit() makes it what get(key) returns.
 */
public final class AppSettings {
    public final File directory;
    public final long maxSize;
    public long size;
    /**
     * An access-ordered map: get and put move a key to the end, so iteration starts at the least
     * recently used file.
     */
    public final LinkedHashMap<String, File> files = new LinkedHashMap<>(16, 0.75f, true);
    /**
     * Keys with an open editor; it keeps two writers off the same temp file.
     */
    public final Set<String> editing = new HashSet<>();

    private AppSettings(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static AppSettings open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (directory == null || (!directory.isDirectory() && !directory.mkdirs())) {
            throw new IOException(String.valueOf(directory));
        }
        AppSettings cache = new AppSettings(directory, maxSize);
        File[] existing = directory.listFiles();
        if (existing != null) {
            // Sorting by modification time, oldest first, seeds the access order, so the files
            // left untouched longest are evicted first after a restart.
            Arrays.sort(existing, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (File f : existing) {
                // A leftover temp file is an edit that never committed, so it is deleted rather
                // than indexed.
                if (f.getName().endsWith(".tmp")) {
                    f.delete();
                } else {
                    cache.files.put(f.getName(), f);
                    // Size may exceed maxSize after open; trimming waits for the next commit.
                    cache.size += f.length();
                }
            }
        }
        return cache;
    }

    public synchronized Snapshot get(String key) throws IOException {
        File f = files.get(key);
        // A file deleted from outside the cache reads as a miss, though its index entry stays.
        if (f == null || !f.exists()) {
            return null;
        }
        return new Snapshot(f);
    }

    public synchronized Entry edit(String key) throws IOException {
        // Only one editor per key at a time: a second edit returns null until the first commits or
        // aborts.
        if (!editing.add(key)) {
            return null;
        }
        return new Entry(key);
    }

    public synchronized void flush() throws IOException {
        Iterator<Map.Entry<String, File>> it = files.entrySet().iterator();
        // Removes files from the oldest end until the total fits; for example, maxSize 100 with
        // files of 60, 30 and 40, oldest first, totals 130, and deleting the 60 leaves 70.
        while (size > maxSize && it.hasNext()) {
            File f = it.next().getValue();
            size -= f.length();
            f.delete();
            it.remove();
        }
    }

    public final class Snapshot {
        public final File file;

        Snapshot(File file) {
            this.file = file;
        }

        /**
         * The index is ignored, since each key holds a single file.
         */
        public String getString(int index) {
            return file.getAbsolutePath();
        }

        public void close() {
        }
    }

    public final class Entry {
        public final String key;
        public final File temp;

        Entry(String key) {
            this.key = key;
            this.temp = new File(directory, key + ".tmp");
        }

        public String getString(int index) {
            return temp.getAbsolutePath();
        }

        public void commit() throws IOException {
            synchronized (AppSettings.this) {
                editing.remove(key);
                File target = new File(directory, key);
                // The old length counts only if the key was indexed, so size takes away only what
                // it had added.
                long oldLength = files.containsKey(key) ? target.length() : 0;
                // Fails when nothing was written, the old file can't be removed, or the rename
                // fails; in each case the temp file is deleted and the key is already free to edit
                // again.
                if (!temp.exists() || (target.exists() && !target.delete()) || !temp.renameTo(target)) {
                    temp.delete();
                    throw new IOException(key);
                }
                files.put(key, target);
                size += target.length() - oldLength;
                flush();
            }
        }

        public void abort() {
            synchronized (AppSettings.this) {
                editing.remove(key);
                temp.delete();
            }
        }
    }
}
