/*
 * Overlays drifting bokeh circles on the input. The fragment shader builds a purple-to-teal
 * gradient, adds five layers of soft glowing discs, each rotated and scrolled by time, and adds
 * the result to the sampled texture. setTime turns a timestamp into iTime without wrapping.
 * setUniforms uploads that value together with the size given to setSize, which the shader uses as
 * its resolution.
 */
package com.filter.more.filter;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

public class GlCircle1Filter extends GlFilter {

    public GlCircle1Filter() {
        // Pixels are mapped to p = (2*fragCoord - resolution) / resolution.x * 1000, so x spans
        // -1000 to 1000, y is scaled by the same factor to keep circles round, and the frame
        // center is (0, 0). BokehLayer tiles p into 450-unit cells and shifts every other row by
        // half a cell. It seeds Rand with the cell index to pick a brightness factor, a radius
        // from 30 to 70 and a 0.9 to 1.1 stretch per axis. Each Rotate call turns p further, so
        // the layer angles add up. The final alpha is the texture's alpha plus 0.5.
        super(VERTEX_SHADER,
                "precision highp float;\n" +
                        "uniform vec3 iResolution;\n" +
                        "uniform highp sampler2D sTexture;\n" +
                        "varying highp vec2 vTextureCoord;\n" +
                        "uniform float iTime;\n" +
                        "uniform float width;\n" +
                        "uniform float height;" +
                        "uniform float touchX;" +
                        "uniform float touchY;" +
                        "const float MATH_PI\t= float( 3.14159265359 );\n" +
                        "\n" +
                        "void Rotate( inout vec2 p, float a ) \n" +
                        "{\n" +
                        "\tp = cos( a ) * p + sin( a ) * vec2( p.y, -p.x );\n" +
                        "}\n" +
                        "\n" +
                        "float Circle( vec2 p, float r )\n" +
                        "{\n" +
                        "    return ( length( p / r ) - 1.0 ) * r;\n" +
                        "}\n" +
                        "\n" +
                        "float Rand( vec2 c )\n" +
                        "{\n" +
                        "\treturn fract( sin( dot( c.xy, vec2( 12.9898, 78.233 ) ) ) * 43758.5453 );\n" +
                        "}\n" +
                        "\n" +
                        "float saturate( float x )\n" +
                        "{\n" +
                        "\treturn clamp( x, 0.0, 1.0 );\n" +
                        "}\n" +
                        "\n" +
                        "void BokehLayer( inout vec3 color, vec2 p, vec3 c )   \n" +
                        "{\n" +
                        "    float wrap = 450.0;    \n" +
                        "    if ( mod( floor( p.y / wrap + 0.5 ), 2.0 ) == 0.0 )\n" +
                        "    {\n" +
                        "        p.x += wrap * 0.5;\n" +
                        "    }    \n" +
                        "    \n" +
                        "    vec2 p2 = mod( p + 0.5 * wrap, wrap ) - 0.5 * wrap;\n" +
                        "    vec2 cell = floor( p / wrap + 0.5 );\n" +
                        "    float cellR = Rand( cell );\n" +
                        "        \n" +
                        "    c *= fract( cellR * 3.33 + 3.33 );    \n" +
                        "    float radius = mix( 30.0, 70.0, fract( cellR * 7.77 + 7.77 ) );\n" +
                        "    p2.x *= mix( 0.9, 1.1, fract( cellR * 11.13 + 11.13 ) );\n" +
                        "    p2.y *= mix( 0.9, 1.1, fract( cellR * 17.17 + 17.17 ) );\n" +
                        "    \n" +
                        "    float sdf = Circle( p2, radius );\n" +
                        "    float circle = 1.0 - smoothstep( 0.0, 1.0, sdf * 0.04 );\n" +
                        "    float glow\t = exp( -sdf * 0.025 ) * 0.3 * ( 1.0 - circle );\n" +
                        "    color += c * ( circle + glow );\n" +
                        "}\n" +
                        "\n" +
                        "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
                        "{    \n" +
                        "\tvec2 uv = fragCoord.xy / iResolution.xy;\n" +
                        "\tvec2 p = ( 2.0 * fragCoord - iResolution.xy ) / iResolution.x * 1000.0;\n" +
                        "    \n" +
                        "    // background\n" +
                        "\tvec3 color = mix( vec3( 0.3, 0.1, 0.3 ), vec3( 0.1, 0.4, 0.5 ), dot( uv, vec2( 0.2, 0.7 ) ) );\n" +
                        "\n" +
                        "    float time = iTime - 15.0;\n" +
                        "    \n" +
                        "    Rotate( p, 0.2 + time * 0.03 );\n" +
                        "    BokehLayer( color, p + vec2( -50.0 * time +  0.0, 0.0  ), 3.0 * vec3( 0.4, 0.1, 0.2 ) );\n" +
                        "\tRotate( p, 0.3 - time * 0.05 );\n" +
                        "    BokehLayer( color, p + vec2( -70.0 * time + 33.0, -33.0 ), 3.5 * vec3( 0.6, 0.4, 0.2 ) );\n" +
                        "\tRotate( p, 0.5 + time * 0.07 );\n" +
                        "    BokehLayer( color, p + vec2( -60.0 * time + 55.0, 55.0 ), 3.0 * vec3( 0.4, 0.3, 0.2 ) );\n" +
                        "    Rotate( p, 0.9 - time * 0.03 );\n" +
                        "    BokehLayer( color, p + vec2( -25.0 * time + 77.0, 77.0 ), 3.0 * vec3( 0.4, 0.2, 0.1 ) );    \n" +
                        "    Rotate( p, 0.0 + time * 0.05 );\n" +
                        "    BokehLayer( color, p + vec2( -15.0 * time + 99.0, 99.0 ), 3.0 * vec3( 0.2, 0.0, 0.4 ) );     \n" +
                        "\n" +
                        "fragColor = texture2D(sTexture,uv) + vec4( color, 0.5 );\n" +
                        "}" + "void main() {\n" +
                        "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n" +
                        "}");

    }

    @Override
    public void setTime(long microsecond) {
        // Same mapping as the base filter: 6000 gives about π, and iTime keeps rising. The shader
        // then subtracts 15, so its time starts at -15. For example 3000 → 1.5708 → -13.43, which
        // shifts the first layer by -50 * -13.43 ≈ 671.5 units.
        float f = microsecond / 600.0f * 2.0f * 3.14159f * 0.05f;
        // Logs both the derived value and the raw input on every call, under the tag 234.
        Log.d("234", "setTime: f = "+f);
        Log.d("234", "setTime: time = "+microsecond);
        this.time = f;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.CIRCLES1;
    }

    private int resolutionLocation;
    private int timeLocation;
    private int touchXLocation;
    private int touchYLocation;
    private int mouseLocation;

    /**
     * The resolution comes from the width and height set by setSize. Width must be non-zero before
     * the first draw because the shader divides by resolution.x. With width 1080 and height 1920,
     * p.y spans about -1778 to 1778.
     */
    @Override
    protected void setUniforms() {
        mouseLocation = GLES20.glGetUniformLocation(program, "iMouse");
        resolutionLocation = GLES20.glGetUniformLocation(program, "iResolution");
        timeLocation = GLES20.glGetUniformLocation(program, "iTime");
        touchXLocation = GLES20.glGetUniformLocation(program, "touchX");
        touchYLocation = GLES20.glGetUniformLocation(program, "touchY");

        GLES20.glUniform1f(timeLocation, time);
        // The touch uniforms receive the frame size here rather than a touch point.
        GLES20.glUniform1f(touchXLocation, width);
        GLES20.glUniform1f(touchYLocation, height);
        // Only x and y of this vector feed the shader; z is set to 1.0.
        FloatBuffer resFloatBuffer = FloatBuffer.wrap(new float[]{width, height, 1.0f});
        GLES20.glUniform3fv(resolutionLocation, 1, resFloatBuffer);
        FloatBuffer mousePosFBuffer = FloatBuffer.wrap(new float[]{0.0f, 0.0f, 0.0f, 0.0f});
        GLES20.glUniform2fv(mouseLocation, 1, mousePosFBuffer);
    }
}
