/*
 * Lists the device's local music tracks, previews them with a shared MediaPlayer, and converts a
 * chosen track into another audio format with FFmpeg. Tapping an item routes through
 * onItemSelected for play or pause, while the use action enters onItemUse, which stages the input,
 * shows a format and name dialog, and on Save runs FFmpeg on a worker thread before publishing the
 * result on the UI thread. The fragment's String fields carry the chosen paths, name and extension
 * from the dialog to that worker. A successful conversion sets the shared preference
 * need_to_reload_music, which reloadMusicIfNeeded consumes to requery the list. Views, the player
 * and the adapter exist only after onCreateView and then onActivityCreated have run.
 */
package com.video.editor.convert;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.video.music.Audios;
import com.video.music.MusicLinearLayoutManager;

import java.io.File;
import java.util.ArrayList;

import nice.video.editor.R;

/**
 * Acts as the adapter's item listener and as the player's error listener, so playback errors fall
 * back to resetPlayback.
 */
public class MusicConvertFragment extends Fragment implements MusicConvertItemAdapter.OnItemClickEvent, MediaPlayer.OnErrorListener {

    private TextView noAudioTips;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter's constructor and to setAudios, so clearing
     * and refilling it here changes what the adapter sees.
     */
    private ArrayList<Audios> audioList = new ArrayList<>();
    /**
     * One player serves every preview; it is created in onActivityCreated and released in
     * onDestroy.
     */
    private MediaPlayer player;
    private MusicConvertItemAdapter adapter;
    /**
     * outputExtension keeps its leading dot and is appended to the file name unchanged, e.g.
     * "My_Song" plus ".ogg"; the dialog's format buttons overwrite it.
     */
    private String inputPath, outputPath, fileName, songTitle, tempFilePath, outputExtension = ".mp3";
    /**
     * Determinate progress dialog, used only when the player reports a non-zero duration; it is
     * built once in onActivityCreated and reused for every conversion.
     */
    private VideoProgressDialog progressDialog;
    /**
     * reencodeAudio is true only when the chosen target is mp3, which adds the libmp3lame encoder
     * to the FFmpeg command; conversionSucceeded is cleared at each Save and set by the worker
     * only on FFmpeg success.
     */
    private boolean reencodeAudio, conversionSucceeded = false;
    /**
     * Kept from onCreateView so onActivityCreated can look up the list and the empty-list hint.
     */
    private View rootView;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment, so
     * progress messages sent from the FFmpeg statistics callback are applied on that thread rather
     * than on the callback's.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 0 && progressDialog != null) {
                // Percentages are clamped, so a statistics time past the player's duration still
                // shows at most 100.
                if (message.arg1 <= 100)
                    progressDialog.setProgress(message.arg1);
                else
                    progressDialog.setProgress(100);
            }
        }
    };

    /**
     * On the local broadcast "reload_local_music", stops any preview and rebuilds the list at
     * once, whether or not the preference flag is set.
     */
    private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals("reload_local_music")) {
                        resetPlayback();
                        loadLocalMusic();
                    }
                }
            }
        }
    };

    /**
     * Rebuilds audioList from MediaStore without touching the preference flag, and then shows
     * either the list or the empty hint. Any exception ends the load silently, leaving whatever
     * rows were already added.
     */
    private void loadLocalMusic() {
        try {
            audioList.clear();
            // Only rows marked as music are requested, newest first by DATE_ADDED, so a freshly
            // converted file comes first in the list.
            Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
            if ((cursor != null) && (cursor.getCount() > 0)) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    // The suffix is everything after the last dot; a path with no dot gives
                    // lastIndexOf -1, so the whole path becomes the suffix and fails the format
                    // check below.
                    String suffixStr = data.substring(data.lastIndexOf(".") + 1, data.length());

                    // Tracks of 100 ms or less are skipped, and only mp3, ogg, wav, m4a and flac
                    // are kept, compared case-insensitively; onItemUse relies on this to find a
                    // matching format branch.
                    if (duration > 100) {
                        if (suffixStr.equalsIgnoreCase("mp3") || suffixStr.equalsIgnoreCase("ogg") || suffixStr.equalsIgnoreCase("wav")
                                || suffixStr.equalsIgnoreCase("m4a") || suffixStr.equalsIgnoreCase("flac")) {
                            audioList.add(new Audios(data, title, album, artist, duration));
                        }
                    }
                }
                // The adapter is updated only when the cursor returned rows; with zero rows the
                // cleared list still reaches the adapter because it shares the same object.
                adapter.setAudios(audioList);
            }
            if (cursor != null) {
                cursor.close();
            }
            // Visibility is switched from the final list size, so an empty result hides the
            // RecyclerView and shows noAudioTips.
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

    /**
     * Repeats the loadLocalMusic query only when need_to_reload_music is true, which the Save flow
     * sets after a successful conversion. Called from onResume and at the end of each conversion.
     */
    private void reloadMusicIfNeeded() {
        try {
            boolean shouldIReload = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("need_to_reload_music", false);
            if (shouldIReload == true) {
                audioList.clear();
                Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Audio.Media.IS_MUSIC + "!= 0", null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    while (cursor.moveToNext()) {
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                        String suffixStr = data.substring(data.lastIndexOf(".") + 1, data.length());

                        if (duration > 100) {
                            if (suffixStr.equalsIgnoreCase("mp3") || suffixStr.equalsIgnoreCase("ogg") || suffixStr.equalsIgnoreCase("wav")
                                    || suffixStr.equalsIgnoreCase("m4a") || suffixStr.equalsIgnoreCase("flac")) {
                                audioList.add(new Audios(data, title, album, artist, duration));
                            }
                        }
                    }
                    adapter.setAudios(audioList);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Scrolling to position 0 brings the newest track, sorted first by DATE_ADDED,
                // into view after a reload.
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                if (audioList.size() <= 0) {
                    recyclerView.setVisibility(View.GONE);
                    noAudioTips.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    noAudioTips.setVisibility(View.GONE);
                }

                // The flag is cleared only after the reload reached this point; an exception
                // earlier leaves it true, so the next onResume tries again.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("need_to_reload_music", false).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entry point for converting the track at pos: stages the input file, builds the format dialog
     * and wires Save to the FFmpeg worker. pos indexes audioList, which must match the adapter's
     * order.
     */
    @Override
    public void onItemUse(int pos) {

        // A running preview is paused first so it does not keep playing behind the conversion
        // dialog.
        if (player != null && player.isPlaying() == true) {
            player.pause();
            audioList.get(pos).setPlaying(false);
            adapter.notifyDataSetChanged();
        }

        // The chosen item's path and title feed both the staging copy and the default output name.
        String path = audioList.get(pos).getData();
        songTitle = audioList.get(pos).getTitle();
        final String extension = FileUtils.getFileExtension(path);

        final Thread copyThread;
        // From Q on, the shared-storage file is copied into the app's external files area and
        // FFmpeg reads that private copy; before Q FFmpeg reads the original path, or a copy when
        // it has spaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Both keep the source extension here; Save gives the output the extension
            // of the chosen format, from which FFmpeg takes the format it writes.
            tempInputPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "convert" + File.separator + "input." + extension;
            tempOutputPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + "convert" + File.separator + "output." + extension;
            // The copy runs off the UI thread; the Save worker joins this thread before FFmpeg
            // opens tempInputPath, so conversion never starts on a half-written input.
            copyThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The placeholder empty.mp3 is copied to tempInputPath first, and then
                    // SaveBitmapUtils writes the selected track to the same path.
                    FileUtils.copy(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "emptyVideo" + File.separator + "empty.mp3", tempInputPath);
                    SaveBitmapUtils.copyAudioFromPublicToPrivate(getActivity(), path, tempInputPath);
                }
            });
            copyThread.start();
        } else {
            copyThread = null;
            inputPath = path;
            // Before Q, a path containing a space is first copied to a temp file named
            // convert.<ext> and converted from there. tempFilePath stays null when no copy was
            // needed.
            if (inputPath.contains(" ") == true) {
                // Here the extension is the text after the last dot, e.g. "/music/a b.flac" gives
                // tempFilePath ending in "convert.flac". This copy runs synchronously on the
                // calling thread.
                String extension2 = inputPath.substring(inputPath.lastIndexOf(".") + 1);
                tempFilePath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "convert." + extension2;
                FileUtils.copy(inputPath, tempFilePath);
                inputPath = tempFilePath;
            }
        }

        // The dialog offers one row per target format, a name field and Save and Cancel; the
        // source format's row is hidden below.
        View view = View.inflate(getActivity(), R.layout.dialog_music_convert, null);
        final LinearLayout selectMp3Layout = (LinearLayout) view.findViewById(R.id.select_mp3);
        final LinearLayout selectOggLayout = (LinearLayout) view.findViewById(R.id.select_ogg);
        final LinearLayout selectWavLayout = (LinearLayout) view.findViewById(R.id.select_wav);
        final LinearLayout selectM4aLayout = (LinearLayout) view.findViewById(R.id.select_m4a);
        final LinearLayout selectFlacLayout = (LinearLayout) view.findViewById(R.id.select_flac);
        final ImageView mp3Icon = (ImageView) view.findViewById(R.id.mp3_icon);
        final ImageView oggIcon = (ImageView) view.findViewById(R.id.ogg_icon);
        final ImageView wavIcon = (ImageView) view.findViewById(R.id.wav_icon);
        final ImageView m4aIcon = (ImageView) view.findViewById(R.id.m4a_icon);
        final ImageView flacIcon = (ImageView) view.findViewById(R.id.flac_icon);
        final EditText text = (EditText) view.findViewById(R.id.edittext);
        TextView save = (TextView) view.findViewById(R.id.save);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The platform title divider is looked up by its resource name and made fully transparent
        // when the dialog theme has one.
        View dividerView = dialog.findViewById(getActivity().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(0x00000000);
        }

        // Spaces in the default name become underscores, e.g. "My Song" becomes "My_Song"; the
        // pre-Q branch handles spaced input paths by copying them first.
        if (songTitle.contains(" ") == true) {
            songTitle = songTitle.replace(" ", "_");
        }
        text.setText(songTitle);
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();

        // The row matching the source extension is hidden so a track cannot be converted to its
        // own format. The default target is ogg for an mp3 source and mp3 for every other source,
        // with reencodeAudio set to match.
        if (extension.equalsIgnoreCase("mp3")) {
            selectMp3Layout.setVisibility(View.GONE);
            reencodeAudio = false;
            mp3Icon.setImageResource(R.drawable.ic_folder_unselect);
            oggIcon.setImageResource(R.drawable.nice_ic_folder_select);
            wavIcon.setImageResource(R.drawable.ic_folder_unselect);
            m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
            flacIcon.setImageResource(R.drawable.ic_folder_unselect);
            outputExtension = ".ogg";
        } else if (extension.equalsIgnoreCase("ogg")) {
            selectOggLayout.setVisibility(View.GONE);
            reencodeAudio = true;
            mp3Icon.setImageResource(R.drawable.nice_ic_folder_select);
            oggIcon.setImageResource(R.drawable.ic_folder_unselect);
            wavIcon.setImageResource(R.drawable.ic_folder_unselect);
            m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
            flacIcon.setImageResource(R.drawable.ic_folder_unselect);
            outputExtension = ".mp3";
        } else if (extension.equalsIgnoreCase("wav")) {
            selectWavLayout.setVisibility(View.GONE);
            reencodeAudio = true;
            mp3Icon.setImageResource(R.drawable.nice_ic_folder_select);
            oggIcon.setImageResource(R.drawable.ic_folder_unselect);
            wavIcon.setImageResource(R.drawable.ic_folder_unselect);
            m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
            flacIcon.setImageResource(R.drawable.ic_folder_unselect);
            outputExtension = ".mp3";
        } else if (extension.equalsIgnoreCase("m4a")) {
            selectM4aLayout.setVisibility(View.GONE);
            reencodeAudio = true;
            mp3Icon.setImageResource(R.drawable.nice_ic_folder_select);
            oggIcon.setImageResource(R.drawable.ic_folder_unselect);
            wavIcon.setImageResource(R.drawable.ic_folder_unselect);
            m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
            flacIcon.setImageResource(R.drawable.ic_folder_unselect);
            outputExtension = ".mp3";
        } else if (extension.equalsIgnoreCase("flac")) {
            selectFlacLayout.setVisibility(View.GONE);
            reencodeAudio = true;
            mp3Icon.setImageResource(R.drawable.nice_ic_folder_select);
            oggIcon.setImageResource(R.drawable.ic_folder_unselect);
            wavIcon.setImageResource(R.drawable.ic_folder_unselect);
            m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
            flacIcon.setImageResource(R.drawable.ic_folder_unselect);
            outputExtension = ".mp3";
        }

        // Each format row click marks only its own icon as selected and sets outputExtension; only
        // the mp3 row sets reencodeAudio to true.
        selectMp3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reencodeAudio = true;
                mp3Icon.setImageResource(R.drawable.nice_ic_folder_select);
                oggIcon.setImageResource(R.drawable.ic_folder_unselect);
                wavIcon.setImageResource(R.drawable.ic_folder_unselect);
                m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
                flacIcon.setImageResource(R.drawable.ic_folder_unselect);
                outputExtension = ".mp3";
            }
        });

        // For ogg, wav, m4a and flac no codec is passed, so FFmpeg picks the encoder from the
        // output file's extension.
        selectOggLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reencodeAudio = false;
                mp3Icon.setImageResource(R.drawable.ic_folder_unselect);
                oggIcon.setImageResource(R.drawable.nice_ic_folder_select);
                wavIcon.setImageResource(R.drawable.ic_folder_unselect);
                m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
                flacIcon.setImageResource(R.drawable.ic_folder_unselect);
                outputExtension = ".ogg";
            }
        });

        selectWavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reencodeAudio = false;
                mp3Icon.setImageResource(R.drawable.ic_folder_unselect);
                oggIcon.setImageResource(R.drawable.ic_folder_unselect);
                wavIcon.setImageResource(R.drawable.nice_ic_folder_select);
                m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
                flacIcon.setImageResource(R.drawable.ic_folder_unselect);
                outputExtension = ".wav";
            }
        });

        selectM4aLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reencodeAudio = false;
                mp3Icon.setImageResource(R.drawable.ic_folder_unselect);
                oggIcon.setImageResource(R.drawable.ic_folder_unselect);
                wavIcon.setImageResource(R.drawable.ic_folder_unselect);
                m4aIcon.setImageResource(R.drawable.nice_ic_folder_select);
                flacIcon.setImageResource(R.drawable.ic_folder_unselect);
                outputExtension = ".m4a";
            }
        });

        selectFlacLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reencodeAudio = false;
                mp3Icon.setImageResource(R.drawable.ic_folder_unselect);
                oggIcon.setImageResource(R.drawable.ic_folder_unselect);
                wavIcon.setImageResource(R.drawable.ic_folder_unselect);
                m4aIcon.setImageResource(R.drawable.ic_folder_unselect);
                flacIcon.setImageResource(R.drawable.nice_ic_folder_select);
                outputExtension = ".flac";
            }
        });

        // Cancel only closes the dialog; on Q the background copy keeps running and its file is
        // removed later by onDestroy.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs the conversion: resolves the file name, shows a progress dialog, then on a worker
        // thread waits for staging, builds the output path, runs FFmpeg and hands the outcome back
        // to the UI thread.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // A blank entry falls back to songTitle, which is already underscored; a typed
                // name has its spaces replaced the same way, e.g. " new mix " trims to "new mix"
                // and becomes "new_mix".
                fileName = text.getText().toString().trim();
                if (TextUtils.isEmpty(fileName)) {
                    fileName = songTitle;
                } else {
                    if (fileName.contains(" ") == true) {
                        fileName = fileName.replace(" ", "_");
                    }
                }

                conversionSucceeded = false;
                // When the player reports duration 0 no percentage can be computed, so the
                // ProgressDialogUtils dialog is shown with 3000 instead of the determinate one;
                // the same test picks which dialog to dismiss later.
                if (player.getDuration() == 0) {
                    ProgressDialogUtils.showProgressDialogWithDuration(getActivity(), Math.round(3000f), "Converting music, please wait ...");
                } else {
                    progressDialog.show();
                    progressDialog.setProgress(0);
                }

                // FFmpeg.execute blocks until the command ends, which is why the command runs on
                // its own thread and not on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Waiting here also makes the copy's result visible to this thread before
                        // FFmpeg reads tempInputPath; an interrupt simply stops the wait.
                        if (copyThread != null) {
                            try {
                                copyThread.join();
                            } catch (InterruptedException e) {
                            }
                        }
                        // Before Q FFmpeg writes straight into a subfolder of the public Music
                        // directory, whose name depends on the ConfigUtils device check.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            if (ConfigUtils.isXiaomiDevice() == true) {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + fileName + outputExtension;
                            } else {
                                outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + fileName + outputExtension;
                            }
                        } else {
                            // Only the extension of the private output path changes, e.g.
                            // ".../convert/output.flac" with ".mp3" chosen becomes
                            // ".../convert/output.mp3".
                            tempOutputPath = tempOutputPath.substring(0, tempOutputPath.lastIndexOf(".")) + outputExtension;
                        }

                        // The statistics callback is installed only when a duration exists to
                        // divide by, matching the dialog choice above.
                        if (player.getDuration() != 0) {
                            Config.enableStatisticsCallback(new StatisticsCallback() {
                                @Override
                                public void apply(Statistics statistics) {
                                    final Message message = progressHandler.obtainMessage();
                                    message.what = 0;
                                    // Percent is FFmpeg's processed time over the player's
                                    // duration, both in milliseconds: 45000 of 180000 gives 25;
                                    // values above 100 are clamped by the handler.
                                    message.arg1 = (statistics.getTime() * 100) / player.getDuration();
                                    progressHandler.sendMessage(message);
                                }
                            });
                        }

                        // Both branches pick the same two commands and differ only in the paths:
                        // -y overwrites an existing output, -vn drops any video stream such as
                        // embedded cover art.
                        int rc;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (reencodeAudio == true) {
                                rc = FFmpeg.execute(new String[]{"-y", "-i", tempInputPath, "-vn", "-c:a", "libmp3lame", tempOutputPath});
                            } else {
                                rc = FFmpeg.execute(new String[]{"-y", "-i", tempInputPath, tempOutputPath});
                            }

                            // Only RETURN_CODE_SUCCESS sets conversionSucceeded; a cancel or any
                            // other code is logged and leads to the failure toast.
                            if (rc == Config.RETURN_CODE_SUCCESS) {
                                conversionSucceeded = true;
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == Config.RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                        } else {
                            if (reencodeAudio == true) {
                                rc = FFmpeg.execute(new String[]{"-y", "-i", inputPath, "-vn", "-c:a", "libmp3lame", outputPath});
                            } else {
                                rc = FFmpeg.execute(new String[]{"-y", "-i", inputPath, outputPath});
                            }

                            if (rc == Config.RETURN_CODE_SUCCESS) {
                                conversionSucceeded = true;
                                Log.i("ghost", "Command execution completed successfully.");
                            } else if (rc == Config.RETURN_CODE_CANCEL) {
                                Log.i("ghost", "Command execution cancelled by user.");
                            } else {
                                Log.i("ghost", String.format("Command execution failed with rc=%d and the output below.", rc));
                            }
                        }

                        // The statistics callback is removed after each run so a later conversion
                        // starts from fresh statistics; if the duration check throws, the catch
                        // does the same reset.
                        try {
                            if (player.getDuration() != 0) {
                                Config.resetStatistics();
                                Config.enableStatisticsCallback(null);
                            }
                        } catch (final Exception e) {
                            Config.resetStatistics();
                            Config.enableStatisticsCallback(null);
                        }

                        // File publishing, media scanning and the toast run on the UI thread after
                        // FFmpeg has finished.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On Q the private output is copied into the public Music
                                // subfolder under fileName plus outputExtension; savePath is built
                                // only to tell the media scanner where the file lands. This runs
                                // whether or not FFmpeg succeeded.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    String savePath;
                                    if (ConfigUtils.isXiaomiDevice() == true) {
                                        String fileName2 = fileName + outputExtension;
                                        savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "Camera" + File.separator + fileName2;
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(getActivity(), tempOutputPath, fileName2, "Camera");
                                    } else {
                                        String fileName2 = fileName + outputExtension;
                                        savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + fileName2;
                                        SaveBitmapUtils.copyAudioFromExternalPrivateToDCIM(getActivity(), tempOutputPath, fileName2, "CoolVideoEditor");
                                    }

                                    // delete temp file
                                    FileUtils.delete(tempInputPath);
                                    FileUtils.delete(tempOutputPath);
                                    new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), savePath);
                                } else {
                                    // Before Q only the space-avoiding copy needs deleting, and
                                    // the scanner is pointed at the file FFmpeg wrote directly.
                                    FileUtils.delete(tempFilePath);
                                    new SaveBitmapUtils.MediaScanner(getActivity().getApplicationContext(), outputPath);
                                }

                                // Closing the dialog, the toast and the list refresh are deferred
                                // by 500 ms.
                                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The same duration test as at Save picks the dialog to
                                        // close; queued progress messages are dropped so a late
                                        // one cannot set progress on the closed dialog.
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

                                        // The reload flag is set before reloadMusicIfNeeded below,
                                        // so the new file appears immediately and the flag is
                                        // cleared again by that reload.
                                        if (conversionSucceeded == true) {
                                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("need_to_reload_music", true).apply();
                                            try {
                                                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "Converted music successfully", ToastDialogUtils.Toast_LENGTH);
                                            } catch (Exception e) {
                                            }
                                        } else {
                                            try {
                                                ToastDialogUtils.showToast(getActivity(), ActivityUtils.getTopActivity().getWindow().getDecorView(), "Converted music unsuccessfully", ToastDialogUtils.Toast_LENGTH);
                                            } catch (Exception e) {
                                            }
                                        }
                                        // Reloading clears audioList, so resetPlayback follows to
                                        // clear every playing flag and the adapter's selection.
                                        reloadMusicIfNeeded();
                                        resetPlayback();
                                    }
                                }, 500);
                            }
                        });
                    }
                }).start();
            }
        });

        // Window size can only be applied after show(). The dialog is 330 units wide (converted by
        // ConvertUtils.dp2px) and wraps its height. Tapping outside does not dismiss it, but the back
        // key does.
        try {
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = Math.round(ConvertUtils.dp2px(330f));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Tapping a new item, pos unlike lastpos, restarts the player on that track, while tapping the
     * same item toggles pause and play. The item's playing flag toggles and every other item is
     * cleared; any exception resets playback.
     */
    @Override
    public void onItemSelected(int pos, int lastpos, ImageView v) {
        try {
            if (pos != lastpos) {
                player.stop();
                player.reset();
                // From Q on the track is opened through a content Uri resolved by SaveBitmapUtils;
                // earlier versions open the file path directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    player.setDataSource(getActivity(), SaveBitmapUtils.getAudioContentUri(getActivity(), audioList.get(pos).getData()));
                } else {
                    player.setDataSource((audioList.get(pos).getData()));
                }
                player.setOnErrorListener(this);
                // prepare() is synchronous, so the tap waits until the track is ready before
                // start().
                player.prepare();
                player.start();
            } else {
                // For the same item, the flag toggle below mirrors this pause or resume.
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
            }
            for (int i = 0; i < audioList.size(); i++) {
                if (pos == i) {
                    if (audioList.get(i).isPlaying() == false) {
                        audioList.get(i).setPlaying(true);
                    } else {
                        audioList.get(i).setPlaying(false);
                    }
                } else {
                    audioList.get(i).setPlaying(false);
                }
            }
        } catch (Exception e) {
            // Any failure in switching tracks, including prepare errors, stops playback and clears
            // all flags instead of leaving one item marked as playing.
            resetPlayback();
        }
        // Runs on both paths so the list always redraws its play state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs rootView from onCreateView; creates the player, wires the adapter to the list loaded
     * in onCreate and builds the progress dialog.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        player = new MediaPlayer();
        noAudioTips = (TextView) rootView.findViewById(R.id.noaudio_tips);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        adapter = new MusicConvertItemAdapter(audioList, getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MusicLinearLayoutManager(getActivity()));

        // The list was filled in onCreate, before these views existed, so visibility is set here
        // from its size.
        if (audioList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            noAudioTips.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noAudioTips.setVisibility(View.GONE);
        }

        // A finished preview seeks to 0 and starts again, so a selected track loops until it is
        // paused or reset.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } catch (Exception e) {
                }
            }
        });

        // Not cancelable, so the determinate dialog can only be closed by the Save flow.
        progressDialog = new VideoProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Converting music, please wait ...");
        progressDialog.setProgress(0);
    }

    /**
     * Registers the reload receiver for the fragment's whole life, up to onDestroy, and loads the
     * track list before any views exist.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("reload_local_music");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, filter);
        loadLocalMusic();
    }

    /**
     * Only inflates and keeps the layout; views are looked up in onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_convert, container, false);
        return rootView;
    }

    /**
     * Releases the player, unregisters the receiver and deletes every temp path. A failure to stop
     * the player is ignored; a failure in any other step skips the remaining ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (player != null) {
                try {
                    player.stop();
                } catch (Exception e) {
                }
                player.release();
            }

            if (reloadReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
            }

            // delete temp file
            FileUtils.delete(tempInputPath);
            FileUtils.delete(tempOutputPath);
            FileUtils.delete(tempFilePath);
        } catch (Exception e) {
        }
    }

    /**
     * Returning true marks the error as handled, so the player does not go on to call the
     * completion listener that would restart the track.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        resetPlayback();
        return true;
    }

    /**
     * Leaving the screen always stops the preview and clears the play state.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetPlayback();
    }

    /**
     * Picks up a conversion finished while the fragment was away, through the need_to_reload_music
     * flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadMusicIfNeeded();
    }

    /**
     * Stops the player only if it is playing, clears every item's playing flag and the adapter's
     * selection; the player stays usable for the next selection. Null checks allow calls before
     * onActivityCreated.
     */
    public void resetPlayback() {
        try {
            if ((player != null) && (player.isPlaying()))
                player.stop();

            if (audioList.size() > 0) {
                for (int i = 0; i < audioList.size(); i++) {
                    audioList.get(i).setPlaying(false);
                }
            }
            if (adapter != null)
                adapter.clearSelection();
        } catch (Exception e) {
        }
    }

    /**
     * Private copies used on Q and later. They are set only inside onItemUse
     * and are null until the first conversion.
     */
    private String tempInputPath, tempOutputPath;
}
