/*
 * Cuts the frame into a grid of image tiles that zooms out, slides to a fixed target cell and
 * zooms back in. Each tile shows the from or the to image at a pseudo-random quarter-turn, while
 * the target cell always shows the to image upright. Progress comes from setIntensity; setTime
 * only records its first timestamp. On each draw, onBindTexture puts the framebuffer's texture on
 * unit 1 as the from image, and setUniforms sends iTime plus the fixed target cell (2, −1). The
 * framebuffer must be set before drawing.
 */
package com.filter.more.transition;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.filter.more.filter.FilterType;

public class GlTransition5Filter extends GlBaseTransitionFilter {
    private int timeLocation;
    private int endxLocation;
    private int endyLocation;
    int textureIds7[] = new int[1];
    private String tag3 = GlTransition5Filter.class.getName();
    private boolean firstFrame = true;
    private long startTime;

    public GlTransition5Filter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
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
     * p is uv centred on 0. The zoom z = 3 − 2(2·iTime − 1)² is 1 at iTime 0 and at 1, and peaks
     * at 3 at iTime 0.5, when three tiles span the screen. The centre moves from (0.5, 0.5) to
     * (endx+0.5, endy+0.5) along a squared cosine ease. floor(rp) names a cell and mod(rp,1) the
     * spot inside it, and Rand of the cell picks the quarter-turns and the image. At iTime 0, rp =
     * uv, so every pixel lies in cell (0,0), where Rand is fract(0) = 0: no rotation, and the from
     * image shows unchanged.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "#define PI 3.14159265358979323\n" +
                    "#define POW2(X) X*X\n" +
                    "#define POW3(X) X*X*X\n" +
                    "uniform float endx; uniform float endy; uniform float iTime;\n" +
                    "varying lowp vec2 vTextureCoord;\n" +
                    "uniform lowp sampler2D sTexture;\n" +
                    "uniform lowp sampler2D sTexture1;\n" +
                    "float Rand(vec2 v) {\n" +
                    "  return fract(sin(dot(v.xy ,vec2(12.9898,78.233))) * 43758.5453);\n" +
                    "}\n" +
                    "vec2 Rotate(vec2 v, float a) {\n" +
                    "  mat2 rm = mat2(cos(a), -sin(a),\n" +
                    "                 sin(a), cos(a));\n" +
                    "  return rm*v;\n" +
                    "}\n" +
                    "float CosInterpolation(float x) {\n" +
                    "  return -cos(x*PI)/2.+.5;\n" +
                    "}\n" +
                    "vec4 transition(vec2 uv) {\n" +
                    "  vec2 p = uv.xy / vec2(1.0).xy - .5;\n" +
                    "  vec2 rp = p;\n" +
                    "  float rpr = (iTime*2.-1.);\n" +
                    "  float z = -(rpr*rpr*2.) + 3.;\n" +
                    "  float az = abs(z);\n" +
                    "  rp *= az;\n" +
                    "  rp += mix(vec2(.5, .5), vec2(endx + .5, endy + .5), POW2(CosInterpolation(iTime)));\n" +
                    "  vec2 mrp = mod(rp, 1.);\n" +
                    "  vec2 crp = rp;\n" +
                    "  bool onEnd = int(floor(crp.x))==int(endx)&&int(floor(crp.y))==int(endy);\n" +
                    "  if(!onEnd) {\n" +
                    "    float ang = float(int(Rand(floor(crp))*4.))*.5*PI;\n" +
                    "    mrp = vec2(.5) + Rotate(mrp-vec2(.5), ang);\n" +
                    "  }\n" +
                    "  if(onEnd || Rand(floor(crp))>.5) {\n" +
                    "    return texture2D(sTexture, mrp);\n" +
                    "  } else {\n" +
                    "    return texture2D(sTexture1, mrp);\n" +
                    "  }\n" +
                    "}" +
                    "void main(){" +
                    "vec4 color = transition(vTextureCoord);" +
                    "if(iTime>=1.){gl_FragColor = texture2D(sTexture, vTextureCoord);}else{gl_FragColor = color;}}";
    /**
     * Stores the first timestamp only; iTime is left to setIntensity.
     */
    @Override
    public void setTime(long time) {
        if (firstFrame) {
            startTime = time;
            firstFrame = false;
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        GLES20.glGenTextures(1, textureIds7, 0);
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION5;
    }

    /**
     *  set uniform to filter, override at child filter if needed.
     */
    @Override
    protected void setUniforms(){
        // endx 2 and endy −1 fix the target cell. They need to be whole numbers, because the
        // shader compares int() of them with the floored tile position. At iTime 1, rp = uv + (2,
        // −1), so every pixel lands on that cell.
        Log.d(tag3, "onDraw:3  = ");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        endxLocation = GLES20.glGetUniformLocation(program, "endx");
        endyLocation = GLES20.glGetUniformLocation(program, "endy");
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(endxLocation, 2f);
        GLES20.glUniform1f(endyLocation, -1f);
    }

    /**
     * to find the bind texture location
     *
     * @param nextTexture
     */
    @Override
    public void onBindTexture(int nextTexture) {
        // Binds the framebuffer's texture to unit 1 for sTexture1 with linear filtering and repeat
        // wrapping. mrp is already wrapped into 0..1, and rotating it about 0.5 by quarter-turns
        // keeps it there.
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
        Log.d(tag3, "setProgress4: iTime = "+this.time);
    }
}
