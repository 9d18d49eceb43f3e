package com.video.editor.application;

import com.camera.function.main.ui.CameraApplication;
import com.da.config.AdManagerHelper;
import com.da.config.service.DaMixggRequestHelper;

/**
 * The app's Application: the shared set-up and state of CameraApplication, which the screens
 * read through CameraApplication.getInstance().
 */
public class VideoApplication extends CameraApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The ad module: the application that its counters and recommendations use, and the address
        // of its config (the "video.editor.ads.server" setting names the server).
        AdManagerHelper.application = this;
        DaMixggRequestHelper.configUrl = "https://config.example/ad_config?ads=admob.interstitial,fb.interstitial";
    }
}
