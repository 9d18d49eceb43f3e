package com.video.editor.musictrimandmerge;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.LongToTimeUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.music.Indicator;
import com.video.musiceffect.VisualizerHelper;
import java.text.SimpleDateFormat;
import nice.video.editor.R;

/**
 * 音频裁剪界面
 */
public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener,
        MusicCropRangeBar1.IAudioTrimRangeBarListener,
        MusicCropRangeBar2.IAudioTrimRangeBarListener,
        MusicCropRangeBar3.IAudioTrimRangeBarListener,
        MusicCropRangeBar4.IAudioTrimRangeBarListener,
        MusicCropRangeBar5.IAudioTrimRangeBarListener,
        MusicCropRangeBar6.IAudioTrimRangeBarListener,
        MusicCropRangeBar7.IAudioTrimRangeBarListener,
        MusicCropRangeBar8.IAudioTrimRangeBarListener,
        MusicCropRangeBar9.IAudioTrimRangeBarListener,
        MusicCropRangeBar10.IAudioTrimRangeBarListener{

    private LinearLayout addButton;

    private MusicCropRangeBar1 rangeBar1;

    //进度双指针动画
    private Indicator indicator;

    private DataSource.Factory dataSourceFactory;

    private ExtractorsFactory extractorsFactory;

    private ClippingMediaSource clipSource1;

    private ClippingMediaSource clipSource2;

    private ClippingMediaSource clipSource4;

    //播放器
    private SimpleExoPlayer player;

    //addLayout添加的各个组件
    private TextView rangeTotalLabel1, rangeTotalLabel2, rangeStartLabel1, bar1TimeText, rangeStartLabel2, bar4TimeText, rangeTotalLabel3, rangeStartLabel3, rangeTotalLabel4, rangeTotalLabel5, rangeTotalLabel6, rangeTotalLabel7, rangeTotalLabel8, rangeTotalLabel9, rangeTotalLabel10,
            rangeEndLabel2,rangeEndLabel3, endLabel5,
            rangeEndLabel4, rangeStartLabel5, rangeStartLabel6, rangeStartLabel7,  bar8TimeText, rangeStartLabel8, rangeStartLabel9, bar9TimeText, rangeStartLabel10,rangeEndLabel10,endLabel7,endLabel6;
    private long durationMs;//播放的时间长度

    private long currentPosition;

    private boolean isPaused;

    /**
     * Static, so it outlives this activity instance: the duration is fetched and the labels filled
     * only on the first onResume of the process, and a later instance skips that block.
     */
    private static boolean firstLoad = true;

    private boolean isPlaying;

    private LinearLayout rangeLayout;

    private RotateLoading loadingView;

    private ImageView playButton;
    //音频路径
    private String audioPath;

    //震动动画柱状图容器
    private WaveformView1 waveformView1;
    private WaveformView2 waveformView2;
    private WaveformView3 waveformView3;
    private WaveformView4 waveformView4;
    private WaveformView5 waveformView5;
    private WaveformView6 waveformView6;
    private WaveformView7 waveformView7;
    private WaveformView8 waveformView8;
    private WaveformView9 waveformView9;
    private WaveformView10 waveformView10;

    private Visualizer visualizer;

    private SimpleDateFormat timeFormat;


    @Override
    protected void onResume() {
        super.onResume();

        // Coming back after a pause always restarts from position 0 and resumes playback and the
        // indicator animation, whatever position was reached before.
        if (isPaused) {
            if (player != null) {
                //播放一开始需要seektime
                player.seekTo(0, 0);
                player.setPlayWhenReady(true);
                //开始绘制动画
                indicator.setIsStartDraw(true);
            }
            isPlaying = true;
            isPaused = false;

            if (playButton != null) {
                playButton.setImageResource(R.drawable.stop);
            }
        } else {

            //首次打开时不自动播放
            boolean firstOpen = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_trim_first_open", true);

            if (firstOpen) {
                if (player != null) {
                    // The indicator is only touched when player is non-null, so both must be
                    // initialized together before onResume.
                    player.setPlayWhenReady(false);
                    //停止绘制动画
                    indicator.setIsStartDraw(false);

                }
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.play);
                }

            } else {
                if (player != null) {
                    player.setPlayWhenReady(true);
                    //开始绘制动画
                    indicator.setIsStartDraw(true);
                }
                if (playButton != null) {
                    playButton.setImageResource(R.drawable.stop);
                }
            }


        }

        if (firstLoad) {
            firstLoad = false;
            // From Android Q on, the duration is not probed here; a loading view is shown and the
            // range UI is hidden until durationMs is known.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //获取播放时间要异步，第一次要显示loading

                rangeStartLabel1.setVisibility(View.GONE);
                bar1TimeText.setVisibility(View.GONE);
                rangeBar1.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.start();//启动动画
                //开启子线程，轮询，知道可以设置时间了
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Spins without sleeping until durationMs exceeds 1000 ms; durationMs must
                        // be set by another thread for this to end, and a clip of 1000 ms or less
                        // keeps it spinning. The field is not volatile, so the write may not
                        // become visible here.
                        while (durationMs <= 1000L) {

                        }
                        // View updates must run on the main thread, so the labels are filled
                        // through runOnUiThread after the wait ends.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loadingView.stop();//停止动画
                                    loadingView.setVisibility(View.GONE);
                                    rangeStartLabel1.setVisibility(View.VISIBLE);
                                    bar1TimeText.setVisibility(View.VISIBLE);
                                    rangeBar1.setVisibility(View.VISIBLE);
                                    addButton.setVisibility(View.VISIBLE);
                                    //两端时间
                                    rangeTotalLabel1.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel1.setText(LongToTimeUtils.timeParse(0));
                                    bar1TimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel2.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel2.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel2.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel3.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel3.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel3.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel4.setText(LongToTimeUtils.timeParse(durationMs));
                                    bar4TimeText.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel4.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel5.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel5.setText(LongToTimeUtils.timeParse(0));
                                    endLabel5.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel6.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel6.setText(LongToTimeUtils.timeParse(0));
                                    endLabel6.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel7.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel7.setText(LongToTimeUtils.timeParse(0));
                                    endLabel7.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel8.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel8.setText(LongToTimeUtils.timeParse(0));
                                    bar8TimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel9.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel9.setText(LongToTimeUtils.timeParse(0));
                                    bar9TimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel10.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel10.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel10.setText(LongToTimeUtils.timeParse(durationMs));
                                    // Called only after every label shows the full length, so the
                                    // trim ranges start from the same 0 to durationMs span.
                                    resetTrimRanges();
                                } catch (Exception e) {
                                    try {
                                        ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed",
                                                ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception exception) {

                                    }
                                }


                            }
                        });
                    }
                }).start();
            } else {
                //开启子线程获取时长
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long durationUs = 0;
                            MediaInformation mediaInfo = FFprobe.getMediaInformation(audioPath);
                            String mediaInformationDuration = mediaInfo.getDuration();
                            // A duration with a decimal point is read as seconds and scaled, for
                            // example "12.345" gives 12345.0f and then 12345 ms. The cast
                            // truncates, and float precision limits very long durations.
                            if (mediaInformationDuration != null && mediaInformationDuration.contains(".")) {
                                float durationFloatS = Float.parseFloat(mediaInformationDuration);
                                float durationFloatMs = durationFloatS * 1000;
                                // Despite its name, durationUs holds milliseconds here; it is
                                // copied to durationMs unchanged.
                                durationUs = (long) durationFloatMs;
                                durationMs = durationUs;
                            } else {
                                //正常单位是S
                                durationMs = Long.valueOf(mediaInfo.getDuration()) * 1000;
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //两端时间
                                    rangeTotalLabel1.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel1.setText(LongToTimeUtils.timeParse(0));
                                    bar1TimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel2.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel2.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel2.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel3.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel3.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel3.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel4.setText(LongToTimeUtils.timeParse(durationMs));
                                    bar4TimeText.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel4.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel5.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel5.setText(LongToTimeUtils.timeParse(0));
                                    endLabel5.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel6.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel6.setText(LongToTimeUtils.timeParse(0));
                                    endLabel6.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel7.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel7.setText(LongToTimeUtils.timeParse(0));
                                    endLabel7.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel8.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel8.setText(LongToTimeUtils.timeParse(0));
                                    bar8TimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel9.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel9.setText(LongToTimeUtils.timeParse(0));
                                    bar9TimeText.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeTotalLabel10.setText(LongToTimeUtils.timeParse(durationMs));
                                    rangeStartLabel10.setText(LongToTimeUtils.timeParse(0));
                                    rangeEndLabel10.setText(LongToTimeUtils.timeParse(durationMs));
                                    resetTrimRanges();
                                }
                            });
                        } catch (Exception | Error e) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    //初始化失败提示
                                    try {
                                        // The toast is anchored to the top activity's decor view.
                                        // Any failure while showing it is swallowed, so a failed
                                        // probe never crashes the screen.
                                        ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this,
                                                ActivityUtils.getTopActivity().getWindow().getDecorView(),
                                                "Initialization failed",
                                                ToastDialogUtils.Toast_LENGTH);
                                    } catch (Exception exception) {

                                    }
                                }
                            });
                        }
                    }
                }).start();
            }


        }


        //每次onResume都延迟一点重新绑定波形动画
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs 500 ms after every onResume. A new Visualizer is created each time
                    // on the player's audio session, and the previous one is neither released nor
                    // reused here.
                    int audioSessionId = player.getAudioSessionId();
                    visualizer = new Visualizer(audioSessionId);
                    //通过getCaptureSizeRange()：得到采集器支持的最小和最大范围，例如：1024
                    int max = Visualizer.getCaptureSizeRange()[1];
                    //采集频率取最大值的3/4
                    int maxCR = Visualizer.getMaxCaptureRate() * 3 / 4;
                    visualizer.setCaptureSize(max);
                    //  这里就会得到一串波形数据，Visualizer.OnDataCaptureListener有一个
                    // onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)回调方法
                    // 我们就是通过它来获取到波形数据的
                    visualizer.setDataCaptureListener(VisualizerHelper.getInstance().getDataCaptureListener(), maxCR, true,
                            true);
                    visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
                    //开始采集数据
                    visualizer.setEnabled(true);
                    //绑定要绘制的view
                    VisualizerHelper.getInstance().bindView(waveformView1);
                    VisualizerHelper.getInstance().bindView(waveformView2);
                    VisualizerHelper.getInstance().bindView(waveformView3);
                    VisualizerHelper.getInstance().bindView(waveformView4);
                    VisualizerHelper.getInstance().bindView(waveformView5);
                    VisualizerHelper.getInstance().bindView(waveformView6);
                    VisualizerHelper.getInstance().bindView(waveformView7);
                    VisualizerHelper.getInstance().bindView(waveformView8);
                    VisualizerHelper.getInstance().bindView(waveformView9);
                    VisualizerHelper.getInstance().bindView(waveformView10);
                } catch (Exception e) {

                }

            }
        }, 500);


    }



}
