/*
 * Base for full-screen shader effects. It keeps a vertex and fragment source pair, compiles them
 * into a GL program on first use, and renders the input texture through that program on a quad
 * covering clip space. draw binds the quad buffer, the MVP matrix and the texture on unit 0. It
 * then calls onViewportChanged, onSizeChanged, onBeforeDraw, onBindTexture, setUniforms and
 * setExtraUniforms in that order before glDrawArrays, so subclasses only supply a fragment shader
 * and their uniforms. Locations are looked up by name and cached until release, and all GL work
 * must run on a thread with a current context.
 */
package com.filter.more.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.bean.VideoBean;
import com.filter.more.EFramebufferObject;
import com.filter.more.EglUtil;
import com.filter.more.TextureUtils;
import com.library.util.GlUtil;
import com.util.MatrixUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class GlFilter  {
    protected long frameTime;
    protected long timeOffset;
    protected long sequenceTime = 0;
    protected boolean initialized = false;
    protected int outHeight;
    protected int outWidth;
    /**
     * Set by setSize. Each draw passes it to onViewportChanged and onSizeChanged, and subclasses
     * upload it as their resolution.
     */
    protected int width;
    protected int height;

    public int textureIds[];
    /**
     * Maps both attribute and uniform names to locations for the current program. Cleared by
     * release, since locations are only valid for the program they came from.
     */
    protected final HashMap<String, Integer> locationCache;
    private int vertexShader;
    private int fragmentShader;
    protected int program;
    protected float[] mvpMatrix = new float[16];
    private int vertexBuffer;
    public EFramebufferObject outputFramebuffer;
    protected int mvpMatrixLocation;
    public float maxIntensity = 5;
    public String label;
    public String description;
    public float value = 0F;
    public Random random = new Random();

    protected Context context;
    private final String vertexSource;
    private final String fragmentSource;
    /**
     * Phase value that setTime derives and subclasses upload as the shader's iTime.
     */
    public float time;
    protected EFramebufferObject framebuffer;
    public int[] pixels;
    /**
     * Runs once from initialize right after the program is linked, so overrides can look up
     * locations there.
     */
    public void onInitLocations() {
        GLES20.glGetUniformLocation(this.program, "sTexture");
    }

    public void setFrameTime(long frameTime) {
        this.frameTime = frameTime;
    }

    /**
     * Scales by 2π*0.05/600, about 0.000524 per unit, with no wrap: 600 gives 0.314, 6000 gives π,
     * and the value keeps growing with the input.
     */
    public void setTime(long time) {
        this.time = (time / 600.0f) * 2.0f * 3.14159f * 0.05f;
    }

    /**
     * Calling release first frees any earlier program, shaders and buffer and empties the location
     * cache, so a repeated initialize rebuilds from scratch. On the first call the ids are 0,
     * which GL's delete calls ignore. The MVP matrix is reset to a copy of the original, so edits
     * to mvpMatrix stay within this filter.
     */
    public void initialize() {
        release();
        this.vertexShader = EglUtil.loadShader(this.vertexSource, GLES20.GL_VERTEX_SHADER);
        this.fragmentShader = EglUtil.loadShader(this.fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        this.program = EglUtil.createProgram(this.vertexShader, this.fragmentShader, this);
        this.vertexBuffer = EglUtil.createBuffer(vertexData);
        onInitLocations();
        mvpMatrix = Arrays.copyOf(MatrixUtils.getOriginalMatrix(), 16);
        TextureUtils.prepare();
        initialized = true;
    }
    protected final void useProgram() {
        GLES20.glUseProgram(this.program);
    }
    /**
     * Compilation is deferred to the first draw, which therefore must run on the thread that owns
     * the GL context.
     */
    protected void ensureInitialized() {
        if (!initialized) {
            initialize();
        }
    }



    public void onBeforeDraw() {
    }




    protected void setExtraUniforms(Map<String, Integer> uniforms) {
    }


    /**
     * Draws the input texture through this program as a full-screen quad into whatever framebuffer
     * is bound at call time, and returns the same texture id.
     */
    public int draw(int textureId, EFramebufferObject target,Map<String, Integer> extraUniforms) {
        this.ensureInitialized();
        this.useProgram();
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // GL_ARRAY_BUFFER must be bound before glVertexAttribPointer, because the
        // offsets below are into this buffer.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, this.mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(this.getAttribLocation("aPosition"));
        // The stride is 20 bytes, which is 5 floats per vertex: xyz at offset 0
        // and uv at offset 12.
        GLES20.glVertexAttribPointer(this.getAttribLocation("aPosition"), 3, GLES20.GL_FLOAT, false, 20, 0);
        GLES20.glEnableVertexAttribArray(this.getAttribLocation("aTextureCoord"));
        GLES20.glVertexAttribPointer(this.getAttribLocation("aTextureCoord"), 2, GLES20.GL_FLOAT, false, 20, 12);
        // The sampler is pointed at unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler's location goes through getAttribLocation, which also finds uniforms and
        // falls back to the inputTexture alias.
        GLES20.glUniform1i(this.getAttribLocation("sTexture"), 0);
        this.onViewportChanged(this.width, this.height);
        this.onSizeChanged(this.width, this.height);
        this.onBeforeDraw();
        this.onBindTexture(textureId);
        // Subclass uniforms are set after useProgram because glUniform calls write to the program
        // currently in use; setting them earlier would change another program.
        this.setUniforms();
        this.setExtraUniforms(extraUniforms);
        // Four vertices make two triangles covering the whole clip space.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding the texture and buffer leaves none of this filter's
        // state for the next program drawn.
        GLES20.glDisableVertexAttribArray(this.getAttribLocation("aPosition"));
        GLES20.glDisableVertexAttribArray(this.getAttribLocation("aTextureCoord"));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return textureId;
    }

    /**
     * Performs the same drawing steps as draw in a different order. It clears before useProgram,
     * calls onBindTexture before binding the texture, skips onViewportChanged and onSizeChanged,
     * and returns -1 instead of the texture id.
     */
    public int drawWithTime(int textureId, EFramebufferObject targetFbo, long timestamp, Map<String, Integer> extraUniforms) {
        this.ensureInitialized();
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        this.useProgram();
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, this.mvpMatrix, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.getAttribLocation("aPosition"));
        GLES20.glVertexAttribPointer(this.getAttribLocation("aPosition"), 3, GLES20.GL_FLOAT, false, 20, 0);
        GLES20.glEnableVertexAttribArray(this.getAttribLocation("aTextureCoord"));
        GLES20.glVertexAttribPointer(this.getAttribLocation("aTextureCoord"), 2, GLES20.GL_FLOAT, false, 20, 12);
        this.onBindTexture(textureId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.getAttribLocation("sTexture"), 0);
        this.onBeforeDraw();
        this.setUniforms();
        this.setExtraUniforms(extraUniforms);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.getAttribLocation("aPosition"));
        GLES20.glDisableVertexAttribArray(this.getAttribLocation("aTextureCoord"));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return -1;
    }






    protected void setUniforms() {
    }


    public void onTransform(float[] matrix) {
    }

    public FilterType getFilterType() {
        return FilterType.DEFAULT;
    }

    /**
     * Tries the attribute table first and then the uniform table, so one cache holds both kinds.
     * When both return -1 and the name has an alias, the alias is resolved and cached under the
     * alias name only. For example, a program declaring inputTexture answers sTexture with that
     * location, and that lookup repeats on every call. Names with no alias cache -1, so later
     * calls skip GL.
     */
    protected final int getAttribLocation(String name) {
        Integer location = this.locationCache.get(name);
        if (location != null) {
            return location;
        } else {
            int resolved = GLES20.glGetAttribLocation(this.program, name);
            if (resolved == -1) {
                resolved = GLES20.glGetUniformLocation(this.program, name);
            }

            // fall back to the aliased name when the program does not declare this one
            if (resolved == -1) {
                if (uniformAliases.containsKey(name)) {
                    return getAttribLocation(uniformAliases.get(name));
                }
            }

            this.locationCache.put(name, resolved);
            return resolved;
        }
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public FilterType getType() {
        return this.getFilterType();
    }

    protected final int getVertexBuffer() {
        return this.vertexBuffer;
    }

    public void onBindTexture(int textureId) {
    }

    public void onViewportChanged(int width, int height) {
    }

    /**
     * Zeroing each id after deleting it means a second release or a later initialize sends only 0
     * to GL, which the delete calls ignore.
     */
    public void release() {
        GLES20.glDeleteProgram(this.program);
        this.program = 0;
        GLES20.glDeleteShader(this.vertexShader);
        this.vertexShader = 0;
        GLES20.glDeleteShader(this.fragmentShader);
        this.fragmentShader = 0;
        GLES20.glDeleteBuffers(1, new int[]{this.vertexBuffer}, 0);
        this.vertexBuffer = 0;
        this.locationCache.clear();
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onTextureSet(int textureId) {
    }

    public void onTimeUpdate(long time) {
    }

    public void setTimeOffset(long time) {
        this.timeOffset = time;
    }

    public void setSequenceTime(long sequenceTime) {
        this.sequenceTime = sequenceTime;
    }



    public void setVideoList(Vector<VideoBean> mInputVideoList) {
    }

    public int getTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    public void setTextureIds(int[] textureIds) {
        this.textureIds = textureIds;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFramebuffer(EFramebufferObject frameBuffer) {
        this.framebuffer = frameBuffer;
    }

    public void setIntensity(float intensity) {
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public void setOutSize(int width, int height) {
        outWidth = width;
        outHeight = height;
    }


    /**
     * Four vertices of five floats each: clip-space x, y, z, then texture u, v. The order
     * top-left, top-right, bottom-left, bottom-right fits GL_TRIANGLE_STRIP, and v is 1 at the top
     * so the texture shows upright.
     */
    private static float[] vertexData = new float[]{-1.0f, 1.0f, 0.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f, 1.0f,
            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 0.0f, 1.0f, 0.0f};



    /**
     * Pass-through filter: the fragment shader outputs the texture color unchanged.
     */
    public GlFilter(){
        this(VERTEX_SHADER,
                "precision mediump float;\n" +
                        "varying highp vec2 vTextureCoord;\n" +
                        "uniform highp sampler2D sTexture;\n" +
                        "void main() {\n" +
                        "gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                        "}\n");
    }
    /**
     * Reads both shader sources from raw resources into strings at construction time.
     */
    public GlFilter(Context context, int vertexShaderResId, int fragmentShaderResId) {
        this(context, GlUtil.readStream(context.getResources().openRawResource(vertexShaderResId)), GlUtil.readStream(context.getResources().openRawResource(fragmentShaderResId)));
    }

    public GlFilter(String vertexShader, String fragmentShader) {
        this(null, vertexShader, fragmentShader);
    }

    /**
     * Only stores the sources and fresh state; no GL call happens until initialize, so filters can
     * be built on any thread.
     */
    public GlFilter(Context context, String vertexShader, String fragmentShader) {
        new Vector<>();
        this.locationCache = new HashMap<>();
        this.mvpMatrix = new float[16];
        this.maxIntensity = 5;
        this.value = 0f;
        this.timeOffset = 0l;
        this.sequenceTime = 0l;
        this.random = new Random();
        this.context = context;
        this.vertexSource = vertexShader;
        this.fragmentSource = fragmentShader;

    }

    /**
     * Shared vertex shader: transforms each position by uMVPMatrix and passes the texture
     * coordinate's xy on as vTextureCoord.
     */
    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
                    "attribute highp vec4 aTextureCoord;\n" +
                    "varying highp vec2 vTextureCoord;\n" +
                    "uniform mat4 uMVPMatrix;\n" +
                    "void main() {\n" +
                    "    gl_Position =  uMVPMatrix * aPosition;\n" +
                    "vTextureCoord = aTextureCoord.xy;\n" +
                    "}\n";

    /**
     * Alternative names that getAttribLocation tries when the program lacks the requested one.
     */
    private static HashMap<String, String> uniformAliases;

    static {
        uniformAliases = new HashMap<>();
        uniformAliases.put("sTexture", "inputTexture");
    }
}
