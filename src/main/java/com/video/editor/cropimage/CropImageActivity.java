/*
 * The picture is decoded at full size and shown fit-centre in imageView. Once layout has sized the
 * view, the crop rectangle is laid over the shown image. That posted step computes scale and
 * imageRect, which map view pixels to bitmap pixels. saveCrop uses the same mapping to turn the
 * crop rectangle back into a region of the full bitmap, which it cuts out and writes as a JPEG to
 * app-specific storage.
 */
package com.video.editor.cropimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

import nice.video.editor.R;

/**
 * Crops the picture at extra_file_path. When extra_area_width and extra_area_height are given, the
 * crop keeps their ratio, so the result fits the editable area of the caller. On save the cropped
 * JPEG path is handed back through the "final_crop_image_path" preference, which the caller reads
 * when it resumes.
 */
public class CropImageActivity extends AppCompatActivity {

    private ImageView imageView;
    private CropImageView cropImageView;
    /**
     * The full-size decoded picture; the crop is cut from this, not from the scaled copy on
     * screen.
     */
    private Bitmap bitmap;
    /**
     * Where the bitmap is shown inside imageView (fit centre), in view pixels.
     */
    private RectF imageRect = new RectF();
    /**
     * View pixels per bitmap pixel; it stays 1 until the posted layout step runs.
     */
    private float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        imageView = findViewById(R.id.image);
        cropImageView = findViewById(R.id.crop_view);
        ImageView backButton = findViewById(R.id.back_up);
        TextView saveButton = findViewById(R.id.btn_save);

        String path = getIntent().getStringExtra("extra_file_path");
        final int areaWidth = getIntent().getIntExtra("extra_area_width", 0);
        final int areaHeight = getIntent().getIntExtra("extra_area_height", 0);
        bitmap = BitmapFactory.decodeFile(path);
        // A missing or unreadable file closes the screen at once and saves nothing.
        if (bitmap == null) {
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        // Posting defers this until imageView has been laid out, so its width and height are real.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // For example, a 1080x1500 view and a 2000x1000 bitmap give min(0.54, 1.5) = 0.54,
                // so the image is shown at 1080x540.
                scale = Math.min(imageView.getWidth() * 1.0f / bitmap.getWidth(), imageView.getHeight() * 1.0f / bitmap.getHeight());
                float shownWidth = bitmap.getWidth() * scale;
                float shownHeight = bitmap.getHeight() * scale;
                // The image is centred: in that example left is 0 and top is (1500 - 540) / 2 =
                // 480.
                float left = (imageView.getWidth() - shownWidth) / 2;
                float top = (imageView.getHeight() - shownHeight) / 2;
                imageRect.set(left, top, left + shownWidth, top + shownHeight);
                // Without an area size the crop is free.
                float ratio = areaWidth > 0 && areaHeight > 0 ? areaWidth * 1.0f / areaHeight : -1;
                // For example, a 720x1280 area gives a ratio of 0.5625, while -1 leaves the crop
                // free.
                cropImageView.setCropRectWithRatio(imageRect, ratio);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        RectF crop = cropImageView.getCropRect();
        // View coordinates are mapped back to bitmap pixels. A crop left of 270 with
        // imageRect.left 0 and scale 0.54 gives x = 500. A crop starting left of the image is
        // clamped to 0.
        int x = Math.max(0, Math.round((crop.left - imageRect.left) / scale));
        int y = Math.max(0, Math.round((crop.top - imageRect.top) / scale));
        // The min keeps x + width inside the bitmap; with x = 500 on a 2000-wide bitmap, the width
        // is capped at 1500.
        int width = Math.min(bitmap.getWidth() - x, Math.round(crop.width() / scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(crop.height() / scale));
        // A crop lying wholly outside the image saves nothing and leaves the screen open.
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height);
        // The timestamp in the name makes each save a new file.
        String outputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "crop_image_" + System.currentTimeMillis() + ".jpg";
        // The preference is written only when the save succeeds, but the screen closes either way.
        if (ImageUtils.save(cropped, outputPath, Bitmap.CompressFormat.JPEG)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("final_crop_image_path", outputPath).apply();
        }
        finish();
        overridePendingTransition(0, R.anim.activity_out);
    }
}
