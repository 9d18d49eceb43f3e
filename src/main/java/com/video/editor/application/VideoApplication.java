package com.video.editor.application;

import com.camera.function.main.ui.CameraApplication;

/**
 * The app's Application: the shared set-up and state of CameraApplication, which the screens
 * read through CameraApplication.getInstance().
 */
public class VideoApplication extends CameraApplication {

}
