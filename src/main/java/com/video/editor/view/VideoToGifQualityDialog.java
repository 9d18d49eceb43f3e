/*
 * Shows a 330 dp wide dialog with a three-tick seek bar for Low, Medium and High, starting at
 * Medium. When OK is pressed, it turns the bar's progress into that label, passes it to
 * QualitySelectListener and dismisses. An indicator image beside the bar is visible only while the
 * middle tick is selected. onCreate inflates the layout and sizes the window before initViews and
 * bindListeners run, since both look up views in rootView.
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

public class VideoToGifQualityDialog extends Dialog {

    private View rootView;
    private IndicatorSeekBar qualitySeekBar;
    private TextView okButton;
    private Context context;
    private ImageView defaultIndicator;
    private QualitySelectListener qualityListener;
    private String selectedQuality;

    public VideoToGifQualityDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void bindListeners() {
        qualitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // Progress 1 is the middle tick, so the indicator shows only for the default
                // Medium choice.
                if(seekParams.progress == 1){
                    defaultIndicator.setVisibility(View.VISIBLE);
                }else{
                    defaultIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Progress 0, 1 and 2 map to the tick labels; any other value keeps the previous
                // selection, which is null before the first one.
                switch(qualitySeekBar.getProgress()){
                    case 0:
                        selectedQuality = "Low";
                        break;
                    case 1:
                        selectedQuality = "Medium";
                        break;
                    case 2:
                        selectedQuality = "High";
                        break;
                }

                // The listener must be set before OK is pressed, because it is called without a
                // null check.
                qualityListener.onQualitySelected(selectedQuality);
                dismiss();
            }
        });

    }

    private void initViews() {

        qualitySeekBar = (IndicatorSeekBar) rootView.findViewById(R.id.bitrate_seekbar);
        defaultIndicator = rootView.findViewById(R.id.bitrate_seekbar_default);



        String[] ticks = new String[]{"Low","Medium","High"};
        qualitySeekBar.customTickTexts(ticks);
        // Starts on the middle tick, matching the indicator's default visibility.
        qualitySeekBar.setProgress(1f);

        okButton = rootView.findViewById(R.id.text_ok);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) defaultIndicator.getLayoutParams();
        // The left margin is half of the screen width minus 36 dp, less 29 dp. For example, a 1080
        // px screen at density 3 gives (1080 - 108) / 2 - 87 = 399 px.
        int margin = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36f)) / 2 * (1) - ConvertUtils.dp2px(29f);
        layoutParams.leftMargin = margin;

        defaultIndicator.setLayoutParams(layoutParams);


    }

    public void setQualitySelectListener(QualitySelectListener qualitySelectListener) {
        this.qualityListener = qualitySelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated with no parent because setContentView supplies the window as its
        // container.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_video_to_gif_quality_layout, null);
        setContentView(rootView);
        this.setCancelable(true);
        // The back key can dismiss the dialog, but touches outside it cannot.
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The framework title divider is looked up by name and made transparent only if it exists
        // on this platform.
        View dividerView = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window width is fixed at 330 dp, the height wraps the content, and the dialog is
        // centred vertically.
        params.width = Math.round(ConvertUtils.dp2px(330f));
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(params);


        initViews();
        bindListeners();
    }

    public interface QualitySelectListener{
        void  onQualitySelected(String quality);
    }
}
