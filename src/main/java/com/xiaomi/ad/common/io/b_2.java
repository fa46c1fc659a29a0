package com.xiaomi.ad.common.io;

import wrapper.strings.runtime.codec.util.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class b_2 {
    /**
     * Read from a stream and return it all as a byte[]. The stream will be
     * closed during this operation.
     *
     * @param in an {@link InputStream} to read fully into a byte[]
     * @return a newly-allocated byte[] with the entire input stream contents, or null if error
     */
    public static byte[] a(InputStream in) {
        byte[] bytes = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8 * 1024];
        int length = 0;
        try {
            while ((length = in.read(buf, 0, buf.length)) > 0) {
                bos.write(buf, 0, length);
            }
            bytes = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a((Closeable) in);
            a(bos);
        }

        return bytes;
    }

    public static String a(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte value : b) {
            String s = Integer.toHexString(value & 0xFF);
            while (s.length() < 2) {
                s = StringTable.lookup(new byte[]{}, 235) + s;
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }
}
