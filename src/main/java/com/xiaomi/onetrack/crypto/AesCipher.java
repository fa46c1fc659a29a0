package com.xiaomi.onetrack.crypto;

/**
 * The name the storage and upload code use for the library's AES helper, {@link SymmetricCipher}.
 */
public class AesCipher extends SymmetricCipher {
}
