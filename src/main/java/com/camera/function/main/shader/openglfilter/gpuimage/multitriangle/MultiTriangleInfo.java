/*
 * Plain holder for a list of named triangle regions. Each region carries triangle, vertex, edge
 * and border index arrays alongside its points and scaled points.
 */
package com.camera.function.main.shader.openglfilter.gpuimage.multitriangle;

import android.graphics.PointF;

import com.camera.function.main.shader.openglfilter.gpuimage.base.AbsData;

import java.util.List;

public class MultiTriangleInfo extends AbsData {
    public List<TriangleRegion> regions;

    public static class TriangleRegion {
        public String name;
        public int[] triangleIndices;
        public int[] vertexIndices;
        public int[] edgeIndices;
        public PointF[] points;
        public int[] borderIndices;
        public PointF[] scaledPoints;
    }
}
