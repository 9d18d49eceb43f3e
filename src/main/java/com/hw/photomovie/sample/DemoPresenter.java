/*
 * Runs the photo movie screen. buildMovie decodes the segments on a worker thread and swaps them
 * in on the main thread. A ticker reposted every 40 ms sets the renderer's time from elapsed
 * uptime and requests a frame. A looping MediaPlayer stays in step with the movie by seeking to
 * the same offset. saveVideo pauses the preview, records the movie on a background thread, copies
 * the file to the public gallery and then resumes the preview. Presenter state is changed on the
 * main thread, and renderer changes go to the GL thread through queueEvent.
 */
package com.hw.photomovie.sample;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.base.common.ShareActivity;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.ToastDialogUtils;
import com.blankj.utilcode.util.FileUtils;
import com.hw.photomovie.R;
import com.hw.photomovie.render.GLMovieRecorder;
import com.hw.photomovie.render.GLMovieRenderer;
import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.sample.widget.CustomDialog;
import com.hw.photomovie.sample.widget.FilterItem;
import com.hw.photomovie.sample.widget.MovieDurationView;
import com.hw.photomovie.sample.widget.MovieFilterView;
import com.hw.photomovie.sample.widget.MoviePhotoView;
import com.hw.photomovie.sample.widget.MovieTransferView;
import com.hw.photomovie.sample.widget.TransferItem;
import com.hw.photomovie.segment.MovieSegment;
import com.hw.photomovie.segment.PhotoSegment;
import com.hw.photomovie.util.AppResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes the photo movie of DemoActivity: builds it from the photos with the chosen transition and
 * durations, plays it in a loop on the screen's GLTextureView through the chosen filter, with the
 * chosen music, and saves it as a video.
 */
public class DemoPresenter implements MovieFilterView.FilterCallback, MovieTransferView.TransferCallback,
        MovieDurationView.DurationCallback, MoviePhotoView.PhotoCallback {

    /** The time between two frames of the preview, in ms. */
    private static final int FRAME_INTERVAL = 40;

    /** The size of the saved video. */
    private static final int VIDEO_WIDTH = 720;
    private static final int VIDEO_HEIGHT = 1280;

    private IDemoView view;

    private final GLMovieRenderer renderer = new GLMovieRenderer();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<MovieSegment<GLMovieRenderer.Painter>> segments = new ArrayList<>();

    /** Counts the movies built, so a slow build that a newer one has replaced is dropped. */
    private int build;

    /**
     * The sum of the segment durations in ms. 0 means there is nothing to play, so the ticker,
     * startPlaying and saveVideo do nothing.
     */
    private int duration;

    /**
     * The uptime at which movie time 0 would have been. For example, paused at 3000 and resumed at
     * uptime 10000, it becomes 7000, so at uptime 10040 the movie is at 3040.
     */
    private long playStart;

    /**
     * The movie time at which the preview stopped; the next startPlaying resumes from it.
     */
    private int pausedAt;

    /**
     * Set by attachView as well as onResume, so a movie built before the first onResume can still
     * start.
     */
    private boolean resumed;

    /**
     * Blocks a second save and keeps startPlaying from restarting the preview while recording.
     */
    private boolean saving;

    private List<String> photos = new ArrayList<>();

    /**
     * Only while this is true does stopPlaying record pausedAt, so a second stop cannot overwrite
     * it.
     */
    private boolean playing;

    /**
     * The current filter, passed on to the recorder when saving.
     */
    private float[] colorMatrix = GLMovieRenderer.IDENTITY;

    private String musicPath;

    private Uri musicUri;

    private float musicVolume = 1f;

    private MediaPlayer musicPlayer;

    /**
     * Reposts itself until stopPlaying removes it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (view == null || duration <= 0) {
                return;
            }
            renderer.setMovieTime(currentTime());
            view.getGLTextureView().requestRender();
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public void attachView(IDemoView view) {
        this.view = view;
        view.getGLTextureView().setRenderer(renderer);
        view.setFilterItems(filterItems());
        view.setTransferItems(transferItems());
        resumed = true;
    }

    /**
     * The renderer is released on the GL thread through queueEvent, where its GL objects live.
     */
    public void detachView() {
        stopPlaying();
        releaseMusic();
        final GLTextureView glView = view.getGLTextureView();
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.release();
            }
        });
        for (MovieSegment<GLMovieRenderer.Painter> segment : segments) {
            segment.release();
        }
        // With view null, pending build and save results return early.
        view = null;
    }

    /** Builds the movie from the photos, in their order, and plays it once they are decoded. */
    public void loadPhotos(List<String> photoPaths) {
        photos = new ArrayList<>(photoPaths);
        buildMovie();
    }

    public void setMusicPath(String path) {
        musicPath = path;
        // Only one music source is kept; choosing a path clears the uri, and setMusicUri does the
        // reverse.
        musicUri = null;
        startMusic();
    }

    public void setMusicUri(Uri uri) {
        musicUri = uri;
        musicPath = null;
        startMusic();
    }

    /**
     * Changes the preview's volume. Any value other than 1 also lets musicForVideo use the
     * volume-adjusted copy.
     */
    public void setMusicVolume(float volume) {
        musicVolume = volume;
        if (musicPlayer != null) {
            musicPlayer.setVolume(volume, volume);
        }
    }

    public void onPause() {
        resumed = false;
        stopPlaying();
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    public void onResume() {
        resumed = true;
        startPlaying();
    }

    @Override
    public void onFilterSelect(FilterItem item) {
        // requestRender shows the new filter at once, even while the movie is paused.
        colorMatrix = item.colorMatrix;
        renderer.setColorMatrix(colorMatrix);
        if (view != null) {
            view.getGLTextureView().requestRender();
        }
    }

    @Override
    public void onTransferSelect(TransferItem item) {
        // buildMovie reads the chosen transition back from preferences, not from the item.
        buildMovie();
    }

    @Override
    public void onDurationChanged(int displayTime, int transTime) {
        buildMovie(displayTime, transTime);
    }

    @Override
    public void onPhotosChanged(List<String> photos) {
        loadPhotos(photos);
    }

    /**
     * Records the movie, as it plays, to a video under DCIM/CoolVideoEditor with the music under
     * it, then opens the share screen on it. A progress dialog shows meanwhile.
     */
    public void saveVideo() {
        // Does nothing without a view, during another save, or when the movie is empty.
        if (view == null || saving || duration <= 0) {
            return;
        }
        saving = true;
        // Records pausedAt, so the preview resumes from the same point after saving.
        stopPlaying();
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        final Activity activity = view.getActivity();
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.show();
        // The segments and filter are captured now, so a rebuild during recording does not change
        // what is recorded.
        final List<MovieSegment<GLMovieRenderer.Painter>> movie = segments;
        final float[] filter = colorMatrix;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = activity.getExternalFilesDir(null);
                String name = "PhotoMovie_" + System.currentTimeMillis() + ".mp4";
                File output = new File(dir, name);
                boolean saved;
                try {
                    saved = new GLMovieRecorder(VIDEO_WIDTH, VIDEO_HEIGHT).record(movie, filter,
                            musicForVideo(activity), new File(dir, "movie_frames"), output,
                            new GLMovieRecorder.OnRecordListener() {
                                @Override
                                public void onRecordProgress(int percent) {
                                    dialog.updateProgress(percent);
                                }
                            });
                } catch (Exception | OutOfMemoryError e) {
                    saved = false;
                }
                // The gallery path is built in any case but used only when the save succeeded.
                final String outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath() + File.separator + "CoolVideoEditor" + File.separator + name;
                if (saved) {
                    // Copies the private file to the gallery, updates the gallery entry for it,
                    // then deletes the private file.
                    SaveBitmapUtils.copyVideoFromExternalPrivateToDCIM(activity, output.getAbsolutePath(), name, "CoolVideoEditor");
                    SaveBitmapUtils.videoUpdate(activity.getApplicationContext(), outputPath);
                    FileUtils.delete(output);
                }
                final boolean done = saved;
                // The dialog, the flags and the navigation are handled back on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Cleared before the view check, so a detached view cannot leave saving
                        // stuck at true.
                        saving = false;
                        if (view == null) {
                            return;
                        }
                        // the recorder laid the movie out in the video's size: back to the screen's
                        setSegmentsOnScreen(movie);
                        if (done) {
                            Intent intent = new Intent(activity, ShareActivity.class);
                            intent.putExtra("extra_output", outputPath);
                            intent.putExtra("enter_from_camera", false);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.activity_in, 0);
                        } else {
                            ToastDialogUtils.showToast(activity, activity.getWindow().getDecorView(),
                                    activity.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                        }
                        // Resumes from pausedAt, unless the screen was paused meanwhile.
                        startPlaying();
                    }
                });
            }
        }).start();
    }

    private void buildMovie() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(view.getActivity());
        // "LeftRight" is used when no transition has been saved yet.
        String name = preferences.getString("transfer_item_name", "LeftRight");
        // the defaults are the duration menu's
        int display = name.equals("Window") ? 5000 : name.equals("Scale") ? 3000 : 2000;
        // The keys are per transition. For example, "Window" reads Window_displaytime with a
        // default of 5000 and Window_transtime with a default of 1000.
        buildMovie(preferences.getInt(name + "_displaytime", display), preferences.getInt(name + "_transtime", 1000));
    }

    /** Decodes the photos on a worker thread, then shows the movie from its start. */
    private void buildMovie(int displayTime, int transTime) {
        if (view == null) {
            return;
        }
        String transfer = PreferenceManager.getDefaultSharedPreferences(view.getActivity()).getString("transfer_item_name", "LeftRight");
        // Each build takes the next number. A result whose number is no longer the latest is
        // dropped, so only the newest build is shown.
        final int thisBuild = ++build;
        final List<MovieSegment<GLMovieRenderer.Painter>> movie = new ArrayList<>();
        // Each segment is given the one before it, and the first gets null.
        PhotoSegment previous = null;
        for (String photo : photos) {
            previous = new PhotoSegment(photo, previous, transfer, displayTime, transTime);
            movie.add(previous);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding happens here, off the main thread.
                for (MovieSegment<GLMovieRenderer.Painter> segment : movie) {
                    segment.prepare();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thisBuild != build || view == null) {
                            return;
                        }
                        // Frees the old segments before they are replaced.
                        for (MovieSegment<GLMovieRenderer.Painter> segment : segments) {
                            segment.release();
                        }
                        segments = movie;
                        // Must run before duration is reset, because currentTime divides by
                        // duration.
                        stopPlaying();
                        duration = 0;
                        for (MovieSegment<GLMovieRenderer.Painter> segment : movie) {
                            duration += segment.getDuration();
                        }
                        setSegmentsOnScreen(movie);
                        // A new movie plays from its start.
                        pausedAt = 0;
                        startPlaying();
                    }
                });
            }
        }).start();
    }

    /**
     * The renderer receives the list on the GL thread through queueEvent.
     */
    private void setSegmentsOnScreen(final List<MovieSegment<GLMovieRenderer.Painter>> movie) {
        view.getGLTextureView().queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.setMovieSegments(movie);
            }
        });
    }

    /** The preview's place in the movie, which plays in a loop. */
    private int currentTime() {
        // For example, with duration 9000 and 20000 ms since playStart, the result is 2000.
        return (int) ((SystemClock.uptimeMillis() - playStart) % duration);
    }

    private void startPlaying() {
        if (view == null || !resumed || saving || duration <= 0) {
            return;
        }
        // Back-dates playStart by pausedAt. removeCallbacks stops a second ticker from running,
        // and the direct run draws the current frame at once.
        playStart = SystemClock.uptimeMillis() - pausedAt;
        handler.removeCallbacks(ticker);
        playing = true;
        ticker.run();
        if (musicPlayer != null) {
            // The music seeks to the movie's offset so both start together.
            musicPlayer.seekTo(pausedAt);
            musicPlayer.start();
        }
    }

    private void stopPlaying() {
        if (playing) {
            // Records the position only while playing, since playStart is meaningful only then.
            pausedAt = currentTime();
        }
        playing = false;
        handler.removeCallbacks(ticker);
    }

    /** Plays the chosen music with the preview, from where the movie is; music that fails stays silent. */
    private void startMusic() {
        // Releases any previous player first. If any step fails, the partly built player is
        // released and musicPlayer is left null.
        releaseMusic();
        if (view == null || (musicPath == null && musicUri == null)) {
            return;
        }
        try {
            musicPlayer = new MediaPlayer();
            if (musicUri != null) {
                musicPlayer.setDataSource(view.getActivity(), musicUri);
            } else {
                musicPlayer.setDataSource(musicPath);
            }
            musicPlayer.setLooping(true);
            musicPlayer.prepare();
            musicPlayer.setVolume(musicVolume, musicVolume);
            // Starts at once only if the movie is playing; otherwise startPlaying starts it later.
            if (playing) {
                musicPlayer.seekTo(currentTime());
                musicPlayer.start();
            }
        } catch (Exception e) {
            releaseMusic();
        }
    }

    private void releaseMusic() {
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }

    /**
     * The file of the music to put under the video: the picked document copied to private storage,
     * the volume-adjusted copy that DemoActivity makes, or the cropped music; null for none.
     */
    private String musicForVideo(Activity activity) {
        // The picked document is copied into a private file because this method returns a file
        // path; each save overwrites the copy.
        if (musicUri != null) {
            File copy = new File(activity.getFilesDir(), "movie_music");
            try (InputStream in = activity.getContentResolver().openInputStream(musicUri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return copy.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }
        // The volume-adjusted copy is used only when the volume was changed and that file exists;
        // otherwise the plain path, or null, is returned.
        if (musicPath != null && musicVolume != 1f && DemoActivity.volumePath != null && new File(DemoActivity.volumePath).isFile()) {
            return DemoActivity.volumePath;
        }
        return musicPath;
    }

    /**
     * Each item carries a colour matrix of 16 floats handed to the renderer as it is. The first is
     * the renderer's identity, which leaves colours unchanged.
     */
    private static List<FilterItem> filterItems() {
        Resources res = AppResources.getInstance().getResources();
        return Arrays.asList(
                new FilterItem(R.drawable.ic_filter, res.getString(R.string.movie_filter_none), GLMovieRenderer.IDENTITY),
                new FilterItem(R.drawable.ic_filter, res.getString(R.string.movie_filter_gray), new float[]{
                        0.299f, 0.299f, 0.299f, 0, 0.587f, 0.587f, 0.587f, 0, 0.114f, 0.114f, 0.114f, 0, 0, 0, 0, 1}),
                new FilterItem(R.drawable.ic_filter, res.getString(R.string.movie_filter_sepia), new float[]{
                        0.393f, 0.349f, 0.272f, 0, 0.769f, 0.686f, 0.534f, 0, 0.189f, 0.168f, 0.131f, 0, 0, 0, 0, 1}),
                new FilterItem(R.drawable.ic_filter, res.getString(R.string.movie_filter_invert), new float[]{
                        -1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 1, 1, 1, 1}),
                new FilterItem(R.drawable.ic_filter, res.getString(R.string.movie_filter_warm), new float[]{
                        1.1f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0.85f, 0, 0.05f, 0.02f, 0, 1}),
                new FilterItem(R.drawable.ic_filter, res.getString(R.string.movie_filter_cool), new float[]{
                        0.85f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.1f, 0, 0, 0.02f, 0.05f, 1}));
    }

    /**
     * The third argument is the transition name. buildMovie reads it from preferences as a key
     * prefix, and "Window" and "Scale" get their own default display times there.
     */
    private static List<TransferItem> transferItems() {
        Resources res = AppResources.getInstance().getResources();
        return Arrays.asList(
                new TransferItem(R.drawable.ic_movie_transfer, res.getString(R.string.movie_transfer_left_right), "LeftRight"),
                new TransferItem(R.drawable.ic_movie_transfer, res.getString(R.string.movie_transfer_up_down), "UpDown"),
                new TransferItem(R.drawable.ic_movie_transfer, res.getString(R.string.movie_transfer_window), "Window"),
                new TransferItem(R.drawable.ic_movie_transfer, res.getString(R.string.movie_transfer_gradient), "Gradient"),
                new TransferItem(R.drawable.ic_movie_transfer, res.getString(R.string.movie_transfer_translation), "Tranlation"),
                new TransferItem(R.drawable.ic_movie_transfer, res.getString(R.string.movie_transfer_thaw), "Thaw"),
                new TransferItem(R.drawable.ic_movie_transfer, res.getString(R.string.movie_transfer_scale), "Scale"));
    }
}
