/*
 * Small file helpers. The first writes a string plus a decoded suffix as bytes. The second reads a
 * whole file into a String, and the third writes a byte array and replaces the file's contents.
 * Write failures are logged and the file is deleted. Read failures print a stack trace and yield
 * null. Every method closes its stream in a finally block through b_2.a.
 */
package com.xiaomi.ad.common.io;

import com.xiaomi.ad.common.util.MLog;

import wrapper.strings.runtime.codec.util.StringDecoder;
import wrapper.strings.runtime.codec.util.StringTable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {
    public static boolean a(String str, File file) {
        // A null string returns false without creating or touching the file.
        if (str == null) {
            return false;
        }
        // getBytes uses the platform default charset, and the matching read below decodes with
        // that same default.
        return a((str + StringDecoder.decode(new byte[]{29}, 23)).getBytes(), file);
    }

    public static String a(File file) {
        FileInputStream fileInputStream = null;
        // A null file returns null before any stream is opened.
        if (file == null) {
            return null;
        }
        String str = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            str = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            b_2.a((Closeable) fileInputStream);
        }
        return str;
    }

    public static boolean a(byte[] bytes, File file) {
        if (bytes == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opening without append truncates any existing file, so a successful call replaces
            // its whole contents.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(StringTable.lookup(new byte[]{}, 119), StringTable.lookup(new byte[]{}, 161), e);
            // The file is deleted after a failed write so that no partly written file is left
            // behind for a later read.
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            b_2.a(fileOutputStream);
        }
    }

}
