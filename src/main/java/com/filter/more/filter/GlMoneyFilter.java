/*
 * Redraws the image in grey as engraved hatching: six sets of wavy parallel lines at different
 * angles are laid down, and darker pixels receive more of them. Overlapping lines keep the darkest
 * value. setTime scales a timestamp into time, and setUniforms uploads it with a fixed resolution
 * each draw.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

public class GlMoneyFilter extends GlFilter {


    /**
     * Coordinates are divided by the height. Lines repeat every 8 resolution units, and pattern i
     * is (i + 1) * 1.6 units thick. A pattern applies only where 0.3 r + 0.4 g + 0.3 b is below
     * 0.75 - 0.12 i. A brightness of 0.5 therefore gets patterns 0 to 2, while 0.8 gets none and
     * stays white.
     */
    private static final String ONIONTEXT_FRAGMENT_SHADER =
            """
                    precision highp float;

                    uniform vec3                iResolution;
                    uniform float               iTime;
                    uniform sampler2D           sTexture;
                    varying vec2                vTextureCoord;



                    void mainImage( out vec4 fragColor, in vec2 fragCoord )
                    {
                        vec2 xy = fragCoord.xy / iResolution.yy;

                        float amplitud = 0.03;
                        float frecuencia = 10.0;
                        float gris = 1.0;
                        float divisor = 8.0 / iResolution.y;
                        float grosorInicial = divisor * 0.2;

                        const int kNumPatrones = 6;

                        // x: seno del angulo, y: coseno del angulo, z: factor de suavizado
                    \tvec3 datosPatron[kNumPatrones];
                        datosPatron[0] = vec3(-0.7071, 0.7071, 3.0);     datosPatron[1] = vec3(0.0, 1.0, 0.6);     datosPatron[2] = vec3(0.0, 1.0, 0.5);     datosPatron[3] = vec3(1.0, 0.0, 0.4);     datosPatron[4] = vec3(1.0, 0.0, 0.3);     datosPatron[5] = vec3(0.0, 1.0, 0.2);
                        vec4 color = texture2D(sTexture, vec2(fragCoord.x / iResolution.x, xy.y));
                        fragColor = color;

                        for(int i = 0; i < kNumPatrones; i++)
                        {
                            float coseno = datosPatron[i].x;
                            float seno = datosPatron[i].y;

                            vec2 punto = vec2(
                                xy.x * coseno - xy.y * seno,
                                xy.x * seno + xy.y * coseno
                            );

                            float grosor = grosorInicial * float(i + 1);
                            float dist = mod(punto.y + grosor * 0.5 - sin(punto.x * frecuencia) * amplitud, divisor);
                            float brillo = 0.3 * color.r + 0.4 * color.g + 0.3 * color.b;

                            if(dist < grosor && brillo < 0.75 - 0.12 * float(i))
                            {
                                // Suavizado
                                float k = datosPatron[i].z;
                                float x = (grosor - dist) / grosor;
                                float fx = abs((x - 0.5) / k) - (0.5 - k) / k;
                                gris = min(fx, gris);
                            }
                        }

                        fragColor = vec4(gris, gris, gris, 1.0);
                    }

                    void main() {
                    \tmainImage(gl_FragColor, vTextureCoord*iResolution.xy);
                    }""";


    /**
     * Sent as iResolution; the line spacing and the mapping of vTextureCoord depend on it, not on
     * the size set on the filter.
     */
    private float fixedWidth = 866f;

    private float fixedHeight = 1540f;


    private int resolutionLocation;


    private int timeLocation;

    public GlMoneyFilter() {
        super("attribute vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nuniform mat4 uMVPMatrix;\nvoid main() {\n    gl_Position =  uMVPMatrix * aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", ONIONTEXT_FRAGMENT_SHADER);
    }


    @Override
    public void setTime(long timestamp) {
        // After the scaling below, time is timestamp * pi / 6000, so 6000 gives about 3.1416.
        float f = (float) timestamp / 600.0F * 2.0F * 3.14159F;
        f *= 0.05F;
        Log.d("234", "setTime: f = " + f);
        this.time = f;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.MONEY;
    }


    @Override
    protected void setUniforms() {
        // Locations are fetched again on every draw.
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");

        int widthLocation = GLES20.glGetUniformLocation(program, "width");
        int heightLocation = GLES20.glGetUniformLocation(program, "height");


        float[] resolution = new float[3];
        resolution[0] = fixedWidth;
        resolution[1] = fixedHeight;
        // The z component is set to 1; the shader reads only x and y.
        resolution[2] = 1;
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(resolution));


    }

}
