/*
 * Shows a fixed-width dialog with three tick seek bars for export resolution, bitrate and frame
 * rate, each with an icon that marks its default tick. onCreate inflates the layout and sizes the
 * window. initViews sets tick labels, default positions and icon placement, and setupSeekListeners
 * toggles each icon as its bar moves. On OK, the three tick indexes are mapped to numbers and
 * passed to QualitySelectListener before the dialog closes; the listener must be set first, as it
 * is called without a null check.
 */
package com.video.editor.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import nice.video.editor.R;

public class DownloadVideoQualityDialog extends Dialog {
    private Context context;
    private View contentView;

    /**
     * Results of the last OK tap. If a progress matches no case, the previous value is kept, which
     * starts at 0.
     */
    private int bitrate;
    private int frameRate;
    private int resolution;
    private IndicatorSeekBar qualitySeekBar;
    private IndicatorSeekBar bitrateSeekBar;
    private IndicatorSeekBar fpsSeekBar;
    private ImageView qualityDefaultIcon;
    private ImageView bitrateDefaultIcon;
    private ImageView fpsDefaultIcon;
    private TextView okButton;
    private DownloadVideoQualityDialog.QualitySelectListener qualitySelectListener;

    public DownloadVideoQualityDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setQualitySelectListener(DownloadVideoQualityDialog.QualitySelectListener qualitySelectListener) {
        this.qualitySelectListener = qualitySelectListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_video_download_quality_layout, null);
        this.setContentView(contentView);
        this.setCancelable(true);
        // The back key cancels, but a touch outside the dialog does not.
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by name; if no view is found for the returned id,
        // findViewById gives null, hence the check.
        int dividerId = this.getContext().getResources().getIdentifier("android:id/titleDivider", (String) null, (String) null);
        View divider = this.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        WindowManager.LayoutParams dialogParams = this.getWindow().getAttributes();
        // A width of 330dp is 990 px at density 3; rounding the whole-pixel value changes nothing.
        int width = ConvertUtils.dp2px(330.0F);
        dialogParams.width = Math.round((float) width);
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.gravity = Gravity.CENTER_VERTICAL;
        this.getWindow().setAttributes(dialogParams);
        this.initViews();
        this.setupSeekListeners();
    }

    private void initViews() {
        this.qualitySeekBar = (IndicatorSeekBar) this.contentView.findViewById(R.id.quality_seekbar);
        this.qualityDefaultIcon = (ImageView) this.contentView.findViewById(R.id.quality_seekbar_default);
        // The default quality index 2 is "1080P"; the listeners show the default icons at these
        // same indexes.
        String[] qualityTicks = {"640P", "720P", "1080P"};
        this.qualitySeekBar.customTickTexts(qualityTicks);
        this.qualitySeekBar.setProgress((float) 2);

        this.bitrateSeekBar = (IndicatorSeekBar) this.contentView.findViewById(R.id.bitrate_seekbar);
        this.bitrateDefaultIcon = (ImageView) this.contentView.findViewById(R.id.bitrate_seekbar_default);
        // Bitrate labels are in Mbps; the default index 3 is "10".
        String[] bitrateTicks = {"1", "2", "5", "10", "15", "20"};
        this.bitrateSeekBar.customTickTexts(bitrateTicks);
        this.bitrateSeekBar.setProgress((float) 3);

        this.fpsSeekBar = (IndicatorSeekBar) this.contentView.findViewById(R.id.fps_seekbar);
        this.fpsDefaultIcon = (ImageView) this.contentView.findViewById(R.id.fps_seekbar_default);
        String[] fpsTicks = {"24", "25", "30", "50", "60"};
        this.fpsSeekBar.customTickTexts(fpsTicks);
        this.fpsSeekBar.setProgress((float) 2);

        this.okButton = (TextView) this.contentView.findViewById(R.id.text_ok);

        // Puts the icon over the default bitrate tick, treating the track as screen width minus
        // 36dp split into 5 gaps for 6 ticks. On a 1080 px screen at density 3: (1080-108)/5 = 194
        // by integer division, 194*3 = 582, and minus 41dp (123) gives a margin of 459.
        LinearLayout.LayoutParams bitrateDefaultIconParams = (LinearLayout.LayoutParams) this.bitrateDefaultIcon.getLayoutParams();
        int sw = ScreenUtils.getScreenWidth();
        int ct = (sw - ConvertUtils.dp2px(36.0F)) / 5;
        bitrateDefaultIconParams.leftMargin = ct * 3 - ConvertUtils.dp2px(41.0F);
        this.bitrateDefaultIcon.setLayoutParams(bitrateDefaultIconParams);

        // Same for frame rate, with 5 ticks giving 4 gaps and the default at tick 2: (1080-108)/4
        // = 243, times 2 is 486, and minus 36dp (108) gives 378.
        LinearLayout.LayoutParams fpsDefaultIconParams = (LinearLayout.LayoutParams) this.fpsDefaultIcon.getLayoutParams();
        ct = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36.0F)) / 4;
        fpsDefaultIconParams.leftMargin = ct * 2 - ConvertUtils.dp2px(36.0F);
        this.fpsDefaultIcon.setLayoutParams(fpsDefaultIconParams);
    }


    private void setupSeekListeners() {
        this.qualitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }

            // Each default icon is visible only while its bar sits on the default tick.
            public void onSeeking(SeekParams seekParams) {
                if (seekParams.progress == 2) {
                    qualityDefaultIcon.setVisibility(View.VISIBLE);
                } else {
                    qualityDefaultIcon.setVisibility(View.INVISIBLE);
                }

            }
        });
        this.bitrateSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }

            public void onSeeking(SeekParams seekParams) {
                if (seekParams.progress == 3) {
                    bitrateDefaultIcon.setVisibility(View.VISIBLE);
                } else {
                    bitrateDefaultIcon.setVisibility(View.INVISIBLE);
                }

            }
        });
        this.fpsSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }

            public void onSeeking(SeekParams seekParams) {
                if (seekParams.progress == 2) {
                    fpsDefaultIcon.setVisibility(View.VISIBLE);
                } else {
                    fpsDefaultIcon.setVisibility(View.INVISIBLE);
                }

            }
        });
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The tick index becomes the pixel value on its label, so index 0 gives 640.
                switch (qualitySeekBar.getProgress()) {
                    case 0:
                        resolution = 640;
                        break;
                    case 1:
                        resolution = 720;
                        break;
                    case 2:
                        resolution = 1080;
                }

                // Mbps labels become bits per second: index 3 ("10") gives 10000000.
                switch (bitrateSeekBar.getProgress()) {
                    case 0:
                        bitrate = 1000000;
                        break;
                    case 1:
                        bitrate = 2000000;
                        break;
                    case 2:
                        bitrate = 5000000;
                        break;
                    case 3:
                        bitrate = 10000000;
                        break;
                    case 4:
                        bitrate = 15000000;
                        break;
                    case 5:
                        bitrate = 20000000;
                }

                switch (fpsSeekBar.getProgress()) {
                    case 0:
                        frameRate = 24;
                        break;
                    case 1:
                        frameRate = 25;
                        break;
                    case 2:
                        frameRate = 30;
                        break;
                    case 3:
                        frameRate = 50;
                        break;
                    case 4:
                        frameRate = 60;
                }

                qualitySelectListener.onQualitySelected(resolution, bitrate, frameRate);
                dismiss();
            }
        });
    }

    /**
     * Receives the resolution value, the bitrate in bits per second and the frame rate.
     */
    public interface QualitySelectListener {
        void onQualitySelected(int resolution, int bitrate, int frameRate);
    }
}
