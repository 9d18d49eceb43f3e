package com.video.editor.musictrimandmerge;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.base.common.loading.RotateLoading;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.video.music.Indicator;
import com.video.musiccrop.MusicCropRvAdapter;
import com.video.musiccrop.MusicCropThumbSpacingItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;

import nice.video.editor.R;

/**
 * Editor that plays up to ten clipped ranges of one audio file back to back and saves them as one
 * file. It implements a separate listener interface for each of the ten range-bar classes. Each
 * bar's start and end, in milliseconds, is kept in its own pair of fields.
 */
public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener,
        MusicCropRangeBar1.IAudioTrimRangeBarListener, MusicCropRangeBar2.IAudioTrimRangeBarListener,
        MusicCropRangeBar3.IAudioTrimRangeBarListener, MusicCropRangeBar4.IAudioTrimRangeBarListener,
        MusicCropRangeBar5.IAudioTrimRangeBarListener, MusicCropRangeBar6.IAudioTrimRangeBarListener,
        MusicCropRangeBar7.IAudioTrimRangeBarListener, MusicCropRangeBar8.IAudioTrimRangeBarListener,
        MusicCropRangeBar9.IAudioTrimRangeBarListener, MusicCropRangeBar10.IAudioTrimRangeBarListener {

    private String inputFilePath;
    private ImageView cancelButton;
    private TextView saveButton;
    private ImageView playButton;
    private Indicator indicator;
    private LinearLayout addButton;
    private SeekBar seekBar;
    private TextView musicPositionText;
    private TextView totalTimeText;

    private MusicTrimScrollView trimScrollView;
    private RotateLoading loadingView;

    private BroadcastReceiver broadcastReceiver;
    private String audioPath;
    private String cachePath1;
    private long durationMs;
    private String cachePath2;
    private String legacyOutputPath;
    private String cachePath3;
    private String fileName;
    private Uri sourceUri;

    /**
     * Each start/end pair is in milliseconds of the source file. A segment's length is end minus
     * start, and the seek bar's position is the sum of these lengths over the visible segments in
     * order. These pairs are also converted to microseconds when clipping sources are built.
     */
    private long bar1StartMs;
    private long bar1EndMs;
    private long bar2StartMs;
    private long bar2EndMs;
    private long segment3Start;
    private long segment3End;
    private long bar4StartMs;
    private long bar4EndMs;
    private long bar5StartMs;
    private long bar5EndMs;
    private long bar6StartMs;
    private long bar6EndMs;
    private long segment7Start;
    private long segment7End;
    private long bar8StartMs;
    private long bar8EndMs;
    private long bar9StartMs;
    private long bar9EndMs;
    private long bar10StartMs;
    private long bar10EndMs;
    private boolean isPlaying;

    private WaveformView1 waveformView1;
    private MusicCropRangeBar1 rangeBar1;
    private WaveformView2 waveformView2;
    private MusicCropRangeBar2 rangeBar2;
    private WaveformView3 waveformView3;
    private MusicCropRangeBar3 rangeBar3;
    private WaveformView4 waveformView4;
    private MusicCropRangeBar4 rangeBar4;
    private WaveformView5 waveformView5;
    private MusicCropRangeBar5 rangeBar5;
    private WaveformView6 waveformView6;
    private MusicCropRangeBar6 rangeBar6;
    private WaveformView7 waveformView7;
    private MusicCropRangeBar7 rangeBar7;
    private WaveformView8 waveformView8;
    private MusicCropRangeBar8 rangeBar8;
    private WaveformView9 waveformView9;
    private MusicCropRangeBar9 rangeBar9;
    private WaveformView10 waveformView10;
    private MusicCropRangeBar10 rangeBar10;
    private LinearLayout barLayout1;
    private LinearLayout trimLayout2;
    private LinearLayout trimLayout3;
    private LinearLayout trimLayout4;
    private LinearLayout trimLayout5;
    private LinearLayout trimLayout6;
    private LinearLayout trimLayout7;
    private LinearLayout trimLayout8;
    private LinearLayout trimLayout9;
    private LinearLayout trimLayout10;
    private TextView rangeTotalLabel1;
    private TextView rangeStartLabel1;
    private TextView bar1TimeText;
    private TextView rangeTotalLabel2;
    private TextView rangeStartLabel2;
    private TextView rangeEndLabel2;
    private TextView rangeTotalLabel3;
    private TextView rangeStartLabel3;
    private TextView rangeEndLabel3;
    private TextView rangeTotalLabel4;
    private TextView bar4TimeText;
    private TextView rangeEndLabel4;
    private TextView rangeTotalLabel5;
    private TextView rangeStartLabel5;
    private TextView endLabel5;
    private TextView rangeTotalLabel6;
    private TextView rangeStartLabel6;
    private TextView endLabel6;
    private TextView rangeTotalLabel7;
    private TextView rangeStartLabel7;
    private TextView endLabel7;
    private TextView rangeTotalLabel8;
    private TextView rangeStartLabel8;
    private TextView bar8TimeText;
    private TextView rangeTotalLabel9;
    private TextView rangeStartLabel9;
    private TextView bar9TimeText;
    private TextView rangeTotalLabel10;
    private TextView rangeStartLabel10;
    private TextView rangeEndLabel10;

    private SimpleDateFormat timeFormat;
    private SimpleExoPlayer player;
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;
    /**
     * Clip sources 1..10 map to window indexes 0..9 in the concatenated source. The seek handler
     * relies on this order when it calls player.seekTo(windowIndex, ...).
     */
    private ClippingMediaSource clipSource1;
    private ClippingMediaSource clipSource2;
    private ClippingMediaSource clipSource3;
    private ClippingMediaSource clipSource4;
    private ClippingMediaSource clipSource5;
    private ClippingMediaSource clipSource6;
    private ClippingMediaSource clipSource7;
    private ClippingMediaSource clipSource8;
    private ClippingMediaSource clipSource9;
    private ClippingMediaSource clipSource10;
    private ConcatenatingMediaSource concatMediaSource;
    private MusicCropRvAdapter adapter;
    private MusicCropThumbSpacingItemDecoration spacingDecoration;

    /**
     * Set only by code outside initViews. When true, the play button restarts the merged playback
     * from the beginning rather than resuming.
     */
    private boolean isPaused;

    /**
     * Reads the input path, prepares working copies, wires all ten waveform/range-bar rows and the
     * buttons, then starts the player on the whole source file. The first-open tip dialog is shown
     * only while the preference flag is still true.
     */
    private void initViews() {
        inputFilePath = getIntent().getStringExtra("input_file_path");
        fileName = FileUtils.z(inputFilePath);
        // On Android 10 and above, paths and duration are filled in on a background thread. Until
        // that thread finishes, cachePath1, cachePath2 and durationMs still hold their defaults,
        // so code that runs right after initViews cannot rely on them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Android 10 and above:
            // seed the private input file with empty.mp3, then copy the music file into it
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Working input and output files live under the app-specific external
                    // directory. No storage permission is needed there on these versions.
                    cachePath1 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor"
                            + File.separator + "music_trim" + File.separator + "input.mp3";
                    cachePath2 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor"
                            + File.separator + "music_trim" + File.separator + "output.mp3";
                    FileUtils.b(getExternalFilesDir(null).getAbsolutePath()
                            + File.separator + "emptyVideo" + File.separator + "empty.mp3", cachePath1);
                    // The copy writes into cachePath1, which the previous step has just created.
                    SaveBitmapUtils.copyAudioFromPublicToPrivate(MusicTrimAndMergeActivity.this, inputFilePath, cachePath1);
                    // FFprobe reports the duration in seconds as text. For example, "12.345"
                    // becomes 12345 ms and "30" becomes 30000 ms. Any failure, including a null or
                    // unparsable value, is swallowed and leaves durationMs unchanged.
                    try {
                        // get audio duration
                        MediaInformation mediaInformation = FFprobe.getMediaInformation(cachePath1);
                        String duration = mediaInformation.getDuration();
                        // The fractional branch parses through float, so very long durations lose
                        // sub-millisecond precision before the cast truncates them.
                        if (duration != null && duration.contains(".")) {
                            float value = Float.parseFloat(duration) * 1000;
                            durationMs = (long) value;
                        } else
                            durationMs = Long.valueOf(mediaInformation.getDuration()) * 1000;
                    } catch (Exception e) {
                    }

                    if (!FileUtils.G(cachePath2)) {
                        FileUtils.h(cachePath2);
                    }

                }
            }).start();


        } else {
            // below Android 10
            cachePath2 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor"
                    + File.separator + "music_trim" + File.separator + "output.mp3";

            // Below Android 10 the file is read in place. A copy with a fixed name is made only
            // when the check on the path finds a space.
            audioPath = inputFilePath;
            if (FileUtils.y(audioPath).contains(" ")) {
                // The extension is taken after the last dot in the whole path, so "a b.mp3" gives
                // "mp3" for the copy's name.
                String audioEx = audioPath.substring(audioPath.lastIndexOf(".") + 1);
                cachePath3 = getExternalFilesDir(null).getAbsolutePath() + File.separator + "music_trim" + "." + audioEx;
                FileUtils.b(audioPath, cachePath3);
                audioPath = cachePath3;
            }

            if (!FileUtils.G(cachePath2)) {
                FileUtils.h(cachePath2);
            }

        }

        // From Android 7 on, the player reads through a content URI resolved from the path.
        // Earlier versions parse the path directly as a URI. All clip sources built later use this
        // same sourceUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sourceUri = SaveBitmapUtils.getAudioContentUri(this, inputFilePath);
        } else {
            sourceUri = Uri.parse(inputFilePath);
        }

        // These factories are shared by every clip source the add button creates.
        extractorsFactory = new DefaultExtractorsFactory();
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));

        cancelButton = findViewById(R.id.btn_cancel);
        saveButton = findViewById(R.id.btn_save);
        indicator = findViewById(R.id.indicator);
        playButton = findViewById(R.id.btn_play);
        addButton = findViewById(R.id.btn_add);
        seekBar = findViewById(R.id.music_sb);
        musicPositionText = findViewById(R.id.music_position_text);
        totalTimeText = findViewById(R.id.music_duration_text);
        trimScrollView = findViewById(R.id.scrollView);
        loadingView = findViewById(R.id.progress);

        // trim range bar
        barLayout1 = findViewById(R.id.music_trim_layout1);
        trimLayout2 = findViewById(R.id.music_trim_layout2);
        trimLayout3 = findViewById(R.id.music_trim_layout3);
        trimLayout4 = findViewById(R.id.music_trim_layout4);
        trimLayout5 = findViewById(R.id.music_trim_layout5);
        trimLayout6 = findViewById(R.id.music_trim_layout6);
        trimLayout7 = findViewById(R.id.music_trim_layout7);
        trimLayout8 = findViewById(R.id.music_trim_layout8);
        trimLayout9 = findViewById(R.id.music_trim_layout9);
        trimLayout10 = findViewById(R.id.music_trim_layout10);

        rangeTotalLabel1 = findViewById(R.id.trim_time_1);
        rangeStartLabel1 = findViewById(R.id.trim_start_time_1);
        bar1TimeText = findViewById(R.id.trim_end_time_1);
        rangeTotalLabel2 = findViewById(R.id.trim_time_2);
        rangeStartLabel2 = findViewById(R.id.trim_start_time_2);
        rangeEndLabel2 = findViewById(R.id.trim_end_time_2);
        rangeTotalLabel3 = findViewById(R.id.trim_time_3);
        rangeStartLabel3 = findViewById(R.id.trim_start_time_3);
        rangeEndLabel3 = findViewById(R.id.trim_end_time_3);
        rangeTotalLabel4 = findViewById(R.id.trim_time_4);
        bar4TimeText = findViewById(R.id.trim_start_time_4);
        rangeEndLabel4 = findViewById(R.id.trim_end_time_4);
        rangeTotalLabel5 = findViewById(R.id.trim_time_5);
        rangeStartLabel5 = findViewById(R.id.trim_start_time_5);
        endLabel5 = findViewById(R.id.trim_end_time_5);
        rangeTotalLabel6 = findViewById(R.id.trim_time_6);
        rangeStartLabel6 = findViewById(R.id.trim_start_time_6);
        endLabel6 = findViewById(R.id.trim_end_time_6);
        rangeTotalLabel7 = findViewById(R.id.trim_time_7);
        rangeStartLabel7 = findViewById(R.id.trim_start_time_7);
        endLabel7 = findViewById(R.id.trim_end_time_7);
        rangeTotalLabel8 = findViewById(R.id.trim_time_8);
        rangeStartLabel8 = findViewById(R.id.trim_start_time_8);
        bar8TimeText = findViewById(R.id.trim_end_time_8);
        rangeTotalLabel9 = findViewById(R.id.trim_time_9);
        rangeStartLabel9 = findViewById(R.id.trim_start_time_9);
        bar9TimeText = findViewById(R.id.trim_end_time_9);
        rangeTotalLabel10 = findViewById(R.id.trim_time_10);
        rangeStartLabel10 = findViewById(R.id.trim_start_time_10);
        rangeEndLabel10 = findViewById(R.id.trim_end_time_10);

        // One adapter and one spacing decoration are shared by all ten range bars, so a change to
        // either affects every bar.
        adapter = new MusicCropRvAdapter(this, 0);
        spacingDecoration = new MusicCropThumbSpacingItemDecoration();
        // The 40 dp left and right spacing matches the 80 dp subtracted from the screen width when
        // each bar's range width is computed.
        spacingDecoration.setLeftSpacing(ConvertUtils.c(40));
        spacingDecoration.setRightSpacing(ConvertUtils.c(40));

        // init waveform view
        waveformView1 = findViewById(R.id.wave_view_1);
        // All ten waveforms get the same offset of 1.
        waveformView1.setOffset(1);
        waveformView2 = findViewById(R.id.wave_view_2);
        waveformView2.setOffset(1);
        waveformView3 = findViewById(R.id.wave_view_3);
        waveformView3.setOffset(1);
        waveformView4 = findViewById(R.id.wave_view_4);
        waveformView4.setOffset(1);
        waveformView5 = findViewById(R.id.wave_view_5);
        waveformView5.setOffset(1);
        waveformView6 = findViewById(R.id.wave_view_6);
        waveformView6.setOffset(1);
        waveformView7 = findViewById(R.id.wave_view_7);
        waveformView7.setOffset(1);
        waveformView8 = findViewById(R.id.wave_view_8);
        waveformView8.setOffset(1);
        waveformView9 = findViewById(R.id.wave_view_9);
        waveformView9.setOffset(1);
        waveformView10 = findViewById(R.id.wave_view_10);
        waveformView10.setOffset(1);

        // init range bar
        rangeBar1 = findViewById(R.id.trim_rangebar_1);
        rangeBar1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Zeroing the item animator's durations stops item changes from animating. The catch
        // covers a bar whose getItemAnimator() returns null.
        try {
            rangeBar1.getItemAnimator().setAddDuration(0);
            rangeBar1.getItemAnimator().setChangeDuration(0);
            rangeBar1.getItemAnimator().setMoveDuration(0);
            rangeBar1.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar1.setAdapter(adapter);
        // Each range-bar class has its own name for its setup call (initViews, inflateViews,
        // initChildViews, inflateChildViews, inflateLayouts). Call the one that matches the bar's
        // type.
        rangeBar1.initViews();
        // The range width is the screen width less 80 dp, which is the 40 dp spacing on each side.
        int rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar1.setRangeWidth(rangeWidth);
        rangeBar1.addItemDecoration(spacingDecoration);
        rangeBar1.setAudioTrimRangeBarListener(this);

        rangeBar2 = findViewById(R.id.trim_rangebar_2);
        rangeBar2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar2.getItemAnimator().setAddDuration(0);
            rangeBar2.getItemAnimator().setChangeDuration(0);
            rangeBar2.getItemAnimator().setMoveDuration(0);
            rangeBar2.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar2.setAdapter(adapter);
        rangeBar2.initViews();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar2.setRangeWidth(rangeWidth);
        rangeBar2.addItemDecoration(spacingDecoration);
        rangeBar2.setAudioTrimRangeBarListener(this);

        rangeBar3 = findViewById(R.id.trim_rangebar_3);
        rangeBar3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar3.getItemAnimator().setAddDuration(0);
            rangeBar3.getItemAnimator().setChangeDuration(0);
            rangeBar3.getItemAnimator().setMoveDuration(0);
            rangeBar3.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar3.setAdapter(adapter);
        rangeBar3.inflateViews();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar3.setRangeWidth(rangeWidth);
        rangeBar3.addItemDecoration(spacingDecoration);
        rangeBar3.setAudioTrimRangeBarListener(this);

        rangeBar4 = findViewById(R.id.trim_rangebar_4);
        rangeBar4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar4.getItemAnimator().setAddDuration(0);
            rangeBar4.getItemAnimator().setChangeDuration(0);
            rangeBar4.getItemAnimator().setMoveDuration(0);
            rangeBar4.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar4.setAdapter(adapter);
        rangeBar4.initViews();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar4.setRangeWidth(rangeWidth);
        rangeBar4.addItemDecoration(spacingDecoration);
        rangeBar4.setAudioTrimRangeBarListener(this);

        rangeBar5 = findViewById(R.id.trim_rangebar_5);
        rangeBar5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar5.getItemAnimator().setAddDuration(0);
            rangeBar5.getItemAnimator().setChangeDuration(0);
            rangeBar5.getItemAnimator().setMoveDuration(0);
            rangeBar5.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar5.setAdapter(adapter);
        rangeBar5.initChildViews();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar5.setRangeWidth(rangeWidth);
        rangeBar5.addItemDecoration(spacingDecoration);
        rangeBar5.setAudioTrimRangeBarListener(this);

        rangeBar6 = findViewById(R.id.trim_rangebar_6);
        rangeBar6.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar6.getItemAnimator().setAddDuration(0);
            rangeBar6.getItemAnimator().setChangeDuration(0);
            rangeBar6.getItemAnimator().setMoveDuration(0);
            rangeBar6.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar6.setAdapter(adapter);
        rangeBar6.initViews();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar6.setRangeWidth(rangeWidth);
        rangeBar6.addItemDecoration(spacingDecoration);
        rangeBar6.setAudioTrimRangeBarListener(this);

        rangeBar7 = findViewById(R.id.trim_rangebar_7);
        rangeBar7.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar7.getItemAnimator().setAddDuration(0);
            rangeBar7.getItemAnimator().setChangeDuration(0);
            rangeBar7.getItemAnimator().setMoveDuration(0);
            rangeBar7.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar7.setAdapter(adapter);
        rangeBar7.inflateChildViews();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar7.setRangeWidth(rangeWidth);
        rangeBar7.addItemDecoration(spacingDecoration);
        rangeBar7.setAudioTrimRangeBarListener(this);

        rangeBar8 = findViewById(R.id.trim_rangebar_8);
        rangeBar8.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar8.getItemAnimator().setAddDuration(0);
            rangeBar8.getItemAnimator().setChangeDuration(0);
            rangeBar8.getItemAnimator().setMoveDuration(0);
            rangeBar8.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar8.setAdapter(adapter);
        rangeBar8.inflateViews();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar8.setRangeWidth(rangeWidth);
        rangeBar8.addItemDecoration(spacingDecoration);
        rangeBar8.setAudioTrimRangeBarListener(this);

        rangeBar9 = findViewById(R.id.trim_rangebar_9);
        rangeBar9.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar9.getItemAnimator().setAddDuration(0);
            rangeBar9.getItemAnimator().setChangeDuration(0);
            rangeBar9.getItemAnimator().setMoveDuration(0);
            rangeBar9.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar9.setAdapter(adapter);
        rangeBar9.initChildViews();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar9.setRangeWidth(rangeWidth);
        rangeBar9.addItemDecoration(spacingDecoration);
        rangeBar9.setAudioTrimRangeBarListener(this);

        rangeBar10 = findViewById(R.id.trim_rangebar_10);
        rangeBar10.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            rangeBar10.getItemAnimator().setAddDuration(0);
            rangeBar10.getItemAnimator().setChangeDuration(0);
            rangeBar10.getItemAnimator().setMoveDuration(0);
            rangeBar10.getItemAnimator().setRemoveDuration(0);
        } catch (Exception e) {
        }
        rangeBar10.setAdapter(adapter);
        rangeBar10.inflateLayouts();
        rangeWidth = ScreenUtils.e() - ConvertUtils.c(80);
        rangeBar10.setRangeWidth(rangeWidth);
        rangeBar10.addItemDecoration(spacingDecoration);
        rangeBar10.setAudioTrimRangeBarListener(this);

        // Before closing, this tells the local-music list to reload, because a save may have added
        // a file. The exit animation is set right after finish().
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalBroadcastManager.getInstance(MusicTrimAndMergeActivity.this)
                        .sendBroadcast(new Intent("reload_local_music"));
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Asks for an output name before trimming and merging. The field is prefilled with the
        // current name plus "_1".
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View savePlayListInfoViews = View.inflate(MusicTrimAndMergeActivity.this,R.layout.dialog_music_trim_rename,null);

                EditText renameMsg = savePlayListInfoViews.findViewById(R.id.rename_msg);
                TextView cancelTextView = savePlayListInfoViews.findViewById(R.id.cancel);
                TextView confirmTextView = savePlayListInfoViews.findViewById(R.id.confirm);

                Dialog savePlayListInfoDialog = new Dialog(MusicTrimAndMergeActivity.this);
                savePlayListInfoDialog.setContentView(savePlayListInfoViews);
                savePlayListInfoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The title divider id is looked up by name at runtime. It may not exist, which is
                // why the result is null-checked.
                int divierId = getResources().getIdentifier("android:id/titleDivider", null, null);
                View divier = savePlayListInfoDialog.findViewById(divierId);
                if (divier != null){
                    divier.setBackgroundColor(Color.TRANSPARENT);
                }
                renameMsg.setText(fileName + "_1");
                renameMsg.setSelection(0);
                renameMsg.setFocusable(true);
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savePlayListInfoDialog.dismiss();
                    }
                });
                confirmTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        savePlayListInfoDialog.dismiss();
                        // The name is trimmed first, so a name made only of spaces counts as empty
                        // and does not start a save.
                        String msg = renameMsg.getText().toString().trim();
                        if(!TextUtils.isEmpty(msg)){
                            fileName = msg;
                            // fileName is changed only after a valid name is entered, so it also
                            // becomes the default for the next save dialog.
                            trimAndMergeAudio();
                        } else {
                            try {
                                ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this,
                                        ActivityUtils.a().getWindow().getDecorView(),
                                        "Please enter a valid file name", ToastDialogUtils.Toast_LENGTH);
                            } catch (Exception e){}
                        }
                    }
                });

                // The window attributes are read and set after show(), so the 330 dp width and
                // vertical centering apply to the window that now exists.
                savePlayListInfoDialog.show();
                WindowManager.LayoutParams layoutParams = savePlayListInfoDialog.getWindow().getAttributes();
                layoutParams.width = ConvertUtils.c(330);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                savePlayListInfoDialog.setCancelable(true);
                // The dialog can be dismissed with back, but not by touching outside it.
                savePlayListInfoDialog.setCanceledOnTouchOutside(false);
                savePlayListInfoDialog.getWindow().setAttributes(layoutParams);
            }
        });

        // This is a three-state toggle. Paused restarts the merged playback from window 0,
        // position 0. Playing pauses. Otherwise playback resumes from the current position.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPaused) {
                    // The restart runs 400 ms later and sets its flags inside the delayed task. A
                    // second tap within that window still sees isPaused as true and schedules
                    // another restart.
                    getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isPaused = false;
                            isPlaying = true;
                            if (player != null) {
                                player.seekTo(0, 0);
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                            }
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    }, 400);
                } else if (isPlaying) {
                    isPlaying = false;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                        indicator.setIsStartDraw(false);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.play);
                    }
                } else {
                    isPlaying = true;
                    if (player != null) {
                        player.setPlayWhenReady(true);
                        indicator.setIsStartDraw(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                }

            }
        });

        // Each tap reveals the first hidden row, from row 2 to row 10, in order. Rows therefore
        // only ever become visible as a prefix, and the seek handler's visibility checks depend on
        // that.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trimLayout2.getVisibility() == View.GONE) {
                    // show the second rangebar
                    trimLayout2.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource2 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    // ClippingMediaSource takes microseconds, so the millisecond fields are
                    // multiplied by 1000. For example, 2000 ms to 6000 ms becomes 2,000,000 us to
                    // 6,000,000 us.
                    clipSource2 = new ClippingMediaSource(mediaSource2, bar2StartMs* 1000,
                            bar2EndMs * 1000, false, false, false);
                    // Each new clip is built from the bar's current start and end. Merged playback
                    // is then rebuilt so the new segment joins the concatenation.
                    rebuildMergedPlayback();
                } else if (trimLayout3.getVisibility() == View.GONE) {
                    // show the third rangebar
                    trimLayout3.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource3 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource3 = new ClippingMediaSource(mediaSource3, segment3Start * 1000,
                            segment3End * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout4.getVisibility() == View.GONE) {
                    // show the 4th rangebar
                    trimLayout4.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource4 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource4 = new ClippingMediaSource(mediaSource4, bar4StartMs * 1000,
                            bar4EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout5.getVisibility() == View.GONE) {
                    // show the 5th rangebar
                    trimLayout5.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource5 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource5 = new ClippingMediaSource(mediaSource5, bar5StartMs * 1000,
                            bar5EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout6.getVisibility() == View.GONE) {
                    // show the 6th rangebar
                    trimLayout6.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource6 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource6 = new ClippingMediaSource(mediaSource6, bar6StartMs * 1000,
                            bar6EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout7.getVisibility() == View.GONE) {
                    // show the 7th rangebar
                    trimLayout7.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource7 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource7 = new ClippingMediaSource(mediaSource7, segment7Start * 1000,
                            segment7End * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout8.getVisibility() == View.GONE) {
                    // show the 8th rangebar
                    trimLayout8.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource8 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource8 = new ClippingMediaSource(mediaSource8, bar8StartMs * 1000,
                            bar8EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout9.getVisibility() == View.GONE) {
                    // show the 9th rangebar
                    trimLayout9.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource9 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource9 = new ClippingMediaSource(mediaSource9, bar9StartMs * 1000,
                            bar9EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();
                } else if (trimLayout10.getVisibility() == View.GONE) {
                    // show the 10th rangebar
                    trimLayout10.setVisibility(View.VISIBLE);
                    ProgressiveMediaSource mediaSource10 = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .createMediaSource(sourceUri);
                    clipSource10 = new ClippingMediaSource(mediaSource10, bar10StartMs * 1000,
                            bar10EndMs * 1000, false, false, false);
                    rebuildMergedPlayback();

                } else if (trimLayout10.getVisibility() == View.VISIBLE) {
                    try {
                        ToastDialogUtils.showToast(MusicTrimAndMergeActivity.this, ActivityUtils.a().getWindow().getDecorView(),
                                "Only add nine items", ToastDialogUtils.Toast_LENGTH);
                    } catch (Exception e){}
                }
            }
        });

        // Seek bar progress is in milliseconds on the merged timeline. Only user drags act, and
        // programmatic progress updates are ignored.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Exactly one of the following blocks matches, chosen by the highest visible row,
                // because rows are shown in order. Each block maps the merged position i to a
                // window index and an offset inside that window.
                if (b) {
                    // trim 1
                    if (trimLayout2.getVisibility() == View.GONE && trimLayout3.getVisibility() == View.GONE
                            && trimLayout4.getVisibility() == View.GONE && trimLayout5.getVisibility() == View.GONE
                            && trimLayout6.getVisibility() == View.GONE && trimLayout7.getVisibility() == View.GONE
                            && trimLayout8.getVisibility() == View.GONE && trimLayout9.getVisibility() == View.GONE
                            && trimLayout10.getVisibility() == View.GONE) {
                        // With a single segment the window is always 0. i is passed through
                        // unchanged as the offset within the clip.
                        if (player != null) {
                            player.seekTo(0, i);
                            player.setPlayWhenReady(true);
                            indicator.setIsStartDraw(true);
                            isPlaying = true;
                            isPaused = false;
                            if (playButton != null) {
                                playButton.setImageResource(R.drawable.stop);
                            }
                        }
                    } else {
                        // trim 2
                        if (trimLayout2.getVisibility() == View.VISIBLE && trimLayout3.getVisibility() == View.GONE
                                && trimLayout4.getVisibility() == View.GONE && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            if (player != null) {
                                // The boundaries use <=, so a position exactly at a segment's end
                                // stays in the earlier window at its last millisecond. It does not
                                // go to the start of the next window.
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    // Seeking into an earlier segment moves every later bar's
                                    // cursor back to that bar's start. This way, when playback
                                    // reaches a later segment, its bar shows it from the
                                    // beginning.
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                } else {
                                    // The offset inside window 1 is i minus segment 1's length.
                                    // For example, segment 1 is 0–5000 ms (5000 ms) and segment 2
                                    // is 2000–6000 ms. Then i = 7000 seeks to window 1 at 2000 ms,
                                    // which is 4000 ms in the source.
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 3
                        if (trimLayout3.getVisibility() == View.VISIBLE && trimLayout4.getVisibility() == View.GONE
                                && trimLayout5.getVisibility() == View.GONE && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE && trimLayout10.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                } else {
                                    // The offset for window 2 subtracts the lengths of segments 1
                                    // and 2. For example, with lengths 5000 and 4000, i = 10000
                                    // gives window 2 at 1000 ms.
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }

                        }
                        // trim 4
                        if (trimLayout4.getVisibility() == View.VISIBLE && trimLayout5.getVisibility() == View.GONE
                                && trimLayout6.getVisibility() == View.GONE && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    // Bar 4 uses updatePlayhead to reset its cursor, while bars 2
                                    // and 3 use setProgressPosition. The method differs by bar
                                    // class.
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                } else {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 5
                        if (trimLayout5.getVisibility() == View.VISIBLE && trimLayout6.getVisibility() == View.GONE
                                && trimLayout7.getVisibility() == View.GONE && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE && trimLayout10.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    // Bar 5's cursor reset is setCursorTime.
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                } else {
                                    // Window 4's offset subtracts the first four segment lengths.
                                    // For example, with lengths 1000 each, i = 4500 gives window 4
                                    // at 500 ms.
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 6
                        if (trimLayout6.getVisibility() == View.VISIBLE && trimLayout7.getVisibility() == View.GONE
                                && trimLayout8.getVisibility() == View.GONE && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    // Bar 6's cursor reset is setSplitPosition.
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 7
                        if (trimLayout7.getVisibility() == View.VISIBLE && trimLayout8.getVisibility() == View.GONE
                                && trimLayout9.getVisibility() == View.GONE && trimLayout10.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)) {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                    // Only bar 7 is reset here, and bars 2–6 are not. Seeking into
                                    // segment 6 leaves bars before 7 as they were.
                                    rangeBar7.setSplitPosition((int) segment7Start);
                                } else {
                                    // The last else covers every position past the first six
                                    // segments, including any above the total length. The offset
                                    // can then exceed segment 7's length.
                                    player.seekTo(6, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 8
                        if (trimLayout8.getVisibility() == View.VISIBLE && trimLayout9.getVisibility() == View.GONE
                                && trimLayout10.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)) {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                    rangeBar7.setSplitPosition((int) segment7Start);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start)) {
                                    player.seekTo(6, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs));
                                    // Bar 8 is reset with setProgressPosition, the same call as
                                    // bars 2, 3 and 10.
                                    rangeBar8.setProgressPosition((int) bar8StartMs);
                                } else {
                                    player.seekTo(7, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (segment7End - segment7Start));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 9
                        if (trimLayout9.getVisibility() == View.VISIBLE && trimLayout10.getVisibility() == View.GONE) {
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)) {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                    rangeBar7.setSplitPosition((int) segment7Start);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start)) {
                                    player.seekTo(6, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs));
                                    rangeBar8.setProgressPosition((int) bar8StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start) + (bar8EndMs - bar8StartMs)) {
                                    player.seekTo(7, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (segment7End - segment7Start));
                                    // Bar 9's cursor reset is setSplitTime.
                                    rangeBar9.setSplitTime((int) bar9StartMs);
                                } else {
                                    player.seekTo(8, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (segment7End - segment7Start)
                                            - (bar8EndMs - bar8StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                        // trim 10
                        if (trimLayout10.getVisibility() == View.VISIBLE) {
                            if (player != null) {
                                if (i <= bar1EndMs - bar1StartMs) {
                                    player.seekTo(0, i);
                                    rangeBar2.setProgressPosition((int) bar2StartMs);
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)) {
                                    player.seekTo(1, i - (bar1EndMs - bar1StartMs));
                                    rangeBar3.setProgressPosition((int) segment3Start);
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)) {
                                    player.seekTo(2, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs));
                                    rangeBar4.updatePlayhead((int) bar4StartMs);
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)) {
                                    player.seekTo(3, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start));
                                    rangeBar5.setCursorTime((int) bar5StartMs);
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)) {
                                    player.seekTo(4, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs));
                                    rangeBar6.setSplitPosition((int) bar6StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)) {
                                    player.seekTo(5, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs));
                                    rangeBar7.setSplitPosition((int) segment7Start);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start)) {
                                    player.seekTo(6, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs));
                                    rangeBar8.setProgressPosition((int) bar8StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start) + (bar8EndMs - bar8StartMs)) {
                                    player.seekTo(7, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (segment7End - segment7Start));
                                    rangeBar9.setSplitTime((int) bar9StartMs);
                                } else if (i > bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start) + (bar8EndMs - bar8StartMs)
                                        && i <= bar1EndMs - bar1StartMs + (bar2EndMs - bar2StartMs)
                                        + (segment3End - segment3Start) + (bar4EndMs - bar4StartMs)
                                        + (bar5EndMs - bar5StartMs) + (bar6EndMs - bar6StartMs)
                                        + (segment7End - segment7Start) + (bar8EndMs - bar8StartMs)
                                        + (bar9EndMs - bar9StartMs)) {
                                    player.seekTo(8, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (segment7End - segment7Start)
                                            - (bar8EndMs - bar8StartMs));
                                    // Bar 10 is reset when the seek lands in segment 9. No later
                                    // bar is reset when the seek lands in segment 10.
                                    rangeBar10.setProgressPosition((int) bar10StartMs);
                                } else {
                                    player.seekTo(9, i - (bar1EndMs - bar1StartMs)
                                            - (bar2EndMs - bar2StartMs) - (segment3End - segment3Start)
                                            - (bar4EndMs - bar4StartMs) - (bar5EndMs - bar5StartMs)
                                            - (bar6EndMs - bar6StartMs) - (segment7End - segment7Start)
                                            - (bar8EndMs - bar8StartMs) - (bar9EndMs - bar9StartMs));
                                }
                                player.setPlayWhenReady(true);
                                indicator.setIsStartDraw(true);
                                isPlaying = true;
                                isPaused = false;
                                if (playButton != null) {
                                    playButton.setImageResource(R.drawable.stop);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Releasing the seek bar always resumes playback, even if it was paused before the
            // drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                    indicator.setIsStartDraw(true);
                }
            }
        });

        // load the first music
        try {
            // The player starts on the whole, unclipped source. Clipped merged playback begins
            // only after rows are added and rebuildMergedPlayback runs. The local factory here
            // shadows the field, and the field is still used for the clip sources.
            player = ExoPlayerFactory.newSimpleInstance(this);
            DataSource.Factory dataSourceFactory =
                    new DefaultDataSourceFactory(this, Util.getUserAgent(this, getPackageName()));
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(sourceUri);

            // Nothing plays yet. Playback starts when the first-open tip is dismissed, or when the
            // user presses play or drags the seek bar.
            player.prepare(mediaSource);
            player.addListener(this);
        } catch (Exception e) {
            // On setup failure the play icon is shown and a toast reports the error. Any error
            // from the toast itself is swallowed.
            try {
                playButton.setImageResource(R.drawable.play);
                ToastDialogUtils.showToast(this,ActivityUtils.a().getWindow().getDecorView(),"Play Error!", ToastDialogUtils.Toast_LENGTH);
            } catch (Exception ex){}
        }

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the tip appears on the first open until the flag is stored as
        // false.
        boolean shouldShowTip = sharedPreferences.getBoolean("music_trim_first_open", true);
        if(shouldShowTip){
            View initViews = View.inflate(this,R.layout.dialog_music_trim_tip,null);
            TextView okTextView = initViews.findViewById(R.id.ok);

            Dialog tipDialog = new Dialog(this);
            tipDialog.setContentView(initViews);
            tipDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int divierId = getResources().getIdentifier("android:id/titleDivider", null, null);
            View divier = tipDialog.findViewById(divierId);
            if (divier != null){
                divier.setBackgroundColor(Color.TRANSPARENT);
            }

            okTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });

            // Dismissing the tip by OK or back starts playback and switches the icon to stop. It
            // also records the flag, so the tip is shown only once.
            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (player != null) {
                        player.setPlayWhenReady(true);
                        indicator.setIsStartDraw(true);
                    }
                    if (playButton != null) {
                        playButton.setImageResource(R.drawable.stop);
                    }
                    // apply() writes the flag asynchronously. Reopening the screen right away
                    // still reads the new value from the in-memory preferences.
                    sharedPreferences.edit().putBoolean("music_trim_first_open", false).apply();
                }
            });

            // As with the save dialog, the size and gravity are applied after show(), because that
            // is when the window exists.
            tipDialog.show();
            WindowManager.LayoutParams layoutParams = tipDialog.getWindow().getAttributes();
            layoutParams.width = ConvertUtils.c(330);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            tipDialog.setCancelable(true);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.getWindow().setAttributes(layoutParams);
        }



    }
}
