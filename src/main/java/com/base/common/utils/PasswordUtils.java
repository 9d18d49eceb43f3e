package com.base.common.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PasswordUtils {

  private static String secretKey = "1234abcd";

  public static String decryptPassword(String decryptString) {
    try {
      DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes("UTF-8"));
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey key = keyFactory.generateSecret(keySpec);

      byte[] encrypedPwdBytes = Base64.decode(decryptString, Base64.DEFAULT);
      //base64编码的加密密文 Cipher对象解密
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte[] pwdBytes = cipher.doFinal(encrypedPwdBytes);

      return new String(pwdBytes);
    } catch (Exception e) {
      return decryptString;
    }
  }

  public static String encryptPassword(String encryptString) {
    try {
      DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes("UTF-8"));
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey key = keyFactory.generateSecret(keySpec);

      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(Cipher.ENCRYPT_MODE, key);

      byte[] result = cipher.doFinal(encryptString.getBytes("UTF-8"));
      String str = Base64.encodeToString(result, Base64.DEFAULT);
      return str;
    } catch (Exception e) {
      return encryptString;
    }
  }
}
