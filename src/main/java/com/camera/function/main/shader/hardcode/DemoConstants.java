/*
 * Builds the directory paths for effect files under "Scamera" in app storage. When storage reports
 * mounted, the methods prefer the app's external files directory. They fall back to the internal
 * files directory when storage is not mounted or any step throws. The static fields instead fix
 * internal-storage paths once, when the class is initialized.
 */
package com.camera.function.main.shader.hardcode;

import android.os.Environment;

import com.camera.function.main.ui.CameraApplication;

import java.io.File;

/**
 * @desc: the constants for demo
 */
public class DemoConstants {
    /**
     * Gives <external files dir>/Scamera/LocalEffect when storage is mounted. The inner catch
     * handles a failure there, such as getExternalFilesDir returning null, which makes
     * getAbsolutePath throw. Any other failure also leads to <internal files
     * dir>/Scamera/LocalEffect.
     */
    static public String localEffectDirPath() {
        String rv;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    rv = CameraApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator + "Scamera" + File.separator + "LocalEffect";
                } catch (Exception ex) {
                    rv = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "LocalEffect";
                }
            }
            else {
                rv = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "LocalEffect";
            }
        } catch (Exception ex) {
            rv = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "LocalEffect";
        }
        catch (ExceptionInInitializerError ex){
            rv = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "LocalEffect";
        }
        return rv;
    }

    /**
     * Same selection as localEffectDirPath, ending in OnlineEffect instead.
     */
    static public String onlineEffectDirPath() {
        String rv;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    rv = CameraApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + File.separator + "Scamera" + File.separator + "OnlineEffect";
                } catch (Exception ex) {
                    rv = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "OnlineEffect";
                }
            }
            else {
                rv = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "OnlineEffect";
            }
        } catch (Exception ex) {
            rv = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "OnlineEffect";
        }
        catch (ExceptionInInitializerError ex){
            rv = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "OnlineEffect";
        }
        return rv;
    }

    /**
     * These three are evaluated when the class is first initialized, which includes the first call
     * to either method, so CameraApplication.getInstance() must already be usable then. They
     * always point at internal storage, so localEffectDir can differ from localEffectDirPath().
     */
    public final static String localEffectDir = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "LocalEffect";
    public final static String onlineEffectDir = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "OnlineEffect";
    public final static String stickerDir = CameraApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "Scamera" + File.separator + "Sticker";
}
