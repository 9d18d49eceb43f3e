/*
 * Draws one photo of the movie, bringing it in from the previous segment's photo with the named
 * transition. Its length is the display time plus the transition time. The first segment has no
 * previous photo, so it gets no transition time. drawFrame reads previous.bitmap during the
 * transition, so the previous segment must also be prepared; getRequiredPhotoNum reports this as
 * 2. onPrepare decodes the file downsampled and then rotates it upright, and release drops the
 * bitmap so a later prepare decodes it again.
 */
package com.hw.photomovie.segment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.exifinterface.media.ExifInterface;

import com.hw.photomovie.render.GLMovieRenderer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One photo of a photo movie: it comes in from the photo before it with a transition, then stays
 * for its display time. The transitions are named as the transfer menu names them: LeftRight,
 * UpDown, Window, Gradient, Tranlation, Thaw and Scale.
 */
public class PhotoSegment extends MovieSegment<GLMovieRenderer.Painter> {

    /** The longest side a photo is decoded at. */
    private static final int MAX_SIDE = 1280;

    private final String path;

    private final PhotoSegment previous;

    private final String transfer;

    private final int transTime;

    private Bitmap bitmap;

    public PhotoSegment(String path, PhotoSegment previous, String transfer, int displayTime, int transTime) {
        this.path = path;
        this.previous = previous;
        this.transfer = transfer;
        // Without a previous photo there is nothing to transition from, so the transition time is
        // 0 and the photo is shown at once.
        this.transTime = previous == null ? 0 : transTime;
        // For example, display 3000 and transition 800 give a duration of 3800.
        this.duration = displayTime + this.transTime;
    }

    @Override
    public int getRequiredPhotoNum() {
        return previous == null ? 1 : 2;
    }

    @Override
    public void drawFrame(GLMovieRenderer.Painter painter, float progress) {
        // Converts progress to ms of this segment. With duration 3800 and transition 800, progress
        // 0.1 gives time 380, which is still inside the transition.
        float time = progress * duration;
        if (previous == null || time >= transTime) {
            painter.drawBitmap(bitmap, painter.fit(bitmap), 1f);
            return;
        }
        // Transition progress from 0 to 1, for example 380 / 800 = 0.475.
        float p = time / transTime;
        float width = viewportRect.width();
        float height = viewportRect.height();
        RectF from = painter.fit(previous.bitmap);
        RectF to = painter.fit(bitmap);
        switch (transfer) {
            case "UpDown":
                // The old photo slides up off the top while the new one rises from the bottom into
                // place.
                from.offset(0, -p * height);
                to.offset(0, (1 - p) * height);
                painter.drawBitmap(previous.bitmap, from, 1f);
                painter.drawBitmap(bitmap, to, 1f);
                break;
            case "Window":
                painter.drawBitmap(previous.bitmap, from, 1f);
                // Reveals the new photo inside a centred window that grows with p. With p 0.5 on a
                // 1000-wide viewport, scaled gives 250 to 750.
                painter.clip(scaled(new RectF(viewportRect), p));
                painter.drawBitmap(bitmap, to, 1f);
                painter.unclip();
                break;
            case "Gradient":
                painter.drawBitmap(previous.bitmap, from, 1f - p);
                painter.drawBitmap(bitmap, to, p);
                break;
            case "Tranlation":
                // Only the new photo moves, sliding in from the right over the old one, which
                // stays still.
                to.offset((1 - p) * width, 0);
                painter.drawBitmap(previous.bitmap, from, 1f);
                painter.drawBitmap(bitmap, to, 1f);
                break;
            case "Thaw":
                painter.drawBitmap(previous.bitmap, from, 1f - p);
                // The new photo shrinks from 1.3x to its fitted size while fading in over the
                // fading old photo.
                painter.drawBitmap(bitmap, scaled(to, 1.3f - 0.3f * p), p);
                break;
            case "Scale":
                // The old photo grows from 1x to 2x while fading out, and the new photo fades in
                // beneath it.
                painter.drawBitmap(previous.bitmap, scaled(from, 1f + p), 1f - p);
                painter.drawBitmap(bitmap, to, p);
                break;
            default:
                // LeftRight, and any unknown name: both photos slide left together, with the new
                // one following from the right.
                from.offset(-p * width, 0);
                to.offset((1 - p) * width, 0);
                painter.drawBitmap(previous.bitmap, from, 1f);
                painter.drawBitmap(bitmap, to, 1f);
                break;
        }
    }

    /** Decodes the photo no larger than it is shown. */
    @Override
    protected void onPrepare() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, to choose a sample size before any pixels
            // are allocated.
            options.inJustDecodeBounds = true;
            try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For example, a 4000×3000 photo
            // gives 4000, then 2000, then 1000 at size 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The file is opened again because the first stream was used up by the bounds pass.
            try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // A null decode leaves checkPrepared false, so a later prepare() tries again.
            if (bitmap != null) {
                onDataPrepared();
            }
        } catch (IOException | OutOfMemoryError e) {
            // On a read failure or out of memory the bitmap stays null; the failure is not
            // rethrown.
            bitmap = null;
        }
    }

    /** Turns the photo upright as its camera recorded it. */
    @Override
    protected void onDataPrepared() {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            // The rotation is read from the file's EXIF data, because the decoded bitmap ignores
            // it.
            int degrees = new ExifInterface(in).getRotationDegrees();
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // Filtering is on, so the rotated copy is smoothed; the rotated copy replaces the
                // decoded bitmap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            // no orientation recorded: the photo stays as decoded
        }
    }

    @Override
    protected void onRelease() {
        bitmap = null;
    }

    @Override
    protected boolean checkPrepared() {
        return bitmap != null;
    }

    private static RectF scaled(RectF rect, float scale) {
        // Grows or shrinks the rectangle about its centre. Scale 1.3 on a 100-wide rectangle moves
        // each side out by 15; a scale below 1 moves the sides in.
        float dx = rect.width() * (scale - 1f) / 2f;
        float dy = rect.height() * (scale - 1f) / 2f;
        return new RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
    }
}
