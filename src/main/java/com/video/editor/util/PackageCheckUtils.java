/*
 * Checks a string against a value rebuilt at run time: three stored parts are each passed through
 * SecretUtils.decryptPassword and joined with dots.
 */
package com.video.editor.util;

import com.base.common.utils.SecretUtils;

public class PackageCheckUtils {
    public static String encryptedFirstPart = "wDMGdWjJTCg=";
    public static String encryptedSecondPart = "PRrqie+QUmQ=";
    public static String encryptedThirdPart = "WU4mSrnoCZ4=";
    /**
     * Matches only on exact, case-sensitive equality with the joined value; a null param gives
     * false.
     */
    public static boolean isValidSignature(String param) {
        String signature = SecretUtils.decryptPassword(encryptedFirstPart) + "."
                + SecretUtils.decryptPassword(encryptedSecondPart) + "."
                + SecretUtils.decryptPassword(encryptedThirdPart);
        if (signature.equals(param)) {
            return true;
        } else {
            return false;
        }
       }
}
