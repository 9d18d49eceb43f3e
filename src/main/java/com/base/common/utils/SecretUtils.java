/*
 * Byte-level DES helpers: CBC encryption and decryption with caller-supplied key bytes, and a
 * fixed-key pair that round-trips a password string through DES and Base64. The file also converts
 * between byte arrays and two-digit uppercase hex strings. byteToHexString and toBytes are
 * inverses, so hex text made by one parses back with the other.
 */
package com.base.common.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecretUtils {

    /**
     * Returns null on any failure, including key bytes shorter than eight or input that is not a
     * whole padded block sequence. The IV is also built from keyBytes, so decrypting needs the
     * same bytes that were used to encrypt.
     */
    public static byte[] DES_CBC_Decrypt(byte[] content, byte[] keyBytes) {
        try {
            // 创建一个DESKeySpec对象
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            // 创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory
                    .getInstance("DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            // 真正开始解密操作
            return cipher.doFinal(content);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Output length is a multiple of eight bytes because of PKCS5 padding; any exception yields
     * null instead of being thrown.
     */
    public static byte[] DES_CBC_Encrypt(byte[] content, byte[] keyBytes) {
        try {
            // 创建一个DESKeySpec对象
            DESKeySpec desKeySpec = new DESKeySpec(keyBytes);
            // 创建一个密匙工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

            // The IV comes from the eight key bytes that DESKeySpec kept, which are the same bytes
            // that form the key.
            IvParameterSpec iv = new IvParameterSpec(desKeySpec.getKey());

            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // 执行加密
            return cipher.doFinal(content);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each byte is masked to 0-255 and written as two uppercase hex digits, with a leading 0 where
     * needed: 10 becomes "0A" and -1 becomes "FF". A null array throws.
     */
    public static String byteToHexString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer(bytes.length);
        String r;
        for (int i = 0; i < bytes.length; i++) {
            r = Integer.toHexString(bytes[i] & 0xff);
            if (r.length() < 2) {
                buffer.append(0);
            }
            buffer.append(r.toUpperCase());
        }
        return buffer.toString();
    }

    /**
     * The key is made from the UTF-8 bytes of ppp, so it must match the key in encryptPassword.
     * Any failure, including text that is not Base64 or not a DES ciphertext, returns the input
     * unchanged, so a plain value passes straight through.
     */
    public static String decryptPassword(String value) {
        try {
            String ppp = "DES_KEY_PLACEHOLDER";
            DESKeySpec dks = new DESKeySpec(ppp.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            byte[] decData = Base64.decode(value, Base64.DEFAULT);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(decData));
        } catch (Exception ex) {
            return value;
        }
    }

    /**
     * Encrypts the UTF-8 bytes with the same key as decryptPassword and returns Base64 in DEFAULT
     * mode, which wraps long output and ends with a newline. On any failure the input comes back
     * as it was.
     */
    public static String encryptPassword(String value) {
        try {
            String ppp = "DES_KEY_PLACEHOLDER";
            DESKeySpec dks = new DESKeySpec(ppp.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = cipher.doFinal(value.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception ex) {

        }

        return value;
    }

    /**
     * Null or blank input gives an empty array. Characters are parsed as hex in pairs, so "0aFF"
     * gives {10, -1}. A trailing odd character is dropped, and a pair that is not hex throws
     * NumberFormatException.
     */
    public static byte[] toBytes(String str) {
        if (str == null || str.trim().equals("")) {
            return new byte[0];
        }

        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }

        return bytes;
    }
}
