/*
 * Derives a 256-bit AES key from a password and uses it to encrypt and decrypt UTF-8 text in CBC
 * mode with PKCS7 padding, passing ciphertext around as Base64 text. Both methods share one Cipher
 * and re-initialise it on every call, so calls on one instance must not overlap across threads.
 */
package com.dramenia;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FeedbackAESCrypt {
    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private AlgorithmParameterSpec ivSpec;

    public FeedbackAESCrypt(String password) throws Exception {
        byte[] keyBytes = new byte[32];
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(password.getBytes("UTF-8"));
        // A SHA-256 digest is exactly 32 bytes, so the copy fills the whole key array.
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);
        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        this.keySpec = new SecretKeySpec(keyBytes, "AES");
        // The IV is fixed here once, and every encrypt and decrypt call reuses it.
        this.ivSpec = createIvSpec();
    }

    public String decrypt(String encrypted) throws Exception {
        this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec, this.ivSpec);
        return new String(this.cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), "UTF-8");
    }

    public String encrypt(String text) throws Exception {
        this.cipher.init(Cipher.ENCRYPT_MODE, this.keySpec, this.ivSpec);
        // Base64.DEFAULT breaks the output into lines and ends it with a newline, which decrypt's
        // Base64.decode accepts again.
        return new String(Base64.encode(this.cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT), "UTF-8");
    }

    public AlgorithmParameterSpec createIvSpec() {
        // Sixteen bytes matches the AES block size that CBC needs for its IV.
        return new IvParameterSpec(new byte[16]);
    }
}
