package com.filter.more.transition;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.filter.more.filter.GlFilter;

/**
 * Base for the two-image transitions. sTexture is the incoming (to) image and sTexture1 the
 * outgoing (from) image, which comes from the framebuffer set through setFramebuffer. The
 * defaults here bind that framebuffer to unit 1, take the transition progress (0..1) from
 * setIntensity and pass it to the shader as iTime; subclasses that handle their own textures and
 * timing override them. onTextureSet does nothing and onTimeUpdate only logs.
 */
public class GlBaseTransitionFilter extends GlFilter{

    String tag = getClass().getName();

    /**
     * Shader text shared by the transitions written against getFromColor, getToColor and
     * progress; each one adds its own vec4 transition(vec2 uv) and then TRANSITION_MAIN.
     */
    protected static final String TRANSITION_HEADER =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform float iTime;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform sampler2D sTexture1;\n" +
                    "#define progress iTime\n" +
                    "vec4 getFromColor(vec2 uv){return texture2D(sTexture1, uv);}\n" +
                    "vec4 getToColor(vec2 uv){return texture2D(sTexture, uv);}\n";

    /**
     * From progress 1 on only the to image is drawn.
     */
    protected static final String TRANSITION_MAIN =
            "void main(){if(iTime>=1.){gl_FragColor = texture2D(sTexture, vTextureCoord);}else{gl_FragColor = transition(vTextureCoord);}}";

    public GlBaseTransitionFilter(Context context, String vertexSha, String fragmentSha) {
        super(context, vertexSha, fragmentSha);
    }

    @Override
    public void onTextureSet(int pTex) {

    }

    @Override
    public void onTimeUpdate(long globalTime) {
        Log.d(tag, "setGlobalTime: globalTime = "+globalTime);
        Log.d(tag, "setGlobalTime: startTime = "+frameTime);
    }

    /**
     * Progress of the transition, 0 at its start and 1 at its end.
     */
    @Override
    public void setIntensity(float progress) {
        this.time = progress;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "iTime"), time);
    }

    /**
     * The from image is read on unit 1; without a framebuffer sTexture1 reads texture 0.
     */
    @Override
    public void onBindTexture(int nextTexture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebuffer != null ? framebuffer.getTextureId() : 0);
        GLES20.glUniform1i(getAttribLocation("sTexture1"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

}
