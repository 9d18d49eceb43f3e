/*
 * Builds an edge-coloring image filter on GlFilter. The constructor pairs a pass-through vertex
 * shader with a fragment shader that works in three steps. It filters gamma-linearized samples
 * with a 9 by 9 derivative-of-Gaussian kernel, maps edge strength to brightness and edge direction
 * to hue, then re-applies gamma. setTime stores a scaled timestamp in the inherited time field.
 * setUniforms then uploads it as iTime, along with a fixed 866 by 1540 resolution built from
 * touchX and touchY, to whichever program is current.
 */
package com.filter.more.artFilter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;

import java.nio.FloatBuffer;

public class GlRGBGradientFilter extends GlFilter {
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

    private int mouseLocation;

    /**
     * Uniform location of iTime.
     */
    private int timeLocation;

    /**
     * Maps a timestamp to the iTime uniform. For example, 600 gives 1/600*600 * 2 * 3.14159 *
     * 0.05, about 0.314, so 6000 gives about 3.14.
     */
    @Override
    public void setTime(long timestamp)
    {
        // The division is done in float, so a timestamp below 600 still yields a fractional value
        // rather than zero.
        float f=timestamp / 600.0f * 2.0f * 3.14159f * 0.05f;
        Log.d("GlNotebook", "setTime: f = "+f);
        // Nothing is sent to GL here; the value only reaches the shader as iTime on the next
        // setUniforms call.
        time=f;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    protected void setUniforms() {
        // Locations are fetched on every call. The shader declares touchX and touchY but never
        // reads them, so the linker may drop them. A location of -1 makes the matching glUniform
        // call do nothing.
        mouseLocation = GLES20.glGetUniformLocation(program, "iMouse");
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        touchXLocation = GLES20.glGetUniformLocation(program, "touchX");
        touchYLocation = GLES20.glGetUniformLocation(program, "touchY");

        // set value
        GLES20.glUniform1f(timeLocation, time);
        GLES20.glUniform1f(touchXLocation, touchX);
        GLES20.glUniform1f(touchYLocation, touchY);
        GLES20.glUniform2fv(mouseLocation, 1, FloatBuffer.wrap(new float[]{0.0f, 0.0f, 0, 0}));
        // iResolution becomes (866, 1540, 1), whatever the texture's real size. The shader
        // multiplies vTextureCoord by its xy, so (0.5, 0.5) becomes pixel (433, 770), and the
        // kernel offsets of up to 4 are measured in these units.
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(new float[]{touchX, touchY, 1.0f}));
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.RGB_GRADIENT;
    }


    /**
     * Left empty: no per-texture state is kept.
     */
    @Override
    public void onTextureSet(int textureId) {
    }

    /**
     * The vertex shader applies uMVPMatrix to aPosition and forwards aTextureCoord.xy unchanged
     * for the fragment shader to scale into pixel space.
     */
    public GlRGBGradientFilter(Context context)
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
     * The weights are kernel(a, b) = a * exp(-(a*a + b*b) / 25) / 5. Loops over i and j from -4 to
     * 4 feed 81 samples into colX and colY, with kernel(j, i) giving the vertical weights. Hue is
     * the angle of the luminance-weighted gradient over 2π plus iTime*(1-DX)/2, and it wraps with
     * period 1. So with DX at 0, an iTime of 3.14 shifts hue by 1.57, the same as 0.57. Brightness
     * is pow(3L, 3)*5, so a derivative luminance L of 0.1 gives 0.135. When DX and DY are 0, both
     * mix calls return the hue-colored edge image.
     */
    private static String getShader(){
        // sampleImage raises colors to 2.2 and the last step raises them to 1/2.2, so the kernel
        // sums run on linear values. pow3 first clamps negatives to 0, because GLSL pow is
        // undefined for negative bases.
        return  "precision mediump float;\n" +
                "#define DX (iMouse.x/iResolution.x)\n" +
                "#define DY (iMouse.y/iResolution.y)\n" +
                "#define BORDERRADIUS (5)\n" +
                "#define GAMMA       (2.2)\n" +
                "#define PI           (3.14159265359)\n" +
                "#define LUMWEIGHT    (vec3(0.2126,0.7152,0.0722))\n" +
                "#define pow3(x,y)      (pow( max(x,0.) , vec3(y) ))\n" +
                "\n" +
                "#define BORDERRADIUSf float(BORDERRADIUS)\n" +
                "#define BORDERRADIUS22f float(BORDERRADIUS*BORDERRADIUS)\n" +
                "uniform vec3 iResolution;\n" +
                "uniform mediump sampler2D sTexture;\n" +
                "varying mediump vec2 vTextureCoord;\n" +
                "uniform float iTime;\n" +
                "uniform float width;\n" +
                "uniform float height;uniform float touchX;uniform float touchY;uniform vec4 iMouse;\n" +
                "vec3 hsv2rgb_smooth( in vec3 c )\n" +
                "{\n" +
                "    vec3 rgb = clamp( abs(mod(c.x*6.0+vec3(0.0,4.0,2.0),6.0)-3.0)-1.0, 0.0, 1.0 );\n" +
                "\treturn c.z * mix( vec3(1.0), rgb, c.y);\n" +
                "}\n" +
                "\n" +
                "vec2 viewport(vec2 p)\n" +
                "{   \n" +
                "    return p/(iResolution.xy);\n" +
                "}\n" +
                "\n" +
                "vec3 sampleImage(vec2 coord){\n" +
                "   return pow3(texture2D(sTexture,viewport(coord)).rgb,GAMMA);\n" +
                "}\n" +
                "\n" +
                "float kernel(int a,int b){\n" +
                "    return float(a)*exp(-float(a*a + b*b)/BORDERRADIUS22f)/BORDERRADIUSf;\n" +
                "}\n" +
                "\n" +
                "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
                "{\n" +
                "    fragColor.rgb = sampleImage(fragCoord.xy);\n" +
                "    \n" +
                "    vec3 col;\n" +
                "    vec3 colX = vec3(0.);\n" +
                "    vec3 colY = vec3(0.);\n" +
                "    float coeffX,coeffY;\n" +
                "    \n" +
                "    for( int i = -BORDERRADIUS+1 ; i <= BORDERRADIUS-1 ; i++ ){\n" +
                "    \tfor( int j = -BORDERRADIUS+1 ; j <= BORDERRADIUS-1 ; j++ ){\n" +
                "            coeffX = kernel(i,j);\n" +
                "        \tcoeffY = kernel(j,i);\n" +
                "            \n" +
                "            col = sampleImage(fragCoord.xy+vec2(i,j));\n" +
                "            colX += coeffX*col;\n" +
                "            colY += coeffY*col;\n" +
                "        }\n" +
                "        \n" +
                "    }\n" +
                "    \n" +
                "    vec3 derivative = sqrt( (colX*colX + colY*colY) )/(BORDERRADIUSf*BORDERRADIUSf);\n" +
                "    float angle = atan(dot(colY,LUMWEIGHT),dot(colX,LUMWEIGHT))/(2.*PI) + iTime*(1. - DX)/2.;\n" +
                "    vec3 derivativeWithAngle = hsv2rgb_smooth(vec3(angle,1.,pow(dot(derivative,LUMWEIGHT)*3.,3.)*5.));\n" +
                "    \n" +
                "    fragColor.rgb = mix(derivative,fragColor.rgb,DX);\n" +
                "    fragColor.rgb = mix(derivativeWithAngle,fragColor.rgb,DY);\n" +
                "    fragColor.rgb = pow3(fragColor.rgb,1./GAMMA);\n" +
                "}void main() {\n" +
                "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n" +
                "}";
    }

}
