/*
 * Switches each pixel from the from image to the to image once iTime reaches the distance between
 * the two pixels' RGBA colours, so areas where the images match change first. An overall blend
 * toward the to image by iTime^power finishes the rest. setTime supplies iTime as elapsed time
 * over 1000 since the first call. setUniforms sends iTime and uses the inherited maxIntensity as
 * power. onBindTexture puts the framebuffer's texture (the from image) on unit 1 and needs the
 * framebuffer set before drawing.
 */
package com.filter.more.transition;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;

public class GlTransitionColourDistance extends GlBaseTransitionFilter {
    private int timeLocation;
    private int powerLocation;
    int textureIds10[] = new int[1];
    private boolean firstFrame = true;
    private long startTime;

    public GlTransitionColourDistance(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void setTime(long time) {
        // The first call fixes startTime; for example, a start of 1000 and a call with 1300 give
        // iTime 0.3.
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
     * m becomes 1 once iTime ≥ distance(fTex, tTex), and that distance ranges from 0 to 2 for RGBA
     * in 0..1. Pixels that differ by more than 1 therefore never switch through this test before
     * the iTime ≥ 1 cut-off. Example at iTime 0.5: a pair 0.3 apart shows to, while a pair 0.8
     * apart stays from, blended toward to by 0.5^power (about 0.031 for a power of 5).
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform float iTime;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform sampler2D sTexture1;\n" +
                    "\n" +
                    "vec4 getFromColor(vec2 t_uv){return texture2D(sTexture1,t_uv);}vec4 getToColor(vec2 t_uv){return texture2D(sTexture,t_uv);}uniform float power; // = 5.0\n" +
                    "\n" +
                    "vec4 transition(vec2 p) {\n" +
                    "  vec4 fTex = getFromColor(p);\n" +
                    "  vec4 tTex = getToColor(p);\n" +
                    "  float m = step(distance(fTex, tTex), iTime);\n" +
                    "  return mix(\n" +
                    "    mix(fTex, tTex, m),\n" +
                    "    tTex,\n" +
                    "    pow(iTime, power)\n" +
                    "  );\n" +
                    "}" +
                    "void main(){" +
                    "vec4 color = transition(vTextureCoord);" +
                    "if(iTime>=1.){gl_FragColor = texture2D(sTexture, vTextureCoord);}else{gl_FragColor = color;}}";


    @Override
    public void initialize() {
        super.initialize();
        GLES20.glGenTextures(1, textureIds10, 0);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_COLOURDISTANCE;
    }

    /**
     *  set uniform to filter, override at child filter if needed.
     */
    @Override
    protected void setUniforms(){
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        GLES20.glUniform1f(timeLocation, time);
        // power comes from maxIntensity. A larger power holds the final blend back until iTime
        // nears 1, while a power of 0 makes pow give 1 for any iTime above 0, showing the to image
        // at once.
        powerLocation = GLES20.glGetUniformLocation(program, "power");
        GLES20.glUniform1f(powerLocation, maxIntensity);
    }

    /**
     * to find the bind texture location
     *
     * @param nextTexture
     */
    @Override
    public void onBindTexture(int nextTexture) {
        // Binds the framebuffer's texture to unit 1 with linear filtering and repeat wrapping.
        // Both lookups use vTextureCoord unchanged.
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
