/*
 * Renders a bad-TV glitch over the input texture. The fragment shader shifts each scanline
 * sideways by smoothed noise, samples red, green and blue at slightly different offsets, and now
 * and then rolls the whole image vertically. setTime folds a timestamp into a short repeating
 * phase. setUniforms, which the base draw calls after binding the program and texture, uploads
 * that phase together with the fixed touch values.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Bad TV glitch filter.
 */
public class GlBadTv3Filter extends GlFilter {
    /**
     * Also used as the x and y of iResolution. The shader multiplies vTextureCoord by iResolution
     * and then divides by it again, so uv equals vTextureCoord and these numbers only need to be
     * non-zero.
     */
    private float touchX = 866;
    private float touchY = 1540;

    public GlBadTv3Filter() {
        // In the shader, hash gives a pseudo-random value in [-1, 1), and noise blends it across
        // four lattice corners with weights f*f*(3-2f). The row offset nh is built from points
        // whose x is fixed at 0, so every pixel of a scanline moves by the same amount. Red also
        // gets a vertical offset of 0.08*nh and green an extra -0.07*nh, which splits the colors.
        // When noise(iTime)*glitch exceeds 0.62, uv.y is shifted and wrapped with mod 1.0 to roll
        // the picture.
        super(VERTEX_SHADER,
            "precision highp float;" +
                    "uniform vec3 iResolution;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform float iTime;\n" +
                    "uniform float width;\n" +
                    "uniform float height;" +
                    "uniform float touchX;" +
                    "uniform float touchY;" +
                    "float hash(vec2 p) {\n" +
            "float h = dot(p,vec2(127.1,311.7));\n" +
            "return -1.0 + 2.0*fract(sin(h)*43758.5453123);\n" +
            "}\n" +
            "\n" +
            "float noise(vec2 p) {\n" +
            "vec2 i = floor(p);\n" +
            "vec2 f = fract(p);\n" +
            "\n" +
            "vec2 u = f*f*(3.0-2.0*f);\n" +
            "\n" +
            "return mix(mix(hash( i + vec2(0.0,0.0) ), \n" +
            "hash( i + vec2(1.0,0.0) ), u.x),\n" +
            "mix( hash( i + vec2(0.0,1.0) ), \n" +
            "hash( i + vec2(1.0,1.0) ), u.x), u.y);\n" +
            "}\n" +
            "\n" +
            "float noise(vec2 p, int oct) {\n" +
            "mat2 m = mat2( 1.6,  1.2, -1.2,  1.6 );\n" +
            "float f  = 0.0;\n" +
            "\n" +
            "for(int i = 1; i < 3; i++){\n" +
            "float mul = 1.0/pow(2.0, float(i));\n" +
            "f += mul*noise(p); \n" +
            "p = m*p;\n" +
            "}\n" +
            "\n" +
            "return f;\n" +
            "}\n" +
            "\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
            "vec2 uv = fragCoord.xy / iResolution.xy;\n" +
            "\n" +
            "    float glitch = pow(cos(iTime*0.5)*1.2+1.0, 1.2);\n" +
            "    \n" +
            "    \n" +
            "    if(noise(iTime+vec2(0, 0))*glitch > 0.62){\n" +
            "uv.y = mod(uv.y+noise(vec2(iTime*4.0, 0)), 1.0);\n" +
            "}\n" +
            "\n" +
            "\n" +
            "vec2 hp = vec2(0.0, uv.y);\n" +
            "float nh = noise(hp*7.0+iTime*10.0, 3) * (noise(hp+iTime*0.3)*0.8);\n" +
            "nh += noise(hp*100.0+iTime*10.0, 3)*0.02;\n" +
            "float rnd = 0.0;\n" +
            "if(glitch > 0.0){\n" +
            "rnd = hash(uv);\n" +
            "if(glitch < 1.0){\n" +
            "rnd *= glitch;\n" +
            "}\n" +
            "}\n" +
            "nh *= glitch + rnd;\n" +
            "float r = texture2D(sTexture, uv+vec2(nh, 0.08)*nh).r;\n" +
            "float g = texture2D(sTexture, uv+vec2(nh-0.07, 0.0)*nh).g;\n" +
            "float b = texture2D(sTexture, uv+vec2(nh, 0.0)*nh).b;\n" +
            "\n" +
            "vec3 col = vec3(r, g, b);\n" +
            "fragColor = vec4(col.rgb, 1.0);\n" +
            "}" + "void main() {\n" +
                    "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n" +
                    "}" );

    }
    @Override
    public void setTime(long time) {
        // Wraps every 6000 units, so iTime runs from 0 up to just under π; for example 3000 gives
        // 5*2π*0.05 ≈ 1.571. Over that range cos(iTime*0.5) stays in (0, 1], so glitch stays
        // between about 1.0 and 2.58, and the shader's glitch < 1.0 branch never scales rnd.
        this.time = (time % 6000) / 600.0f * 2.0f * 3.14159f * 0.05f;
    }
    @Override
    public FilterType getFilterType() {
        return FilterType.BADTV3;
    }
    private int resolutionLocation;
    private int timeLocation;
    private int touchXLocation ;
    private int touchYLocation ;

    @Override
    protected void setUniforms() {
        // Locations are looked up again on every draw, so these fields only hold the values from
        // the latest call.
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        touchXLocation = GLES20.glGetUniformLocation(program, "touchX");
        touchYLocation = GLES20.glGetUniformLocation(program, "touchY");

        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(touchXLocation, touchX);
        GLES20.glUniform1f(touchYLocation, touchY);
        FloatBuffer resFloatBuffer = FloatBuffer.wrap(new float[]{touchX, touchY, 1.0f});
        GLES20.glUniform3fv(resolutionLocation, 1, resFloatBuffer);
    }
}
