/*
 * Evaluates face gestures from the first face's landmark points, which setFaceData must supply
 * before any check. updateMouthChanged keeps the previous frame's ratio to spot jumps, while the
 * open checks compare two landmark distances within one frame.
 */
package com.camera.function.main.shader.openglfilter.detector;

import android.graphics.PointF;

public class FaceActionDetector {
    public int faceCount = 0;
    public PointF[][] landmarks = null;

    double previousRatio = 0;
    boolean mouthChanged = false;

    double distance(int a, int b) {
        return Math.sqrt(Math.pow(landmarks[0][a].x - landmarks[0][b].x, 2) + Math.pow(landmarks[0][a].y - landmarks[0][b].y, 2));
    }

    public void setFaceData(int cnt, PointF[][] landmarks) {
        this.faceCount = cnt;
        this.landmarks = landmarks;
    }

    public boolean updateMouthChanged() {
        mouthChanged = false;
        if (faceCount > 0) {
            PointF[] landmarks = this.landmarks[0];
            // The ratio is the distance from the midpoint of points 36 and 39 to point 43, divided
            // by the distance from 43 to 46.
            double ratio = Math.sqrt(Math.pow((landmarks[39].x + landmarks[36].x) * 0.5 - landmarks[43].x, 2)
                    + Math.pow((landmarks[39].y + landmarks[36].y) * 0.5 - landmarks[43].y, 2))
                    / Math.sqrt(Math.pow(landmarks[46].x - landmarks[43].x, 2)
                    + Math.pow(landmarks[46].y - landmarks[43].y, 2));
            // 比例相对上一帧增大超过15%时视为变化
            if (previousRatio != 0 && (ratio - previousRatio) / previousRatio > 0.15) {
                mouthChanged = true;
            }
            // The initial previousRatio of 0 suppresses detection on the first face frame. For
            // example, 0.5 then 0.6 gives 0.1 / 0.5 = 0.2, which exceeds 0.15.
            previousRatio = ratio;

        }
        return mouthChanged;
    }

    public boolean isMouthOpen() {
        if(landmarks[0]==null){
            return false;
        }
        //  mouthRatio
        return distance(93, 87) > distance(90, 84) * 0.6;
    }

    public boolean isEyeOpen() {
        if(landmarks[0]==null){
            return false;
        }
        //  eye ratio
        double result = (float) distance(93, 87) / (float) distance(90, 84);
        // Uses the same distance ratio as isMouthOpen, but accepts it only strictly between 0.3
        // and 0.5.
        return result > 0.3 && result < 0.5;
    }
}
