/*
 * Cross-fades from the from image to the to image one colour channel at a time, each channel
 * following its own smoothstep window over iTime. setTime turns elapsed time into iTime: the
 * difference from the first timestamp, divided by 1000. setUniforms sends iTime and the fixed
 * window bounds on each draw. onBindTexture puts the framebuffer's texture on unit 1 as the from
 * image, so the framebuffer must be set before drawing.
 */
package com.filter.more.transition;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;

import java.nio.FloatBuffer;

public class GlTransitionColorPhase extends GlBaseTransitionFilter {
    private int timeLocation;
    private int fromStepLocation;
    private int toStepLocation;
    int textureIds9[] = new int[1];
    private boolean firstFrame = true;
    private long startTime;

    public GlTransitionColorPhase(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void setTime(long time) {
        // The first call fixes startTime. For example, a start of 2000 and a later call with 2500
        // give iTime 0.5. The result replaces any value set by setIntensity.
        if (firstFrame) {
            startTime = time;
            firstFrame = false;
        }
        this.time = (float) (time - startTime)/1000;
    }

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
                    "attribute highp vec4 aTextureCoord;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform mat4 uMVPMatrix;\n" +
                    "void main() {\n" +
                    "    gl_Position =  uMVPMatrix * aPosition;\n" +
                    "vTextureCoord = aTextureCoord.xy;\n" +
                    "}\n";
    /**
     * Red blends over iTime 0–0.6, green over 0.2–0.8, blue over 0.4–1.0 and alpha over 0–1. At
     * iTime 0.5 the weights are about 0.926 for red, 0.5 for green, 0.074 for blue and 0.5 for
     * alpha. So red has nearly switched to the to image while blue has barely moved.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform float iTime;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform sampler2D sTexture1;\n" +
                    "\n" +
                    "vec4 getFromColor(vec2 t_uv){return texture2D(sTexture1,t_uv);}vec4 getToColor(vec2 t_uv){return texture2D(sTexture,t_uv);}// Usage: fromStep and toStep must be in [0.0, 1.0] range \n" +
                    "// and all(fromStep) must be < all(toStep)\n" +
                    "\n" +
                    "uniform vec4 fromStep; // = vec4(0.0, 0.2, 0.4, 0.0)\n" +
                    "uniform vec4 toStep; // = vec4(0.6, 0.8, 1.0, 1.0)\n" +
                    "\n" +
                    "vec4 transition (vec2 uv) {\n" +
                    "  vec4 a = getFromColor(uv);\n" +
                    "  vec4 b = getToColor(uv);\n" +
                    "  return mix(a, b, smoothstep(fromStep, toStep, vec4(iTime)));\n" +
                    "}\n" +
                    "void main(){" +
                    "vec4 color = transition(vTextureCoord);" +
                    "if(iTime>=1.){gl_FragColor = texture2D(sTexture, vTextureCoord);}else{gl_FragColor = color;}}";
    @Override
    public void initialize() {
        super.initialize();
        GLES20.glGenTextures(1, textureIds9, 0);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_COLORPAHSE;
    }

    /**
     *  set uniform to filter, override at child filter if needed.
     */
    @Override
    protected void setUniforms(){
        // The windows are sent on every call, and each fromStep entry here is below its toStep
        // entry. GLSL leaves smoothstep undefined when the lower edge is not below the upper one,
        // so changed values must keep that order.
        fromStepLocation = GLES20.glGetUniformLocation(program, "fromStep");
        toStepLocation = GLES20.glGetUniformLocation(program, "toStep");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform4fv(fromStepLocation,1, FloatBuffer.wrap(new float[]{0f,0.2f,0.4f,0f}));
        GLES20.glUniform4fv(toStepLocation,1, FloatBuffer.wrap(new float[]{0.6f,0.8f,1.0f,1f}));
    }

    /**
     * to find the bind texture location
     *
     * @param nextTexture
     */
    @Override
    public void onBindTexture(int nextTexture) {
        // Binds the framebuffer's texture to unit 1 with linear filtering and repeat wrapping.
        // Both images are sampled only at vTextureCoord, so wrapping does not come into play.
        GLES20.glUniform1i(getAttribLocation("sTexture1"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebuffer.getTextureId());
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
                height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glUniform1i(getAttribLocation("sTexture1"), 1);
    }
}
