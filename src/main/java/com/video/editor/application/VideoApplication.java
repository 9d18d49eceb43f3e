package com.video.editor.application;

import android.app.Application;

/**
 * Application subclass adding no behaviour over the framework default.
 */
public class VideoApplication extends Application {

}
