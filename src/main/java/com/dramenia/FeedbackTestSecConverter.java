/*
 * Packs feedback text into a message that carries its own key, and unpacks it. encrypt draws a
 * fresh password for every message and puts it in front of the encrypted text, so no key has to be
 * shared in advance. decrypt reads the password back from the first 24 bytes and hands the rest to
 * FeedbackAESCrypt. Both methods must keep the same key length and the same order of reversing,
 * Base64 and bit inversion.
 */
package com.dramenia;

import android.util.Base64;

/**
 * The feedback protocol's encoding. A message is 24 bytes of key, the bit-inverted reversed Base64
 * of a random 18-digit password, followed by the bit-inverted Base64 of the text encrypted with
 * FeedbackAESCrypt under that password. encrypt hands the message on as Base64 text; decrypt
 * takes its bytes once that Base64 is undone.
 */
public class FeedbackTestSecConverter {
    public static String encrypt(String text) throws Exception {
        String pwd = FeedbackAppUtil.createRandomDigits(18);
        // Eighteen ASCII digits are 18 UTF-8 bytes, and Base64 of 18 bytes is exactly 24
        // characters with no padding, so the key is always 24 bytes, the length decrypt expects.
        byte[] key = new StringBuffer(Base64.encodeToString(pwd.getBytes("UTF-8"), Base64.NO_WRAP)).reverse().toString().getBytes("UTF-8");
        byte[] data = new FeedbackAESCrypt(pwd).encrypt(text).getBytes("UTF-8");
        byte[] message = new byte[key.length + data.length];
        // Each byte is bit-inverted with ~. Inverting twice gives back the same byte, which is how
        // decrypt undoes this step.
        for (int i = 0; i < key.length; i++) {
            message[i] = (byte) ~key[i];
        }
        for (int i = 0; i < data.length; i++) {
            message[key.length + i] = (byte) ~data[i];
        }
        return Base64.encodeToString(message, Base64.NO_WRAP);
    }

    public static String decrypt(byte[] chs) throws Exception {
        // The length is fixed at 24 to match the key that encrypt writes; input shorter than 24
        // bytes throws an index exception in this loop.
        byte[] key = new byte[24];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) ~chs[i];
        }
        byte[] data = new byte[chs.length - key.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ~chs[key.length + i];
        }
        String pwd = new String(Base64.decode(new StringBuffer(new String(key, "UTF-8")).reverse().toString(), Base64.DEFAULT), "UTF-8");
        return new FeedbackAESCrypt(pwd).decrypt(new String(data, "UTF-8"));
    }
}
