/*
 * Symmetric encryption helpers that work on raw bytes or on strings, exchanging ciphertext as
 * Base64 or hex text. A shared KeyGenerator made in the static block supplies random keys through
 * generateKey. The string entry points turn the key string into bytes, run the cipher and convert
 * the result. Failures inside cipher calls are logged and turned into null returns. sortAndHash
 * sorts a string's characters and hashes them with DigestUtils.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decode.impl.ByteStringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCipher {
    private static KeyGenerator keyGenerator;
    private static final String spareText;
    private static final String spareLabel;
    private static final String spareName;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(ByteStringDecoder.decode(new byte[]{}, 38));
            // Requests 128-bit keys; if creating the generator throws, the field stays null and
            // generateKey throws NullPointerException.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 212)), ByteStringDecoder.decode(new byte[]{}, 7), e);
        }
        spareText = ByteStringDecoder.decode(new byte[]{}, 187);
        spareLabel = ByteStringDecoder.decode(new byte[]{}, 241);
        spareName = ByteStringDecoder.decode(new byte[]{}, 90);
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decrypt(byte[] encryptedData, byte[] encryptKey) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(encryptKey, ByteStringDecoder.decode(new byte[]{}, 134));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 201));
            // Mode 2 is Cipher.DECRYPT_MODE; a key of unsupported length or bad padding lands in
            // the catch and gives null.
            cipher.init(2, secretKey);
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 70), ByteStringDecoder.decode(new byte[]{}, 130), e);
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 156), ByteStringDecoder.decode(new byte[]{}, 102) + encryptedData.length + ByteStringDecoder.decode(new byte[]{}, 107) + encryptKey.length);
            return null;
        }
    }

    /**
     * Each pair of hex digits becomes one byte as high*16+low, e.g. "7f" gives 7*16+15 = 127 and
     * "ff" gives 255, stored as -1. With an odd length the last digit is dropped, since the loop
     * runs length/2 times. A non-hex character makes parseInt throw.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        byte[] encryptData = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            encryptData[i] = (byte) ((Integer.parseInt(hex.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(hex.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return encryptData;
    }

    public static String decryptBase64(String encryptedBase64, String key) {
        // Flag 10 is URL_SAFE (8) with NO_WRAP (2), the same flags encryptBase64 uses for
        // encoding.
        byte[] encodedBytes = Base64.decode(encryptedBase64, 10);//base64解码
        byte[] s = decryptWithKeyString(encodedBytes, key);
        return s == null ? null : new String(s);
    }

    private static byte[] encryptText(String text, String key) {
        // The platform default charset turns both strings into bytes, so a 16-character ASCII key
        // becomes a 16-byte key.
        return encrypt(text.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] source, byte[] encryptKey) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(encryptKey, ByteStringDecoder.decode(new byte[]{}, 219));
            Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 133));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, skeySpec);
            return cipher.doFinal(source);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 17)), ByteStringDecoder.decode(new byte[]{}, 147), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyString(byte[] decodeBytes, String content) {
        try {
            // A null key string becomes a null array, which SecretKeySpec rejects with
            // IllegalArgumentException, so the method returns null.
            byte[] key = toBytes(content);
            SecretKeySpec skeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 239));
            Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 199));
            cipher.init(2, skeySpec);
            return cipher.doFinal(decodeBytes);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 32)), StringDecoder.decode(new byte[]{}, 143), e);
            return null;
        }
    }

    private static byte[] toBytes(String contentString) {
        if (contentString != null) {
            return contentString.getBytes();
        }
        return null;
    }

    public static String decryptHex(String encryptedHex, String key) {
        // hexToBytes runs outside any try, so a malformed hex string throws here and does not
        // return null.
        byte[] encodedBytes = hexToBytes(encryptedHex);
        byte[] s = decryptWithKeyString(encodedBytes, key);
        return s == null ? null : new String(s);
    }

    public static String encryptBase64(String text, String key) {
        byte[] encryptedBytes = encryptText(text, key);
        // Encodes with the same flags that decryptBase64 decodes with.
        return encryptedBytes == null ? null : Base64.encodeToString(encryptedBytes, 10);
    }

    public static String encryptHex(String text, String key) {
        byte[] encryptedBytes = encryptText(text, key);
        return IoUtils.toHex(encryptedBytes);
    }

    /**
     * A null text still hashes, because string concatenation turns null into "null".
     */
    public static String sortAndHash(String text) {
        String result = "";
        try {
            text = text + KeyStoreCipher.emptyText;
            // The nested compare-and-swap loops put characters in ascending order, e.g. "cab": i=1
            // swaps a and c to "acb", and i=2 swaps b and c to "abc".
            char[] tempArray = text.toCharArray();
            for (int i = 0; i < tempArray.length; i++) {
                for (int j = 0; j < tempArray.length - 1; j++) {
                    if (tempArray[i] < tempArray[j]) {
                        char temp = tempArray[i];
                        tempArray[i] = tempArray[j];
                        tempArray[j] = temp;
                    }
                }
            }
            result = DigestUtils.hash(new String(tempArray));
        } catch (Exception e) {
            // On any failure the error is logged and result keeps its initial value.
            Logger.error(StringDecoder.decode(new byte[]{}, 227), "" + ByteStringDecoder.decode(new byte[]{}, 128));
        }
        return result;
    }
}
