/*
 * Global visualizer switches plus drawing scale and color.
 */
package com.video.musiceffect;

import android.graphics.Color;

public class AppConstant {

    public static boolean useFftData = true;
    public static boolean mirrorWaveform = true;   // 控制镜像

    /**
     * Fixed once at class load, so later changes to useFftData leave it unchanged.
     */
    public static final int waveScale = useFftData ? 3 : 0;
    public static final int waveColor =
            Color.argb(255, 200, 200, 200);
}
