/*
 * Applies a flickering color-band glitch. For each time step, the fragment shader nudges the whole
 * image vertically by a random amount. In up to five random horizontal bands it multiplies two of
 * the three color channels by a random factor. The randomness depends only on iTime, so every
 * pixel of a frame sees the same offset and bands. setUniforms uploads time, size and touch values
 * on each draw.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

public class GlColorizeFilter extends GlFilter {

    public GlColorizeFilter() {
        // iTime*20 is floored, so the pattern holds between steps; with the base setTime, one step
        // lasts about 95.5 timestamp units. A band covers uv.y between rnd3 and rnd2, and is empty
        // when rnd3 is not below rnd2. The inner rnd picks rg below 0.30, gb below 0.60, rb below
        // 0.90, and nothing above that. The factor is rnd*5, so 0.1 halves the pair while 0.5
        // scales it by 2.5. The first rnd/10 moves the sampling point by up to 0.1 in y.
        super(VERTEX_SHADER,
                "precision lowp float;\n"+
                        "uniform sampler2D sTexture;\n"+   //视频纹理
                        "varying highp vec2 vTextureCoord;\n"+
                        "uniform float iTime;\n"+
                        "uniform float touchX;\n"+
                        "uniform float touchY;"+
                        "uniform float width;\n"+
                        "uniform float height;\n"+
                        "float random2d(vec2 n) {\n" +
                        "return fract(sin(dot(n, vec2(12.9898, 4.1414))) * 10.0);"+
                        "}\n"+
                        "void main(){"+
                        "vec2 iMouse = vec2(touchX,touchY);"+   //触摸位置
                        "vec2 iResolution = vec2(width,height);"+  //画面分辨率
                        "    vec2 uv = vTextureCoord;"+
                        "    if (touchY > 0.0){"+
                        "        float time = floor(iTime*20.);"+
                        "        float rnd = random2d(vec2(time, 10.));"+
                        "        vec4 col = (texture2D(sTexture, uv+vec2(0.0,rnd/10.)));"+
                        "        for (float i = 0.0; i < 5.0; i += 1.0) {"+
                        "            float rnd = random2d(vec2(time, i*10.));"+
                        "            float rnd2 = random2d(vec2(time, 10.+i));"+
                        "            float rnd3 = random2d(vec2(time, 20.+i));"+
                        "            if (rnd<.30){"+
                        "                if( uv.y < rnd2 && uv.y > rnd3 )"+
                        "                col.rg = col.rg * rnd*5.;"+
                        "            } else if (rnd<0.60){"+
                        "                if( uv.y < rnd2 && uv.y > rnd3 )"+
                        "                col.gb = col.gb * rnd*5.;"+
                        "            }else if (rnd<.90){"+
                        "                if( uv.y < rnd2 && uv.y > rnd3 )"+
                        "                col.rb = col.rb * rnd*5.;"+
                        "            }"+
                        "        }"+
                        "        gl_FragColor = col;"+
                        "    } else {"+
                        "        gl_FragColor = texture2D(sTexture, uv);"+
                        "    }"+
                        "}");    
    }
    @Override
    public FilterType getFilterType() {
        return FilterType.COLORIZE;
    }

    private int timeLocation;
    private int widthLocation;
    private int heightLocation;
    private int touchXLocation ;
    private int touchYLocation ;
    private float touchX = 100;
    /**
     * touchY is the switch the shader tests. It stays 100 and nothing in this class changes it, so
     * the glitch branch runs on every frame.
     */
    private float touchY = 100;
    @Override
    protected void setUniforms() {
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        widthLocation = GLES20.glGetUniformLocation(program, "width");
        heightLocation = GLES20.glGetUniformLocation(program, "height");
        touchXLocation = GLES20.glGetUniformLocation(program, "touchX");
        touchYLocation = GLES20.glGetUniformLocation(program, "touchY");

        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(widthLocation, width);
        GLES20.glUniform1f(heightLocation, height);
        GLES20.glUniform1f(touchXLocation, touchX);
        GLES20.glUniform1f(touchYLocation, touchY);
    }
}
