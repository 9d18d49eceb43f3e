/*
 * Plain holder for makeup template settings: a mode, a face limit, and per-face data. Each face
 * carries triangle point indices, a mask file name, a flip flag, landmark warps, template points
 * and their extended key points.
 */
package com.camera.function.main.shader.openglfilter.gpuimage.makeup;

import android.graphics.PointF;

import java.util.List;

public class MakeupData {
    public int mode;
    public int faceCount;  // 人脸数量
    public List<FaceData> faces;

    public static class FaceData {
        public int[] pointIndices;  // 绘制用的点索引
        public String fileName;
        public boolean flipped;
        public PointWarp[] warps;
        public PointF[] points;
        public PointF[] adjustedPoints;
    }

    public static class PointWarp {
        public int pointIndex;
        public int fromIndex;
        public float fromRatio;
        public int toIndex;
        public float toRatio;
    }
}
