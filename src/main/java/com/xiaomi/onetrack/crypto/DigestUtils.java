/*
 * Computes message digests of byte arrays and strings and renders them as hex text. Each private
 * factory looks up a new MessageDigest by a decoded algorithm name through getMessageDigest, which
 * turns a missing algorithm into an unchecked RuntimeException. The public methods pair one of
 * these digests with string encoding through getBytes and hex rendering through toHex. hexDigest
 * works apart from the others: it builds its own digest, formats the result as a number, and
 * returns an empty string on failure instead of throwing. hash, hashId, encodeId, digestId and
 * maskId only forward to these paths.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import strings.runtime.core.decoding.impl.ByteStringDecoder;
import strings.runtime.core.decoding.impl.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    private static final String PLACEHOLDER;

    /**
     * A new MessageDigest is obtained on every call, so no digest state is shared between calls or
     * threads.
     */
    public static byte[] digestWithSecond(byte[] data) {
        return secondDigest().digest(data);
    }

    public static byte[] digestTextWithThird(String text) {
        // The text is encoded with a decoded charset name before hashing; getBytes yields null for
        // null text.
        return thirdDigest().digest(getBytes(text, StringDecoder.decode(new byte[]{}, 130)));
    }

    public static byte[] defaultDigest(byte[] data) {
        return defaultDigest().digest(data);
    }

    public static String digestTextWithThirdHex(String text) {
        return toHex(digestTextWithThird(text), true);
    }

    private static MessageDigest thirdDigest() {
        return getMessageDigest(ByteStringDecoder.decode(new byte[]{}, 235));
    }

    public static String digestFallbackHex(String text) {
        return toHex(digestFallback(text), true);
    }

    public static byte[] digestFallback(String text) {
        return digestWithSecond(getBytes(text, ByteStringDecoder.decode(new byte[]{}, 167)));
    }

    private static final char[] HEX_LOWER = new char[]{ 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
            0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66 };

    private static MessageDigest defaultDigest() {
        return getMessageDigest(ByteStringDecoder.decode(new byte[]{}, 176));
    }

    private static MessageDigest secondDigest() {
        return getMessageDigest(StringDecoder.decode(new byte[]{}, 75));
    }

    /**
     * Returns null both for null text and for an unsupported charset name, so callers cannot tell
     * the two cases apart.
     */
    private static byte[] getBytes(String text, String format) {
        if (text == null) {
            return null;
        }
        try {
            return text.getBytes(format);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] digestText(String text) {
        return defaultDigest(getBytes(text, StringDecoder.decode(new byte[]{}, 129)));
    }

    public static String digestWithSecondHex(byte[] data) {
        return toHex(digestWithSecond(data), true);
    }

    public static String digestTextHex(String text) {
        return toHex(digestText(text), true);
    }

    // Each byte becomes two hex digits, high nibble first.
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // The output holds two chars per input byte, so a 16-byte digest gives 32 chars.
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift drops the sign-extension bits, so byte
            // 0xAB (-85) yields indexes 10 and then 11, both inside the 16-entry table.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    static {
        PLACEHOLDER = ByteStringDecoder.decode(new byte[]{}, 201);
    }

    private static final char[] HEX_UPPER = new char[]{ 0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
            0x38, 0x39, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46 };

    public static String defaultDigestHex(byte[] data) {
        return toHex(defaultDigest(data), true);
    }

    public static String toHex(byte[] data, boolean lowerCase) {
        // lowerCase chooses between the two 16-entry digit tables; both are indexed by nibble
        // value 0 to 15.
        return new String(encodeHex(data, (lowerCase ? HEX_LOWER : HEX_UPPER)));
    }

    public static String hash(String text) {
        return digestTextHex(text);
    }

    public static String hash(String text, boolean lowerCase) {
        return toHex(digestText(text), lowerCase);
    }

    public static String hashId(String id) {
        return digestTextHex(id);
    }

    public static String encodeId(String id) {
        return digestTextWithThirdHex(id);
    }

    public static String digestId(String id) {
        return digestFallbackHex(id);
    }

    public static String maskId(String id) {
        return hexDigest(id);
    }

    public static String hexDigest(String key) {
        // A null or empty key returns "" without hashing.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Uses the platform default charset, unlike the other text methods, which name a charset.
        return hexDigest(key.getBytes());
    }

    public static String hexDigest(byte[] content) {
        String result = "";
        try {
            if (content != null) {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 243));
                digest.update(content);
                // Signum 1 keeps the number non-negative even when the first digest byte has its
                // high bit set.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                result = String.format(ByteStringDecoder.decode(new byte[]{}, 144), bigInt);
            }
            // Null content skips hashing and returns the empty initial result.
            return result.toLowerCase();
        } catch (Exception e) {
            // Any failure, including an unknown algorithm, is logged and the method falls through
            // to return "".
            Logger.error(StringDecoder.decode(new byte[]{}, 99), ByteStringDecoder.decode(new byte[]{}, 6) + e);
        }
        return "";
    }

    private static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Only the exception message is carried over into the unchecked exception.
            throw new RuntimeException(e.getMessage());
        }
    }

}
