/*
 * Slides the from image away along y in 30 columns that move at different speeds, uncovering the
 * to image in each column as it goes. Here setTime derives iTime from elapsed time: the first call
 * fixes startTime, and each call sets iTime to the difference divided by 1000. setUniforms sends
 * only iTime. onBindTexture puts the framebuffer's texture on unit 1 as the from image, so a
 * framebuffer must be set before drawing.
 */
package com.filter.more.transition;

import android.content.Context;
import android.opengl.GLES20;

import com.filter.more.filter.FilterType;

public class GlTransitionCollapse extends GlBaseTransitionFilter {
    private int timeLocation;
    int textureIds8[] = new int[1];
    private boolean firstFrame = true;
    private long startTime;

    public GlTransitionCollapse(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Example: a first call with 5000 sets startTime to 5000 and iTime to 0, a call with 5750
     * gives 0.75, and from 6000 on only the to image is drawn. startTime is fixed on the first
     * call only, so later uses keep counting from that first timestamp. A call here also
     * overwrites any value set through setIntensity.
     */
    @Override
    public void setTime(long time) {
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
     * bar = int(uv.x·30) picks the column. pos mixes a smooth wave (0..1) with 10% of a per-column
     * rand and adds drip, which is 0 at the outer bars and 0.5 near the middle. For bars 0–29 this
     * keeps pos within 0..1.5 and scale = 1 + 2·pos within 1..4. A pixel shows the from image,
     * sampled phase further along y, while phase + y < 1, and the to image after that. Example:
     * with pos 0.5, scale is 2, and at iTime 0.25 the phase is 0.5, so y 0.3 shows from at y 0.8,
     * while y 0.6 shows to.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform float iTime;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "uniform sampler2D sTexture1;\n" +
                    "\n" +
                    "vec4 getFromColor(vec2 t_uv){return texture2D(sTexture1,t_uv);}vec4 getToColor(vec2 t_uv){return texture2D(sTexture,t_uv);}// Number of total bars/columns\n" +
                    " int bars = 30; // = 30\n" +
                    "\n" +
                    "// Multiplier for speed ratio. 0 = no variation when going down, higher = some elements go much faster\n" +
                    " float amplitude = 2.0; // = 2\n" +
                    "\n" +
                    "// Further variations in speed. 0 = no noise, 1 = super noisy (ignore frequency)\n" +
                    " float noise = 0.1; // = 0.1\n" +
                    "\n" +
                    "// Speed variation horizontally. the bigger the value, the shorter the waves\n" +
                    " float frequency = 0.5; // = 0.5\n" +
                    "\n" +
                    "// How much the bars seem to \"run\" from the middle of the screen first (sticking to the sides). 0 = no drip, 1 = curved drip\n" +
                    " float dripScale = 0.5; // = 0.5\n" +
                    "\n" +
                    "\n" +
                    "// The code proper --------\n" +
                    "\n" +
                    "float rand(int num) {\n" +
                    "  return fract(mod(float(num) * 67123.313, 12.0) * sin(float(num) * 10.3) * cos(float(num)));\n" +
                    "}\n" +
                    "\n" +
                    "float wave(int num) {\n" +
                    "  float fn = float(num) * frequency * 0.1 * float(bars);\n" +
                    "  return cos(fn * 0.5) * cos(fn * 0.13) * sin((fn+10.0) * 0.3) / 2.0 + 0.5;\n" +
                    "}\n" +
                    "\n" +
                    "float drip(int num) {\n" +
                    "  return sin(float(num) / float(bars - 1) * 3.141592) * dripScale;\n" +
                    "}\n" +
                    "\n" +
                    "float pos(int num) {\n" +
                    "  return (noise == 0.0 ? wave(num) : mix(wave(num), rand(num), noise)) + (dripScale == 0.0 ? 0.0 : drip(num));\n" +
                    "}\n" +
                    "\n" +
                    "vec4 transition(vec2 uv) {\n" +
                    "  int bar = int(uv.x * (float(bars)));\n" +
                    "  float scale = 1.0 + pos(bar) * amplitude;\n" +
                    "  float phase = iTime * scale;\n" +
                    "  float posY = uv.y / vec2(1.0).y;\n" +
                    "  vec2 p;\n" +
                    "  vec4 c;\n" +
                    "  if (phase + posY < 1.0) {\n" +
                    "    p = vec2(uv.x, uv.y + mix(0.0, vec2(1.0).y, phase)) / vec2(1.0).xy;\n" +
                    "    c = getFromColor(p);\n" +
                    "  } else {\n" +
                    "    p = uv.xy / vec2(1.0).xy;\n" +
                    "    c = getToColor(p);\n" +
                    "  }\n" +
                    "\n" +
                    "  // Finally, apply the color\n" +
                    "  return c;\n" +
                    "}\n" +
                    "void main(){" +
                    "vec4 color = transition(vTextureCoord);" +
                    "if(iTime>=1.){gl_FragColor = texture2D(sTexture, vTextureCoord);}else{gl_FragColor = color;}}";
    @Override
    public void initialize() {
        super.initialize();
        GLES20.glGenTextures(1, textureIds8, 0);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION_COLLAPSE;
    }

    /**
     *  set uniform to filter, override at child filter if needed.
     */
    @Override
    protected void setUniforms(){
        // Only iTime is sent; bars, amplitude, noise, frequency and dripScale are fixed inside the
        // shader text.
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        GLES20.glUniform1f(timeLocation, time);
    }

    /**
     * to find the bind texture location
     *
     * @param nextTexture
     */
    @Override
    public void onBindTexture(int nextTexture) {
        // Binds the framebuffer's texture to unit 1 with linear filtering and repeat wrapping. The
        // from lookup stays below 1 in y, because it is only taken while y + phase < 1.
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
