/*
 * Draws a set of textured particle quads with OpenGL ES 2.0 and passes per-type tuning values into
 * them. setParticleConfig stores the particle type and texture resource ids, and requestReload
 * marks them stale. The next draw then rebuilds textures and particles before drawing, so the
 * upload happens on the thread that owns the GL context. draw relies on the program and the
 * attribute and uniform locations that initShaders sets up. Each frame sorts the particles by
 * depth, then for each one rewrites the shared vertex and texture-coordinate buffers, builds an
 * MVP matrix and issues one triangle-strip draw. Accelerometer readings are kept in sensorValues
 * and handed to particles that ask for them.
 */
package com.ixtevik.particle;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.library.util.GlUtil;
import com.ixtevik.ResourceUtil;
import com.ixtevik.TextureHelper;
import com.filter.more.R;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ParticleProgram extends Program implements SensorEventListener {

    /**
     * Three floats (x, y, z) per vertex in vertexCoords; also turns the array length into a vertex
     * count, 12 / 3 = 4 vertices.
     */
    private static final int POSITION_COMPONENT_COUNT = 3;
    /**
     * Two floats (s, t) per vertex in texCoords.
     */
    private static final int TEXTURE_COORDS_COMPONENT_COUNT = 2;
    /**
     * A stride of zero tells GL the vertex floats are tightly packed.
     */
    private static final int STRIDE = 0;
    /**
     * Static, so shared by every instance; draw clears it at the end of each pass.
     */
    public static boolean firstFrame = true;
    /**
     * Static value set from the height given to setParticleConfig when both width and height are
     * nonzero.
     */
    public static int density;
    /**
     * Guards the depth sort of the particle list in draw.
     */
    private final Object particleLock = new Object();
    /**
     * Width over height, used for the horizontal extent of the frustum and to scale quad widths;
     * setScreenSize replaces it once a size is known.
     */
    private float aspectRatio = 0.7453F;
    private int programId;
    private int mvpMatrixLocation;
    private int positionLocation;
    private int texCoordsLocation;
    private int alphaLocation;
    /**
     * GL texture names, one per resource id, filled by loadParticles and cleared by
     * deleteTextures.
     */
    private int[] textureIds;
    /**
     * Raw resource ids of the particle images; starts empty, so loadParticles builds nothing until
     * setParticleConfig supplies ids.
     */
    private int textureResIds[] = new int[0];
    /**
     * Image pixel sizes multiplied by the view distance of 10, so a 64-pixel image is stored as
     * 640.
     */
    private int[] textureWidths;
    private int[] textureHeights;
    private int[] shaderIds = new int[2];

    /**
     * Float buffers reused for every particle; updateBuffers overwrites them before each draw
     * call.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * Scratch matrices that calculateMatrix rebuilds for each particle.
     */
    private float projectionMatrix[] = new float[16];
    private float viewMatrix[] = new float[16];
    private float mvpMatrix[] = new float[16];
    /**
     * Quad in triangle-strip order: top-left, bottom-left, top-right, bottom-right. updateBuffers
     * rescales the x and y entries and leaves every z at 0.
     */
    private float vertexCoords[] = {-1, 1, 0, -1, -1, 0, 1, 1, 0, 1, -1, 0};
    /**
     * Texture coordinates for the four quad corners in the same order, with t = 0 at the top;
     * updateBuffers may swap them to flip the image.
     */
    private float texCoords[] = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};
    private Context context;
    /**
     * Particles drawn each frame, re-sorted by depth in draw.
     */
    private ArrayList<Particle> particles = new ArrayList<>();
    private int screenWidth, screenHeight;
    /**
     * Number of particles loadParticles creates for any matched type.
     */
    private int particleCount = 23;
    /**
     * Starts true so the first draw loads textures and particles; draw clears it after loading.
     */
    private boolean needsReload = true;
    private boolean sensorRegistered;
    /**
     * One-shot requests that draw applies to every particle in its next pass and then clears.
     */
    private long frameTime;
    private boolean useFrameTime = false;
    private boolean fadeOutRequested = false;
    private boolean fadeInRequested = false;
    /**
     * Picks the particle class in loadParticles; the default 99 matches no branch, so no particles
     * are created until setParticleConfig changes it.
     */
    private int particleType = 99;
    private SensorManager sensorManager;
    private Sensor accelSensor;
    /**
     * Latest accelerometer x, y and z values, written by onSensorChanged.
     */
    private float[] sensorValues;

    /**
     * Wraps the initial quad and texture arrays in buffers and looks up the default accelerometer.
     * accelSensor stays null when there is no sensor service or no accelerometer, and
     * unregisterSensor then does nothing.
     */
    public ParticleProgram(Context context) {
        this.context = context;
        texCoordBuffer = GlUtil.createFloatBuffer(texCoords);
        vertexBuffer = GlUtil.createFloatBuffer(vertexCoords);
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelSensor = sensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER);
        }
        sensorValues = new float[3];
    }

    /**
     * Builds mvpMatrix for one particle. The frustum spans ±aspectRatio horizontally and ±1
     * vertically, from near plane 1 to far plane 20 (twice the view distance), and may be rolled
     * about z. It is multiplied by a view matrix from a camera at z = 10 looking at the origin,
     * moved to the particle position and rotated.
     */
    private void calculateMatrix(Particle particle) {
        Matrix.setIdentityM(viewMatrix, 0);
        Log.d("leftbug", "mScreenRatio: " + aspectRatio);
        Matrix.frustumM(projectionMatrix, 0, -aspectRatio, aspectRatio, -1, 1, 1, getViewDistance() * 2);
        if (particle.updatesRotation()) {
            // Rotating the projection rather than the view rolls the whole projected image about
            // the screen centre by the particle's rotation.
            Matrix.rotateM(projectionMatrix, 0, particle.getRotation(), 0f, 0f, 1f);
        }
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, getViewDistance(), 0f, 0f, 0f, 0f, 1f, 0f);

        // Applied after setLookAtM so the particle is placed in world space in front of the camera
        // rather than moving the camera.
        Matrix.translateM(viewMatrix, 0, particle.getCurrentX(), particle.getCurrentY(), particle.getCurrentZ());

        // With a trail, the rotation pivots about the point given by the spin, sway and drift
        // offsets: translate there, rotate, then translate back by the same amounts. Without a
        // trail the quad rotates about its own centre.
        if (particle.hasTrail()) {
            Matrix.translateM(viewMatrix, 0, particle.getSpinOffset(), particle.getSwayOffset(), particle.getDriftOffset());
            Matrix.rotateM(viewMatrix, 0, particle.getAngle(), particle.getOffsetX(), particle.getOffsetY(), particle.getOffsetZ());
            Matrix.translateM(viewMatrix, 0, -particle.getSpinOffset(), -particle.getSwayOffset(), -particle.getDriftOffset());
        } else {
            Matrix.rotateM(viewMatrix, 0, particle.getAngle(), particle.getOffsetX(), particle.getOffsetY(), particle.getOffsetZ());
        }

        // Projection times view in this order, so the view transform reaches vertices first.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        Log.d("ParticleProgram", "calculateMatrix: " + particle.getAngle() + " " + particle.getOffsetX() + " " + particle.getOffsetY());
    }

    /**
     * Deletes any previous program, links a new one from the raw vertex and fragment shader texts,
     * and caches the locations draw uses. It must run while a GL context is current.
     */
    private void loadShaders() {
        releaseProgram();
        programId = GlUtil.createProgram(ResourceUtil.readRawText(context, R.raw.effect_vertex_particle),
                ResourceUtil.readRawText(context, R.raw.effect_fragment_particle));
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordsLocation = GLES20.glGetAttribLocation(programId, "a_TexCoords");
        // draw sets a_Alpha as one constant value per particle rather than from a buffer, so it is
        // never enabled as an array.
        alphaLocation = GLES20.glGetAttribLocation(programId, "a_Alpha");
    }

    /**
     * Unbinds first so the program is not in use when deleted. GL ignores deleting name 0, so a
     * call before any program exists has no effect.
     */
    private void releaseProgram() {
        GLES20.glUseProgram(0);
        GLES20.glDeleteShader(shaderIds[0]);
        GLES20.glDeleteShader(shaderIds[1]);
        GLES20.glDeleteProgram(programId);
    }

    /**
     * Rebuilds textures and particles from textureResIds and particleType. Old textures are
     * deleted, the sensor listener is removed and the list is emptied. Then each resource is
     * uploaded and particleCount particles of the chosen class are created, all sharing the same
     * texture, width and height arrays. With no resource ids the list stays empty and draw issues
     * no draw calls.
     */
    private void loadParticles() {
        deleteTextures();
        unregisterSensor();
        particles.clear();
        // TextureHelper writes each image's width and height here; the same array is reused for
        // every texture.
        int[] dimensions = {0, 0}; // reserve space for w x h
        if (textureResIds != null && textureResIds.length > 0) {
            textureIds = new int[textureResIds.length];
            textureWidths = new int[textureResIds.length];
            textureHeights = new int[textureResIds.length];
            for (int i = 0; i < textureResIds.length; i++) {
                Log.d("lizi", "loadTexture: ");
                textureIds[i] = TextureHelper.loadTexture(context, textureResIds[i], dimensions);
                // Scaled by the view distance to match the scaled screen size that draw passes to
                // particles.
                textureWidths[i] = (int) (dimensions[0] * getViewDistance());
                textureHeights[i] = (int) (dimensions[1] * getViewDistance());
            }
            particles.clear();
            Particle particle = null;
            // Type numbers map to classes in groups: 1 to 4 are bubbles, 6 and 8 ginkgo, 7 and 9
            // maple, and so on. A type outside 1 to 22 leaves particle null, so nothing is added.
            for (int i = 0; i < particleCount; i++) {
                if (particleType == 1) {
                    particle = new BlowBubblesParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 2) {
                    particle = new BlowBubblesParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 3) {
                    particle = new BlowBubblesParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 4) {
                    particle = new BlowBubblesParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 5) {
                    particle = new FireflyParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 6) {
                    particle = new GinkgoParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 7) {
                    particle = new MapleParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 8) {
                    particle = new GinkgoParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 9) {
                    particle = new MapleParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 10) {
                    particle = new PetalParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 11) {
                    particle = new SakuraParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 12) {
                    particle = new PetalParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 13) {
                    particle = new SakuraParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 14) {
                    particle = new RainParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 15) {
                    particle = new RainParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 16) {
                    particle = new RainParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 17) {
                    particle = new SnowParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 18) {
                    particle = new SnowflakeParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 19) {
                    particle = new SnowParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 20) {
                    particle = new SnowflakeParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 21) {
                    particle = new StarParticle(textureIds, textureWidths, textureHeights);
                } else if (particleType == 22) {
                    particle = new StarParticle(textureIds, textureWidths, textureHeights);
                }

                if (particle != null) {
                    particles.add(particle);
                }
            }
        }
    }

    /**
     * Sizes the shared quad for one particle and picks its texture corners. Width and height are
     * the particle's current size over the screen size, and the width is multiplied by aspectRatio
     * to fill the frustum's horizontal extent. For example, width 100 on a 1000-wide screen with
     * ratio 0.5 and scale 2 gives x from -0.1 to 0.1. Any exception leaves the buffers as the
     * previous particle set them.
     */
    private void updateBuffers(Particle particle) {
        try {
            float size = particle.getScale();
            float w = particle.getCurrentWidth() / (float) screenWidth * aspectRatio;
            float h = particle.getCurrentHeight() / (float) screenHeight;

            // Only the x and y entries change; indices 2, 5, 8 and 11 keep z at 0.
            vertexCoords[0] = -size * w;
            vertexCoords[1] = size * h;
            vertexCoords[3] = -size * w;
            vertexCoords[4] = -size * h;
            vertexCoords[6] = size * w;
            vertexCoords[7] = size * h;
            vertexCoords[9] = size * w;
            vertexCoords[10] = -size * h;

            // Rewound before and after put so GL reads from the first float.
            vertexBuffer.position(0);
            vertexBuffer.put(vertexCoords);
            vertexBuffer.position(0);

            // isLooping swaps the s coordinates left to right, and isMirrored swaps the t
            // coordinates top to bottom. With both false the array is back to 0,0 0,1 1,0 1,1.
            texCoords[0] = particle.isLooping() ? 1 : 0;
            texCoords[1] = particle.isMirrored() ? 1 : 0;
            texCoords[2] = particle.isLooping() ? 1 : 0;
            texCoords[3] = particle.isMirrored() ? 0 : 1;
            texCoords[4] = particle.isLooping() ? 0 : 1;
            texCoords[5] = particle.isMirrored() ? 1 : 0;
            texCoords[6] = particle.isLooping() ? 0 : 1;
            texCoords[7] = particle.isMirrored() ? 0 : 1;

            texCoordBuffer.position(0);
            texCoordBuffer.put(texCoords);
            texCoordBuffer.position(0);
        } catch (Exception e) {

        }

    }

    /**
     * Frees the GL textures and drops the array, so a second call does nothing; the width and
     * height arrays are left as they are.
     */
    public void deleteTextures() {
        if (textureIds != null && textureIds.length > 0) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
    }

    /**
     * Draws one frame of particles on the GL thread. A pending reload runs first, so textures are
     * created in the current context before they are bound.
     */
    public void draw() {
        if (needsReload) {
            loadParticles();
            needsReload = false;
        }
        Log.d("particleTest", "mParticles.size(): " + particles.size());
        GLES20.glUseProgram(programId);
        GLES20.glEnable(GLES20.GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the premultiplied-alpha blend: the source colour
        // is added unscaled and the destination is dimmed by source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordsLocation);
        synchronized (particleLock) {
            // Sorted by ascending z, so particles with smaller z are drawn first and those nearer
            // the camera at z = 10 are blended over them.
            Collections.sort(particles, depthComparator);
        }

        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            // The flags checked here are cleared after the loop, so each request affects every
            // particle for exactly one pass.
            if (useFrameTime) {
                particle.setPaused(frameTime);
            }
            if (fadeOutRequested) {
                particle.fadeOut();
            }
            if (fadeInRequested) {
                particle.fadeIn();
            }
            // Only particles that report usesAltRotation receive the accelerometer values.
            if (particle.usesAltRotation()) {
                particle.setFloatParams(sensorValues);
            }
            Log.d("ParticleProgram", "draw: " + particle.getFadedAlpha() + " " + particle.getCurrentX() + " " + particle.getCurrentY());
            // Screen size is scaled by the view distance, the same factor applied to texture sizes
            // in loadParticles.
            particle.setScreenSize((int) (screenWidth * getViewDistance()), (int) (screenHeight * getViewDistance()));
            // Buffers and matrix are rebuilt per particle because every particle shares them.
            updateBuffers(particle);
            calculateMatrix(particle);

            // With a single texture it is bound here, but the next bind uses whatever id the
            // particle reports and replaces this binding.
            if (textureIds != null && textureIds.length == 1) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, particle.getCurrentResId());

            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);

            // Assign the alpha values.
            GLES20.glVertexAttrib1f(alphaLocation,
                    particle.getFadedAlpha());

            GLES20.glVertexAttribPointer(positionLocation, POSITION_COMPONENT_COUNT, GLES20.GL_FLOAT, false, STRIDE, vertexBuffer);

            GLES20.glVertexAttribPointer(texCoordsLocation, TEXTURE_COORDS_COMPONENT_COUNT, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

            // Draw the particle quad as a triangle strip.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCoords.length / POSITION_COMPONENT_COUNT);
        }
        // Cleared after the loop so the one-shot requests do not repeat on the next frame.
        useFrameTime = false;
        fadeInRequested = false;
        fadeOutRequested = false;

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordsLocation);
        GLES20.glDisable(GLES20.GL_BLEND);
        // Static, so every instance sees that a frame has been drawn.
        firstFrame = false;
    }

    /**
     * Camera distance from the origin; also the factor for texture and screen sizes and half the
     * far-plane distance in calculateMatrix.
     */
    public static float getViewDistance() {
        return 10f;
    }

    /**
     * Returns early on an unchanged size; otherwise stores it and recomputes aspectRatio. For
     * example, 1080 by 1920 gives 0.5625. A height of 0 makes the float division give infinity, or
     * NaN when the width is also 0.
     */
    public void setScreenSize(int width, int height) {
        if (screenHeight == height && screenWidth == width) {
            return;
        }
        screenWidth = width;
        screenHeight = height;
        Log.d("leftbug", "width: " + width + " height=" + height);
        aspectRatio = (float) width / height;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Public entry for loading the shader program; call it with a GL context current and before
     * draw.
     */
    public void initShaders() {
        loadShaders();
    }

    /**
     * Orders by getCurrentZ ascending. Equal depths compare as 0, and Collections.sort is stable,
     * so those particles keep their list order.
     */
    private Comparator<Particle> depthComparator = new Comparator<Particle>() {
        @Override
        public int compare(Particle lhs, Particle rhs) {
            if (lhs.getCurrentZ() > rhs.getCurrentZ()) {
                return 1;
            } else if (lhs.getCurrentZ() < rhs.getCurrentZ()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    /**
     * Sends a first tuning value to the particle at list index positon. That particle is cast to
     * the class that the same number selects in loadParticles, and the value goes to that class's
     * setter. Unmatched numbers and an empty list do nothing, and any exception is caught and
     * dropped. For PetalParticle and RainParticle these setters write static fields, so the value
     * reaches every instance of that class.
     */
    public void setParamOne(int positon, float value) {
        try {
            if (particles.size() > 0) {
                if (positon == 1) {
                    ((BlowBubblesParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 2) {
                    ((BlowBubblesParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 3) {
                    ((BlowBubblesParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 4) {
                    ((BlowBubblesParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 5) {
                    ((FireflyParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 6) {
                    ((GinkgoParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 7) {
                    ((MapleParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 8) {
                    ((GinkgoParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 9) {
                    ((MapleParticle) particles.get(positon)).setAlpha(value);
                } else if (positon == 10) {
                    ((PetalParticle) particles.get(positon)).setSizeScale(value);
                } else if (positon == 11) {
                    ((SakuraParticle) particles.get(positon)).setBaseSize(value);
                } else if (positon == 12) {
                    ((PetalParticle) particles.get(positon)).setSizeScale(value);
                } else if (positon == 13) {
                    ((SakuraParticle) particles.get(positon)).setBaseSize(value);
                } else if (positon == 14) {
                    ((RainParticle) particles.get(positon)).setSizeScale(value);
                } else if (positon == 15) {
                    ((RainParticle) particles.get(positon)).setSizeScale(value);
                } else if (positon == 16) {
                    ((RainParticle) particles.get(positon)).setSizeScale(value);
                } else if (positon == 17) {
                    ((SnowParticle) particles.get(positon)).setBaseSize(value);
                } else if (positon == 18) {
                    ((SnowflakeParticle) particles.get(positon)).setBaseSize(value);
                } else if (positon == 19) {
                    ((SnowParticle) particles.get(positon)).setBaseSize(value);
                } else if (positon == 20) {
                    ((SnowflakeParticle) particles.get(positon)).setBaseSize(value);
                } else if (positon == 21) {
                    ((StarParticle) particles.get(positon)).setBaseSize(value);
                } else if (positon == 22) {
                    ((StarParticle) particles.get(positon)).setBaseSize(value);
                }
            }
        } catch (Exception e) {

        }

    }
    
    /**
     * Only sets a flag; the rebuild itself waits for the next draw on the GL thread.
     */
    public void requestReload(){
        needsReload = true;
    }

    /**
     * Uses the same routing as setParamOne for a second tuning value, passing it to each class's
     * own setter.
     */
    public void setParamTwo(int positon, float value) {
        try {
            if (particles.size() > 0) {
                if (positon == 1) {
                    ((BlowBubblesParticle) particles.get(positon)).setScale(value);
                } else if (positon == 2) {
                    ((BlowBubblesParticle) particles.get(positon)).setScale(value);
                } else if (positon == 3) {
                    ((BlowBubblesParticle) particles.get(positon)).setScale(value);
                } else if (positon == 4) {
                    ((BlowBubblesParticle) particles.get(positon)).setScale(value);
                } else if (positon == 5) {
                    ((FireflyParticle) particles.get(positon)).setScale(value);
                } else if (positon == 6) {
                    ((GinkgoParticle) particles.get(positon)).setScale(value);
                } else if (positon == 7) {
                    ((MapleParticle) particles.get(positon)).setScale(value);
                } else if (positon == 8) {
                    ((GinkgoParticle) particles.get(positon)).setScale(value);
                } else if (positon == 9) {
                    ((MapleParticle) particles.get(positon)).setScale(value);
                } else if (positon == 10) {
                    ((PetalParticle) particles.get(positon)).setBaseOpacity(value);
                } else if (positon == 11) {
                    ((SakuraParticle) particles.get(positon)).setBaseSpin(value);
                } else if (positon == 12) {
                    ((PetalParticle) particles.get(positon)).setBaseOpacity(value);
                } else if (positon == 13) {
                    ((SakuraParticle) particles.get(positon)).setBaseSpin(value);
                } else if (positon == 14) {
                    ((RainParticle) particles.get(positon)).setBaseOpacity(value);
                } else if (positon == 15) {
                    ((RainParticle) particles.get(positon)).setBaseOpacity(value);
                } else if (positon == 16) {
                    ((RainParticle) particles.get(positon)).setBaseOpacity(value);
                } else if (positon == 17) {
                    ((SnowParticle) particles.get(positon)).setBaseSpin(value);
                } else if (positon == 18) {
                    ((SnowflakeParticle) particles.get(positon)).setBaseSpin(value);
                } else if (positon == 19) {
                    ((SnowParticle) particles.get(positon)).setBaseSpin(value);
                } else if (positon == 20) {
                    ((SnowflakeParticle) particles.get(positon)).setBaseSpin(value);
                } else if (positon == 21) {
                    ((StarParticle) particles.get(positon)).setSpinOffset(value);
                } else if (positon == 22) {
                    ((StarParticle) particles.get(positon)).setSpinOffset(value);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the same routing for a third value. For PetalParticle and RainParticle, setTimeScale
     * also turns it into a duration.
     */
    public void setParamThree(int positon, float value) {
        try {
            if (particles.size() > 0) {
                if (positon == 1) {
                    ((BlowBubblesParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 2) {
                    ((BlowBubblesParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 3) {
                    ((BlowBubblesParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 4) {
                    ((BlowBubblesParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 5) {
                    ((FireflyParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 6) {
                    ((GinkgoParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 7) {
                    ((MapleParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 8) {
                    ((GinkgoParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 9) {
                    ((MapleParticle) particles.get(positon)).setSpeed(value);
                } else if (positon == 10) {
                    ((PetalParticle) particles.get(positon)).setTimeScale(value);
                } else if (positon == 11) {
                    ((SakuraParticle) particles.get(positon)).setSpeedScale(value);
                } else if (positon == 12) {
                    ((PetalParticle) particles.get(positon)).setTimeScale(value);
                } else if (positon == 13) {
                    ((SakuraParticle) particles.get(positon)).setSpeedScale(value);
                } else if (positon == 14) {
                    ((RainParticle) particles.get(positon)).setTimeScale(value);
                } else if (positon == 15) {
                    ((RainParticle) particles.get(positon)).setTimeScale(value);
                } else if (positon == 16) {
                    ((RainParticle) particles.get(positon)).setTimeScale(value);
                } else if (positon == 17) {
                    ((SnowParticle) particles.get(positon)).setSpeedScale(value);
                } else if (positon == 18) {
                    ((SnowflakeParticle) particles.get(positon)).setSpeedScale(value);
                } else if (positon == 19) {
                    ((SnowParticle) particles.get(positon)).setSpeedScale(value);
                } else if (positon == 20) {
                    ((SnowflakeParticle) particles.get(positon)).setSpeedScale(value);
                } else if (positon == 21) {
                    ((StarParticle) particles.get(positon)).setSpeedScale(value);
                } else if (positon == 22) {
                    ((StarParticle) particles.get(positon)).setSpeedScale(value);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the resource ids, so later changes to the caller's array have no effect, and stores
     * the type. Nothing is rebuilt here; the change shows at the next draw that finds needsReload
     * set, which is initially true or set by requestReload.
     */
    public void setParticleConfig(int type, int[] textureResIds, int width, int height) {
        this.textureResIds = new int[textureResIds.length];
        this.particleType = type;
        if (textureResIds != null) {
            System.arraycopy(textureResIds, 0, this.textureResIds, 0, textureResIds.length);
        }
        // density is static, so the most recent call wins for every instance.
        if (width != 0 && height != 0) {
            this.density = height;
        }

    }

    /**
     * Unregisters only when a sensor exists and sensorRegistered is set, then clears the flag so
     * repeated calls do nothing.
     */
    public void unregisterSensor() {
        if (accelSensor != null && sensorRegistered) {
            sensorManager.unregisterListener(this, accelSensor);
            sensorRegistered = false;
        }
    }

    /**
     * Copies the three accelerometer axes into sensorValues, which draw hands to particles; events
     * from other sensor types are ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            sensorValues[0] = event.values[0];
            sensorValues[1] = event.values[1];
            sensorValues[2] = event.values[2];
        }
    }

}
