/*
 * Adds grid-based snowfall to the input texture. setTime scales the supplied time into iTime with
 * the same formula as GlSnowy2Filter, and setUniforms uploads iTime and iResolution on each draw.
 * The fragment shader makes eighteen passes, three seeds k times six sizes i. Each pass snaps a
 * scrolling coordinate to a grid, hashes the grid point to decide whether and where a flake sits,
 * and sums flake brightness onto the texture colour.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

//雪
public class GlSnowy4Filter extends GlFilter {
    /**
     * The loop declares its own uv, which shadows the outer one only inside the loop; the texture
     * is sampled with the outer, normalised uv, and vec4(snow) adds to alpha as well as rgb.
     */
    public GlSnowy4Filter() {
        // In the loop, coordinates are divided by iResolution.x, and cellSize = 2 + 3i gives 2, 5,
        // 8, 11, 14 or 17 cells per width. The fall offset is about 0.3*(iTime + 1352k)/max(i,1),
        // so layer i = 5 falls a fifth as fast as i = 0, giving parallax. uvStep rounds to the
        // nearest grid point, and x, y in [-0.5, 0.5) jitter it by time-varying amounts. Only
        // points whose omiVal hash is below 0.08 draw a flake, and flakes shrink as cellSize
        // grows.
        super("attribute vec4 aPosition;\n" +
                        "attribute highp vec4 aTextureCoord;\n" +
                        "varying highp vec2 vTextureCoord;\n" +
                        "uniform mat4 uMVPMatrix;\n" +
                        "void main() {\n" +
                        "    gl_Position =  uMVPMatrix * aPosition;\n" +
                        "vTextureCoord = aTextureCoord.xy;\n" +
                        "}\n",
                "precision highp float;\n" +
                        "uniform vec3 iResolution;\n" +
                        "uniform sampler2D sTexture;\n" +
                        "varying highp vec2 vTextureCoord;\n" +
                        "uniform float iTime;\n" +
                        "uniform float width;\n" +
                        "uniform float height;" +
                        "uniform float touchX;" +
                        "uniform float touchY;\n" +
                        "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
                        "{\n" +
                        "    \n" +
                        "    vec2 uv = fragCoord.xy/iResolution.xy;\n" +
                        "    float snow = 0.0;\n" +
                        "    float gradient = (1.0-float(fragCoord.y / iResolution.x))*0.4;\n" +
                        "    float random = fract(sin(dot(fragCoord.xy,vec2(12.9898,78.233)))* 43758.5453);\n" +
                        "    for(int k=0;k<3;k++){\n" +
                        "        for(int i=0;i<6;i++){\n" +
                        "            float cellSize = 2.0 + (float(i)*3.0);\n" +
                        "\t\t\tfloat downSpeed = 0.3+(sin(iTime*0.4+float(k+i*20))+1.0)*0.00008;\n" +
                        "            vec2 uv = (fragCoord.xy / iResolution.x)+vec2(0.01*sin((iTime+float(k*6185))*0.6+float(i))*(5.0/max(float(i),1.0)),downSpeed*(iTime+float(k*1352))*(1.0/max(float(i),1.0)));\n" +
                        "            vec2 uvStep = (ceil((uv)*cellSize-vec2(0.5,0.5))/cellSize);\n" +
                        "            float x = fract(sin(dot(uvStep.xy,vec2(12.9898+float(k)*12.0,78.233+float(k)*315.156)))* 43758.5453+float(k)*12.0)-0.5;\n" +
                        "            float y = fract(sin(dot(uvStep.xy,vec2(62.2364+float(k)*23.0,94.674+float(k)*95.0)))* 62159.8432+float(k)*12.0)-0.5;\n" +
                        "\n" +
                        "            float randomMagnitude1 = sin(iTime*2.5)*0.7/cellSize;\n" +
                        "            float randomMagnitude2 = cos(iTime*2.5)*0.7/cellSize;\n" +
                        "\n" +
                        "            float d = 5.0*distance((uvStep.xy + vec2(x*sin(y),y)*randomMagnitude1 + vec2(y,x)*randomMagnitude2),uv.xy);\n" +
                        "\n" +
                        "            float omiVal = fract(sin(dot(uvStep.xy,vec2(32.4691,94.615)))* 31572.1684);\n" +
                        "            if(omiVal<0.08?true:false){\n" +
                        "                float newd = (x+1.0)*0.4*clamp(1.9-d*(15.0+(x*6.3))*(cellSize/1.4),0.0,1.0);\n" +
                        "                snow += newd;\n" +
                        "            }\n" +
                        "        }\n" +
                        "    }\n" +
                        "    \n" +
                        "    \n" +
                        "    fragColor = texture2D(sTexture,uv)+vec4(snow);\n" +
                        "}" +
                        "void main() {\n" +
                        "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n" +
                        "}");
    }

    @Override
    public void setTime(long time) {
        // With this scaling the wobble term sin(iTime*2.5) repeats about every 4800 time units.
        float f = (float) time / 600;
        f = (2.0f * 3.14159f * f) * 0.05f;
        Log.d("234", "setTime: f = " + f);
        Log.d("234", "setTime: time = " + time);
        this.time = f;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.SNOWY4;
    }


    private int resolutionLocation, timeLocation, touchXLocation, touchYLocation;
    @Override
    protected void setUniforms() {
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        touchXLocation = GLES20.glGetUniformLocation(program, "touchX");
        touchYLocation = GLES20.glGetUniformLocation(program, "touchY");
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(touchXLocation, width);
        GLES20.glUniform1f(touchYLocation, height);
        // Because the grid is measured in widths, a taller output shows more rows of cells rather
        // than stretched flakes.
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(new float[]{width, height, 1f}));
    }
}
