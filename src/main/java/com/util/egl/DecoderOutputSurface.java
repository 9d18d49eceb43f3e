/*
 * Runs each decoded frame through a fixed chain of GL filters, using two framebuffers in turn, so
 * that every stage reads the texture the previous stage wrote and writes into the other one. The
 * call order is applyResolution or setSize and the layer setters, then setup on the GL thread,
 * then updateTexImage and drawImage for each frame. Size changes are only recorded and take effect
 * at the start of the next drawImage. A separate framebuffer, lastFrame, keeps the picture from
 * before the transition layer so that transitions can start from it.
 */
package com.util.egl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.bean.VideoBean;
import com.filter.more.EFramebufferObject;
import com.filter.more.EglUtil;
import com.filter.more.filter.GlAdjustmentFilterList;
import com.filter.more.filter.GlFilter;
import com.filter.more.filter.GlFilterGroup;
import com.filter.more.filter.TestFliter;
import com.filter.mp4compose.FillMode;
import com.filter.mp4compose.composer.FrameBufferObjectOutputSurface;

import java.util.List;
import java.util.Vector;

/**
 * The drawing side of the player and of the export. Decoded frames arrive in a SurfaceTexture
 * (getSurface is the decoder's or the player's output); drawImage draws the latest one through
 * the first stage (TestFliter: placement and background) and then through the filter layers, in
 * this order: image clips (input), the filter (and the main filter list), adjustments, effects
 * (source), scale effects (color), art effects (effect), transitions (overlay), stickers (output)
 * and animations (extra). Each layer draws every filter active at the time, framebuffer to
 * framebuffer; the result goes to the current EGL surface. All GL work runs on the thread whose
 * EGL context is current (setup, drawImage, awaitNewImage).
 */
public class DecoderOutputSurface extends FrameBufferObjectOutputSurface {
    private final GlFilter filter;
    private final GlFilterList filterList;
    private GlFilterList inputFilters;
    private GlAdjustmentFilterList adjustmentFilters;
    private GlFilterList sourceFilters;
    private GlFilterList colorFilters;
    private GlFilterList effectFilters;
    private GlFilterList overlayFilters;
    private GlFilterList outputFilters;
    private GlFilterList extraFilters;
    /**
     * Size of the final draw to the surface; frameWidth and frameHeight size the filters and
     * framebuffers, and the two may differ.
     */
    private Resolution resolution = new Resolution();
    private int frameWidth;
    private int frameHeight;
    private FillMode fillMode = FillMode.CUSTOM;
    private Context context;

    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Texture transform from the SurfaceTexture, refreshed on each updateTexImage and handed to
     * the first stage.
     */
    private final float[] stMatrix = new float[16];
    private final TestFliter testFilter = new TestFliter();
    private final GlFilter screenFilter = new GlFilter();
    private final GlFilter copyFilter = new GlFilter();
    /**
     * Two framebuffers used in turn; current is the index of the one the next stage writes.
     */
    private EFramebufferObject[] framebuffers = new EFramebufferObject[2];
    /**
     * The last frame drawn before a transition: the image the transition leaves.
     */
    private EFramebufferObject lastFrame;
    /**
     * Framebuffer name and two textures that a filter group draws its children through.
     */
    private int[] groupFramebuffer = new int[1];
    private int[] groupTextures = new int[2];
    private int current;
    /**
     * Frame size the framebuffers were last set up at; drawImage compares it with frameWidth and
     * frameHeight to decide whether to set them up again.
     */
    private int sizedWidth;
    private int sizedHeight;

    public DecoderOutputSurface(GlFilter filter, GlFilterList filterList) {
        this.filter = filter;
        this.filterList = filterList;
    }

    public void setInputFilters(GlFilterList inputFilters) {
        this.inputFilters = inputFilters;
    }

    public void setAdjustmentFilters(GlAdjustmentFilterList adjustmentFilters) {
        this.adjustmentFilters = adjustmentFilters;
    }

    public void setSourceFilters(GlFilterList sourceFilters) {
        this.sourceFilters = sourceFilters;
    }

    public void setColorFilters(GlFilterList colorFilters) {
        this.colorFilters = colorFilters;
    }

    public void setEffectFilters(GlFilterList effectFilters) {
        this.effectFilters = effectFilters;
    }

    public void setOverlayFilters(GlFilterList overlayFilters) {
        this.overlayFilters = overlayFilters;
    }

    public void setOutputFilters(GlFilterList outputFilters) {
        this.outputFilters = outputFilters;
    }

    public void setExtraFilters(GlFilterList extraFilters) {
        this.extraFilters = extraFilters;
    }

    /**
     * Size of the surface the result is drawn to.
     */
    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    /**
     * Size the filters and framebuffers are first set up at.
     */
    public void applyResolution(Resolution resolution) {
        this.frameWidth = resolution.width();
        this.frameHeight = resolution.height();
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public TestFliter getTestFilter() {
        return testFilter;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * Creates the external texture and its SurfaceTexture and sets the drawing stages up. The
     * EGL context must be current.
     */
    public void setup() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        EglUtil.setupSampler(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_LINEAR, GLES20.GL_NEAREST);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The SurfaceTexture writes into the external texture just made, and the Surface wrapping
        // it is what a decoder or player is given to write into.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        // Identity until the first frame arrives, so a draw before any frame does not use an empty
        // matrix.
        android.opengl.Matrix.setIdentityM(stMatrix, 0);
        testFilter.initialize();
        screenFilter.initialize();
        copyFilter.initialize();
        if (filter != null) {
            filter.initialize();
        }
        // The group framebuffer and textures are made once here; setupFramebuffers only sizes the
        // textures.
        GLES20.glGenFramebuffers(1, groupFramebuffer, 0);
        GLES20.glGenTextures(2, groupTextures, 0);
        // Uses frameWidth and frameHeight, so applyResolution should come first; without a size
        // the buffers start at 1x1 until one is set.
        setupFramebuffers();
    }

    /**
     * The filters and framebuffers take the new size on the next frame.
     */
    public void resizeFilters(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    /**
     * New output size, from the player layout (any thread): the surface and the frame both take
     * it on the next frame.
     */
    public void setSize(int width, int height) {
        this.resolution = new Resolution(width, height);
        resizeFilters(width, height);
    }

    private void setupFramebuffers() {
        // Clamped to 1 so that a size of 0 before layout still gives valid textures; for example,
        // 0x720 is set up as 1x720.
        int width = Math.max(frameWidth, 1);
        int height = Math.max(frameHeight, 1);
        for (int i = 0; i < framebuffers.length; i++) {
            if (framebuffers[i] == null) {
                framebuffers[i] = new EFramebufferObject();
            }
            framebuffers[i].setup(width, height);
        }
        if (lastFrame == null) {
            lastFrame = new EFramebufferObject();
        }
        lastFrame.setup(width, height);
        for (int texture : groupTextures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            EglUtil.setupSampler(GLES20.GL_TEXTURE_2D, GLES20.GL_LINEAR, GLES20.GL_NEAREST);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // The unclamped size is stored, so a frame size of 0 matches on the next frame and does
        // not set the buffers up again every frame.
        sizedWidth = frameWidth;
        sizedHeight = frameHeight;
    }

    @Override
    protected void updateTexImage() {
        // Takes in the newest decoded frame; this runs on the GL thread before drawImage, which
        // uses the matrix read next.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(stMatrix);
    }

    /**
     * Draws the latest frame at the given time (milliseconds on the timeline) through all layers
     * onto the current surface. previewRatio is the width-to-height ratio of the player.
     */
    public void drawImage(long time, Vector<VideoBean> videoBeans, int videoIndex, float previewRatio) {
        testFilter.setPreviewRatio(previewRatio);
        drawImage(time, videoBeans, videoIndex);
    }

    public void drawImage(long time, Vector<VideoBean> videoBeans, int videoIndex) {
        // Size changes from resizeFilters or setSize only store numbers, so they are applied here
        // on the GL thread.
        if (sizedWidth != frameWidth || sizedHeight != frameHeight) {
            setupFramebuffers();
        }
        current = 0;
        testFilter.setTextureTransform(stMatrix);
        // The first stage writes framebuffers[0], the next active filter reads it and writes
        // framebuffers[1], and the one after that writes framebuffers[0] again; an empty layer
        // passes its input on unchanged.
        int texture = drawInto(testFilter, textureId);
        texture = drawLayer(inputFilters, time, texture);
        if (filter != null) {
            filter.setTime(time);
            texture = drawInto(filter, texture);
        }
        texture = drawLayer(filterList, time, texture);
        texture = drawLayer(adjustmentFilters, time, texture);
        texture = drawLayer(sourceFilters, time, texture);
        texture = drawLayer(colorFilters, time, texture);
        texture = drawLayer(effectFilters, time, texture);
        // During a transition every transition filter is pointed at lastFrame, which is not
        // updated then, so it keeps the picture from the last frame before the transition began.
        if (overlayFilters instanceof GlTransitionFilterList && ((GlTransitionFilterList) overlayFilters).isTransitionAt(time)) {
            for (GlFilterPeriod period : overlayFilters.getPeriods()) {
                period.getFilter().setFramebuffer(lastFrame);
            }
        } else {
            // Keeps this frame as the image the next transition starts from.
            lastFrame.enable();
            // Copied after the effect layers and before the overlays, so the kept picture includes
            // everything up to the effects but no transition, sticker or animation.
            draw(copyFilter, texture, lastFrame);
        }
        texture = drawLayer(overlayFilters, time, texture);
        texture = drawLayer(outputFilters, time, texture);
        texture = drawLayer(extraFilters, time, texture);

        // Framebuffer 0 is the current EGL surface; the viewport switches from the frame size to
        // the output size for the last draw.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, resolution.width(), resolution.height());
        draw(screenFilter, texture, null);
    }

    private int drawLayer(GlFilterList layer, long time, int texture) {
        if (layer == null) {
            return texture;
        }
        // Only the filters active at this time are drawn, in list order, each taking the previous
        // one's output.
        List<GlFilter> filters = layer.getFilters(time);
        for (GlFilter layerFilter : filters) {
            texture = drawInto(layerFilter, texture);
        }
        return texture;
    }

    /**
     * Draws the texture through the filter into the next framebuffer and returns that
     * framebuffer's texture (for a filter group, the texture its last child wrote).
     */
    private int drawInto(GlFilter layerFilter, int texture) {
        EFramebufferObject target = framebuffers[current];
        // The index advances before drawing, so with two buffers the targets go 0, 1, 0 and a
        // stage never writes the texture it reads.
        current = (current + 1) % framebuffers.length;
        target.enable();
        if (layerFilter instanceof GlFilterGroup) {
            // A group gets the shared framebuffer name and the two textures to draw its children
            // through, yet it still uses up the framebuffer picked above as its target.
            layerFilter.setTextureIds(groupFramebuffer);
            layerFilter.setPixels(groupTextures);
            int last = draw(layerFilter, texture, target);
            // The index that the group's draw returns picks the texture holding its output, and a
            // negative index falls back to 0: 1 gives groupTextures[1], and -1 gives
            // groupTextures[0].
            return groupTextures[Math.max(last, 0)];
        }
        draw(layerFilter, texture, target);
        return target.getTextureId();
    }

    private int draw(GlFilter layerFilter, int texture, EFramebufferObject target) {
        // Every filter, the screen one included, gets the clamped frame size as both input and
        // output size; the output size only reaches the viewport.
        int width = Math.max(frameWidth, 1);
        int height = Math.max(frameHeight, 1);
        layerFilter.setSize(width, height);
        layerFilter.setOutSize(width, height);
        return layerFilter.draw(texture, target, null);
    }
}
