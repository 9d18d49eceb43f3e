/*
 * Empty abstract base type that declares no members and cannot be instantiated.
 */
package com.camera.function.main.shader.openglfilter.gpuimage.base;

public abstract class AbsData {
}
