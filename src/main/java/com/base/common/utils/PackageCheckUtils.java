package com.base.common.utils;

public class PackageCheckUtils {

    public static String pkg_1 = "K+X6HI6WVDI=";
    public static String pkg_2 = "PRrqie+QUmQ=";
    public static String pkg_3 = "WU4mSrnoCZ4=";
    public static String pkg_4 = "wCMJKn8nfP0=";

    public static boolean checkPkgName(String pkgName){
        boolean pkgNameCheck = false;
        if (JudgePackNameUtils.isNiceVideoEditorPackName(pkgName)){
            String pkgName_1 = SecretUtils.decryptPassword("");
            String pkgName_2 = SecretUtils.decryptPassword("");
            String pkgName_3 = SecretUtils.decryptPassword("");
            String pkg = pkgName_1 + "." + pkgName_2 + "." + pkgName_3;
            if (pkg.equals(pkgName)){
                pkgNameCheck = true;
            }else {
                pkgNameCheck = false;
            }
        }else {
            String pkgName_1 = SecretUtils.decryptPassword(pkg_1);
            String pkgName_2 = SecretUtils.decryptPassword(pkg_2);
            String pkgName_3 = SecretUtils.decryptPassword(pkg_3);
            String pkgName_4 = SecretUtils.decryptPassword(pkg_4);
            String pkg = pkgName_1 + "." + pkgName_2 + "." + pkgName_3 + "." + pkgName_4;
            if (pkg.equals(pkgName)){
                pkgNameCheck = true;
            }else {
                pkgNameCheck = false;
            }
        }

        return pkgNameCheck;

    }
}
