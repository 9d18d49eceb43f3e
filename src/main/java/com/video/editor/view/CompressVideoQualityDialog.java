/*
 * Shows two three-step seek bars, one for resolution and one for bitrate level, in a fixed-width
 * dialog. onCreate builds the window and the bars, starting both on their middle tick. The OK
 * button turns the tick indexes into a short-side height and a level name, hands them to the
 * listener and dismisses the dialog.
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
 * Dialog that picks the output resolution (short side) and a bitrate level for compressing a
 * video. It reports the choice through QualitySelectListener when OK is pressed.
 */
public class CompressVideoQualityDialog extends Dialog {

    private Context context;
    private View rootView;
    private IndicatorSeekBar qualitySeekBar;
    private IndicatorSeekBar bitrateSeekBar;
    private TextView okButton;
    private QualitySelectListener qualityListener;
    /**
     * The defaults match the middle ticks set in onCreate. A tick index outside 0 to 2 keeps the
     * value already held.
     */
    private int quality = 720;
    private String bitrate = "Medium";

    public CompressVideoQualityDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setQualitySelectListener(QualitySelectListener qualitySelectListener) {
        this.qualityListener = qualitySelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so its root layout attributes are dropped and the
        // window attributes below set the size.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_video_compress_quality_layout, null);
        setContentView(rootView);
        this.setCancelable(true);
        // Back cancels the dialog; a touch outside does not.
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // getIdentifier looks up the platform's title divider by name, and the null check covers a
        // window without one.
        View dividerView = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is 330 dp wide whatever the screen, as tall as its content, and centred
        // vertically.
        params.width = Math.round(ConvertUtils.dp2px(330f));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(params);

        qualitySeekBar = (IndicatorSeekBar) rootView.findViewById(R.id.quality_seekbar);
        qualitySeekBar.customTickTexts(new String[]{"480P", "720P", "1080P"});
        // Progress 1 selects the second tick, 720P and Medium, in line with the field defaults.
        qualitySeekBar.setProgress(1f);
        bitrateSeekBar = (IndicatorSeekBar) rootView.findViewById(R.id.bitrate_seekbar);
        bitrateSeekBar.customTickTexts(new String[]{"Low", "Medium", "High"});
        bitrateSeekBar.setProgress(1f);
        okButton = rootView.findViewById(R.id.text_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is read as the tick index, in the order of the tick texts. For example,
                // progress 2 on both bars sends 1080 and High.
                switch (qualitySeekBar.getProgress()) {
                    case 0:
                        quality = 480;
                        break;
                    case 1:
                        quality = 720;
                        break;
                    case 2:
                        quality = 1080;
                        break;
                }
                switch (bitrateSeekBar.getProgress()) {
                    case 0:
                        bitrate = "Low";
                        break;
                    case 1:
                        bitrate = "Medium";
                        break;
                    case 2:
                        bitrate = "High";
                        break;
                }
                // The listener is called without a null check, so setQualitySelectListener must be
                // called before OK is pressed.
                qualityListener.onQualitySelected(quality, bitrate);
                dismiss();
            }
        });
    }

    public interface QualitySelectListener {
        void onQualitySelected(int quality, String bitRate);
    }
}
