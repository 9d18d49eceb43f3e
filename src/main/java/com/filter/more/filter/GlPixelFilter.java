/*
 * Turns each frame into a blocky three-tone picture. The fragment shader snaps the texture
 * coordinate to a grid of 4-unit cells and averages the sampled colour to grey. It then thresholds
 * that grey and, for the middle tone, overwrites blue with a radial falloff from the frame centre.
 * setUniforms feeds time, the touch values and a resolution vector built from them into the
 * program on each draw, and the cell grid comes from that vector.
 */
package com.filter.more.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * Pixelates the input image and reduces it to black, white and a tinted middle tone.
 */
@SuppressWarnings("WeakerAccess")
public class GlPixelFilter extends GlFilter {
    /**
     * Nothing in this class changes these values. As iResolution.xy they give cells of 4/866 by
     * 4/1540 in texture coordinates, which is about 216 cells across and 385 down.
     */
    private float touchXValue = 866.0f;
    private float touchYValue = 1540.0f;
    private int resolutionLocation;
    private int timeLocation;
    private int touchXLocation;
    private int touchYLocation;


    public GlPixelFilter(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    /**
     * Time grows without bound here: currentTime/600 is scaled by 0.314159, so 6000 gives about
     * 3.1416 and 60000 gives about 31.4159.
     */
    @Override
    public void setTime(long currentTime) {
        float f = (currentTime / (10f * 60)) * 2f * 3.14159f * 0.05f;
        Log.d("GlNotebook", "setTime: f = " + f);
        time = f;
    }



    @Override
    public FilterType getFilterType() {
        return FilterType.PIXEL;
    }

    /**
     * Locations are re-queried on each call and must be written while this program is current.
     * Names with no active uniform yield -1, and GL ignores writes to -1.
     */
    @Override
    protected void setUniforms() {

        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        touchXLocation = GLES20.glGetUniformLocation(program, "touchX");
        touchYLocation = GLES20.glGetUniformLocation(program, "touchY");

        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(touchXLocation, touchXValue);
        GLES20.glUniform1f(touchYLocation, touchYValue);

        FloatBuffer d = FloatBuffer.wrap(new float[]{touchXValue, touchYValue, 1f});
        GLES20.glUniform3fv(resolutionLocation, 1, d);
    }

    @Override
    public void onTextureSet(int textureId) {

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
     * degrade looks only at red, which is enough because bw copies the average into all three
     * channels. Averages below 0.4 become black, those below 0.65 become the tint grey, and the
     * rest become white. For example, (0.6,0.5,0.4) averages 0.5 and so becomes grey. The exact
     * col==grey test then succeeds, and blue is replaced by 1 minus the distance from the centre:
     * 1.0 at (0.5,0.5) and about 0.29 at a corner. The DEBUG block compiles only when DEBUG is
     * defined, which this source does not do.
     */
    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "uniform vec3 iResolution;\n" +
                    "uniform highp sampler2D sTexture;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform float iTime;\n" +
                    "uniform float width;\n" +
                    "uniform float height;" +
                    "uniform float touchX;" +
                    "uniform float touchY;" +

                    "\n\n" +
                    "uniform float time;\n" +
                    "//vec3 grey = vec3(0.5);\n" +
                    "vec3 grey = vec3(0.1,0.7,0.78);\n" +
                    "float g = 4.;\n" +
                    "\n" +
                    "vec3 bg(vec2 st) {\n" +
                    "\treturn vec3(texture2D(sTexture, st).rgb);\n" +
                    "}\n" +
                    "\n" +
                    "vec3 bw(vec3 col){\n" +
                    "\t return vec3(col.r+col.g+col.b) /3.;\n" +
                    "}\n" +
                    "\n" +
                    "vec3 degrade(vec3 col){\n" +
                    "\tvec3 nc;\n" +
                    "\tif(col.r<0.4)\n" +
                    "\t  nc=vec3(0.);\n" +
                    "\t else if(col.r<.65)\n" +
                    "\t  nc= grey;\n" +
                    "\t else\n" +
                    "\t \tnc=vec3(1.);\n" +
                    "\n" +
                    "\treturn nc;\n" +
                    "}\n" +
                    "\n" +
                    "vec3 pixelate(vec2 uv){\n" +
                    "\t\tfloat dx= g/iResolution.x;\n" +
                    "\t\tfloat dy= g/iResolution.y;\n" +
                    "\t\tfloat x= dx*floor(uv.x/dx);\n" +
                    "\t\tfloat y= dy*floor(uv.y/dy);\n" +
                    "\n" +
                    "\t\tvec2 k = vec2(x,y);\n" +
                    "\t\t//vec2 p = cameraAddent + k * cameraOrientation;\n" +
                    "\t\treturn bg(k);\n" +
                    "\n" +
                    "}\n" +
                    "\n" +
                    "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
                    "{\n" +
                    "\tvec2 uv =fragCoord/iResolution.xy;\n" +
                    "\tvec3 col=pixelate(uv);\n" +
                    "    col = degrade(bw(col));\n" +
                    "#ifdef DEBUG\n" +
                    "    if(uv.x>0.33 && uv.x<0.66) col = bg(uv);\n" +
                    "    if(uv.x>0.66) col = bw(bg(uv));\n" +
                    "#endif\n" +
                    "    if(col==grey){\n" +
                    "        uv -= 0.5;\n" +
                    "        col.b = 1.0-length(uv.xy);\n" +
                    "    }\n" +
                    "\tfragColor =vec4(col,1.);\n" +
                    "}\n" +
                    "void main() {\n" +
                    "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n" +
                    "}";
}
