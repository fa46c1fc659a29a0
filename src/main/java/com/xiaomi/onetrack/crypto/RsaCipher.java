/*
 * Encrypts small byte arrays with an RSA public key, either one decoded from a built-in encoded
 * string or one given as DER bytes. Both paths parse an X.509 key spec into an RSAPublicKey,
 * initialize a Cipher in encrypt mode and run doFinal once. Each public method catches every
 * exception, logs it, and returns null instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import strings.runtime.core.decoding.impl.ByteStringDecoder;
import strings.runtime.core.decoding.impl.StringDecoder;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {

    /**
     * Despite the throws clause, failures are caught and logged, so callers receive null rather
     * than an exception.
     */
    public static byte[] encryptWithBuiltinKey(byte[] data) throws Exception {
        byte[] encrypted = null;
        try {
            RSAPublicKey key = loadPublicKey(ByteStringDecoder.decode(new byte[]{}, 60));
            // Here both the transformation and the provider are named, whereas encrypt names only
            // the transformation and relies on the default provider.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 250));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // doFinal encrypts the input as a single block, so the input must fit the key's size
            // limit for the padding in use; larger input throws and leads to a null result.
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(Logger.buildTag(StringDecoder.decode(new byte[]{}, 123)), StringDecoder.decode(new byte[]{}, 71), e);
        }
        return encrypted;
    }

    public static final String PUBLIC_KEY = null;

    private static final String PRIVATE_KEY = null;

    private static final String ALGORITHM = null;

    private static final String PROVIDER = null;

    private static RSAPublicKey parsePublicKey(byte[] derKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(ByteStringDecoder.decode(new byte[]{}, 237));
        // derKey must be an X.509 encoded public key; the cast fails for a key of another type,
        // and that exception propagates to the caller.
        PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(derKey));
        return (RSAPublicKey) key;
    }

    private static final String TRANSFORMATION = null;

    public static byte[] encrypt(byte[] derKey, byte[] data) {
        byte[] encrypted = null;
        try {
            // A malformed key, like any other failure here, is caught below and gives null.
            RSAPublicKey key = parsePublicKey(derKey);
            Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 163));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            encrypted = cipher.doFinal(data);
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 186), ByteStringDecoder.decode(new byte[]{}, 117), e);
        }
        return encrypted;
    }

    // From API 28 the key factory is requested without an explicit provider.
    private static RSAPublicKey loadPublicKey(String key) throws Exception {
        KeyFactory keyFactory = Build.VERSION.SDK_INT >= 28
                ? KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, 212))
                : KeyFactory.getInstance(ByteStringDecoder.decode(new byte[]{}, 38), ByteStringDecoder.decode(new byte[]{}, 170));
        // The built-in key string is decoded to bytes by EncodingUtils before it is parsed.
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(EncodingUtils.decode(key)));
        return (RSAPublicKey) publicKey;
    }

}
