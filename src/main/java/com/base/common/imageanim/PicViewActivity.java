/*
 * A full-screen image viewer that grows an image out of a source rectangle given in the launching
 * intent and shrinks it back on close. onCreate loads the image with Glide, then posts work to run
 * after layout: it fades the background in, animates the PinchImageView mask from the source rect
 * to the full view, and animates its matrix from startMatrix to identity. finish() reverses this,
 * running the mask and matrix back to startRect and startMatrix while the background fades out.
 * The real finish happens only when that fade ends.
 */
package com.base.common.imageanim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.common.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PicViewActivity extends AppCompatActivity {

    private PinchImageView imageView;
    private View backgroundView;
    private ObjectAnimator alphaAnimator;
    private RectF startRect;
    private Matrix startMatrix;

    @Override
    public void finish() {
        // A call made while any fade is running, including the entry fade, is ignored, so repeated
        // taps start no second exit.
        if (alphaAnimator != null && alphaAnimator.isRunning()) return;
        alphaAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", backgroundView.getAlpha(), 0F);
        alphaAnimator.setDuration(200);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The real finish is delayed until the fade ends, and overridePendingTransition(0,
                // 0) turns off the system window animation.
                PicViewActivity.super.finish();
                PicViewActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

        });
        alphaAnimator.start();
         if ( imageView == null )
        {
            return;
        }
        // startRect and startMatrix are set in the runnable posted from onCreate; the exit
        // animation returns to the geometry the entry began from.
        imageView.animateMaskTo(startRect, 200);
        imageView.animateMatrixTo(startMatrix, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent supplies the image location under "image_file", the source rectangle under
        // "rect" and the source scale type under "scaleType".
        final String url = getIntent().getStringExtra("image_file");
        final Rect rect = getIntent().getParcelableExtra("rect");
        final ImageView.ScaleType scaleType = (ImageView.ScaleType) getIntent().getSerializableExtra("scaleType");
        setContentView(R.layout.activity_pic_view);
        imageView = (PinchImageView) findViewById(R.id.pic);
        backgroundView = findViewById(R.id.background);
        try {
            RequestOptions options = new RequestOptions();
            // The load skips the disk cache, animation and transformation.
            // applyDefaultRequestOptions applies these options to later requests on this
            // RequestManager.
            options.diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().dontTransform();
            RequestManager requestManager =Glide.with(this);
            requestManager.applyDefaultRequestOptions(options);
            requestManager.load(url).into(imageView);
        }catch ( Exception e ){

        }

        // Posting defers the work until the view is laid out, so getWidth and getHeight are no
        // longer 0.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    imageView.setAlpha(1f);
                    alphaAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", 0F, 1F);
                    alphaAnimator.setDuration(200);
                    alphaAnimator.start();
                    startRect = new RectF(rect);
                    RectF endRect = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
                    // A duration of 0 snaps the mask to the source rect, and the next call
                    // animates it to the full view over 200 ms.
                    imageView.animateMaskTo(startRect, 0);
                    imageView.animateMaskTo(endRect, 200);

                    RectF startImageRect = new RectF();
                    // Both image rects are computed for the same 100 by 100 content size, one in
                    // the source rect with its scale type and one in the full view with
                    // FIT_CENTER.
                    PinchImageView.MathUtils.calculateScaledRect(new RectF(rect), 100, 100, scaleType, startImageRect);
                    RectF endImageRect = new RectF();
                    PinchImageView.MathUtils.calculateScaledRect(new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), 100, 100, ImageView.ScaleType.FIT_CENTER, endImageRect);

                    startMatrix = new Matrix();
                    // startMatrix maps the fitted full-screen rect onto the source rect, so
                    // starting there and animating to identity moves the image from its source
                    // place to full screen.
                    PinchImageView.MathUtils.calculateRectMatrix(endImageRect, startImageRect, startMatrix);
                    imageView.animateMatrixTo(startMatrix, 0);
                    imageView.animateMatrixTo(new Matrix(), 200);
                }catch ( Exception e ){

                }
            }
        });
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( imageView == null )
        {
            return;
        }

        // The drawable's callback and the view's background are cleared, and the reference is
        // dropped when the activity is destroyed.
        Drawable drawable = imageView.getDrawable();
        if(drawable != null) {
            drawable.setCallback(null);
        }
        imageView.setBackground(null);
        imageView = null;
    }
}
