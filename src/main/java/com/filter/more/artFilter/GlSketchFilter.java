/*
 * Builds a pencil-sketch filter on GlFilter. For each pixel, the fragment shader looks along four
 * directions and lowers a weight where nearby luminance edges run along that direction. It then
 * scales a half-whitened copy of the image by that weight and applies a vignette, so a weight of 1
 * leaves the background and lower weights darken toward black. setTime stores a scaled timestamp
 * in the inherited time field. setUniforms uploads it with a fixed 866 by 1540 resolution built
 * from touchX and touchY. Only iResolution changes the picture, because the shader never reads
 * iTime, touchX or touchY.
 */
package com.filter.more.artFilter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

import java.nio.FloatBuffer;

public class GlSketchFilter extends GlFilter {
    /**
     * Uniform location of iResolution.
     */
    private int resolutionLocation;
    /**
     * Value of the touchX uniform, also used as the resolution width.
     */
    private float touchX = 866.0f;

    /**
     * Value of the touchY uniform, also used as the resolution height.
     */
    private float touchY = 1540.0f;

    private int touchXLocation;

    private int touchYLocation;

    /**
     * Uniform location of iTime.
     */
    private int timeLocation;

    /**
     * Same time mapping as the RGB gradient filter: 600 gives about 0.314. The shader declares
     * iTime but does not read it.
     */
    @Override
    public void setTime(long timestamp)
    {
        float f=timestamp / 600.0f * 2.0f * 3.14159f * 0.05f;
        Log.d("GlNotebook", "setTime: f = "+f);
        time=f;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void setUniforms() {
        // Locations are fetched on every call. Names the shader declares but never reads may be
        // dropped by the linker, giving -1, and a glUniform call with -1 does nothing. Unlike the
        // RGB gradient filter, this one uploads nothing for iMouse, which this shader does not
        // read.
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        touchXLocation = GLES20.glGetUniformLocation(program, "touchX");
        touchYLocation = GLES20.glGetUniformLocation(program, "touchY");

        // set value
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(touchXLocation, touchX);
        GLES20.glUniform1f(touchYLocation, touchY);
        // iResolution = (866, 1540, 1) defines the pixel space used by fragCoord, the sample
        // offsets, the bounds check and the vignette. For example, a pixel at the middle of the
        // left edge is 433 from the center, so r = 0.5 and it is scaled by 1 - 0.125 = 0.875.
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(new float[]{touchX, touchY, 1.0f}));
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.SKETCH;
    }


    /**
     * Left empty: no per-texture state is kept.
     */
    @Override
    public void onTextureSet(int textureId) {
    }

    public GlSketchFilter(Context context)
    {
        super("attribute vec4 aPosition;\n" +
                "attribute highp vec4 aTextureCoord;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "uniform mat4 uMVPMatrix;\n" +
                "void main() {\n" +
                "    gl_Position =  uMVPMatrix * aPosition;\n" +
                "vTextureCoord = aTextureCoord.xy;\n" +
                "}\n", getShader());
    }

    /**
     * Fragment shader at highp precision where available, else mediump. ANGLENUM 4 directions at 0, 45, 90 and 135 degrees, each
     * with 9 samples, and each sample's gradient takes 4 reads: about 145 texture reads per pixel.
     */
    private static String getShader()
    {
        // Each direction is dir = (1, 0) turned by j*45 degrees through pR, and grad is dir turned
        // a further 90 degrees. Samples lie along dir at offsets -16, -12, and so on up to 16; any
        // outside the resolution are skipped. Each remaining sample takes a one-pixel
        // central-difference luminance gradient, and if its length is at least 0.01, weight drops
        // by pow(|cos|, 10) / 8 / 4, where cos is the cosine between grad and that gradient. A
        // gradient fully along grad removes 1/32, while one at 45 degrees removes 0.03125/32,
        // under 0.001. GRAYSCALE is not defined, so the color sample is used.
        return     "#ifdef GL_FRAGMENT_PRECISION_HIGH\nprecision highp float;\n#else\nprecision mediump float;\n#endif\n" +
                "#define PI2 6.28318530717959\n" +
                "#define RANGE 16.\n" +
                "#define STEP 4.\n" +
                "#define ANGLENUM 4.\n" +
                "//#define GRAYSCALE\n" +
                "#define MAGIC_GRAD_THRESH 0.01\n" +
                "\n" +
                "// Setting group 1:\n" +
                "/*#define MAGIC_SENSITIVITY     4.\n" +
                "#define MAGIC_COLOR           1.*/\n" +
                "\n" +
                "// Setting group 2:\n" +
                "#define MAGIC_SENSITIVITY     10.\n" +
                "#define MAGIC_COLOR           0.5\n" +
                "uniform vec3 iResolution;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform float iTime;\n" +
                "uniform float width;\n" +
                "uniform float height;uniform float touchX;uniform float touchY;uniform vec4 iMouse;" +
                "vec4 getCol(vec2 pos)\n" +
                "{\n" +
                "    vec2 uv = pos / iResolution.xy;\n" +
                "    return texture2D(sTexture, uv);\n" +
                "}\n" +
                "\n" +
                "float getVal(vec2 pos)\n" +
                "{\n" +
                "    vec4 c=getCol(pos);\n" +
                "    return dot(c.xyz, vec3(0.2126, 0.7152, 0.0722));\n" +
                "}\n" +
                "\n" +
                "vec2 getGrad(vec2 pos, float eps)\n" +
                "{\n" +
                "   \tvec2 d=vec2(eps,0);\n" +
                "    return vec2(\n" +
                "        getVal(pos+d.xy)-getVal(pos-d.xy),\n" +
                "        getVal(pos+d.yx)-getVal(pos-d.yx)\n" +
                "    )/eps/2.;\n" +
                "}\n" +
                "\n" +
                "void pR(inout vec2 p, float a) {\n" +
                "\tp = cos(a)*p + sin(a)*vec2(p.y, -p.x);\n" +
                "}\n" +
                "float absCircular(float t)\n" +
                "{\n" +
                "    float a = floor(t + 0.5);\n" +
                "    return mod(abs(a - t), 1.0);\n" +
                "}\n" +
                "\n" +
                "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
                "{   \n" +
                "    vec2 pos = fragCoord;\n" +
                "    float weight = 1.0;\n" +
                "    \n" +
                "    for (float j = 0.; j < ANGLENUM; j += 1.)\n" +
                "    {\n" +
                "        vec2 dir = vec2(1, 0);\n" +
                "        pR(dir, j * PI2 / (2. * ANGLENUM));\n" +
                "        \n" +
                "        vec2 grad = vec2(-dir.y, dir.x);\n" +
                "        \n" +
                "        for (float i = -RANGE; i <= RANGE; i += STEP)\n" +
                "        {\n" +
                "            vec2 pos2 = pos + normalize(dir)*i;\n" +
                "            \n" +
                "            if (pos2.y < 0. || pos2.x < 0. || pos2.x > iResolution.x || pos2.y > iResolution.y)\n" +
                "                continue;\n" +
                "            \n" +
                "            vec2 g = getGrad(pos2, 1.);\n" +
                "            if (length(g) < MAGIC_GRAD_THRESH)\n" +
                "                continue;\n" +
                "            \n" +
                "            weight -= pow(abs(dot(normalize(grad), normalize(g))), MAGIC_SENSITIVITY) / floor((2. * RANGE + 1.) / STEP) / ANGLENUM;\n" +
                "        }\n" +
                "    }\n" +
                "    \n" +
                "#ifndef GRAYSCALE\n" +
                "    vec4 col = getCol(pos);\n" +
                "#else\n" +
                "    vec4 col = vec4(getVal(pos));\n" +
                "#endif\n" +
                "    \n" +
                "    vec4 background = mix(col, vec4(1), MAGIC_COLOR);\n" +
                "    float r = length(pos - iResolution.xy*.5) / iResolution.x;\n" +
                "    float vign = 1. - r*r*r;\n" +
                "    \n" +
                "    \n" +
                "    fragColor = vign * mix(vec4(0), background, weight);\n" +
                "    //fragColor = getCol(pos);\n" +
                "}\n" +
                "void main() {\n" +
                "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n" +
                "}";
    }
}
