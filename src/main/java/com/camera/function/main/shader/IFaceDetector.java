/*
 * Declares the face detector contract: startDetection begins work, submitFrame feeds preview
 * frames with size, rotation and mirror flag, detectFaces fills point arrays, endDetection and
 * reset clear state. Listeners hear about each processed frame.
 */
package com.camera.function.main.shader;

import android.content.Context;
import android.graphics.PointF;

import com.camera.function.main.constant.Rotation;

public interface IFaceDetector
{
	public static interface FaceDetectorListener {
        public void onFrameProcessed();
	}

    void setMode(int type);

    int detectFaces(PointF[][] points, int width, int height, int rotation, int right);

    void endDetection();

    void startDetection(Context context);

    void submitFrame(int width, int height, Rotation rotation, boolean convertToMirror, byte[] pixels, int offset);

    void reset();
}
