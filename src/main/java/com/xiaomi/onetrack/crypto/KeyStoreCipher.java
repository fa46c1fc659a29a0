/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in a platform KeyStore,
 * passing ciphertext around as Base64 text. Both public methods are synchronized on the class,
 * load the store and call ensureKeyPair before touching a key. ensureKeyPair creates a pair only
 * when its alias is missing: through KeyPairGeneratorSpec on API 18 to 22, and through reflected
 * builder and generator calls on API 23 and later. encrypt takes the public key from the stored
 * certificate, and decrypt takes the private key entry, so its output can be read back only while
 * a matching private key exists.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.decode.impl.ByteStringDecoder;
import obfuscation.strings.runtime.decode.impl.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreCipher {
    /**
     * Computed once at class load by createEmptyText and appended by SymmetricCipher.sortAndHash
     * to its input before sorting.
     */
    public static final String emptyText = createEmptyText();
    private static final String spareText = ByteStringDecoder.decode(new byte[]{}, 157);
    private static final String spareLabel = StringDecoder.decode(new byte[]{}, 233);
    private static final String spareName = StringDecoder.decode(new byte[]{}, 193);
    private static final String spareValue = ByteStringDecoder.decode(new byte[]{}, 86);

    /**
     * Returns null instead of ciphertext when no certificate is found, for instance below API 18,
     * where ensureKeyPair generates nothing, or after a generation failure that was only logged.
     */
    public static synchronized String encrypt(Context context, String text) throws Exception {
        Cipher encryptCipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 244));
        KeyStore keyStore = KeyStore.getInstance(ByteStringDecoder.decode(new byte[]{}, 41));
        // A KeyStore has to be loaded before its entries can be queried; null is passed because no
        // stream or password is read.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        Certificate cert = keyStore.getCertificate(StringDecoder.decode(new byte[]{}, 237));
        if (cert == null) {
            return null;
        }
        PublicKey publicKey = cert.getPublicKey();
        // Encrypt the text
        encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] secret = text.getBytes(ByteStringDecoder.decode(new byte[]{}, 220));
        secret = encryptCipher.doFinal(secret);

        // Base64 flag 0 is DEFAULT, so long output is wrapped with line breaks; decrypt decodes
        // with the same flag.
        return Base64.encodeToString(secret, 0);
    }

    /**
     * Reverses encrypt: Base64 text in, decoded string out. Unlike encrypt there is no null check
     * on the key, so a missing entry is left for Cipher.init to reject, and that exception reaches
     * the caller.
     */
    public static synchronized String decrypt(Context context, String encodeText) throws Exception {
        Cipher output = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 103));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 37));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(StringDecoder.decode(new byte[]{}, 95), null);

        output.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] deBase64Byte = Base64.decode(encodeText, 0);
        byte[] result = output.doFinal(deBase64Byte);
        return new String(result, ByteStringDecoder.decode(new byte[]{}, 229));
    }

    /**
     * Builds a string from a byte array with a named charset; if the charset lookup throws, the
     * failure is logged and the initial value of s is returned, so class loading never fails here.
     */
    private static String createEmptyText() {
        byte[] bytes = new byte[]{};
        String s = "";
        try {
            s = new String(bytes, StringDecoder.decode(new byte[]{}, 8));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 16), e.getMessage());
        }
        return s;
    }

    /**
     * Generates the key pair only when the alias is absent, so repeated calls reuse one pair.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(ByteStringDecoder.decode(new byte[]{}, 28))) {
                // Below API 18 no pair is made, so encrypt returns null and decrypt fails at init.
                if (Build.VERSION.SDK_INT < 18) {
                    return;
                }
                if (Build.VERSION.SDK_INT < 23) {
                    generateKeyPairApi18(context);
                } else {
                    generateKeyPairViaReflection();
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable also covers LinkageError and reflection errors, so a failed
            // generation never escapes; callers just see a missing entry.
            Logger.error(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 169), throwable);
        }
    }

    /**
     * Generates the key pair with KeyPairGeneratorSpec, used on API 18 to 22.
     */
    @TargetApi(18)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // Generate a key pair for encryption
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate is valid from now until the same moment one year later, e.g. created on
        // 5 March, it expires on 5 March of the next year.
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(StringDecoder.decode(new byte[]{}, 132))
                .setSubject(new X500Principal(ByteStringDecoder.decode(new byte[]{}, 205)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 99));
        keyPairGenerator.initialize(spec);
        // The returned pair is discarded, so the key is reachable later only if the generator's
        // provider keeps it in the store under the spec's alias.
        keyPairGenerator.generateKeyPair();
    }

    /**
     * Generates the key pair through reflection, used on API 23 and later.
     */
    private static void generateKeyPairViaReflection() throws ClassNotFoundException, NoSuchFieldException,
            IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException,
            InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class<?> specBuilderClass = Class.forName(ByteStringDecoder.decode(new byte[]{}, 102));
        if (specBuilderClass == null) {
            return;
        }

        // The builder is created through a (String, int) constructor: the string is the alias and
        // the int is a bit mask.
        Constructor builderConstructor = specBuilderClass.getConstructor(String.class, int.class);
        Class<?> constantsClass = Class.forName(ByteStringDecoder.decode(new byte[]{}, 209));
        int firstFlag = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 209)).getInt(null);
        // Both flags are static int fields of the constants class, read with a null receiver.
        int secondFlag = constantsClass.getDeclaredField(ByteStringDecoder.decode(new byte[]{}, 108)).getInt(null);

        // The two flags are ORed, so the spec carries both bits in one int.
        Object builder = builderConstructor.newInstance(ByteStringDecoder.decode(new byte[]{}, 125), (firstFlag | secondFlag));

        Method firstArraySetter = specBuilderClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 2), String[].class);
        // The setter takes a single String[] argument, so it is wrapped in an Object[] to stop
        // invoke from spreading it as varargs.
        firstArraySetter.invoke(builder, new Object[]{new String[]{
                (String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 11)).get(null),
                (String) constantsClass.getDeclaredField(ByteStringDecoder.decode(new byte[]{}, 167)).get(null)}});
        Method secondArraySetter = specBuilderClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 249), String[].class);
        secondArraySetter.invoke(builder, new Object[]{new String[]{
                (String) constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 245)).get(null)}});

        Method buildMethod = specBuilderClass.getMethod(StringDecoder.decode(new byte[]{}, 198));
        // build returns the finished parameter spec, which is passed untyped to the generator's
        // initialize.
        Object parameterSpec = buildMethod.invoke(builder);

        Class<?> generatorFactoryClass = Class.forName(ByteStringDecoder.decode(new byte[]{}, 255));
        if (generatorFactoryClass == null) {
            return;
        }
        Method factoryMethod = generatorFactoryClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 195), String.class, String.class);
        // The static factory is called with a null receiver and two strings, and its result is
        // cast to KeyPairGenerator.
        KeyPairGenerator keyPairGenerator = (KeyPairGenerator) factoryMethod.invoke(null, ByteStringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 10));

        Method initMethod = generatorFactoryClass.getMethod(StringDecoder.decode(new byte[]{}, 49), AlgorithmParameterSpec.class);
        // initialize is invoked through reflection with the AlgorithmParameterSpec overload,
        // matching the type of parameterSpec.
        initMethod.invoke(keyPairGenerator, parameterSpec);
        keyPairGenerator.generateKeyPair();
    }
}
