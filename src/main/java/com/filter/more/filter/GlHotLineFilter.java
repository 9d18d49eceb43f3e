/*
 * Warps the image with sine and cosine offsets that move over time and adds a shifting colour
 * tint. Both effects are scaled by the touch position relative to the surface width. setTime turns
 * a timestamp into the phase, and setUniforms looks up and uploads time, size and touch point on
 * every draw.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

public class GlHotLineFilter extends GlFilter {


    /**
     * amountx is touchX / width. It sets the warp to 30 * amountx pixels and multiplies the added
     * tint. When touchX is 0 the shader uses the full resolution instead, which makes amountx 1.
     */
    private static final String ONIONTEXT_FRAGMENT_SHADER =
            """
                    precision mediump float;
                    uniform sampler2D sTexture;
                    varying highp vec2 vTextureCoord;
                    uniform float iTime;
                    uniform float touchX;
                    uniform float touchY;uniform float width;
                    uniform float height;void main(){vec2 iMouse = vec2(touchX,touchY);vec2 iResolution = vec2(width,height);    vec2 mouse = iMouse.x==0.?iResolution.xy:iMouse.xy;    float amountx = 0.0+mouse.x/iResolution.x*1.0;    float amounty = 0.0+mouse.y/iResolution.y*1.0;    vec2 size = vec2(50.0, 50.0);    vec2 distortion = vec2((30.0 * amountx), (30.0 * amountx));    float speed = .75;    vec2 coord = vTextureCoord.xy * iResolution.xy;    vec2 transformed = vec2(    coord.x + sin(coord.y / size.x + iTime * speed) * distortion.x,    coord.y + cos(coord.x / size.y + iTime * speed) * distortion.y);    vec2 relCoord = vTextureCoord;    gl_FragColor = texture2D(sTexture, transformed / iResolution.xy)    + vec4((cos(relCoord.x + iTime * speed * 4.0) + 1.0) / 2.0,    (relCoord.x + relCoord.y) / 2.0,    (sin(relCoord.y + iTime * speed) + 1.0) / 2.0, 0 ) / (1. / amountx);}""";


    private int widthLocation;


    private int heightLocation;


    private int timeLocation;


    private int touchXLocation;

    private int touchYLocation;

    /**
     * Fixed touch point: with a width of 600, touchX 300 gives amountx 0.5 and a 15-pixel warp.
     */
    private float touchX = 300f;
    private float touchY = 500f;

    public GlHotLineFilter() {
        super("attribute vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nuniform mat4 uMVPMatrix;\nvoid main() {\n    gl_Position =  uMVPMatrix * aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", ONIONTEXT_FRAGMENT_SHADER);

    }

    @Override
    public void setTime(long timestamp) {
        // After the halving below, the phase is timestamp * pi / 2500, so a timestamp of 2500
        // gives about 3.1416.
        float f = (float) timestamp / 2500.0F * 2.0F * 3.14159F;
        f *= 0.5F;
        Log.d("234", "setTime: f = " + f);
        this.time = f;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.HOTLINE;
    }


    @Override
    protected void setUniforms() {
        // Locations are fetched again on every draw, so these fields only ever hold the latest
        // lookup.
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
