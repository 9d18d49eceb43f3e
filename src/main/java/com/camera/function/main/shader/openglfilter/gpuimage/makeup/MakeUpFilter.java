/*
 * Draws triangles built from tracked facial landmarks, pairing each face's image coordinates with
 * coordinates taken from a makeup template, with one draw call per face. The constructor loads one
 * mask per template face and precomputes extended key points, which are copies of selected
 * template landmarks pushed outward from point 46. applyFacePoints adds the same kind of extended
 * points, plus any configured warps, to each tracked face's 106 landmarks before passing them to
 * the base filter. onDrawMakeup fills three shared vertex buffers for each face, up to the
 * template's face limit. The points returned to the caller use the extended set only for faces
 * whose template entry is flipped.
 */
package com.camera.function.main.shader.openglfilter.gpuimage.makeup;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.camera.function.main.shader.openglfilter.gpuimage.base.GPUImageFilterE;
import com.camera.function.main.shader.shaderload.CameraNative;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MakeUpFilter extends GPUImageFilterE {
    MakeupData makeupData;
    FloatBuffer texCoordBuffer;
    FloatBuffer pointBuffer;
    int textureCoord2Handle;
    int drawMaskHandle;
    String basePath;


    /**
     * Position k in this array maps to landmark slot 106 + k in the extended point arrays. The
     * last entry is pushed out three times its distance from point 46, and the others twice.
     */
    static final int keyPointIndices[] = new int[]{34,6,12,16,20,26,41,43};  // 关键点索引

    static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    public MakeUpFilter(String basePath, MakeupData data) {
        super(basePath, VERTEX_SHADER, FRAGMENT_SHADER);
        this.basePath = basePath;
        this.makeupData = data;
        if(data.mode == 1){
            prepareMakeup();
        }

        // The buffers are sized for the face with the most indices, so every face fits. Each point
        // takes 4 bytes per float times 2 floats: for example, 30 indices give 240 bytes, which is
        // 60 floats.
        int size = 0;
        for (MakeupData.FaceData face : data.faces) {
            if (face.pointIndices.length > size) {
                size = face.pointIndices.length;
            }
        }
        size = 4 * 2 * size;
        pointBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer1 = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder()).asFloatBuffer();

        for (MakeupData.FaceData face : data.faces) {
            String maskImg = basePath + "/" + face.fileName;
            loadMask(maskImg);
        }
        for (MakeupData.FaceData face : data.faces) {
            face.adjustedPoints = new PointF[keyPointIndices.length];   // 根据关键点相对 46 号点放大计算
            // Each template face needs at least 47 points, because index 46 is the centre that
            // every key point is scaled from.
            PointF eye = face.points[46];
            for (int i = 0; i < keyPointIndices.length; i++) {
                PointF point = face.points[keyPointIndices[i]];
                float scale = 2.f;
                if (i == keyPointIndices.length -1) {
                    scale = 3.f;
                }
                float x = point.x;
                float y = point.y;
                // Example: with point 46 at (100,100) and a key point at (110,90), scale 2 gives
                // (120,80). For the last key point, scale 3 would give (130,70).
                float x1 = (x - eye.x) * scale;
                float y1 = (y - eye.y) * scale;
                PointF adjustedPoint = new PointF(eye.x + x1, eye.y + y1);
                face.adjustedPoints[i] = adjustedPoint;
            }
        }
    }

    // 人脸跟踪处理
    @Override
    public PointF[][] applyFacePoints(int faceCount, PointF[][] facePoints, int width, int height) {
        PointF[][] points = facePoints;
        if (faceCount != 0) {
            // Five rows are always built, so the input must hold at least five rows of 106 points
            // even when fewer faces are tracked. The appended slots start at zero.
            PointF[][] attachedPoints = new PointF[5][106 + keyPointIndices.length];    // 106是人脸特征点   keyPointIndices是关键点索引

            int maxFaceCount = Math.min(faceCount, makeupData.faceCount);

            for (int i = 0; i < 5; i++) {
                PointF[] src = points[i];  // 点
                PointF[] dst = attachedPoints[i];
                for (int k = 0; k < 106; k++) {
                    dst[k] = new PointF(src[k].x,src[k].y);  // 人脸特征点复制
                }
                for (int k = 0; k < keyPointIndices.length; k++) {
                    dst[106 + k] = new PointF(0, 0);
                }
            }
            // Only faces covered by both the tracker and the template get warps and extended
            // points. The remaining rows keep their copied landmarks and zeroed extras.
            for (int i = 0; i < maxFaceCount; i++) {
                MakeupData.FaceData face = makeupData.faces.get(i);
                PointF[] dst = attachedPoints[i];
                // Warps read from the original points, so one warp's output never feeds another. A
                // later warp on the same index overwrites an earlier one.
                for (MakeupData.PointWarp warp : face.warps) {
                    dst[warp.pointIndex] = warpPoint(points[i], warp);
                }
                PointF eye = points[i][46];
                for (int k = 0; k < keyPointIndices.length; k++) {
                    PointF pt = points[i][keyPointIndices[k]];
                    float scale = 2.f;
                    if (k == keyPointIndices.length -1) {
                        scale = 3.f;
                    }
                    dst[106 + k].x = eye.x + (pt.x - eye.x) * scale;
                    dst[106 + k].y = eye.y + (pt.y - eye.y) * scale;
                }
            }
            // The base filter receives the augmented arrays whatever the flip settings below are.
            super.applyFacePoints(faceCount, attachedPoints, width, height);

            // flip ends as 0 when no template face is flipped, 1 when all of them are, and 2 when
            // they differ.
            int flip = 0;
            if (makeupData.faces.get(0).flipped) {
                flip = 1;
            }
            for (int i = 1; i < makeupData.faces.size(); i++) {
                if (flip != (makeupData.faces.get(i).flipped ? 1 : 0)) {
                    flip = 2;
                }
            }
            if (flip != 0) {
                if (1 == flip) {
                    points = attachedPoints;
                } else {
                    // In the mixed case, each row comes from the augmented set if its template
                    // face is flipped and from the original landmarks otherwise. Rows past the
                    // template list count as not flipped, and copying stops at the input row's
                    // length.
                    points = new PointF[5][106 + keyPointIndices.length];
                    for (int i = 0; i < 5; i++) {
                        PointF[] src = facePoints[i];
                        PointF[] syn = attachedPoints[i];
                        boolean flipped = makeupData.faces.size() > i && makeupData.faces.get(i).flipped;
                        for (int k = 0; k < facePoints[i].length; k++) {
                            if (!flipped) {
                                points[i][k] = new PointF(src[k].x, src[k].y);
                            } else {
                                points[i][k] = new PointF(syn[k].x, syn[k].y);
                            }
                        }
                    }
                }
            }
        } else {
            // With no tracked faces, the base filter gets the input unchanged and the same array
            // is returned.
            super.applyFacePoints(faceCount, facePoints, width, height);
        }
        return points;
    }

    /**
     * Applies two successive linear pulls: first toward fromIndex by fromRatio, then from that
     * result toward toIndex by toRatio. Example: point (0,0) with from (10,0) at 0.5 becomes
     * (5,0), and with to (5,10) at 0.2 it then becomes (5,2).
     */
    PointF warpPoint(PointF[] pts, MakeupData.PointWarp warp) { // 计算新坐标
        PointF pt = new PointF(pts[warp.pointIndex].x, pts[warp.pointIndex].y);
        pt.x += (pts[warp.fromIndex].x - pt.x) * warp.fromRatio;
        pt.y += (pts[warp.fromIndex].y - pt.y) * warp.fromRatio;
        pt.x += (pts[warp.toIndex].x - pt.x) * warp.toRatio;
        pt.y += (pts[warp.toIndex].y - pt.y) * warp.toRatio;
        return pt;
    }

    /**
     * Holds the template coordinates for the current face. onDrawMakeup fills it and binds it to
     * inputTextureCoordinate2.
     */
    FloatBuffer texCoordBuffer1;
    @Override
    protected void onBeforeDraw(int textureId) {
        super.onBeforeDraw(textureId);
        // drawMask is reset to 0 here, and onDrawMakeup later sets it to the face number plus one
        // for each face it draws.
        setUniformInt(drawMaskHandle, 0);  // 设置是否绘制
    }

    @Override
    protected void onDrawMakeup(int textureId) {
        super.onDrawMakeup(textureId);
        if (this.detectResult.faceCount == 0) {
            return;
        }
        // Draws at most as many faces as the template allows, even when more faces are tracked.
        int maxFaceCount = Math.min(this.detectResult.faceCount, makeupData.faceCount);
        for (int i = 0; i < maxFaceCount; i++) {
            setUniformInt(drawMaskHandle, i + 1);  // 是否绘制进行设置:绘制哪些人脸面部
            PointF[] points = this.detectResult.facePoints[i];  // 当前人脸的坐标点

            MakeupData.FaceData face = makeupData.faces.get(i);
            int[] indices = face.pointIndices;
            // Each buffer is rewound before filling because put advances the position. It is
            // rewound again before binding because the GL call reads from the current position.
            pointBuffer.position(0);
            for (int k = 0; k < indices.length; k++) {
                PointF pt;
                // For input that is flipped but not mirrored, y is inverted against the frame
                // height before transformPoint.
                if(isFlipped && !isMirrored) {
                    pt = transformPoint(points[indices[k]].x, this.height - points[indices[k]].y);
                }else {
                    pt = transformPoint(points[indices[k]].x, points[indices[k]].y);
                }
                pointBuffer.put(pt.x).put(pt.y);
            }
            texCoordBuffer.position(0);
            texCoordBuffer1.position(0);
            // 纹理坐标
            for (int k = 0; k < indices.length; k++) {
                int idx = indices[k];
                // Image coordinates are normalised to 0..1: for example, x 360 in a 720-wide frame
                // gives 0.5. Flipped frames use 1 - y/height for the vertical value.
                if(!isFlipped) {
                    texCoordBuffer.put(points[idx].x / this.width).put(points[idx].y / this.height);
                }else{
                    texCoordBuffer.put(points[idx].x / this.width).put(1- points[idx].y / this.height);
                }
                // Indices 106 and above select the precomputed extended key points, matching the
                // slots that applyFacePoints appends.
                if (idx >= 106) {
                    texCoordBuffer1.put(face.adjustedPoints[idx - 106].x).put(face.adjustedPoints[idx - 106].y);   // 扩展关键点坐标
                } else {
                    texCoordBuffer1.put(face.points[idx].x).put(face.points[idx].y);  // 点坐标
                }
            }
            texCoordBuffer.position(0);
            // The normalised image coordinates feed the position attribute, while the transformed
            // points go to the texture-coordinate attribute.
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glEnableVertexAttribArray(positionHandle);

            // A textureId of -1 skips binding and leaves whatever texture is already bound on unit
            // 0.
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(getTextureTarget(), textureId);
                GLES20.glUniform1i(inputImageTextureHandle, 0);
            }

            pointBuffer.position(0);
            GLES20.glVertexAttribPointer(inputTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, pointBuffer);
            GLES20.glEnableVertexAttribArray(inputTextureCoordHandle);

            texCoordBuffer1.position(0);
            GLES20.glVertexAttribPointer(textureCoord2Handle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer1);
            GLES20.glEnableVertexAttribArray(textureCoord2Handle);

            // Every three consecutive indices form one triangle. The attributes are disabled after
            // each face and re-enabled with new pointers for the next one.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, indices.length);
            GLES20.glDisableVertexAttribArray(positionHandle);
            GLES20.glDisableVertexAttribArray(inputTextureCoordHandle);
            GLES20.glDisableVertexAttribArray(textureCoord2Handle);
        }
    }

    @Override
    protected int getMaxFaces() {
        return CameraNative.d();
    }

    @Override
    public void onInit() {
        super.onInit();
        // This is queried after the base init so that getProgram returns the linked program. A
        // name that is not active in the program yields -1.
        textureCoord2Handle = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        drawMaskHandle = GLES20.glGetUniformLocation(getProgram(), "drawMask");
    }
}
