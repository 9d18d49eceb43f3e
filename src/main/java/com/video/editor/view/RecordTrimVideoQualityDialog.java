/*
 * Shows three seek bars, for output size, quality level and frame rate, in a fixed-width dialog.
 * onCreate sets up the window and starts every bar on its third tick. OK maps each tick index to a
 * value, passes the three values to the listener and dismisses the dialog. The layout ids are
 * reused: quality_seekbar holds the size bar and bitrate_seekbar holds the quality bar.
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
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.warkiz.widget.IndicatorSeekBar;

import nice.video.editor.R;

/**
 * Dialog that picks the output resolution (short side), a quality level and a frame rate for a
 * trimmed recording. It reports the choice through QualitySelectListener when OK is pressed.
 */
public class RecordTrimVideoQualityDialog extends Dialog {

    private Context context;
    private View rootView;
    private IndicatorSeekBar sizeSeekBar;
    private IndicatorSeekBar qualitySeekBar;
    private IndicatorSeekBar fpsSeekBar;
    private TextView okButton;
    private QualitySelectListener qualityListener;
    /**
     * The defaults equal the third ticks chosen in onCreate. An index outside a bar's cases keeps
     * the value already held.
     */
    private int size = 1080;
    private String quality = "High";
    private int frameRate = 30;

    public RecordTrimVideoQualityDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setQualitySelectListener(QualitySelectListener qualitySelectListener) {
        this.qualityListener = qualitySelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so sizing comes from the window attributes set
        // below rather than from the layout root.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_record_trim_quality_layout, null);
        setContentView(rootView);
        this.setCancelable(true);
        // Back cancels the dialog; a touch outside does not.
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The platform's title divider is found by name and made transparent; the null check
        // covers windows that have none.
        View dividerView = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is fixed at 330 dp wide, wraps its height and is centred vertically.
        params.width = Math.round(ConvertUtils.dp2px(330f));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(params);

        sizeSeekBar = (IndicatorSeekBar) rootView.findViewById(R.id.quality_seekbar);
        sizeSeekBar.customTickTexts(new String[]{"640P", "720P", "1080P"});
        // Index 2 is the third tick on each bar: 1080P, High and 30 frames per second.
        sizeSeekBar.setProgress(2f);
        qualitySeekBar = (IndicatorSeekBar) rootView.findViewById(R.id.bitrate_seekbar);
        qualitySeekBar.customTickTexts(new String[]{"Low", "Medium", "High"});
        qualitySeekBar.setProgress(2f);
        fpsSeekBar = (IndicatorSeekBar) rootView.findViewById(R.id.fps_seekbar);
        fpsSeekBar.customTickTexts(new String[]{"24", "25", "30", "50", "60"});
        fpsSeekBar.setProgress(2f);
        okButton = rootView.findViewById(R.id.text_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bar's progress is taken as its tick index, in the order of its tick texts.
                switch (sizeSeekBar.getProgress()) {
                    case 0:
                        size = 640;
                        break;
                    case 1:
                        size = 720;
                        break;
                    case 2:
                        size = 1080;
                        break;
                }
                switch (qualitySeekBar.getProgress()) {
                    case 0:
                        quality = "Low";
                        break;
                    case 1:
                        quality = "Medium";
                        break;
                    case 2:
                        quality = "High";
                        break;
                }
                // The five ticks map in order to 24, 25, 30, 50 and 60, so the fourth tick, index
                // 3, gives 50.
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
                        break;
                }
                // The listener is called without a null check, so setQualitySelectListener must be
                // called before the user can press OK.
                qualityListener.onQualitySelected(size, quality, frameRate);
                dismiss();
            }
        });
    }

    public interface QualitySelectListener {
        void onQualitySelected(int size, String quality, int framerate);
    }
}
