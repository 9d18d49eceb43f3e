/*
 * Lists device music from MediaStore, plays a tapped row on a looping MediaPlayer, and re-encodes
 * a chosen track with FFmpeg using the sample rate, channel count and bitrate picked in a dialog.
 * onItemChanged drives preview playback, and onItemPlay opens the settings dialog; on Android 10
 * and up it first copies the track into the app's external files folder on a background thread,
 * which the Save worker joins before running FFmpeg. The worker reports progress through
 * progressHandler when the player has a duration, then on the main thread copies or scans the
 * result, deletes working files and sets a preference flag. reloadMusicIfNeeded reads that flag on
 * resume and after each run to rescan MediaStore, while a local broadcast forces a rescan.
 */
package com.video.editor.compress;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.ProgressDialogUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.base.common.utils.VideoProgressDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.video.music.Audios;
import com.video.music.MusicLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;

import nice.video.editor.R;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

/**
 * Registered as the adapter's click listener, so row taps arrive in onItemChanged and the compress
 * action in onItemPlay, and as the error listener of the preview player. The fields hold the
 * current dialog choices, the paths of one compression run, and the success flag that passes from
 * the worker thread to the main thread.
 */
public class MusicCompressFragment extends Fragment implements MusicCompressItemAdapter.OnItemClickEvent, MediaPlayer.OnErrorListener {

    private View rootView;
    /**
     * Single preview player created in onActivityCreated and reused for every row; its duration
     * also decides which progress dialog a compression run uses.
     */
    private MediaPlayer player;
    private TextView noAudioTips;
    private RecyclerView recyclerView;
    private MusicCompressItemAdapter adapter;
    /**
     * Rows shown by the adapter, newest date_added first; both scan methods clear it in place
     * before refilling it.
     */
    private ArrayList<Audios> audioList = new ArrayList<>();
    /**
     * Output extension with its dot, replaced by the chosen track's extension in onItemPlay so the
     * output keeps the input's format.
     */
    private String extension = ".mp3";
    /**
     * Dialog choices passed to ffmpeg as -ac and -ar; the dismiss listener sets them back to these
     * defaults.
     */
    private int channelCount = 1;
    private int sampleRate = 44100;
    /**
     * bitrate is the rate picked in the bitrate list and targetBitrate the value passed as -ab;
     * the quality options scale bitrate into targetBitrate, while picking a bitrate sets both to
     * the same value.
     */
    private String bitrate = "128k";
    private String targetBitrate = "128k";
    /**
     * Title of the last chosen track, with spaces turned into underscores; used as the output name
     * when the name field is left empty.
     */
    private String title;
    private String outputName;
    /**
     * Below Android 10 these hold ffmpeg's input (the track's own path or its space-free copy) and
     * the output path in the public Music folder.
     */
    private String inputPath;
    private String outputPath;
    /**
     * Copy of a track whose path has a space, made below Android 10; deleted after the run and
     * again in onDestroy.
     */
    private String tempPath;
    /**
     * Android 10 and up: input and output files under the app's external files folder, named from
     * the chosen track's extension, filled by the copy thread, written by ffmpeg and deleted after
     * each run.
     */
    private String privateInputPath;
    private String privateOutputPath;
    private VideoProgressDialog progressDialog;
    /**
     * Set to false on the main thread before a run and to true by the worker only when ffmpeg
     * returns success; read on the main thread after the worker finishes to pick the toast.
     */
    private boolean compressSuccess = false;
    /**
     * Latest copy thread started by onItemPlay on Android 10 and up; the Save worker joins it so
     * ffmpeg starts only after that copy has finished.
     */
    private Thread copyThread;

    /**
     * Built with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that creates the fragment; the ffmpeg statistics callback posts here with what 0 and a
     * percentage in arg1.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressDialog != null) {
                        // arg1 passes 100 whenever ffmpeg's reported time exceeds the player's
                        // duration, so larger values are shown as 100.
                        if (msg.arg1 <= 100) {
                            progressDialog.setProgress(msg.arg1);
                        } else {
                            progressDialog.setProgress(100);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Scans MediaStore for music and keeps only files longer than 100 ms with an mp3, ogg, wav,
     * m4a or flac extension, then shows either the list or the empty hint. When called from
     * onCreate the adapter and views don't exist yet, so the calls after the loop throw and the
     * catch ends the method; the list is already filled by then, and onActivityCreated hands it to
     * the new adapter.
     */
    private void loadMusic() {
        try {
            audioList.clear();
            // The selection keeps rows whose IS_MUSIC flag is nonzero; the sort puts the newest
            // additions first.
            Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, "date_added DESC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    // Text after the last dot; with no dot, lastIndexOf gives -1, so the whole
                    // path is compared below.
                    String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                    // Duration is in milliseconds, so an 80 ms clip is dropped while anything
                    // above 100 passes; the extension test ignores case, so MP3 and Flac count
                    // too.
                    if (duration > 100 && (
                            extension.equalsIgnoreCase("mp3") ||
                                    extension.equalsIgnoreCase("ogg") ||
                                    extension.equalsIgnoreCase("wav") ||
                                    extension.equalsIgnoreCase("m4a") ||
                                    extension.equalsIgnoreCase("flac"))) {
                        Audios model = new Audios(path, title, album, artist, duration);
                        audioList.add(model);
                    }
                }
                // Only reached when the query returned rows; with no rows the adapter isn't handed
                // the list again.
                adapter.setData(audioList);
            }
            if (cursor != null) {
                cursor.close();
            }
            // Swaps the list for the no-audio hint when nothing passed the filter.
            if (audioList.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                noAudioTips.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noAudioTips.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    // 按需重新加载音频数据
    private void reloadMusicIfNeeded() {
        // Does nothing unless the need_to_reload_music flag is set; a successful compression sets
        // it, so the new file appears the next time this runs, either from onResume or right after
        // the run. The scan repeats loadMusic's query and filter.
        try {
            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("need_to_reload_music", false)) {
                audioList.clear();
                Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, "date_added DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                        if (duration > 100 && (
                                extension.equalsIgnoreCase("mp3") ||
                                        extension.equalsIgnoreCase("ogg") ||
                                        extension.equalsIgnoreCase("wav") ||
                                        extension.equalsIgnoreCase("m4a") ||
                                        extension.equalsIgnoreCase("flac"))) {
                            Audios model = new Audios(path, title, album, artist, duration);
                            audioList.add(model);
                        }
                    }
                    adapter.setData(audioList);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (recyclerView != null) {
                    // Jumps back to the top, where the newest rows sit given the sort order.
                    recyclerView.scrollToPosition(0);
                }
                if (audioList.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    noAudioTips.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noAudioTips.setVisibility(View.GONE);
                }
                // Cleared only after a scan that didn't throw, so an exception leaves the flag set
                // and the next call tries again.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("need_to_reload_music", false).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the compress dialog for a row. It pauses any preview, then prepares the input file: on
     * Android 10 and up it is copied in the background, and below that it is used in place or
     * through a space-free copy. It then shows the choice dialog and wires Save to start the
     * ffmpeg worker.
     */
    @Override
    public void onItemPlay(int position) {
        // Pausing clears the playing flag on the tapped row only; stopPlayback clears the rest
        // after the run.
        if (player != null && player.isPlaying()) {
            player.pause();
            audioList.get(position).setPlaying(false);
            adapter.notifyDataSetChanged();
        }
        final String dataPath = audioList.get(position).getData();
        title = audioList.get(position).getTitle();
        final String fileExtension = FileUtils.getFileExtension(dataPath);
        // Kept with a leading dot so it can be appended to the output name, e.g. song and m4a give
        // song.m4a.
        extension = "." + fileExtension;

        // 安卓10+版本处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 开启子线程
            copyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 设置私有目录路径
                    privateInputPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "compress" + File.separator + "input." + fileExtension;
                    // Both names are fixed, so every run reuses the same two files and only the
                    // extension follows the chosen track, e.g. input.flac and output.flac.
                    privateOutputPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "compress" + File.separator + "output." + fileExtension;
                    // 重新创建
                    FileUtils.copy(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp3", privateInputPath);
                    // 复制转移
                    SaveBitmapUtils.copyAudioFromPublicToPrivate(getActivity(), dataPath, privateInputPath);
                }
            });
            // Not waited for here; the Save worker joins this thread before running ffmpeg, so the
            // dialog can open while the copy runs.
            copyThread.start();
        } else {
            // 安卓10以下版本直接赋值
            inputPath = dataPath;
            // The ffmpeg command is built by joining strings with spaces, so a path with a
            // space is copied to a fixed name in the app's external files directory first. The
            // extension is kept so the format can still be told from the name.
            if (inputPath.contains(" ")) {
                String inputName = inputPath.substring(inputPath.lastIndexOf(".") + 1);
                tempPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "compress." + inputName;
                FileUtils.copy(inputPath, tempPath);
                // From here on ffmpeg reads the copy; the track's own file is only read to make
                // it.
                inputPath = tempPath;
            }
        }

        // The layout is inflated anew on every call, so its icons and listeners belong to this
        // dialog only.
        View view = View.inflate(getActivity(), R.layout.dialog_music_compress, null);

        LinearLayout channel_mono = (LinearLayout) view.findViewById(R.id.channel_mono);
        LinearLayout channel_stereo = (LinearLayout) view.findViewById(R.id.channel_stereo);
        LinearLayout sample_48hz = (LinearLayout) view.findViewById(R.id.sample_48hz);
        LinearLayout sample_44hz = (LinearLayout) view.findViewById(R.id.sample_44hz);
        LinearLayout sample_32hz = (LinearLayout) view.findViewById(R.id.sample_32hz);
        LinearLayout sample_22hz = (LinearLayout) view.findViewById(R.id.sample_22hz);
        LinearLayout sample_16hz = (LinearLayout) view.findViewById(R.id.sample_16hz);
        LinearLayout sample_11hz = (LinearLayout) view.findViewById(R.id.sample_11hz);
        LinearLayout bit_320 = (LinearLayout) view.findViewById(R.id.bit_320);
        LinearLayout bit_256 = (LinearLayout) view.findViewById(R.id.bit_256);
        LinearLayout bit_192 = (LinearLayout) view.findViewById(R.id.bit_192);
        LinearLayout bit_128 = (LinearLayout) view.findViewById(R.id.bit_128);
        LinearLayout bit_96 = (LinearLayout) view.findViewById(R.id.bit_96);
        LinearLayout bit_64 = (LinearLayout) view.findViewById(R.id.bit_64);
        LinearLayout quality_low = (LinearLayout) view.findViewById(R.id.quality_low);
        LinearLayout quality_medium = (LinearLayout) view.findViewById(R.id.quality_medium);
        LinearLayout quality_high = (LinearLayout) view.findViewById(R.id.quality_high);

        final ImageView channel_mono_icon = (ImageView) view.findViewById(R.id.channel_mono_icon);
        final ImageView channel_stereo_icon = (ImageView) view.findViewById(R.id.channel_stereo_icon);
        final ImageView sample_48hz_icon = (ImageView) view.findViewById(R.id.sample_48hz_icon);
        final ImageView sample_44hz_icon = (ImageView) view.findViewById(R.id.sample_44hz_icon);
        final ImageView sample_32hz_icon = (ImageView) view.findViewById(R.id.sample_32hz_icon);
        final ImageView sample_22hz_icon = (ImageView) view.findViewById(R.id.sample_22hz_icon);
        final ImageView sample_16hz_icon = (ImageView) view.findViewById(R.id.sample_16hz_icon);
        final ImageView sample_11hz_icon = (ImageView) view.findViewById(R.id.sample_11hz_icon);
        final ImageView bit_320_icon = (ImageView) view.findViewById(R.id.bit_320_icon);
        final ImageView bit_256_icon = (ImageView) view.findViewById(R.id.bit_256_icon);
        final ImageView bit_192_icon = (ImageView) view.findViewById(R.id.bit_192_icon);
        final ImageView bit_128_icon = (ImageView) view.findViewById(R.id.bit_128_icon);
        final ImageView bit_96_icon = (ImageView) view.findViewById(R.id.bit_96_icon);
        final ImageView bit_64_icon = (ImageView) view.findViewById(R.id.bit_64_icon);
        final ImageView quality_low_icon = (ImageView) view.findViewById(R.id.quality_low_icon);
        final ImageView quality_medium_icon = (ImageView) view.findViewById(R.id.quality_medium_icon);
        final ImageView quality_high_icon = (ImageView) view.findViewById(R.id.quality_high_icon);

        final EditText editText = (EditText) view.findViewById(R.id.edittext);
        final TextView save = (TextView) view.findViewById(R.id.save);
        final TextView cancel = (TextView) view.findViewById(R.id.cancel);

        // dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // A transparent window background, so only the layout's own shape shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // 分割线颜色
        View v = dialog.findViewById(getActivity().getResources().getIdentifier("android:id/titleDivider", null, null));
        // getIdentifier gives 0 when the id isn't found, and findViewById then returns null, hence
        // the check before hiding the divider.
        if (v != null) {
            v.setBackgroundColor(0x00000000);
        }

        // Gives the default output name underscores instead of spaces, for the same reason the
        // input path is kept free of spaces.
        if (title.contains(" ")) {
            title = title.replace(" ", "_");
        }
        editText.setText(title);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // The initial marks match the field defaults of mono, 44100 Hz and 128k, which the dismiss
        // listener restores after each dialog; no quality option starts selected, so without one
        // targetBitrate equals the chosen bitrate.
        channel_mono_icon.setImageResource(R.drawable.nice_ic_folder_select);
        channel_stereo_icon.setImageResource(R.drawable.ic_folder_unselect);
        sample_48hz_icon.setImageResource(R.drawable.ic_folder_unselect);
        sample_44hz_icon.setImageResource(R.drawable.nice_ic_folder_select);
        sample_32hz_icon.setImageResource(R.drawable.ic_folder_unselect);
        sample_22hz_icon.setImageResource(R.drawable.ic_folder_unselect);
        sample_16hz_icon.setImageResource(R.drawable.ic_folder_unselect);
        sample_11hz_icon.setImageResource(R.drawable.ic_folder_unselect);
        bit_320_icon.setImageResource(R.drawable.ic_folder_unselect);
        bit_256_icon.setImageResource(R.drawable.ic_folder_unselect);
        bit_192_icon.setImageResource(R.drawable.ic_folder_unselect);
        bit_128_icon.setImageResource(R.drawable.nice_ic_folder_select);
        bit_96_icon.setImageResource(R.drawable.ic_folder_unselect);
        bit_64_icon.setImageResource(R.drawable.ic_folder_unselect);
        quality_low_icon.setImageResource(R.drawable.ic_folder_unselect);
        quality_medium_icon.setImageResource(R.drawable.ic_folder_unselect);
        quality_high_icon.setImageResource(R.drawable.ic_folder_unselect);

        // The channel rows have their own listeners; each sets the count passed to -ac and flips
        // the two icons.
        channel_mono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel_mono_icon.setImageResource(R.drawable.nice_ic_folder_select);
                channel_stereo_icon.setImageResource(R.drawable.ic_folder_unselect);
                channelCount = 1;
            }
        });
        channel_stereo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channel_mono_icon.setImageResource(R.drawable.ic_folder_unselect);
                channel_stereo_icon.setImageResource(R.drawable.nice_ic_folder_select);
                channelCount = 2;
            }
        });
        // One listener serves the sample rate, bitrate and quality rows, choosing by view id; each
        // branch marks its row, unmarks the others in the same group and stores the value.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.sample_48hz:
                        sample_48hz_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        sample_44hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_32hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_22hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_16hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_11hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        // Stored in Hz for -ar; the rows named 44, 22 and 11 map to 44100, 22050
                        // and 11025.
                        sampleRate = 48000;
                        break;
                    case R.id.sample_44hz:
                        sample_48hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_44hz_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        sample_32hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_22hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_16hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_11hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sampleRate = 44100;
                        break;
                    case R.id.sample_32hz:
                        sample_48hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_44hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_32hz_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        sample_22hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_16hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_11hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sampleRate = 32000;
                        break;
                    case R.id.sample_22hz:
                        sample_48hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_44hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_32hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_22hz_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        sample_16hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_11hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sampleRate = 22050;
                        break;
                    case R.id.sample_16hz:
                        sample_48hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_44hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_32hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_22hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_16hz_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        sample_11hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sampleRate = 16000;
                        break;
                    case R.id.sample_11hz:
                        sample_48hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_44hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_32hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_22hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_16hz_icon.setImageResource(R.drawable.ic_folder_unselect);
                        sample_11hz_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        sampleRate = 11025;
                        break;
                    case R.id.bit_320:
                        bit_320_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        bit_256_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_192_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_128_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_96_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_64_icon.setImageResource(R.drawable.ic_folder_unselect);
                        // Picking a bitrate resets targetBitrate to the full rate, so a quality
                        // chosen earlier is dropped and must be picked again after the bitrate.
                        bitrate = "320k";
                        targetBitrate = "320k";
                        break;
                    case R.id.bit_256:
                        bit_320_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_256_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        bit_192_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_128_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_96_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_64_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bitrate = "256k";
                        targetBitrate = "256k";
                        break;
                    case R.id.bit_192:
                        bit_320_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_256_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_192_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        bit_128_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_96_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_64_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bitrate = "192k";
                        targetBitrate = "192k";
                        break;
                    case R.id.bit_128:
                        bit_320_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_256_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_192_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_128_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        bit_96_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_64_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bitrate = "128k";
                        targetBitrate = "128k";
                        break;
                    case R.id.bit_96:
                        bit_320_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_256_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_192_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_128_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_96_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        bit_64_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bitrate = "96k";
                        targetBitrate = "96k";
                        break;
                    case R.id.bit_64:
                        bit_320_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_256_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_192_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_128_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_96_icon.setImageResource(R.drawable.ic_folder_unselect);
                        bit_64_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        bitrate = "64k";
                        targetBitrate = "64k";
                        break;
                    // Quality scales the selected bitrate rather than the current target, so
                    // repeated quality taps don't compound. With 128k, low gives round(38.4) =
                    // 38k, medium round(76.8) = 77k, and high round(115.2) = 115k.
                    case R.id.quality_low:
                        quality_low_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        quality_medium_icon.setImageResource(R.drawable.ic_folder_unselect);
                        quality_high_icon.setImageResource(R.drawable.ic_folder_unselect);
                        // Every value this code gives bitrate ends in k, so the digits before it
                        // parse as an int.
                        int qualityLow = Integer.valueOf(bitrate.substring(0, bitrate.lastIndexOf("k")));
                        int set1 = Math.round(qualityLow * 0.3f);
                        targetBitrate = set1 + "k";
                        break;
                    case R.id.quality_medium:
                        quality_low_icon.setImageResource(R.drawable.ic_folder_unselect);
                        quality_medium_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        quality_high_icon.setImageResource(R.drawable.ic_folder_unselect);
                        int qualityMedium = Integer.valueOf(bitrate.substring(0, bitrate.lastIndexOf("k")));
                        int set2 = Math.round(qualityMedium * 0.6f);
                        targetBitrate = set2 + "k";
                        break;
                    case R.id.quality_high:
                        quality_low_icon.setImageResource(R.drawable.ic_folder_unselect);
                        quality_medium_icon.setImageResource(R.drawable.ic_folder_unselect);
                        quality_high_icon.setImageResource(R.drawable.nice_ic_folder_select);
                        int qualityHigh = Integer.valueOf(bitrate.substring(0, bitrate.lastIndexOf("k")));
                        int set3 = Math.round(qualityHigh * 0.9f);
                        targetBitrate = set3 + "k";
                        break;
                }
            }
        };
        // Group rows share the listener above; mono and stereo are wired separately.
        sample_48hz.setOnClickListener(onClickListener);
        sample_44hz.setOnClickListener(onClickListener);
        sample_32hz.setOnClickListener(onClickListener);
        sample_22hz.setOnClickListener(onClickListener);
        sample_16hz.setOnClickListener(onClickListener);
        sample_11hz.setOnClickListener(onClickListener);
        bit_320.setOnClickListener(onClickListener);
        bit_256.setOnClickListener(onClickListener);
        bit_192.setOnClickListener(onClickListener);
        bit_128.setOnClickListener(onClickListener);
        bit_96.setOnClickListener(onClickListener);
        bit_64.setOnClickListener(onClickListener);
        quality_low.setOnClickListener(onClickListener);
        quality_medium.setOnClickListener(onClickListener);
        quality_high.setOnClickListener(onClickListener);

        // Cancel only dismisses, which runs the dismiss listener and drops any choices made.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Save builds the ffmpeg options from the current choices, closes the dialog, settles the
        // output name and shows a progress dialog. It then starts a worker thread that runs ffmpeg
        // and hands cleanup, media scanning and the result toast back to the main thread.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener puts the choices back to their defaults, so the command
                // takes them as they are now.
                final String options = " -ar " + sampleRate + " -ac " + channelCount + " -ab " + targetBitrate + " ";
                // Captured before the work starts because the worker and its main-thread callbacks
                // use it later, and getActivity() returns null once the fragment is detached.
                final Activity activity = getActivity();
                dialog.dismiss();

                // Trimmed text from the name field; empty text falls back to the title, and inner
                // spaces become underscores, e.g. "my song" becomes my_song.
                outputName = editText.getText().toString().trim();
                if (TextUtils.isEmpty(outputName)) {
                    outputName = title;
                } else {
                    if (outputName.contains(" ")) {
                        outputName = outputName.replace(" ", "_");
                    }
                }

                // set process dialog
                compressSuccess = false;
                // With a duration of 0 no percentage can be computed, so the ProgressDialogUtils
                // dialog is shown with 3000 instead of the progress dialog. The same test later
                // decides whether statistics are used and which dialog is closed.
                if (player.getDuration() == 0) {
                    ProgressDialogUtils.showProgressDialogWithDuration(getActivity(), Math.round(3000), "Compressing music, please wait ...");
                } else {
                    progressDialog.show();
                    progressDialog.setProgress(0);
                }

                // 开启后台子线程处理
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // 注册进度回调
                        if (player.getDuration() != 0) {
                            // The callback posts to progressHandler rather than touching the
                            // dialog, because the run happens on this worker thread.
                            Config.enableStatisticsCallback(new StatisticsCallback() {
                                @Override
                                public void apply(Statistics newStatistics) {
                                    Message msg = progressHandler.obtainMessage();
                                    msg.what = 0;
                                    // Percent processed is the statistics time times 100 over the
                                    // player's duration, both in milliseconds; e.g. 30000 and
                                    // 120000 give 25. Integer division truncates, and the handler
                                    // clamps values above 100.
                                    msg.arg1 = newStatistics.getTime() * 100 / player.getDuration();
                                    progressHandler.sendMessage(msg);
                                }
                            });
                        }

                        // 安卓10以下版本构建输出路径
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // Xiaomi devices write into a Camera folder under Music, and others
                            // into CoolVideoEditor; the file name is the output name plus the
                            // input's extension.
                            if (ConfigUtils.isXiaomiDevice()) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + outputName + extension;
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + outputName + extension;
                            }
                        }

                        // 执行 ffmpeg cmd
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Waits for the copy started in onItemPlay so the private input file
                            // is complete; an interrupt restores the thread's interrupt status and
                            // ffmpeg still runs.
                            if (copyThread != null) {
                                try {
                                    copyThread.join();
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                            // With the defaults the command reads " -y -i <input> -ar 44100 -ac 1
                            // -ab 128k <output>"; -y lets ffmpeg overwrite an existing output
                            // file.
                            String cmd = " -y -i " + privateInputPath + options + privateOutputPath;
                            int rc = FFmpeg.execute(cmd);
                            // Only success sets the flag; cancel and failure are just logged and
                            // lead to the failure toast.
                            if (rc == RETURN_CODE_SUCCESS) {
                                compressSuccess = true;
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                        } else {
                            // Here the input is the public path, or the temporary copy when its
                            // path had a space, and the output is written straight into the
                            // public Music folder.
                            String cmd = " -y -i " + inputPath + options + outputPath;
                            int rc = FFmpeg.execute(cmd);
                            if (rc == RETURN_CODE_SUCCESS) {
                                compressSuccess = true;
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                        }

                        // reset process data
                        if (player.getDuration() != 0) {
                            Config.resetStatistics();
                            // Statistics are cleared and the callback removed, so a later run
                            // neither reports into this dialog nor starts from this run's values.
                            Config.enableStatisticsCallback(null);
                        }

                        // Copying, deleting and media scanning happen on the main thread after
                        // ffmpeg returns, using the captured activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 安卓10+版本
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // savedPath is the public location passed to the media
                                    // scanner; the copy helper gets only the file name and the
                                    // folder name.
                                    String savedPath;
                                    if (ConfigUtils.isXiaomiDevice()) {
                                        String name = outputName + extension;
                                        savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + name;
                                        // 保存到DCIM
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(activity, privateOutputPath, name, "Camera");
                                    } else {
                                        String name = outputName + extension;
                                        savedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + name;
                                        // 保存到DCIM
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(activity, privateOutputPath, name, "CoolVideoEditor");
                                    }
                                    // delete
                                    FileUtils.delete(privateInputPath);
                                    FileUtils.delete(privateOutputPath);
                                    // 扫描更新媒体库
                                    new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), savedPath);
                                } else {
                                    // tempPath is only set when the input path had a space;
                                    // otherwise it may be null or left over from an earlier item.
                                    FileUtils.delete(tempPath);
                                    // 扫描更新媒体库
                                    new SaveBitmapUtils.MediaScanner(activity.getApplicationContext(), outputPath);
                                }

                                // stop progress dialog
                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 500 ms later. It closes whichever dialog the same
                                        // duration test opened, resets the bar and drops pending
                                        // progress messages so no late percentage arrives after
                                        // the close.
                                        if (player.getDuration() == 0) {
                                            ProgressDialogUtils.dismissProgressDialog();
                                        } else {
                                            try {
                                                progressDialog.dismiss();
                                                progressDialog.setProgress(0);
                                            } catch (Exception e) {
                                            }
                                            progressHandler.removeCallbacksAndMessages(null);
                                        }

                                        // compress result
                                        if (compressSuccess) {
                                            // reload
                                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("need_to_reload_music", true).apply();
                                            // toast <成功>
                                            try {
                                                // The toast is attached to the top activity's decor
                                                // view; its exceptions are ignored so the reload and
                                                // stop below still run.
                                                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "Compressed music successfully", ToastDialogUtils.Toast_LENGTH);
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            // toast <失败>
                                            try {
                                                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "Compressed music unsuccessfully", ToastDialogUtils.Toast_LENGTH);
                                            } catch (Exception e) {
                                            }
                                        }
                                        // After a success the flag is set, so this rescans right
                                        // away and the new file shows; after a failure it rescans
                                        // only if the flag was already set. Playback is then
                                        // stopped and the row flags cleared.
                                        reloadMusicIfNeeded();
                                        stopPlayback();
                                    }
                                }, 500);
                            }
                        });
                    }
                }).start();
            }
        });
        // Every way the dialog closes, Save included, puts the choices back to mono, 44100 Hz and
        // 128k.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                channelCount = 1;
                sampleRate =  44100;
                bitrate =  "128k";
                targetBitrate = "128k";
            }
        });
        // Size and gravity are applied after show(): the width is 330 dp and the height is the
        // screen height minus 100 dp. Exceptions here are ignored.
        try {
            dialog.show();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = Math.round(ConvertUtils.dp2px(330));
            params.height = (ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(100));
            params.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            // Back can close the dialog but taps outside can't; either way the dismiss listener
            // resets the choices.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(params);
        } catch (Exception e) {
        }
    }

    /**
     * Handles a row tap for preview. A different row stops and resets the player, loads that track
     * and starts it, while the same row toggles between pause and play. Row flags are then updated
     * and the adapter refreshed; any exception stops playback and clears all flags.
     */
    @Override
    public void onItemChanged(int newIndex, int oldIndex, ImageView imageView) {
        try {
            if (newIndex != oldIndex) {
                try {
                    // stop() throws IllegalStateException in states such as idle, e.g. before the
                    // first track; it's ignored because reset() below works from any state.
                    player.stop();
                } catch (IllegalStateException e) {
                }
                player.reset();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Android 10 and up load the track through a content URI from the helper
                    // rather than through the file path.
                    player.setDataSource(getActivity(), SaveBitmapUtils.getAudioContentUri(getActivity(), audioList.get(newIndex).getData()));
                } else {
                    player.setDataSource(audioList.get(newIndex).getData());
                }
                player.setOnErrorListener(this);
                // prepare() blocks until the track is ready, so calling start() right after is
                // valid.
                player.prepare();
                player.start();
            } else {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
            // The tapped row's flag is toggled and every other row's is cleared. E.g. tapping row
            // 2 twice: the first tap starts it and sets the flag, and the second pauses it and
            // clears the flag.
            for (int i = 0; i < audioList.size(); i++) {
                if (newIndex == i) {
                    if (!audioList.get(i).isPlaying()) {
                        audioList.get(i).setPlaying(true);
                    } else {
                        audioList.get(i).setPlaying(false);
                    }
                } else {
                    audioList.get(i).setPlaying(false);
                }
            }
        } catch (Exception e) {
            // Any failure to load or play stops the player and clears every flag; the refresh
            // below still runs.
            stopPlayback();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the player, binds the list already filled by onCreate to a new adapter, makes the
     * player loop and builds the reusable progress dialog. rootView must already be inflated by
     * onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        player = new MediaPlayer();

        noAudioTips = (TextView) rootView.findViewById(R.id.noaudio_tips);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        adapter = new MusicCompressItemAdapter(audioList, getActivity());
        // Routes row taps to onItemChanged and the compress action to onItemPlay.
        adapter.setOnItemClickEvent(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));
        if (audioList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noAudioTips.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noAudioTips.setVisibility(View.GONE);
        }
        // On completion the player seeks to the start and plays again, so a preview loops until
        // stopped.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                try {
                    player.seekTo(0);
                    player.start();
                } catch (Exception e) {
                }
            }
        });

        // One dialog reused by every run that has a duration; it can't be cancelled, so only the
        // delayed close in the Save flow dismisses it.
        progressDialog = new VideoProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Compressing music, please wait ...");
        progressDialog.setProgress(0);
    }

    /**
     * Registers for the reload broadcast and fills audioList before any view exists; see loadMusic
     * for how the missing views play out.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reload_local_music");
        // A local broadcast, so only senders inside this app reach the receiver; it is removed in
        // onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, intentFilter);
        // load
        loadMusic();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in rootView because the views are looked up later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.fragment_music_compress, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, unregisters the receiver and deletes working files left from the
        // last run; one try covers every step, so an exception skips the steps after it.
        try {
            if (player != null) {
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                }
                player.release();
            }
            if (reloadReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
            }
            FileUtils.delete(privateInputPath);
            FileUtils.delete(privateOutputPath);
            FileUtils.delete(tempPath);
        } catch (Exception e) {
        }
    }

    /**
     * Returning true marks the error handled, so MediaPlayer doesn't go on to call the completion
     * listener, which would restart playback.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the preview and clears the row flags.
        stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up the new file from a finished compression when the reload flag is set.
        reloadMusicIfNeeded();
    }

    /**
     * Handles reload_local_music by stopping playback and rescanning, without checking the
     * preference flag.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && action.equals("reload_local_music")) {
                    // Stops first, so no row stays marked as playing across the rescan.
                    stopPlayback();
                    loadMusic();
                }
            }
        }
    };

    // 停止播放
    public void stopPlayback() {
        // Stops the player only while it is playing, so a paused player stays paused; then clears
        // every row's playing flag and calls the adapter's resetPositions. Exceptions are ignored.
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            if (audioList.size() > 0) {
                for (int i = 0; i < audioList.size(); i ++) {
                    audioList.get(i).setPlaying(false);
                }
            }
            if (adapter != null) {
                adapter.resetPositions();
            }
        } catch (Exception e) {
        }
    }

}
