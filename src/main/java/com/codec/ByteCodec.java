package com.codec;

import com.xiaomi.onetrack.crypto.DigestUtils;

/**
 * Bytes to lower-case hex text and back.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static String bytesToHex(byte[] bytes) {
        return DigestUtils.toHex(bytes, true);
    }

    /** The bytes of hex text; empty when the text is not hex. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return new byte[0];
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
