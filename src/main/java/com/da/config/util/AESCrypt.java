/*
 * Decrypts Base64 text that was encrypted with AES in CBC mode. The constructor turns a password
 * string into a 256-bit key with SHA-256 and fixes a sixteen-byte IV of zeros. decrypt can then be
 * called repeatedly with that key and IV.
 */
package com.da.config.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Used to decode config data
 */
public class AESCrypt
{
    /**
     * One Cipher instance is shared by all decrypt calls on this object.
     */
    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private AlgorithmParameterSpec ivSpec;

    public AESCrypt(String key) throws Exception
    {
        // hash password with SHA-256 and use the full 256-bit output as key
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(key.getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        // The SHA-256 output is 32 bytes, so the copy takes all of it.
        System.arraycopy(digest.digest(), 0, keyBytes, 0, keyBytes.length);

        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        keySpec = new SecretKeySpec(keyBytes, "AES");

        ivSpec = createIv();
    }

    public String decrypt(String encryptedText) throws Exception
    {
        // Re-initialised on each call so the same cipher can be used again after doFinal.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // The input must be Base64 text. The decrypted bytes are read as UTF-8.
        byte[] encrypted = Base64.decode(encryptedText, Base64.DEFAULT);
        byte[] original = cipher.doFinal(encrypted);
        return new String(original, "UTF-8");
    }

    public AlgorithmParameterSpec createIv()
    {
        byte[] iv = new byte[16];
        Arrays.fill(iv, (byte) 0x00);

        return new IvParameterSpec(iv);
    }
}
