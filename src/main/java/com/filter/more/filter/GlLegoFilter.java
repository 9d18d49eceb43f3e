/*
 * Turns the image into a grid of flat square blocks, each filled with the colour sampled at its
 * centre. A shaded ring and a darkened border give each block raised detail. setUniforms uploads a
 * fixed resolution rather than the size set on the filter, so the grid is laid out against those
 * fixed values.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

public class GlLegoFilter extends GlFilter {


    /**
     * c is 0.02, so blocks are 50 units wide, and middle rounds to the nearest multiple of 50; for
     * example (60, 20) maps to (50, 0). The ring between 0.55 and 0.65 of the half-block is scaled
     * by 0.5 to 1.5 depending on direction. Points past 0.9 on either axis are multiplied by 0.8.
     */
    private static final String ONIONTEXT_FRAGMENT_SHADER =
            """
                    precision highp float;

                    uniform vec3                iResolution;
                    uniform sampler2D           sTexture;
                    varying vec2                vTextureCoord;

                    float c = 0.02;
                    void mainImage( out vec4 fragColor, in vec2 fragCoord ){
                        vec2 middle = floor(fragCoord*c+.5)/c;

                        vec3 color = texture2D(sTexture, middle/iResolution.xy).rgb;

                            float dis = distance(fragCoord,middle)*c*2.;
                            if(dis<.65&&dis>.55){
                                color *= dot(vec2(0.707),normalize(fragCoord-middle))*.5+1.;
                            }

                            vec2 delta = abs(fragCoord-middle)*c*2.;
                            float sdis = max(delta.x,delta.y);
                            if(sdis>.9){
                                color *= .8;
                            }

                    \tfragColor = vec4(color,1.0);
                    }

                    void main() {
                    \tmainImage(gl_FragColor, vTextureCoord*iResolution.xy);
                    }""";


    /**
     * Sent as iResolution; the shader scales vTextureCoord by it, so block positions follow these
     * values whatever the real output size is.
     */
    private float fixedWidth = 866f;

    private float fixedHeight = 1540f;


    private int resolutionLocation;


    public GlLegoFilter() {
        super("attribute vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nuniform mat4 uMVPMatrix;\nvoid main() {\n    gl_Position =  uMVPMatrix * aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", ONIONTEXT_FRAGMENT_SHADER);
    }


    @Override
    public void setTime(long timestamp) {
        // After the scaling below, the phase is timestamp * pi / 6000, so 6000 gives about 3.1416.
        float f = (float) timestamp / 600.0F * 2.0F * 3.14159F;
        f *= 0.05F;
        Log.d("234", "setTime: f = " + f);
        this.time = f;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.LEGO;
    }


    @Override
    protected void setUniforms() {
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");

        int widthLocation = GLES20.glGetUniformLocation(program, "width");
        int heightLocation = GLES20.glGetUniformLocation(program, "height");


        float[] resolution = new float[3];
        resolution[0] = fixedWidth;
        resolution[1] = fixedHeight;
        // The z component is set to 1; the shader reads only x and y.
        resolution[2] = 1;
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(resolution));


    }

}
