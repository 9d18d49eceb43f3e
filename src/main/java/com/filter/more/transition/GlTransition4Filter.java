/*
 * Blends the from and to images while displacing each one by an offset derived from both images'
 * colours, so the crossfade warps along colour features. Progress comes only from setIntensity;
 * setTime just records the first timestamp it sees and leaves iTime alone. Before each draw,
 * onBindTexture puts the framebuffer's texture (the from image) on unit 1, and setUniforms sends
 * iTime and a fixed strength of 0.2. A framebuffer must be set before drawing, because
 * onBindTexture dereferences it without a null check.
 */
package com.filter.more.transition;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.filter.more.filter.FilterType;

public class GlTransition4Filter extends GlBaseTransitionFilter {
    private int timeLocation;
    private int strengthLocation;
    int textureIds6[] = new int[1];
    private String tag2 = GlTransition4Filter.class.getName();
    private boolean firstFrame = true;
    private long startTime;

    public GlTransition4Filter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Only the first call stores startTime. No call here changes iTime; only setIntensity sets it.
     */
    @Override
    public void setTime(long time) {
        if (firstFrame) {
            startTime = time;
            firstFrame = false;
        }
        Log.d(tag2, "setTime4: iTime = "+this.time);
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
     * oa maps the from pixel's (r+b)/2 and (g+b)/2 from 0..1 to -1..1, ob does the same for the to
     * pixel, and oc is their average times strength. The from sample is shifted by oc·iTime and
     * the to sample back by oc·(1−iTime), then the two are mixed by iTime. At iTime 0 the result
     * is the unshifted from pixel, and from 1 on the plain to pixel is drawn. Example: white in
     * both images gives oa = ob = (1,1), so oc = (0.2, 0.2).
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform lowp sampler2D sTexture;\n" +
                    "uniform lowp sampler2D sTexture1;\n" +
                    "uniform float strength; \n" +
                    "uniform float iTime;\n" +
                    "void main() {\n" +
                    "  vec4 ca = texture2D(sTexture1, vTextureCoord);\n" +
                    "  vec4 cb = texture2D(sTexture, vTextureCoord);\n" +
                    "  \n" +
                    "  vec2 oa = (((ca.rg+ca.b)*0.5)*2.0-1.0);\n" +
                    "  vec2 ob = (((cb.rg+cb.b)*0.5)*2.0-1.0);\n" +
                    "  vec2 oc = mix(oa,ob,0.5)*strength;\n" +
                    "  float w0 = iTime;\n" +
                    "  float w1 = 1.0-w0;\n" +
                    "  vec4 color = mix(texture2D(sTexture1, vTextureCoord+oc*w0), texture2D(sTexture, vTextureCoord-oc*w1), iTime);\n" +
                    "if(iTime>=1.){gl_FragColor = texture2D(sTexture, vTextureCoord);}else{gl_FragColor = color;}}";

    @Override
    public void initialize() {
        super.initialize();
        GLES20.glGenTextures(1, textureIds6, 0);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION4;
    }

    /**
     *  set uniform to filter, override at child filter if needed.
     */
    @Override
    protected void setUniforms(){
        strengthLocation = GLES20.glGetUniformLocation(program, "strength");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(strengthLocation, 0.2f);
    }

    /**
     * to find the bind texture location
     *
     * @param nextTexture
     */
    @Override
    public void onBindTexture(int nextTexture) {
        // Sets linear filtering and repeat wrapping on the bound framebuffer texture, so lookups
        // that oc pushes past an edge wrap around to the opposite side.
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


    /**
     * Set progress of the transition
     *
     * @param progress progress value
     */
    @Override
    public void setIntensity(float progress) {
        // The value is not clamped; any progress from 1 upward draws the to image alone.
        this.time = progress;
        Log.d(tag2, "setProgress4: iTime = "+this.time);
    }
}
