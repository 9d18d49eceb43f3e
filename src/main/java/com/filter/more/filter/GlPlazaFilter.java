/*
 * Adds a glitch to a rectangle of the frame. Inside the rectangle, the fragment shader keeps red
 * from the pixel itself but takes green and blue from horizontally shifted positions; outside it,
 * the texture passes through unchanged. setTime advances the clock and moves the rectangle's
 * centre to a random pixel on each call. setUniforms then uploads the clock, the frame size and
 * that centre.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

public class GlPlazaFilter extends GlFilter {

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
     * The rectangle centre is touchX/width across and 1 - touchY/height down, so y is flipped. Its
     * edges sit up to 0.3 away on each side, each by a separate random factor. rng2 hashes its
     * seed with floor(iTime*60), so every random value stays fixed until that count steps. blockS
     * groups pixels into 70-pixel blocks that share one lineNoise value. When touchX is exactly 0,
     * the shader uses the full resolution instead, which puts the centre at (1, 0).
     */
    private static final String FRAGMENT_SHADER =
            "precision highp float;\n" +
                    "uniform sampler2D sTexture;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform float iTime;\n" +
                    "uniform float touchX;\n" +
                    "uniform float touchY;" +
                    "uniform float width;\n" +
                    "uniform float height;\n" +
                    "float rng2(vec2 seed){" +
                    "    return fract(sin(dot(seed * floor(iTime * 60.), vec2(127.1,311.7))) * 43758.5453123);" +
                    "}\n" +
                    "float rng(float seed){" +
                    "    return rng2(vec2(seed, 1.0));" +
                    "}\n" +

                    "void main()" +
                    "{" +


                            "vec2 iMouse = vec2(touchX,touchY);" +
                            "vec2 iResolution = vec2(width,height);"+
                            "    vec2 mouse = iMouse.x==0.?iResolution.xy:iMouse.xy;" +
                    "    float amountx = 0.0+mouse.x/iResolution.x*1.;" +
                    "    float amounty = 0.0+mouse.y/iResolution.y*1.;" +
                    "    amounty = 1.0-amounty;" +
                    "    vec2 uv = vTextureCoord;" +
                    "    vec2 blockS = floor(uv * vec2(iResolution.x/70., iResolution.y/70.));" +
                    "    vec2 blockL = floor(uv * vec2(iResolution.x/70., iResolution.y/70.));" +
                    "    float lineNoise = pow(rng2(blockS), 1.0) * pow(rng(7.2341), 1.0);" +
                    "    if( uv.x > amountx-0.3*rng(10.) && uv.x < amountx+0.3*rng(11.)){" +
                    "        if( uv.y > amounty-0.3*rng(13.) && uv.y < amounty+0.3*rng(12.)){"+
                          "            vec4 col1 = texture2D(sTexture, uv);" +
                                  "            vec4 col2 = texture2D(sTexture, uv + vec2(lineNoise * 0.25 * rng(5.0), 0));" +
                                  "            vec4 col3 = texture2D(sTexture, uv - vec2(lineNoise * 0.25 * rng(31.0), 0));" +
                                  "            gl_FragColor = vec4(vec3(col1.x, col2.y, col3.z), 1.0);" +
                    "        } else {" +
                                "            gl_FragColor = texture2D(sTexture, uv);"+
                     "        }"+
                 "    } else {" +
                            "        gl_FragColor = texture2D(sTexture, uv);"+
                 "    }"+
                  "}";
    private int timeLocation;
    private int touchXLocation;
    private int touchYLocation;

    private int widthLocation;
    private int heightLocation;

    /**
     * Starting centre, used until the first setTime call replaces both values.
     */
    private float touchXValue = 540.0f;
    private float touchYValue = 300.0f;

    private String logTag = GlPlazaFilter.class.getName();

    public GlPlazaFilter(){
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onTextureSet(int textureId) {

    }

    /**
     * time equals currentTime/600 · 0.314159 with no wrap, so floor(iTime*60) steps about every
     * 31.8 units of currentTime. random.nextInt(width + 1) returns 0 to width inclusive and throws
     * IllegalArgumentException if width is below 0. A draw of 0 for x triggers the shader's
     * full-resolution fallback.
     */
    @Override
    public void setTime(long currentTime) {
        float f = (currentTime / (10f*60)*2f) *3.14159f*0.05f ;
        Log.d("234", "setTime: plaza = "+f);
        Log.d("234", "setTime: plaza mWidth= "+width);
        Log.d("234", "setTime: plaza mHeight= "+height);
        time = f;
        // moves the distorted area to a random point of the frame
        touchXValue = random.nextInt(width + 0 + 1) + 0;
        touchYValue = random.nextInt(height + 0 + 1) + 0;
    }

    @Override
    public void initialize() {
        super.initialize();
        Log.d(logTag, "setup: plaza");
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.PLAZA;
    }

    /**
     * width and height go in as floats alongside the touch values. The program must be current,
     * since glUniform* writes to the program in use.
     */
    @Override
    protected void setUniforms() {
        Log.d(logTag, "ondraw: plaza");
        timeLocation = GLES20.glGetUniformLocation(program,"iTime");
        widthLocation = GLES20.glGetUniformLocation(program,"width");
        heightLocation = GLES20.glGetUniformLocation(program,"height");
        touchXLocation = GLES20.glGetUniformLocation(program,"touchX");
        touchYLocation = GLES20.glGetUniformLocation(program,"touchY");
        GLES20.glUniform1f(timeLocation,time);
        GLES20.glUniform1f(widthLocation,width);
        GLES20.glUniform1f(heightLocation,height);
        GLES20.glUniform1f(touchXLocation,touchXValue);
        GLES20.glUniform1f(touchYLocation,touchYValue);
    }
}
