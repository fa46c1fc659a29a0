/*
 * Keeps a line-based local log of encrypted key/value entries in a directory under the app's files
 * dir, with the file name built from the current time through dateFormat. appendLog writes
 * entries, readLogs reads the current file back and clearCache deletes older or all files. The
 * volatile flags hasData and uploading decide through isAvailable whether uploadCache may start an
 * UploadTask. Two marker files in the files dir are switched by setFlag, and another is checked by
 * isFirstRun. The synchronized static methods share the class lock, so writes, reads, clears and
 * upload starts never interleave.
 */
package com.xiaomi.onetrack.storage;

import obfuscation.strings.runtime.codec.impl.ByteStringDecoder;
import obfuscation.strings.runtime.codec.impl.StringDecoder;

import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.codec.TextCodec;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EventCache {
    private static String fileNameFormat = StringDecoder.decode(new byte[]{}, 249);
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized methods here,
     * so keep any new use under the class lock.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 132));
    private static boolean debug = false;
    /**
     * Starts true so the first uploadCache is not blocked. It is set true on every successful
     * write or non-empty read, and false only when clearCache finds the directory missing or
     * empty.
     */
    private static volatile boolean hasData = true;
    private static volatile boolean uploading = false;
    public static final String LOG_DIR = ByteStringDecoder.decode(new byte[]{}, 22);
    public static final String TAG = ByteStringDecoder.decode(new byte[]{}, 148);
    private static final String PRIMARY_MARKER = StringDecoder.decode(new byte[]{}, 230);
    private static final String SECONDARY_MARKER = ByteStringDecoder.decode(new byte[]{}, 106);
    public static final long STATE_NONE = 0;
    public static final long STATE_PENDING = 1;
    public static final long STATE_DONE = 2;

    public static boolean isDebug() {
        return debug;
    }

    public static void writeLog(String key, String value) {
        appendLog(key, value);
    }

    /**
     * Each entry becomes one JSON object holding key and value, encrypted with
     * EventDatabase.encrypt and text-encoded onto a single line, so readLogs can split entries
     * with readLine. Entries written while the formatted time is unchanged share one file. Any
     * failure is logged and that entry is dropped.
     */
    private static synchronized void appendLog(String key, String value) {
        String format = String.format(fileNameFormat, new Object[]{dateFormat.format(new Date())});
        File file = new File(getLogDir(), format);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject entry = new JSONObject();
            entry.put(ByteStringDecoder.decode(new byte[]{}, 52), key);
            entry.put(ByteStringDecoder.decode(new byte[]{}, 158), value);
            byte[] encrypt = EventDatabase.encrypt(entry.toString());
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(TextCodec.encode(encrypt));
            bufferedWriter.newLine();
            hasData = true;
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 236), ByteStringDecoder.decode(new byte[]{}, 225) + e.toString());
            e.printStackTrace();
        } finally {
            // The buffered writer is closed before the FileWriter, so its buffer is flushed into
            // the file first.
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    public static boolean setUploading(boolean active) {
        uploading = active;
        return active;
    }

    private static String getLogDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + ByteStringDecoder.decode(new byte[]{}, 132);
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isFirstRun() {
        return !new File(AppContext.getContext().getFilesDir(), ByteStringDecoder.decode(new byte[]{}, 35)).exists();
    }

    /**
     * True only when no upload is running and data may exist; for example, uploading=true gives
     * false whatever hasData holds.
     */
    public static boolean isAvailable() {
        return (uploading || !hasData) ? false : true;
    }

    /**
     * Hands the write to LogWriteTask on TaskExecutor and returns without waiting; writeLog writes
     * on the calling thread.
     */
    public static void log(String key, String value) {
        TaskExecutor.execute(new LogWriteTask(key, value));
    }

    public static synchronized void uploadCache(EventCallback eventCallback) {
        if (!isAvailable()) {
            return;
        }
        if (eventCallback != null && isFirstRun()) {
            // The flag is set before the task is queued, so later calls return at isAvailable
            // until setUploading(false) is called.
            uploading = true;
            TaskExecutor.execute(new UploadTask(eventCallback));
        }
    }

    /**
     * After a successful call exactly one of the two marker files exists: true keeps the first and
     * removes the second, false does the reverse.
     */
    public static void setFlag(boolean on) {
        File file = new File(AppContext.getContext().getFilesDir(), ByteStringDecoder.decode(new byte[]{}, 88));
        File file2 = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 134));
        try {
            if (on) {
                file.createNewFile();
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                file2.createNewFile();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            Logger.e(ByteStringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 144) + on + StringDecoder.decode(new byte[]{}, 7), e);
        }
    }

    /**
     * With all=false the file whose name matches the current one, ignoring case, is kept. For
     * example, a directory holding that file and one older file loses only the older file, and
     * hasData stays unchanged because one file remains. Subdirectories are never deleted, and they
     * also keep the final count above zero.
     */
    public static synchronized void clearCache(boolean all) {
        try {
            File file = new File(getLogDir());
            if (!file.exists() || !file.isDirectory()) {
                hasData = false;
                return;
            }
            String format = String.format(fileNameFormat, new Object[]{dateFormat.format(new Date())});
            File[] listFiles = file.listFiles();
            int i = 0;
            while (true) {
                if (i >= listFiles.length) {
                    break;
                } else if (listFiles[i].isFile() && (all || !listFiles[i].getName().equalsIgnoreCase(format))) {
                    listFiles[i].delete();
                }
                i++;
            }
            if (file.listFiles().length == 0) {
                hasData = false;
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 88) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the current file does not exist, but an empty list when the file exists
     * and has no lines. A line that fails to decode ends the read, and the entries parsed before
     * it are kept.
     */
    public static synchronized List<JSONObject> readLogs() {
        String format = String.format(fileNameFormat, new Object[]{dateFormat.format(new Date())});
        File file = new File(getLogDir(), format);
        if (!file.exists()) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                String decrypt = EventDatabase.decrypt(TextCodec.decode(readLine));
                list.add(new JSONObject(decrypt));
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 133), ByteStringDecoder.decode(new byte[]{}, 125) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        // Keep only the latest 100 entries
        if (list.size() > 100) {
            // For example, 130 lines give indices 30 through 129, which are the last 100 lines
            // written.
            list = list.subList(list.size() - 100, list.size());
        }
        if (list.size() > 0) {
            hasData = true;
        }
        return list;
    }
}
