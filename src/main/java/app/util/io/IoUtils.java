/*
 * Stream helpers: closeQuietly closes a resource and logs any failure instead of throwing. readAll
 * drains an input stream into a byte array and closes the stream afterwards, whatever the outcome.
 */
package app.util.io;

import app.device.util.Logger;

import text.secure.runtime.codec.impl.StringDecoder;
import text.secure.runtime.codec.impl.StringDecryptor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 112), StringDecryptor.decode(new byte[]{}, 34), e);
            }
        }
    }

    public static byte[] readAll(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                // A read of zero or -1 ends the loop, and both count as end of input, so the bytes
                // gathered so far are returned.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecryptor.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 131), e);
            // A read error discards any partial data and yields null, so callers must check for
            // null.
            return null;
        } finally {
            // Runs on success and on failure, so the caller's stream is always closed by this
            // method.
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }
}
