/*
 * Recovers plaintext config from a byte buffer by undoing the bit inversion and the key reversal,
 * then decrypting with AESCrypt. Any decryption failure yields null.
 */
package com.da.config.util;

import android.util.Base64;

/**
 * Decodes a buffer whose first 24 bytes hold a bit-inverted, reversed Base64 key,
 * followed by bit-inverted AES-encrypted data.
 */
@Deprecated
public class TestSecConverter {
    public static String decodeConfig(byte[] chs)throws Exception{
        // The buffer must hold at least 24 bytes; shorter input throws before decryption is
        // reached.
        final byte[] pwdb = new byte[24];
        for (int i = 0; i < 24; i++) {
            pwdb[i] = (byte) ~(chs[i]);
        }

        byte[] datab = new byte[chs.length - 24];
        for (int i = 0; i < datab.length; i++) {
            final int index = i + 24;
            if (index >= chs.length){
                break;
            }
            datab[i] = (byte) ~(chs[index]);
        }
        // Uses the platform default charset. The data part must form Base64 text for
        // AESCrypt.decrypt.
        String data = new String(datab);
        String pwdStr = new String(pwdb);
        String rp = new StringBuffer(pwdStr).reverse().toString();
        String pwd = new String(Base64.decode(rp, Base64.DEFAULT));

        try {
            // The decoded password is not used as the key directly; AESCrypt hashes it with
            // SHA-256 first.
            return new AESCrypt(pwd).decrypt(data);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
