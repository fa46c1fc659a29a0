/*
 * Checks that SymmetricCipher's Base64 and hex decryption and its Base64 encryption return null,
 * rather than throwing, when the key or the input cannot be used.
 */
package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SymmetricCipherTest {
    @Test
    public void aTextThatCannotBeDecryptedOrEncryptedGivesNull() {
        assertNull(SymmetricCipher.decryptBase64("AAAAAAAAAAAAAAAAAAAAAA==", "wrong key"));
        assertNull(SymmetricCipher.decryptHex("", "wrong key"));
        assertNull(SymmetricCipher.encryptBase64("text", "short"));
    }
}
