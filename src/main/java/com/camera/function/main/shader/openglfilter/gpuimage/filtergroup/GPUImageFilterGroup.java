package com.camera.function.main.shader.openglfilter.gpuimage.filtergroup;

import com.camera.function.main.shader.openglfilter.gpuimage.base.GPUImageFilterGroupBase;

/** The group the renderer starts with: no face effect, the preview passes through. */
public class GPUImageFilterGroup extends GPUImageFilterGroupBase {
}
