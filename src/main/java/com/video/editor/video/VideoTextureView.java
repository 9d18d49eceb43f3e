/*
 * Shows one movable video overlay: a TextureView fed by a supplied ExoVideoPlayer, an optional
 * frame image and back view, and a VideoControlButtons layer with zoom, edit and delete icons. The
 * first layout reads the file's frame size and duration, then sizes, centers and records the
 * overlay. buttonsMatrix holds the overlay's translation, scale and rotation; cornerPoints is that
 * matrix applied to baseCorners, and the control buttons draw from the same array. Touch handling
 * moves, scales and rotates the matrix and rootView together, snaps to the container center and
 * reports taps, edits and deletes to onVideoActionListener.
 */
package com.video.editor.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.bean.VideoBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.video.editor.adapter.VideoStickerRvAdapter;
import com.video.editor.view.OverlayCenterHelpView;
import com.video.editor.view.TextureVideoViewOutlineProvider;

import nice.video.editor.R;

public class VideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Action of the local broadcast sent when reading or sizing the video during the first layout
     * throws.
     */
    private static final String ADD_OVERLAY_ERROR = "add_overlay_error";

    /**
     * Untransformed corners of the overlay in its own coordinates, as x/y pairs for top-left,
     * top-right, bottom-right and bottom-left, then the center at indices 8 and 9; filled once in
     * onLayout.
     */
    private float[] baseCorners;
    private StickerActionIcon deleteIcon;
    private StickerActionIcon editIcon;
    /**
     * baseCorners mapped through buttonsMatrix into this view's coordinates, with the same index
     * layout. It is recomputed after every matrix change and shared by reference with
     * controlButtons, so it must be updated in place rather than replaced.
     */
    private float[] cornerPoints;
    private OverlayCenterHelpView helpView;
    /**
     * Tracks where the overlay sits: the translation to its margins plus every scale and rotation
     * a gesture applies, each pivoting on the current center.
     */
    private Matrix buttonsMatrix;
    private VideoControlButtons controlButtons;
    private Context context;
    private float videoOpacity = 1.0f;
    private FrameLayout rootView;
    private View backView;
    private ExoVideoPlayer videoPlayer;
    private Surface surface;
    private ImageView stickerImage;
    private TextureView textureView;
    private StickerActionIcon zoomIcon;
    /**
     * Created on the constructing thread, so work posted from onLayout runs on that thread's
     * looper after the current layout pass.
     */
    private Handler handler = new Handler();
    // true once the video has been measured (or when there is no file to measure)
    private boolean measured = false;
    private onVideoActionListener listener;
    private String filePath;
    private VideoBean videoBean;
    private int videoWidth;
    private int videoHeight;
    private float videoRatio;
    private int containerHeight;
    private int containerWidth;
    /**
     * Divisor chosen in onLayout for the overlay width, 1.5 or 3.5; read here only through
     * getScaleFactor.
     */
    private float scaleFactor;
    private boolean scaling;
    private boolean rotating;
    private boolean moving;
    private boolean editing;
    private boolean deleting;
    /**
     * True from a touch-down until the first move of a body or zoom gesture, so onGestureStart
     * fires once per gesture.
     */
    private boolean mayBeTap;
    /**
     * Stays true while no single move event has shifted 3dp or more from the last tracked point;
     * decides whether releasing a drag or scale counts as a click.
     */
    private boolean clickCandidate;
    private float lastX;
    private float lastY;
    private boolean locked;
    /**
     * Snap latches for each axis, set and cleared in the moving branch of onTouchEvent.
     */
    private boolean horizontalSnapped;
    private boolean verticalSnapped;
    /**
     * Accumulated scale and rotation in degrees applied to rootView; 1 and 0 mean untouched, which
     * is what isTransformed checks.
     */
    private float textureScale;
    private float textureDegree;
    /**
     * When true, onLayout reapplies textureLeft, textureTop, textureScale and textureDegree
     * instead of centering the overlay.
     */
    private boolean recover;
    /**
     * Current top-left margins of rootView, written back after every layout measure, move and snap
     * so they always match its layout params.
     */
    private int textureLeft;
    private int textureTop;
    /**
     * Fraction of the texture's width or height that setMask uses as the clip edge; 0 after a
     * reset.
     */
    private float maskRatio;
    private boolean maskVertical;
    private boolean maskReverse;
    private int lastIndex;

    /**
     * Callbacks fired from onTouchEvent when a drag begins or a finger lifts. The listener is
     * called without a null check, so it must be set before touches reach this view.
     */
    public interface onVideoActionListener {
        void onEditRequested();

        void onOverlayClick(VideoTextureView videoTextureView);

        void onDeleteRequested(VideoTextureView videoTextureView);

        void onGestureStart(VideoTextureView videoTextureView);
    }

    /**
     * Maps the rootView rectangle from (0,0) to (width,height) through buttonsMatrix to get its
     * four on-screen corners, then tests the first pointer against that quad. Width and height are
     * the unscaled layout size, because the scale lives in the matrix. The terms multiplied by 0
     * come from mapping zero coordinates and add nothing.
     */
    private boolean isTouchInside(MotionEvent event) {
        float[] matrixValues = new float[9];
        this.buttonsMatrix.getValues(matrixValues);
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        float topLeftX = translateX + (matrixValues[Matrix.MSKEW_X] * 0.0f) + (matrixValues[Matrix.MSCALE_X] * 0.0f);
        float topLeftY = translateY + (matrixValues[Matrix.MSCALE_Y] * 0.0f) + (matrixValues[Matrix.MSKEW_Y] * 0.0f);
        float width = (float) this.rootView.getWidth();
        float height = (float) this.rootView.getHeight();
        float topRightX = translateX + (width * matrixValues[Matrix.MSCALE_X]) + (matrixValues[Matrix.MSKEW_X] * 0.0f);
        float topRightY = translateY + (matrixValues[Matrix.MSCALE_Y] * 0.0f) + (width * matrixValues[Matrix.MSKEW_Y]);
        float bottomLeftX = translateX + (matrixValues[Matrix.MSCALE_X] * 0.0f) + (height * matrixValues[Matrix.MSKEW_X]);
        float bottomLeftY = translateY + (matrixValues[Matrix.MSKEW_Y] * 0.0f) + (height * matrixValues[Matrix.MSCALE_Y]);
        // Corners are passed in top-left, top-right, bottom-right, bottom-left order, the order
        // isPointInQuad pairs into edges.
        return isPointInQuad(new float[]{topLeftX, topRightX, translateX + (matrixValues[Matrix.MSCALE_X] * width) + (matrixValues[Matrix.MSKEW_X] * height), bottomLeftX}, new float[]{topLeftY, topRightY, translateY + (matrixValues[Matrix.MSKEW_Y] * width) + (matrixValues[Matrix.MSCALE_Y] * height), bottomLeftY}, event.getX(0), event.getY(0));
    }

    public boolean isMaskVertical() {
        return this.maskVertical;
    }

    public boolean isMaskReverse() {
        return this.maskReverse;
    }

    /**
     * Exact comparisons: any gesture that changed the scale or angle, however slightly, counts as
     * transformed.
     */
    public boolean isTransformed() {
        return this.textureScale != 1.0f || this.textureDegree != 0.0f;
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from the overlay's current center to the
     * point. The difference between two calls is the rotation of a drag step, for example 30 then
     * 45 gives 15.
     */
    private float angleTo(float x, float y) {
        return (float) Math.toDegrees(Math.atan2((double) (y - this.cornerPoints[9]), (double) (x - this.cornerPoints[8])));
    }

    /**
     * Current frame as shown in the TextureView; TextureView returns null while its surface
     * texture is not available.
     */
    public Bitmap getBitmap() {
        return this.textureView.getBitmap();
    }

    /**
     * The live matrix, not a copy; getMatrixValue gives a snapshot instead.
     */
    public Matrix getButtonsMatrix() {
        return this.buttonsMatrix;
    }

    /**
     * The live array shared with controlButtons, so callers see each later update.
     */
    public float[] getCornerPoints() {
        return this.cornerPoints;
    }

    /** The size of the container that the overlay is placed in, as it was when the overlay was added. */
    public int getContainerWidth() {
        return this.containerWidth;
    }

    public int getContainerHeight() {
        return this.containerHeight;
    }


    public String getFilePath() {
        return this.filePath;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    public float getMaskRatio() {
        return this.maskRatio;
    }

    /**
     * Snapshot of the nine matrix values, in the form setButtonsMatrix takes back.
     */
    public float[] getMatrixValue() {
        float[] matrixValues = new float[9];
        this.buttonsMatrix.getValues(matrixValues);
        return matrixValues;
    }


    public float getScaleFactor() {
        return this.scaleFactor;
    }

    public float getTextureDegree() {
        return this.textureDegree;
    }

    public int getTextureLeft() {
        return this.textureLeft;
    }

    public float getTextureScale() {
        return this.textureScale;
    }

    public int getTextureTop() {
        return this.textureTop;
    }

    public VideoBean getVideoBean() {
        return this.videoBean;
    }

    public int getVideoHieght() {
        return this.videoHeight;
    }

    public float getVideoOpacity() {
        return this.videoOpacity;
    }

    public float getVideoRatio() {
        return this.videoRatio;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }


    /**
     * Builds the child views and the shared geometry; every constructor calls it first, so these
     * fields exist before anything else runs.
     */
    private void initViews(Context context) {
        this.context = context;


        // Inflated without a parent and then added at index 0, so the control buttons added later
        // draw above the video.
        this.rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.overlay_video_layout, null);
        setBackgroundColor(Color.TRANSPARENT);
        // Start untransformed so isTransformed is false until a gesture or a restore changes
        // these.
        this.textureScale = 1.0f;
        this.textureDegree = 0.0f;
        this.textureView = (TextureView) this.rootView.findViewById(R.id.textureview);
        this.textureView.setSurfaceTextureListener(this);
        this.stickerImage = (ImageView) this.rootView.findViewById(R.id.imageview);
        this.backView = this.rootView.findViewById(R.id.backview);
        this.backView.setOutlineProvider(new TextureVideoViewOutlineProvider(ConvertUtils.dp2px(15.0f)));
        this.backView.setClipToOutline(true);

        addView(this.rootView, 0);
        // Identity until onLayout translates it to the overlay's margins or a caller loads saved
        // values into it.
        this.buttonsMatrix = new Matrix();



        // Ten floats each: four corners as x/y pairs plus the center.
        this.baseCorners = new float[10];
        this.cornerPoints = new float[10];
        this.zoomIcon = new StickerActionIcon(context);
        this.zoomIcon.setBitmapResource(R.drawable.ic_rotate);
        this.editIcon = new StickerActionIcon(context);
        this.editIcon.setBitmapResource(R.drawable.text_editing);
        this.deleteIcon = new StickerActionIcon(context);
        this.deleteIcon.setBitmapResource(R.drawable.text_delete);
        this.controlButtons = new VideoControlButtons(context);

        // Hands over the array itself, so every mapPoints into cornerPoints here is what the
        // buttons draw after invalidate.
        this.controlButtons.setCornerPoints(this.cornerPoints);

        this.controlButtons.setZoomIcon(this.zoomIcon);
        this.controlButtons.setEditIcon(this.editIcon);
        this.controlButtons.setDeleteIcon(this.deleteIcon);
        addView(this.controlButtons);
        // Hidden until onSurfaceTextureAvailable has attached the player's output.
        this.controlButtons.setVisibility(GONE);
    }


    // The point is inside when the four triangles it forms with the edges add up to the quad's area.
    private boolean isPointInQuad(float[] vertexX, float[] vertexY, float testX, float testY) {
        // Edge lengths of the quad in vertex order 0-1-2-3, followed by the distances from the
        // test point to each vertex.
        double topEdge = Math.hypot((double) (vertexX[0] - vertexX[1]), (double) (vertexY[0] - vertexY[1]));
        double rightEdge = Math.hypot((double) (vertexX[1] - vertexX[2]), (double) (vertexY[1] - vertexY[2]));
        double bottomEdge = Math.hypot((double) (vertexX[3] - vertexX[2]), (double) (vertexY[3] - vertexY[2]));
        double leftEdge = Math.hypot((double) (vertexX[0] - vertexX[3]), (double) (vertexY[0] - vertexY[3]));
        double toTopLeft = Math.hypot((double) (testX - vertexX[0]), (double) (testY - vertexY[0]));
        double toTopRight = Math.hypot((double) (testX - vertexX[1]), (double) (testY - vertexY[1]));
        double toBottomRight = Math.hypot((double) (testX - vertexX[2]), (double) (testY - vertexY[2]));
        double toBottomLeft = Math.hypot((double) (testX - vertexX[3]), (double) (testY - vertexY[3]));
        // Half-perimeters for Heron's formula, one per triangle formed by an edge and the test
        // point.
        double p0 = ((topEdge + toTopLeft) + toTopRight) / 2.0d;
        double p1 = ((rightEdge + toTopRight) + toBottomRight) / 2.0d;
        double p2 = ((bottomEdge + toBottomRight) + toBottomLeft) / 2.0d;
        double p3 = ((leftEdge + toBottomLeft) + toTopLeft) / 2.0d;
        double trianglesArea = (Math.sqrt(((p0 - topEdge) * p0 * (p0 - toTopLeft)) * (p0 - toTopRight)) + Math.sqrt(((p1 - rightEdge) * p1 * (p1 - toTopRight)) * (p1 - toBottomRight))) + Math.sqrt(((p2 - bottomEdge) * p2 * (p2 - toBottomRight)) * (p2 - toBottomLeft)) + Math.sqrt(((p3 - leftEdge) * p3 * (p3 - toBottomLeft)) * (p3 - toTopLeft));
        // Top edge times right edge equals the area only for a rectangle, the shape isTouchInside
        // passes. Example: a 100 by 100 square with the point at (50,50) gives four triangles of
        // 2500, total 10000, so inside; at (150,50) they total 15000, so outside.
        double quadArea = topEdge * rightEdge;
        // The 0.5 tolerance absorbs rounding where the triangle sum should equal the area, for a
        // point inside or on an edge.
        return trianglesArea < quadArea || Math.abs(quadArea - trianglesArea) < 0.5d;
    }

    /**
     * Resets only the stored mask values; the texture keeps whatever clip it currently has.
     */
    public void clearMaskFlags() {
        this.maskRatio = 0.0f;
        this.maskVertical = false;
        this.maskReverse = false;
    }

    /**
     * Also restores the clip to the whole texture from its current size, so it needs the texture
     * to have been laid out.
     */
    public void resetMask() {
        this.maskRatio = 0;
        this.maskVertical = false;
        this.maskReverse = false;
        textureView.setClipBounds(new Rect(0, 0, textureView.getWidth(), textureView.getHeight()));
        textureView.setClipToOutline(true);
        requestLayout();
    }

    /**
     * Clips the texture to a band set by maskRatio of its current size: vertical masks cut along
     * the height, the others along the width, and reverse keeps the far side of the cut. Example:
     * height 400 and ratio 0.25 keep rows 0 to 100, or rows 100 to 400 when reversed. The ratio is
     * used as given, without clamping.
     */
    public void setMask(boolean maskVertical, boolean maskReverse, float maskRatio) {
        this.maskRatio = maskRatio;
        this.maskVertical = maskVertical;
        this.maskReverse = maskReverse;
        if (maskVertical) {
            if (maskReverse) {
                textureView.setClipBounds(new Rect(0, Math.round(textureView.getHeight() * this.maskRatio), textureView.getWidth(), textureView.getHeight()));
                textureView.setClipToOutline(true);
                requestLayout();
            } else {
                textureView.setClipBounds(new Rect(0, 0, textureView.getWidth(), Math.round(textureView.getHeight() * this.maskRatio)));
                textureView.setClipToOutline(true);
                requestLayout();
            }
        } else if (maskReverse) {
            textureView.setClipBounds(new Rect(Math.round(textureView.getWidth() * this.maskRatio), 0, textureView.getWidth(), textureView.getHeight()));
            textureView.setClipToOutline(true);
            requestLayout();
        } else {
            textureView.setClipBounds(new Rect(0, 0, Math.round(textureView.getWidth() * this.maskRatio), textureView.getHeight()));
            textureView.setClipToOutline(true);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.videoPlayer != null) {
            this.videoPlayer.release();
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!this.measured) {
            this.measured = true;
            // Measure the video once, then size and center the overlay inside this view
            this.handler.post(() -> {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // On Android 10 and later, paths containing the package name are opened
                    // directly and other paths through a content Uri from SaveBitmapUtils; earlier
                    // versions always open the path.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (filePath.contains(context.getPackageName())) {
                            retriever.setDataSource(filePath);
                        } else {
                            retriever.setDataSource(context, SaveBitmapUtils.getVideoContentUri(context, filePath));
                        }
                    } else {
                        retriever.setDataSource(filePath);
                    }
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
                    // The video's width and height come from a decoded frame rather than a
                    // metadata key; a null first frame is retried at 3000 microseconds.
                    Bitmap bitmap = retriever.getFrameAtTime();
                    if (bitmap == null) {
                        bitmap = retriever.getFrameAtTime(3000L);
                    }
                    // A frame that is still null, or a missing duration, throws here and ends in
                    // the catch block.
                    int videoWidth = bitmap.getWidth();
                    int videoHeight = bitmap.getHeight();
                    this.videoWidth = videoWidth;
                    this.videoHeight = videoHeight;
                    int duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).intValue();
                    retriever.release();
                    // Width over height, for example about 1.778 for 1920 by 1080; used below to
                    // derive the overlay height.
                    this.videoRatio = ((float) videoWidth) * 1.0f / ((float) videoHeight);
                    this.videoBean.setSourcePath(this.filePath);
                    this.videoBean.setDuration(duration);
                    this.videoBean.setStartTime(0L);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Picks the overlay width as a share of this view's measured width. Container
                    // and video in the same orientation, or a container that is not wider than
                    // tall, give width / 1.5; a landscape container with a portrait or square
                    // video gives width / 3.5. The container size only decides orientation here.
                    if ((this.containerWidth > this.containerHeight && videoWidth > videoHeight) || (this.containerHeight > this.containerWidth && videoHeight > videoWidth)) {
                        params.width = Math.round(((float) getMeasuredWidth()) / 1.5f);
                        this.scaleFactor = 1.5f;
                    } else if (this.containerWidth > this.containerHeight) {
                        if (videoHeight > videoWidth) {
                            params.width = Math.round(((float) getMeasuredWidth()) / 3.5f);
                            this.scaleFactor = 3.5f;
                        } else {
                            params.width = Math.round(((float) getMeasuredWidth()) / 3.5f);
                            this.scaleFactor = 3.5f;
                        }
                    } else if (videoWidth > videoHeight) {
                        params.width = Math.round(((float) getMeasuredWidth()) / 1.5f);
                        this.scaleFactor = 1.5f;
                    } else {
                        params.width = Math.round(((float) getMeasuredWidth()) / 1.5f);
                        this.scaleFactor = 1.5f;
                    }
                    // Height follows the video ratio and the margins center the overlay in this
                    // view. Example: measured width 1080 and a 1920 by 1080 video in a portrait
                    // container give width 720, height 405 and left margin 180.
                    params.height = Math.round(((float) params.width) / this.videoRatio);
                    params.leftMargin = (getMeasuredWidth() - params.width) / 2;
                    params.topMargin = (getMeasuredHeight() - params.height) / 2;
                    // Corners of the untransformed overlay in its own coordinates, with the center
                    // last.
                    this.baseCorners[0] = 0.0f;
                    this.baseCorners[1] = 0.0f;
                    this.baseCorners[2] = (float) params.width;
                    this.baseCorners[3] = 0.0f;
                    this.baseCorners[4] = (float) params.width;
                    this.baseCorners[5] = (float) params.height;
                    this.baseCorners[6] = 0.0f;
                    this.baseCorners[7] = (float) params.height;
                    this.baseCorners[8] = ((float) params.width) / 2.0f;
                    this.baseCorners[9] = ((float) params.height) / 2.0f;
                    // A fresh overlay only needs the matrix moved to its centered margins. A
                    // restored one leaves the matrix as it is, so the matrix must already hold the
                    // saved values, for example from setButtonsMatrix, and the saved margins,
                    // scale and rotation are reapplied to rootView instead.
                    if (!this.recover) {
                        this.buttonsMatrix.postTranslate((float) params.leftMargin, (float) params.topMargin);
                    } else {
                        params.leftMargin = this.textureLeft;
                        params.topMargin = this.textureTop;
                        this.rootView.setScaleX(this.textureScale);
                        this.rootView.setScaleY(this.textureScale);
                        this.rootView.setRotation(this.textureDegree);
                    }
                    // Brings cornerPoints in line with the matrix before the buttons redraw.
                    this.buttonsMatrix.mapPoints(this.cornerPoints, this.baseCorners);
                    this.textureLeft = params.leftMargin;
                    this.textureTop = params.topMargin;
                    this.rootView.setLayoutParams(params);
                    this.controlButtons.invalidate();
                } catch (Exception e) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ADD_OVERLAY_ERROR));
                    try {
                        ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        try {
            this.surface = new Surface(surfaceTexture);
            this.videoPlayer.player.setVideoSurface(this.surface);
            this.controlButtons.setVisibility(VISIBLE);
        } catch (Exception ignored) {
        }
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (this.helpView != null) {
            this.helpView.setVisibility(GONE);
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.locked) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = ev.getX();
                this.lastY = ev.getY();
                this.mayBeTap = true;
                this.clickCandidate = true;
                // The test order settles overlaps: the zoom icon wins over the body, and the body
                // wins over the edit and delete icons.
                if (this.zoomIcon.hitTest(ev)) {
                    this.scaling = true;
                } else if (isTouchInside(ev)) {
                    System.currentTimeMillis();
                    this.moving = true;
                    this.controlButtons.setDraw(true);
                } else if (this.editIcon.hitTest(ev)) {
                    this.editing = true;
                } else if (this.deleteIcon.hitTest(ev)) {
                    this.deleting = true;
                } else {
                    // Nothing was hit: returning false lets the touch go to views beneath, and the
                    // control frame stops drawing.
                    this.clickCandidate = false;
                    this.mayBeTap = false;
                    this.controlButtons.setDraw(false);
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - this.lastX;
                float dy = ev.getY() - this.lastY;
                // A movement of ConvertUtils.dp2px(3.0f) pixels or more on either axis turns the
                // gesture into a drag, and it is no longer reported as a click.
                if (Math.abs(dx) >= ((float) ConvertUtils.dp2px(3.0f)) || Math.abs(dy) >= ((float) ConvertUtils.dp2px(3.0f))) {
                    this.clickCandidate = false;
                }
                // First move of a body or zoom gesture: tell the listener once.
                if (this.mayBeTap && (this.scaling || this.rotating || this.moving)) {
                    this.listener.onGestureStart(this);
                    this.mayBeTap = false;
                }
                float scaleStep;
                float angleDelta;
                if (this.scaling) {
                    // Scales by the ratio of the finger's new to old distance from the overlay
                    // center. Example: 100 px before and 120 px now give a step of 1.2, taking
                    // textureScale from 1.0 to 1.2. rootView scales about its own center and the
                    // matrix about the cornerPoints center, so both stay aligned.
                    float dist = (float) Math.sqrt((double) (((this.lastX - this.cornerPoints[8]) * (this.lastX - this.cornerPoints[8])) + ((this.lastY - this.cornerPoints[9]) * (this.lastY - this.cornerPoints[9]))));
                    float newDist = (float) Math.sqrt((double) (((ev.getX() - this.cornerPoints[8]) * (ev.getX() - this.cornerPoints[8])) + ((ev.getY() - this.cornerPoints[9]) * (ev.getY() - this.cornerPoints[9]))));
                    scaleStep = newDist / dist;
                    this.textureScale = this.textureScale * scaleStep;
                    this.rootView.setScaleX(this.textureScale);
                    this.rootView.setScaleY(this.textureScale);
                    this.buttonsMatrix.postScale(scaleStep, scaleStep, this.cornerPoints[8], this.cornerPoints[9]);
                    // Refresh the corners after each matrix change; the center itself stays put
                    // when scaling about it.
                    this.buttonsMatrix.mapPoints(this.cornerPoints, this.baseCorners);
                    // The same drag also rotates: the change in angle around the center is added
                    // to both the matrix and textureDegree.
                    float lastAngle = angleTo(this.lastX, this.lastY);
                    angleDelta = angleTo(ev.getX(), ev.getY()) - lastAngle;
                    this.buttonsMatrix.postRotate(angleDelta, this.cornerPoints[8], this.cornerPoints[9]);
                    this.buttonsMatrix.mapPoints(this.cornerPoints, this.baseCorners);
                    this.textureDegree += angleDelta;
                    this.rootView.setRotation(this.textureDegree);
                    this.controlButtons.invalidate();
                    if (this.helpView != null) {
                        this.helpView.setIsShowRotateValue(true);
                        this.helpView.setRotateValue(this.textureDegree);
                    }
                } else if (this.rotating) {
                    // Rotation alone, by the same steps as the second half of the scaling branch.
                    float lastAngle = angleTo(this.lastX, this.lastY);
                    angleDelta = angleTo(ev.getX(), ev.getY()) - lastAngle;
                    this.buttonsMatrix.postRotate(angleDelta, this.cornerPoints[8], this.cornerPoints[9]);
                    this.buttonsMatrix.mapPoints(this.cornerPoints, this.baseCorners);
                    this.textureDegree += angleDelta;
                    this.rootView.setRotation(this.textureDegree);
                    this.controlButtons.invalidate();
                } else if (this.moving) {
                    // Moves by whole pixels, and lastX and lastY advance only by that whole part,
                    // so the fraction carries into the next event instead of being lost; this is
                    // why the moving branch skips the update at the end. Example: dx 3.7 moves 3
                    // and leaves 0.7 pending.
                    int moveX = (int) (ev.getX() - this.lastX);
                    int moveY = (int) (ev.getY() - this.lastY);
                    this.lastX += moveX;
                    this.lastY += moveY;
                    // Matrix and margins shift by the same amount, which keeps the control frame
                    // over the video.
                    this.buttonsMatrix.postTranslate(moveX, moveY);
                    this.buttonsMatrix.mapPoints(this.cornerPoints, this.baseCorners);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
                    params.leftMargin += moveX;
                    params.topMargin += moveY;
                    this.textureLeft = params.leftMargin;
                    this.textureTop = params.topMargin;
                    this.rootView.setLayoutParams(params);
                    this.controlButtons.invalidate();
                    // Snap the overlay's center onto the container's horizontal center
                    int centerX = Math.round(this.cornerPoints[2] - this.cornerPoints[0]) / 2 + (int) this.cornerPoints[0];
                    int halfWidth = this.containerWidth / 2;
                    int offsetX = centerX - halfWidth;
                    // The snap happens only once per approach. After snapping, the overlay must
                    // leave the ConvertUtils.dp2px(5.0f) band before it can snap again, so small drags
                    // inside the band are not repeatedly pulled back.
                    if (Math.abs(offsetX) < ConvertUtils.dp2px(5.0f) && !this.horizontalSnapped) {
                        // snapX is the exact distance back to the center; repeating the move steps
                        // keeps matrix, corners and margins in sync.
                        int snapX = halfWidth - centerX;
                        this.buttonsMatrix.postTranslate(snapX, 0.0f);
                        this.buttonsMatrix.mapPoints(this.cornerPoints, this.baseCorners);
                        params = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
                        params.leftMargin += snapX;
                        params.topMargin += 0;
                        this.textureLeft = params.leftMargin;
                        this.textureTop = params.topMargin;
                        this.rootView.setLayoutParams(params);
                        this.controlButtons.invalidate();
                        if (this.helpView != null) {
                            this.helpView.setIsCenterHorizontal(true);
                            VibrateUtils.vibrate(10L);
                        }
                        this.horizontalSnapped = true;
                    } else if (Math.abs(offsetX) >= ConvertUtils.dp2px(5.0f)) {
                        if (this.helpView != null) {
                            this.helpView.setIsCenterHorizontal(false);
                        }
                        this.horizontalSnapped = false;
                    }
                    // Snap the overlay's center onto the container's vertical center
                    int centerY = Math.round(this.cornerPoints[5] - this.cornerPoints[1]) / 2 + (int) this.cornerPoints[1];
                    int halfHeight = this.containerHeight / 2;
                    int offsetY = centerY - halfHeight;
                    if (Math.abs(offsetY) < ConvertUtils.dp2px(5.0f) && !this.verticalSnapped) {
                        int snapY = halfHeight - centerY;
                        this.buttonsMatrix.postTranslate(0.0f, snapY);
                        this.buttonsMatrix.mapPoints(this.cornerPoints, this.baseCorners);
                        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
                        params2.leftMargin += 0;
                        params2.topMargin += snapY;
                        this.textureLeft = params2.leftMargin;
                        this.textureTop = params2.topMargin;
                        this.rootView.setLayoutParams(params2);
                        this.controlButtons.invalidate();
                        if (this.helpView != null) {
                            this.helpView.setIsCenterVertical(true);
                            VibrateUtils.vibrate(10L);
                        }
                        this.verticalSnapped = true;
                    } else if (Math.abs(offsetY) >= ConvertUtils.dp2px(5.0f)) {
                        if (this.helpView != null) {
                            this.helpView.setIsCenterVertical(false);
                        }
                        this.verticalSnapped = false;
                    }
                }
                // Scaling and rotation measure each step from the previous event, so they track
                // the raw position; the moving branch keeps its own whole-pixel tracking.
                if (this.scaling || this.rotating || !this.moving) {
                    this.lastX = ev.getX();
                    this.lastY = ev.getY();
                }
                return true;
            // Lifting any finger ends the gesture, including one of two fingers during a pinch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                boolean handled = true;
                if (this.moving || this.scaling || this.rotating) {
                    // A drag or scale in which no move event reached 3dp is reported as a tap on
                    // the overlay.
                    if (this.clickCandidate) {
                        this.listener.onOverlayClick(this);
                    }
                } else if (this.editing) {
                    this.listener.onEditRequested();
                } else if (this.deleting) {
                    this.listener.onDeleteRequested(this);
                } else {
                    // No mode was active, so the release is not consumed.
                    handled = false;
                }
                if (this.helpView != null) {
                    this.helpView.setIsShowRotateValue(false);
                    this.helpView.setIsCenterHorizontal(false);
                    this.helpView.setIsCenterVertical(false);
                }
                // mayBeTap and clickCandidate are left as they are; the next touch-down sets them
                // again.
                this.rotating = false;
                this.moving = false;
                this.scaling = false;
                this.editing = false;
                this.deleting = false;
                return handled;
            // A second finger switches to scaling from the first pointer's position. Later moves
            // read pointer 0 too, so the first finger's distance from the center drives the scale.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.lastX = ev.getX(0);
                this.lastY = ev.getY(0);
                this.mayBeTap = true;
                this.clickCandidate = true;
                this.scaling = true;
                return true;
            default:
                return true;
        }
    }

    /**
     * Overwrites the live matrix with nine values as returned by getMatrixValue; cornerPoints is
     * not recomputed until the next layout measure or gesture calls mapPoints.
     */
    public void setButtonsMatrix(float[] matrixValues) {
        this.buttonsMatrix.setValues(matrixValues);
    }

    /**
     * Only shows or hides the control frame's drawing; touch handling is unaffected.
     */
    public void setEdit(boolean isEdit) {
        controlButtons.setDraw(isEdit);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    /**
     * While locked, onTouchEvent skips all gesture handling.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Shows the guide with both center markers cleared; moves and scaling then update it, and each
     * release clears it again.
     */
    public void setOverlayCenterHelpView(OverlayCenterHelpView overlayCenterHelpView) {
        this.helpView = overlayCenterHelpView;
        this.helpView.setVisibility(VISIBLE);
        this.helpView.setIsCenterHorizontal(false);
        this.helpView.setIsCenterVertical(false);
    }

    /**
     * Only drops this view's reference to the Surface.
     */
    public void clearSurface() {
        this.surface = null;
    }

    /**
     * Must be set before the first layout runs, because onLayout reads it a single time.
     */
    public void setRecover(boolean recover) {
        this.recover = recover;
    }

    /**
     * The back view's corner radius follows the static VideoStickerRvAdapter.isVertical: 15dp when
     * true, 5dp otherwise.
     */
    public void setStickerPath(int drawableId) {
        if (this.stickerImage != null) {
            this.stickerImage.setImageResource(drawableId);
            // A nonzero sticker insets the video by ConvertUtils.dp2px(10.0f) and the back view by
            // ConvertUtils.dp2px(2.0f), so the frame image shows around the video. Zero removes the
            // insets and hides the back view.
            if (drawableId != 0) {
                FrameLayout.LayoutParams layoutParamsFrameLayout = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                layoutParamsFrameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParamsFrameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParamsFrameLayout.setMargins(ConvertUtils.dp2px(10.0f), ConvertUtils.dp2px(10.0f),
                        ConvertUtils.dp2px(10.0f), ConvertUtils.dp2px(10.0f));
                layoutParamsFrameLayout.gravity = Gravity.CENTER;
                textureView.setLayoutParams(layoutParamsFrameLayout);
                FrameLayout.LayoutParams layoutParamsFrameLayoutBack = (FrameLayout.LayoutParams) backView.getLayoutParams();
                layoutParamsFrameLayoutBack.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParamsFrameLayoutBack.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParamsFrameLayoutBack.setMargins(ConvertUtils.dp2px(2.0f), ConvertUtils.dp2px(2.0f), ConvertUtils.dp2px(2.0f), ConvertUtils.dp2px(2.0f));
                layoutParamsFrameLayoutBack.gravity = Gravity.CENTER;
                backView.setLayoutParams(layoutParamsFrameLayoutBack);
                backView.setVisibility(View.VISIBLE);
                if (VideoStickerRvAdapter.isVertical) {
                    backView.setOutlineProvider(new TextureVideoViewOutlineProvider(ConvertUtils.dp2px(15.0f)));
                } else {
                    backView.setOutlineProvider(new TextureVideoViewOutlineProvider(ConvertUtils.dp2px(5.0f)));
                }
                backView.setClipToOutline(true);
                requestLayout();
            } else {
                FrameLayout.LayoutParams layoutParamsFrameLayout = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                layoutParamsFrameLayout.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParamsFrameLayout.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParamsFrameLayout.setMargins(0, 0, 0, 0);
                layoutParamsFrameLayout.gravity = Gravity.CENTER;
                textureView.setLayoutParams(layoutParamsFrameLayout);
                FrameLayout.LayoutParams layoutParamsFrameLayoutBack = (FrameLayout.LayoutParams) backView.getLayoutParams();
                layoutParamsFrameLayoutBack.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParamsFrameLayoutBack.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParamsFrameLayoutBack.setMargins(0, 0, 0, 0);
                layoutParamsFrameLayoutBack.gravity = Gravity.CENTER;
                backView.setLayoutParams(layoutParamsFrameLayoutBack);
                backView.setVisibility(View.GONE);
                requestLayout();
            }
        }
    }

    /**
     * This setter and the three below it only store values; they reach rootView only through the
     * restore path in onLayout.
     */
    public void setTextureDegree(float textureDegree) {
        this.textureDegree = textureDegree;
    }

    public void setTextureLeft(int textureLeft) {
        this.textureLeft = textureLeft;
    }

    public void setTextureScale(float textureScale) {
        this.textureScale = textureScale;
    }

    public void setTextureTop(int textureTop) {
        this.textureTop = textureTop;
    }


    /**
     * Must be called before touches arrive, because onTouchEvent calls the listener directly.
     */
    public void setVideoActionListener(onVideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Applied to rootView, so the video, frame image and back view fade together while the control
     * buttons keep full opacity.
     */
    public void setVideoOpacity(float videoOpacity) {
        this.videoOpacity = videoOpacity;
        this.rootView.setAlpha(videoOpacity);
    }

    /**
     * Needed before the surface becomes available, when onSurfaceTextureAvailable attaches its
     * output; this view releases the player on detach.
     */
    public void setVideoPlayer(ExoVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * The three standard constructors leave filePath unset while measured stays false, so a path
     * must be given through setFilePath before the first layout.
     */
    public VideoTextureView(Context context) {
        super(context);
        initViews(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Overlay for a file placed in a container of the given size; that size decides the width
     * divisor in onLayout and is the target of center snapping. For a missing file, measuring
     * never runs, so the video size, ratio and VideoBean fields stay unset.
     */
    public VideoTextureView(Context context, String videoPath, int containerWidth, int containerHeight) {
        this(context);
        boolean fileMissing = true;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;

        this.filePath = videoPath;
        // When FileUtils.isFileExists(videoPath) is true, measured stays false, so the first layout
        // measures the file.
        if (FileUtils.isFileExists(videoPath)) {
            fileMissing = false;
        }
        this.measured = fileMissing;
        this.videoBean = new VideoBean();
    }

    /**
     * Left empty: the overlay's geometry comes only from onLayout and touch handling.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
