/*
 * Draws a two-image transition in which the from image shrinks toward the left edge while the to
 * image grows in from the right edge, with faded mirror reflections of both filling the empty
 * area. Progress is not passed straight in: setTime turns a timestamp into iTime, and the shader
 * maps iTime through a sine, so the effect swings back and forth instead of stopping at the to
 * image. setUniforms sends iTime and the fixed touch pair on each draw, and that pair also serves
 * as iResolution. onBindTexture is left empty, so this class binds nothing to texture unit 1 for
 * sTexture1.
 */
package com.filter.more.transition;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.filter.more.filter.FilterType;

import java.nio.FloatBuffer;

public class GlTransition1Filter extends GlBaseTransitionFilter {

    private int timeLocation;
    private int resolutionLocation;
    private int touchXLocation;
    private int touchYLocation;
    /**
     * The touch pair only feeds the touch uniforms and iResolution. mainImage receives
     * vTextureCoord multiplied by iResolution.xy and divides by it again, so these values cancel
     * out of p as long as neither is zero.
     */
    private float touchY = 1540;
    private float touchX = 866;

    public GlTransition1Filter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Scales time by 2π·0.05/600 and then by 4, which is about 0.00209 per unit: time 600 gives f
     * = 0.314 and iTime ≈ 1.257. This overwrites any value from the inherited setIntensity, so
     * whichever of the two runs last before drawing decides iTime.
     */
    @Override
    public void setTime(long time) {
        float f = time / 600.0f * 2 * 3.14159f * 0.05f;
        Log.d("234", "setTime: f = "+f);
        Log.d("234", "setTime: time = "+time);
        this.time = f * 4.0f;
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
     * This shader has no iTime ≥ 1 cut-off. It computes progress = sin(iTime/2)/2 + 0.5, so iTime
     * 0 already gives 0.5, iTime 1.257 gives about 0.794, and larger times swing progress back and
     * forth within 0..1. iMouse.z is built as 0, so the mouse branch is never taken. While
     * progress < 0.5 the from image wins where both images are in bounds; otherwise the to image
     * wins. At progress 0, size is 1 and persp is 0, so pfr equals p and the from image fills the
     * frame.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform lowp sampler2D sTexture;\n" +
                    "uniform lowp sampler2D sTexture1;\n" +
                    "#define from sTexture1\n" +
                    "#define to sTexture\n" +
                    "uniform vec3 iResolution;\n" +
                    "\n" +
                    "uniform float iTime;\n" +
                    "uniform float width;uniform float height;uniform float touchX;uniform float touchY;\n" +
                    "float progress;\n" +
                    "float reflection = .4;\n" +
                    "float perspective = .2;\n" +
                    "float depth = 3.;\n" +
                    " \n" +
                    "const vec4 black = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                    "const vec2 boundMin = vec2(0.0, 0.0);\n" +
                    "const vec2 boundMax = vec2(1.0, 1.0);\n" +
                    " \n" +
                    "bool inBounds (vec2 p) {\n" +
                    "  return all(lessThan(boundMin, p)) && all(lessThan(p, boundMax));\n" +
                    "}\n" +
                    " \n" +
                    "vec2 project (vec2 p) {\n" +
                    "  return p * vec2(1.0, -1.2) + vec2(0.0, -0.02);\n" +
                    "}\n" +
                    " \n" +
                    "vec4 bgColor (vec2 p, vec2 pfr, vec2 pto) {\n" +
                    "  vec4 c = black;\n" +
                    "  pfr = project(pfr);\n" +
                    "  if (inBounds(pfr)) {\n" +
                    "    c += mix(black, texture2D(from, pfr), reflection * mix(1.0, 0.0, pfr.y));\n" +
                    "  }\n" +
                    "  pto = project(pto);\n" +
                    "  if (inBounds(pto)) {\n" +
                    "    c += mix(black, texture2D(to, pto), reflection * mix(1.0, 0.0, pto.y));\n" +
                    "  }\n" +
                    "  return c;\n" +
                    "}\n" +
                    " \n" +
                    "void mainImage( out vec4 fragColor, in vec2 fragCoord ) {\n" +
                    "vec4 iMouse = vec4(touchX,touchY,0.0,0.0)" +
                    ";  progress = sin(iTime*.5)*.5+.5;\n" +
                    "  vec2 p = fragCoord.xy / iResolution.xy;\n" +
                    "  if (iMouse.z>0.) progress = iMouse.x/iResolution.x;\n" +
                    "\n" +
                    "  vec2 pfr, pto = vec2(-1.);\n" +
                    " \n" +
                    "  float size = mix(1.0, depth, progress);\n" +
                    "  float persp = perspective * progress;\n" +
                    "  pfr = (p + vec2(-0.0, -0.5)) * vec2(size/(1.0-perspective*progress), size/(1.0-size*persp*p.x)) + vec2(0.0, 0.5);\n" +
                    " \n" +
                    "  size = mix(1.0, depth, 1.-progress);\n" +
                    "  persp = perspective * (1.-progress);\n" +
                    "  pto = (p + vec2(-1.0, -0.5)) * vec2(size/(1.0-perspective*(1.0-progress)), size/(1.0-size*persp*(0.5-p.x))) + vec2(1.0, 0.5);\n" +
                    " \n" +
                    "  bool fromOver = progress < 0.5;\n" +
                    " \n" +
                    "  if (fromOver) {\n" +
                    "    if (inBounds(pfr)) {\n" +
                    "      fragColor = texture2D(from, pfr);\n" +
                    "    }\n" +
                    "    else if (inBounds(pto)) {\n" +
                    "      fragColor = texture2D(to, pto);\n" +
                    "    }\n" +
                    "    else {\n" +
                    "      fragColor = bgColor(p, pfr, pto);\n" +
                    "    }\n" +
                    "  }\n" +
                    "  else {\n" +
                    "    if (inBounds(pto)) {\n" +
                    "      fragColor = texture2D(to, pto);\n" +
                    "    }\n" +
                    "    else if (inBounds(pfr)) {\n" +
                    "      fragColor = texture2D(from, pfr);\n" +
                    "    }\n" +
                    "    else {\n" +
                    "      fragColor = bgColor(p, pfr, pto);\n" +
                    "    }\n" +
                    "  }\n" +
                    "}" +
                    "void main() {\n" +
                    "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n" +
                    "}";

    /**
     * Leaves texture unit 1 and the sTexture1 sampler as earlier calls left them, unlike the base
     * version, which binds the framebuffer texture there.
     */
    @Override
    public void onBindTexture(int nextTexture) {

    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.TRANSITION1;
    }

    /**
     *  set uniform to filter, override at child filter if needed.
     */
    @Override
    protected void setUniforms(){
        // Uniform locations are looked up in program on each call. The touch pair goes both to
        // touchX/touchY and to iResolution.xy, and the shader never reads the z value of 1.
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        touchXLocation = GLES20.glGetUniformLocation(program, "touchX");
        touchYLocation = GLES20.glGetUniformLocation(program, "touchY");
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(touchXLocation, touchX);
        GLES20.glUniform1f(touchYLocation, touchY);
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(new float[]{touchX, touchY, 1f}));
    }
}
