package com.video.editor.musictrimandmerge;
import android.content.BroadcastReceiver;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.base.common.loading.RotateLoading;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.music.Indicator;
import com.video.musiccrop.MusicCropRvAdapter;
import com.video.musiccrop.MusicCropThumbSpacingItemDecoration;
import java.text.SimpleDateFormat;

/**
 * Screen for trimming up to ten clips from audio and playing them back to back. Each of the ten
 * slots has its own range bar class, listener interface, waveform view, layout, labels and
 * clipping source, so adding or removing a slot means touching every one of these parallel sets.
 */
public class MusicTrimAndMergeActivity extends AppCompatActivity implements Player.EventListener,
        MusicCropRangeBar1.IAudioTrimRangeBarListener, MusicCropRangeBar2.IAudioTrimRangeBarListener,
        MusicCropRangeBar3.IAudioTrimRangeBarListener, MusicCropRangeBar4.IAudioTrimRangeBarListener,
        MusicCropRangeBar5.IAudioTrimRangeBarListener, MusicCropRangeBar6.IAudioTrimRangeBarListener,
        MusicCropRangeBar7.IAudioTrimRangeBarListener, MusicCropRangeBar8.IAudioTrimRangeBarListener,
        MusicCropRangeBar9.IAudioTrimRangeBarListener, MusicCropRangeBar10.IAudioTrimRangeBarListener {

    /**
     * Static, so the value is shared by every instance of this activity in the process rather than
     * kept per screen. It starts out true before any instance sets it.
     */
    private static boolean destroyed = true;

    private ImageView cancelButton;
    private TextView saveButton;
    private TextView musicPositionText;
    private TextView totalTimeText;
    private ImageView playButton;

    private SeekBar seekBar;

    private MusicTrimScrollView trimScrollView;
    private SimpleDateFormat timeFormat;
    private RotateLoading loadingView;

    private MusicCropRvAdapter adapter;
    private MusicCropThumbSpacingItemDecoration spacingDecoration;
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

    private LinearLayout addButton;
    private LinearLayout trimLayout1,trimLayout2,trimLayout3,trimLayout4,trimLayout5,trimLayout6,trimLayout7,trimLayout8,trimLayout9,trimLayout10;

    /**
     * Each slot keeps its chosen start and end in milliseconds beside its bar and its three text
     * labels. For example, a start of 5000 and an end of 20000 gives a 15 second piece.
     */
    private MusicCropRangeBar1 rangeBar1; private long bar1StartMs; private long bar1EndMs;private TextView rangeStartLabel1, rangeEndLabel1,rangeTotalLabel1;
    private MusicCropRangeBar2 rangeBar2; private long bar2StartMs; private long bar2EndMs;private TextView rangeStartLabel2, rangeEndLabel2,rangeTotalLabel2;
    private MusicCropRangeBar3 rangeBar3; private long bar3StartMs; private long bar3EndMs;private TextView rangeStartLabel3, rangeEndLabel3,rangeTotalLabel3;
    private MusicCropRangeBar4 rangeBar4; private long bar4StartMs; private long bar4EndMs;private TextView rangeStartLabel4, rangeEndLabel4,rangeTotalLabel4;
    private MusicCropRangeBar5 rangeBar5; private long bar5StartMs; private long bar5EndMs;private TextView rangeStartLabel5, rangeEndLabel5,rangeTotalLabel5;
    private MusicCropRangeBar6 rangeBar6; private long bar6StartMs; private long bar6EndMs;private TextView rangeStartLabel6, rangeEndLabel6,rangeTotalLabel6;
    private MusicCropRangeBar7 rangeBar7; private long bar7StartMs; private long bar7EndMs;private TextView rangeStartLabel7, rangeEndLabel7,rangeTotalLabel7;
    private MusicCropRangeBar8 rangeBar8; private long bar8StartMs; private long bar8EndMs;private TextView rangeStartLabel8, rangeEndLabel8,rangeTotalLabel8;
    private MusicCropRangeBar9 rangeBar9; private long bar9StartMs; private long bar9EndMs;private TextView rangeStartLabel9, rangeEndLabel9,rangeTotalLabel9;
    private MusicCropRangeBar10 rangeBar10;     private long bar10StartMs; private long bar10EndMs;private TextView rangeStartLabel10, rangeEndLabel10,rangeTotalLabel10;


    private  ExtractorsFactory extractorsFactory;
    private  DataSource.Factory dataSourceFactory;
    /**
     * One clipping source per slot. Each cuts the audio to that slot's range so the slots can be
     * joined in the concatenating source below.
     */
    private ClippingMediaSource clipSource1, clipSource2, clipSource3, clipSource4, clipSource5, clipSource6, clipSource7, clipSource8, clipSource9, clipSource10;

    /**
     * Length of the loaded audio in milliseconds. Every slot's start and end range sits inside it.
     */
    private long durationMs;

    private ConcatenatingMediaSource concatMediaSource;

    private Uri sourceUri;

    private SimpleExoPlayer player;
    private String inputFilePath;
    private String audioPath;
    private String cachePath1;
    private String cachePath2;
    private String cachePath3;
    private String fileName;
    private String legacyOutputPath;
    /**
     * These two flags are tracked apart from isPlaying below, so the code that updates them must
     * keep all three in step with the player.
     */
    private boolean merging;
    private boolean isPaused;

    private Visualizer visualizer;
    private Handler progressHandler;
    private Indicator indicator;
    private boolean isPlaying;

    private BroadcastReceiver broadcastReceiver;


}
