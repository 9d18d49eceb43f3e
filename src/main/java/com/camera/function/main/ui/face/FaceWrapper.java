/*
 * Holds a GLRender and the GPU filter group applied to it, and passes a direction detector and
 * that filter on to the renderer. The static block creates a logger once, when the class is first
 * loaded. The release method frees the renderer's resources and then destroys the stored filter,
 * so setFilter must have run before it.
 */
package com.camera.function.main.ui.face;

import android.content.Context;

import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.shader.log.LoggerFactory;
import com.camera.function.main.shader.openglfilter.detector.DirectionDetector;
import com.camera.function.main.shader.openglfilter.gpuimage.base.GPUImageFilter;
import com.camera.function.main.shader.openglfilter.gpuimage.base.GPUImageFilterGroupBase;

public class FaceWrapper {

    public GLRender render;
    public GPUImageFilter filter;

    static {
        LoggerFactory.createLogger();
    }

    public FaceWrapper(Context context, GLRender render) {
        this.render = render;
    }

    public GLRender getRender() {
        return render;
    }

    public void setDirectionDetector(DirectionDetector directionDetector) {
        render.setDirectionDetector(directionDetector);
    }

    public void setFilter(GPUImageFilterGroupBase filter) {
        this.filter = filter;
        render.setGpuFilter(filter);
    }

    public void release() {
        render.releaseResources();
        filter.destroy();
    }
}
