// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2.source), which is not served here: one whole
// media file, one window, its duration read by the host's ffprobe (through the mobile-ffmpeg stand-in).
package com.google.android.exoplayer2.source;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.arthenica.mobileffmpeg.FFprobe;
import com.arthenica.mobileffmpeg.MediaInformation;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

public final class ProgressiveMediaSource implements MediaSource {

    public static final class Factory {

        /**
         * The data source factory is ignored here; ExoPlayer reads media through it.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        /**
         * Both factories are ignored here.
         */
        public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(uri);
        }
    }

    private final Uri uri;

    private List<Timeline.Window> windows;

    private ProgressiveMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public synchronized List<Timeline.Window> getWindows(Context context) throws IOException {
        if (windows == null) {
            windows = Collections.singletonList(new Timeline.Window(uri, 0, durationMs(context)));
        }
        return windows;
    }

    /**
     * Instead of extracting through a DataSource, asks ffprobe for the duration: file Uris go by
     * their path, content Uris by their media store path or else a cache copy deleted after the
     * probe, and other Uris as text.
     */
    private long durationMs(Context context) throws IOException {
        if (uri == null) {
            throw new IOException("No media Uri");
        }
        File copy = null;
        String input;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            input = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            input = dataPath(context);
            if (input == null) {
                copy = copy(context);
                input = copy.getPath();
            }
        } else {
            input = uri.toString();
        }
        try {
            MediaInformation information = FFprobe.getMediaInformation(input);
            String duration = information == null ? null : information.getDuration();
            if (duration == null) {
                throw new IOException("No duration in " + uri);
            }
            // ffprobe gives seconds as text, so 12.3456 becomes 12346 ms.
            return Math.round(Double.parseDouble(duration) * 1000);
        } catch (NumberFormatException e) {
            throw new IOException("No duration in " + uri, e);
        } finally {
            if (copy != null) {
                copy.delete();
            }
        }
    }

    /** The file behind a media store Uri, if the store names one that exists. */
    private String dataPath(Context context) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // a provider without a _data column
        }
        return null;
    }

    private File copy(Context context) throws IOException {
        File copy = File.createTempFile("exo", null, context.getCacheDir());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            copy.delete();
            throw e;
        }
        return copy;
    }
}
