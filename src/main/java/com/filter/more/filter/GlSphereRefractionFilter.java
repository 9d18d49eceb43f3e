/*
 * Draws a refracting glass ball. Fragments within 0.25 of the centre, with y stretched by the
 * aspect ratio so the ball stays round, build a sphere normal, bend a straight-in ray through it
 * with index 0.71, and sample the texture where the bent ray points. Fragments outside are
 * multiplied by 0 and come out black.
 */
package com.filter.more.filter;

import android.opengl.GLES20;

/**
 * Glass sphere: a sphere of radius 0.25 in the middle of the frame refracts the picture upside
 * down, as through a crystal ball; outside it the frame is black.
 */
public class GlSphereRefractionFilter extends GlFilter {

    public GlSphereRefractionFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * The y remap y * a + 0.5 - 0.5 * a keeps 0.5 fixed while scaling the distance from it by a.
     * At the centre the normal is (0, 0, 1), so the ray passes straight through and reads texel
     * (0.5, 0.5). Off centre, the refracted xy has the opposite sign of the offset, which turns
     * the picture upside down inside the ball.
     */
    private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" +
                "varying vec2 vTextureCoord;\n" +
                "uniform lowp sampler2D sTexture;\n" +
                "uniform float aspectRatio;\n" +
                "const vec2 center = vec2(0.5, 0.5);\n" +
                "const float radius = 0.25;\n" +
                "const float refractiveIndex = 0.71;\n" +
                "void main() {\n" +
                "    vec2 textureCoordinateToUse = vec2(vTextureCoord.x, (vTextureCoord.y * aspectRatio + 0.5 - 0.5 * aspectRatio));\n" +
                "    float distanceFromCenter = distance(center, textureCoordinateToUse);\n" +
                "    float checkForPresenceWithinSphere = step(distanceFromCenter, radius);\n" +
                "    distanceFromCenter = distanceFromCenter / radius;\n" +
                "    float normalizedDepth = radius * sqrt(1.0 - distanceFromCenter * distanceFromCenter);\n" +
                "    vec3 sphereNormal = normalize(vec3(textureCoordinateToUse - center, normalizedDepth));\n" +
                "    vec3 refractedVector = refract(vec3(0.0, 0.0, -1.0), sphereNormal, refractiveIndex);\n" +
                "    gl_FragColor = texture2D(sTexture, (refractedVector.xy + 1.0) * 0.5) * checkForPresenceWithinSphere;\n" +
                "}\n";

    @Override
    public FilterType getFilterType() {
        return FilterType.SPHERE_REFRACTION;
    }

    @Override
    protected void setUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "aspectRatio"), width > 0 ? (float) height / width : 1f);
    }
}
