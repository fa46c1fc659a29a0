/*
 * Decrypts Base64 text with a key derived from a string. decryptBase64Aes Base64-decodes the input
 * and passes the bytes to aesDecrypt, which builds a 16-byte key through toAesKey and uses those
 * same bytes as both key and IV. A failure at any stage ends as an empty string rather than an
 * exception.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import strings.decoder.SecondaryStringDecoder;
import strings.decoder.StringDecoder;

public class AesDecryptor {
    /**
     * Used only by toAesKey to turn key strings into bytes, so changing it changes every derived
     * key.
     */
    public static Charset charset = Charset.forName(SecondaryStringDecoder.decode(new byte[]{}, 216));

    static {
        StringDecoder.decode(new byte[]{}, 59);
        StringDecoder.decode(new byte[]{}, 28);
    }

    public static byte[] aesDecrypt(byte[] content, String aesKey) {
        try {
            byte[] keyStr = toAesKey(aesKey);
            SecretKeySpec key = new SecretKeySpec(keyStr, StringDecoder.decode(new byte[]{}, 111));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 91));
            IvParameterSpec iv = new IvParameterSpec(keyStr);
            // Mode 2 is Cipher.DECRYPT_MODE; the IV reuses the 16 key bytes, so the encrypting
            // side must have used the same bytes as its IV.
            cipher.init(2, key, iv);
            return cipher.doFinal(content);
        } catch (Throwable th) {
            Throwable t = th;
            t.printStackTrace();
            // Any failure (bad key, bad padding, unknown transformation) returns null instead of
            // throwing, so callers must check for null.
            return null;
        }
    }

    // Pads or truncates the key to 16 bytes, filling with '0'.
    public static byte[] toAesKey(String aesKey) {
        // For example, key "abc" gives bytes a, b, c followed by thirteen '0' bytes (48); a
        // 20-byte key keeps only its first 16.
        byte[] byteKey = aesKey.getBytes(charset);
        byte[] newByteKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (byteKey.length > i) {
                newByteKey[i] = byteKey[i];
            } else {
                newByteKey[i] = (byte) 48;
            }
        }
        return newByteKey;
    }

    public static String decryptBase64Aes(String content, String aesKey) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // Flag 2 is Base64.NO_WRAP; getBytes here and new String below use the platform
            // default charset, not the class charset.
            byte[] temp = Base64.decode(content.getBytes(), 2);
            if (temp != null) {
                temp = aesDecrypt(temp, aesKey);
                // A null from aesDecrypt becomes "", so callers cannot tell a failed decryption
                // from an empty plaintext.
                return temp != null ? new String(temp) : "";
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
