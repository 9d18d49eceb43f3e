package com.base.common.utils;

public class JudgePackNameUtils {
    public static boolean isNiceVideoEditorPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isPhotoEditorPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isCutBgPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isVideoEditorPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isPosterMakerPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isMiXCameraPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isOneS20CameraPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isS10CameraPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isS9CameraV2PackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isS20CameraPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isOS14CameraPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isOS13CameraPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isArtCamEditorPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isHwCameraPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }

    public static boolean isCoolMiCameraPackName(String packName){
        if (packName.equals(SecretUtils.decryptPassword(""))){
            return true;
        }else {
            return false;
        }
    }
}
