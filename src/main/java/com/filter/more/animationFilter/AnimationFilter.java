/*
 * Draws one overlay layer on top of the incoming frame. setUniforms picks the current frame from
 * the list named by the label, uploads it to its own texture only when the frame changes, and
 * feeds it to the fragment shader on texture unit 2 along with a visibility flag. draw then runs
 * the normal filter pass and, for the "effect" label only, a ParticleProgram pass into the same
 * target. setTime must be called before each draw, because both visibility and frame choice read
 * playTime.
 */
package com.filter.more.animationFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.base.common.utils.ConfigUtils;
import com.filter.more.EglUtil;
import com.filter.more.R;
import com.filter.more.filter.FilterType;
import com.filter.more.filter.GlFilter;
import com.ixtevik.particle.ParticleProgram;
import com.util.BlendUtils;
import com.util.CountDownUtils;
import com.util.FrameUtils;
import com.util.MaterialUtils;

import java.util.List;

/**
 * One animated layer of the editor's animation panel, drawn over the video between its start time
 * (setFrameTime) and end time (setSequenceTime) while enabled. The label names the layer:
 * "effect" draws the particle effect chosen in the effect panel (ConfigUtils.sEffectItemPosition);
 * "material", "frame", "countdown" and "blend" play the frames that MaterialUtils, FrameUtils,
 * CountDownUtils and BlendUtils composed at the container size, one frame per 100 ms, looping.
 */
public class AnimationFilter extends GlFilter {
    /**
     * Each composed frame stays on screen for 100 ms of play time before the next one.
     */
    private static final long FRAME_MS = 100;

    /**
     * Particle textures for each effect of the effect panel, by its position there (1 to 22).
     */
    private static final int[][] PARTICLE_TEXTURES = {
            {},
            {R.drawable.particle_bubble, R.drawable.particle_bubble2},
            {R.drawable.particle_bubble3},
            {R.drawable.particle_bubble4},
            {R.drawable.particle_bubble5},
            {R.drawable.particle_firefly1, R.drawable.particle_firefly2},
            {R.drawable.particle_leaves3_1, R.drawable.particle_leaves3_2, R.drawable.particle_leaves3_3},
            {R.drawable.particle_leaves2_1, R.drawable.particle_leaves2_2, R.drawable.particle_leaves2_3},
            {R.drawable.particle_leaves4_1, R.drawable.particle_leaves4_2, R.drawable.particle_leaves4_3},
            {R.drawable.particle_leaves5_1, R.drawable.particle_leaves5_2, R.drawable.particle_leaves5_3},
            {R.drawable.particle_flower1_2, R.drawable.particle_flower1_3},
            {R.drawable.particle_flower5_1, R.drawable.particle_flower5_2, R.drawable.particle_flower5_3, R.drawable.particle_flower5_4, R.drawable.particle_flower5_5},
            {R.drawable.particle_flower2_1, R.drawable.particle_flower2_2},
            {R.drawable.particle_flower3_1, R.drawable.particle_flower3_2, R.drawable.particle_flower3_3, R.drawable.particle_flower3_4, R.drawable.particle_flower3_5},
            {R.drawable.particle_rain_1},
            {R.drawable.particle_rain_2},
            {R.drawable.particle_rain_3},
            {R.drawable.particle_snow1, R.drawable.particle_snow2},
            {R.drawable.particle_snow2_1, R.drawable.particle_snow2_2, R.drawable.particle_snow2_3, R.drawable.particle_snow2_4, R.drawable.particle_snow2_5, R.drawable.particle_snow2_6},
            {R.drawable.particle_snow3, R.drawable.particle_snow3_1, R.drawable.particle_snow3_2, R.drawable.particle_snow3_3},
            {R.drawable.particle_snow4, R.drawable.particle_snow4_1, R.drawable.particle_snow4_2, R.drawable.particle_snow4_3, R.drawable.particle_snow5},
            {R.drawable.particle_star_1},
            {R.drawable.particle_star_2},
    };

    private Matrix matrix;
    private boolean enabled = true;
    private int order;
    private String label = "";
    private int layerWidth;
    private int layerHeight;
    private long playTime;
    private ParticleProgram particleProgram;
    /**
     * The effect position currently configured in particleProgram; 0 means no particles are drawn.
     */
    private int particleType;
    /**
     * Stays -1 until the first frame is uploaded.
     */
    private int layerTextureId = -1;
    /**
     * The bitmap now held in layerTextureId, compared by reference, so a new upload happens only
     * when a different frame object is chosen.
     */
    private Bitmap drawnBitmap;

    /**
     * The layer is sampled with y flipped because bitmap rows upload top row first. Its colour is
     * divided by alpha, which is at least 0.001 so there is no division by zero, and then mixed in
     * by that same alpha. This undoes premultiplied colour and gives ordinary over-blending. A
     * layerVisible of 0 leaves the frame unchanged.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform lowp sampler2D sTexture;\n" +
                    "uniform lowp sampler2D layerTexture;\n" +
                    "uniform float layerVisible;\n" +
                    "void main() {\n" +
                    "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                    "    vec4 layer = texture2D(layerTexture, vec2(vTextureCoord.x, 1.0 - vTextureCoord.y));\n" +
                    "    gl_FragColor = mix(color, vec4(layer.rgb / max(layer.a, 0.001), 1.0), layer.a * layerVisible);\n" +
                    "}\n";

    public AnimationFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stacking order of the layer among the animation layers.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Size of the player container the layer frames were composed at.
     */
    public void setWidth(int width) {
        this.layerWidth = width;
    }

    public void setHeight(int height) {
        this.layerHeight = height;
    }

    @Override
    public void setTime(long time) {
        super.setTime(time);
        this.playTime = time;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.ANIMATION;
    }

    private boolean isShowing() {
        // Both ends are inclusive, so a layer running from 1000 to 3000 still shows at exactly
        // 3000.
        return enabled && playTime >= frameTime && playTime <= sequenceTime;
    }

    private List<Bitmap> layerFrames() {
        // Any other label, including "effect" and the empty default, has no frames, which keeps
        // the shader layer invisible.
        switch (label) {
            case "material":
                return MaterialUtils.bitmaps;
            case "frame":
                return FrameUtils.frameBitmaps;
            case "countdown":
                return CountDownUtils.countDownBitmaps;
            case "blend":
                return BlendUtils.blendBitmaps;
            default:
                return null;
        }
    }

    @Override
    protected void setUniforms() {
        List<Bitmap> frames = layerFrames();
        boolean visible = isShowing() && frames != null && !frames.isEmpty();
        if (visible) {
            // Example: with frameTime 1000, playTime 1250 and three frames, 250 / 100 = 2 and 2 %
            // 3 = 2, so the third frame shows. At 1300 the index wraps to 0.
            Bitmap bitmap = frames.get((int) ((playTime - frameTime) / FRAME_MS % frames.size()));
            if (bitmap != drawnBitmap) {
                // The old texture is deleted before the new one is made, so at most one layer
                // texture exists at a time.
                GLES20.glDeleteTextures(1, new int[]{layerTextureId}, 0);
                layerTextureId = EglUtil.loadTexture(bitmap, -1, false);
                drawnBitmap = bitmap;
            }
        }
        // Unit 2 keeps the layer texture apart from the frame texture the pass samples.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, layerTextureId);
        GLES20.glUniform1i(getAttribLocation("layerTexture"), 2);
        // The active unit goes back to 0 so that later binds do not replace the layer texture on
        // unit 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // When the layer is hidden, the previous texture stays bound, but a layerVisible of 0
        // gives it no weight.
        GLES20.glUniform1f(getAttribLocation("layerVisible"), visible ? 1f : 0f);
    }

    /**
     * The particles are drawn straight over the frame the layer shader has just written, into the
     * same target.
     */
    @Override
    public int draw(int textureId, com.filter.more.EFramebufferObject target, java.util.Map<String, Integer> extraUniforms) {
        // The layer pass runs first, and the particles then draw over its output.
        int result = super.draw(textureId, target, extraUniforms);
        if ("effect".equals(label) && isShowing()) {
            int type = ConfigUtils.sEffectItemPosition;
            // The particle program is built on the first visible "effect" draw and reused
            // afterwards.
            if (particleProgram == null) {
                particleProgram = new ParticleProgram(context);
                particleProgram.initShaders();
            }
            // The particles are reconfigured only when the panel position changes to a value from
            // 1 to 22; any other out-of-range value keeps the current particles. Example: moving
            // from 5 to 0 stops drawing, and going back to 5 reloads, because 5 now differs from
            // 0.
            if (type != particleType && type > 0 && type < PARTICLE_TEXTURES.length) {
                particleType = type;
                particleProgram.setParticleConfig(type, PARTICLE_TEXTURES[type], layerWidth, layerHeight);
                particleProgram.requestReload();
            } else if (type == 0) {
                particleType = 0;
            }
            // The size is sent on every draw so that a change in the filter's size reaches the
            // particles.
            particleProgram.setScreenSize(width, height);
            if (particleType > 0) {
                particleProgram.draw();
            }
        }
        return result;
    }
}
