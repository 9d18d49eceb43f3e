/*
 * Keys out green in the input: pixels close to a fixed green are blended towards a moving rainbow
 * plasma, and the rest keep their texture colour. setTime stores the scaled clock in timeValue.
 * setUniforms uploads only that value, as the offset uniform that drives the plasma phases.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

public class GlPsychedlicFilter extends GlFilter {

    private int offsetLocation;
    /**
     * Holds the last setTime result between calls; it is the value that reaches the shader.
     */
    private float timeValue;
    private String logTag = GlPsychedlicFilter.class.getName();

    public GlPsychedlicFilter(){
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onTextureSet(int textureId) {

    }

    /**
     * Uses the same unwrapped scaling, currentTime/600 · 0.314159, so 6000 gives an offset of
     * about 3.1416. timeValue is the copy that setUniforms sends; time is set as well but is not
     * uploaded here.
     */
    @Override
    public void setTime(long currentTime) {
        float f = (currentTime / (10f*60)*2f) *3.14159f*0.05f ;
        Log.d("234", "setTime: plaza = "+f);
        Log.d("234", "setTime: plaza mWidth= "+width);
        Log.d("234", "setTime: plaza mHeight= "+height);
        timeValue = f;
        time = f;
    }

    @Override
    public void initialize() {
        super.initialize();
        Log.d(logTag, "setup: plaza");
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.PSYCHEDILC;
    }

    /**
     * Only offset is written. The shader declares no other float uniforms, and iResolution is a
     * shader constant (1,1), so vTextureCoord is used directly as the sample coordinate.
     */
    @Override
    protected void setUniforms() {
        Log.d(logTag, "ondraw: plaza");
        offsetLocation = GLES20.glGetUniformLocation(program,"offset");
        GLES20.glUniform1f(offsetLocation,timeValue);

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
     * greenness is 1 minus the colour distance to (0.173, 0.5, 0.106) divided by √3, and the alpha
     * remaps 0.7–0.9 to 0–1. An exact match gives alpha 1 and pure plasma, while a distance of
     * about 0.52 gives greenness 0.7 and keeps the original pixel. plasma sums four sines whose
     * phases advance with offset; speed is 0.6·12 = 7.2, so phase a moves about 1.62 per unit. It
     * wraps the sum to [0,1), adds the texture red and maps the result through rainbow, where 0 is
     * red, 1/3 green and 2/3 blue.
     */
    private static final String FRAGMENT_SHADER =

            "precision highp float;"+
                    "varying lowp vec2 vTextureCoord;" +

                    "uniform sampler2D sTexture;" +
                    "uniform float offset;"+

                    " float sliderValue=0.6;"+

                    "lowp vec2 iResolution = vec2(1.0,1.0);"+

                    "vec3 rainbow(float h) {" +
                    "h = mod(mod(h, 1.0) + 1.0, 1.0);" +

                    "float h6 = h * 6.0;" +
                    "float r = clamp(h6 - 4.0, 0.0, 1.0) +" +
                    "clamp(2.0 - h6, 0.0, 1.0);" +
                    "float g = h6 < 2.0" +
                    "? clamp(h6, 0.0, 1.0)" +
                    ": clamp(4.0 - h6, 0.0, 1.0);" +
                    "float b = h6 < 4.0" +
                    "? clamp(h6 - 2.0, 0.0, 1.0)" +
                    ": clamp(6.0 - h6, 0.0, 1.0);" +
                    "return vec3(r, g, b);" +
                    "}" +

                    "vec3 plasma(vec2 fragCoord){" +

                    "float speed = sliderValue*12.0;" +
                    "float scale =2.5;" +

                    " float startA = 563.0 / 512.0;" +
                    " float startB = 233.0 / 512.0;" +
                    " float startC = 4325.0 / 512.0;" +
                    " float startD = 312556.0 / 512.0;" +

                    " float advanceA = 6.34 / 512.0 * 18.2 * speed;" +
                    " float advanceB = 4.98 / 512.0 * 18.2 * speed;" +
                    " float advanceC = 4.46 / 512.0 * 18.2 * speed;" +
                    " float advanceD = 5.72 / 512.0 * 18.2 * speed;" +
                  "vec2 uv = fragCoord * scale / iResolution.xy;" +


                    "float a = startA + offset * advanceA;" +
                    "float b = startB + offset * advanceB;" +
                    "float c = startC + offset * advanceC;" +
                    "float d = startD + offset * advanceD;" +

                    "float n = sin(a + 3.0 * uv.x) +" +
                    "sin(b - 4.0 * uv.x) +" +
                    "sin(c + 2.0 * uv.y) +" +
                    "sin(d + 5.0 * uv.y);" +
                    "n = mod(((4.0 + n) / 4.0), 1.0);" +



                    "vec2 tuv = fragCoord.xy / iResolution.xy;" +
                    "n += texture2D(sTexture, tuv).r;" +

                    "return rainbow(n);" +
                    "}" +




                    "void main()" +
                    "{" +
                    "vec2 uv = vTextureCoord.xy / iResolution.xy;"+

                    "vec3 green = vec3(0.173, 0.5, 0.106);" +
                    "vec3 britney = texture2D(sTexture, uv).rgb;"+

                    // how similar is this color to pure green?
                    "float greenness = 1.0 - (length(britney - green) / length(vec3(1, 1, 1)));" +

                    // remap (0.7, 0.9) to (0.0, 1.0)
                    "float britneyAlpha = clamp((greenness - 0.7) / 0.2, 0.0, 1.0);" +
                    "gl_FragColor = vec4(britney * (1.0 - britneyAlpha), 1.0) + vec4(plasma(vTextureCoord) * britneyAlpha, 1.0);" +
                    "}";


}
