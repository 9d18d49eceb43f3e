/*
 * Tests make media with ffmpeg(), video(), image() or audio(), then call add() or install().
 * probe() turns ffprobe's JSON into an Info. Store.register() writes that Info as a row and calls
 * feed(), which loads it into the retriever, player and extractor shadows under three keys: the
 * path, its file: Uri and its content Uri. There is one static store; install() replaces it
 * whenever Robolectric's resolver no longer holds it, so each test starts with an empty database.
 * Lookups by data source go through keyOf() and fileOf(), which read Robolectric's private fields
 * by reflection and resolve content Uris through the current store.
 */
package com.video.editor.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the device: the phone's media store and media decoders, fed from real files.
 * Robolectric has no media provider and its decoders know no file; this class
 * <ul>
 * <li>registers media files in a MediaStore (a ContentProvider for authority {@code media}, over an
 * in-memory SQLite table) that answers the app's own projections, selections and sort orders, with
 * the real size, duration, width, height and dates read with ffprobe;</li>
 * <li>feeds {@link ShadowMediaMetadataRetriever} (duration, width/height, rotation, audio/video,
 * bit rate, mime type, tags; the frame at any time is cut by ffmpeg when asked),
 * {@link ShadowMediaExtractor} (one track per stream, its real format and packet bytes) and
 * {@link ShadowMediaPlayer} (duration).</li>
 * </ul>
 * Files the app asks the media scanner to scan ({@code MediaScannerConnection.scanFile}, the
 * {@code ACTION_MEDIA_SCANNER_SCAN_FILE} broadcast) show up in the store at its next query, and
 * {@link Retriever} (a shadow named in robolectric.properties) probes a file that the retriever is
 * pointed at when nothing registered it yet, as the device's decoder reads any file it is given.
 */
public final class HostMedia {

    /** What ffprobe says about one media file. */
    public static final class Info {
        /**
         * The probed file, whose path is the key for the store row and for the decoder shadows.
         */
        public File file;
        /** {@link MediaStore.Files.FileColumns#MEDIA_TYPE_IMAGE}, ..._AUDIO or ..._VIDEO */
        public int mediaType;
        /**
         * Chosen from the file's extension by mimeOf, not from its streams.
         */
        public String mime;
        /**
         * Bytes on disk when the file was probed.
         */
        public long size;
        /**
         * The container duration in milliseconds, rounded; always 0 for still images.
         */
        public long durationMs;
        /**
         * Taken from the first video stream that is not cover art.
         */
        public int width;
        public int height;
        /** clockwise degrees, as Android reports them */
        public int rotation;
        /**
         * The container bit rate, or 0 when ffprobe gives none.
         */
        public long bitRate;
        /**
         * Also true for still images; mediaType is what tells a picture from a video.
         */
        public boolean hasVideo;
        public boolean hasAudio;
        /**
         * The title tag, or else the file name without its extension.
         */
        public String title;
        /**
         * The artist tag, or else MediaStore.UNKNOWN_STRING.
         */
        public String artist;
        /**
         * The album tag, or else the parent folder's name.
         */
        public String album;
        /** per stream: the MediaFormat of MediaExtractor and the stream index in the file */
        final List<MediaFormat> tracks = new ArrayList<>();
        /**
         * Parallel to tracks: the same position refers to the same stream.
         */
        final List<Integer> trackIndexes = new ArrayList<>();
    }

    /**
     * The current provider: null until install() runs, and replaced when a new test's resolver no
     * longer holds it.
     */
    private static Store store;

    private HostMedia() {
    }

    // ---------------------------------------------------------------- making media

    /** Runs {@code ffmpeg -y -v error args...}; fails the caller if ffmpeg fails. */
    public static void ffmpeg(String... args) {
        // -y overwrites an existing output, and -v error keeps ffmpeg's console output down to
        // errors.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        String out = run(cmd);
        // run returns null on a nonzero exit or an I/O failure, and has already printed the error
        // text.
        if (out == null) {
            throw new IllegalStateException("ffmpeg failed: " + cmd);
        }
    }

    /** A small test video (160x120, 10 fps, with a sine tone when {@code withAudio}). */
    public static File video(File out, double seconds, boolean withAudio) {
        // Creates missing folders first, because ffmpeg writes only into existing ones.
        out.getParentFile().mkdirs();
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10"));
        if (withAudio) {
            // The tone is a second input. -t placed before the output cuts both streams to the
            // same length.
            args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050", "-c:a", "aac"));
        }
        args.addAll(Arrays.asList("-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", out.getPath()));
        ffmpeg(args.toArray(new String[0]));
        return out;
    }

    /** A still picture of the test pattern; the format follows the file name (jpg, png...). */
    public static File image(File out, int width, int height) {
        out.getParentFile().mkdirs();
        // -frames:v 1 writes a single frame of the pattern.
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height, "-frames:v", "1", out.getPath());
        return out;
    }

    /** A sine tone; the format follows the file name (mp3, m4a, wav...). */
    public static File audio(File out, double seconds) {
        out.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050", "-t", String.valueOf(seconds), out.getPath());
        return out;
    }

    /** The phone's shared storage (DCIM, Movies, Music... live under it). */
    public static File storage(String relativePath) {
        return new File(Environment.getExternalStorageDirectory(), relativePath);
    }

    // ---------------------------------------------------------------- the device

    /**
     * Registers the file in the media store and the decoders; returns its content Uri
     * ({@code content://media/external/video/media/ID} and the like).
     */
    public static Uri add(File file) {
        // Calls install first, so add also works in a test that never called it.
        install();
        Info info = probe(file);
        if (info == null) {
            throw new IllegalArgumentException("not a media file: " + file);
        }
        return store.register(info);
    }

    /** Registers each file; see {@link #add(File)}. */
    public static void addAll(File... files) {
        for (File file : files) {
            add(file);
        }
    }

    /**
     * Installs the media store provider and the player's media lookup for the running test. Shared
     * storage is mounted, and its public folders (DCIM, Music...) lie in it, as on a phone.
     */
    public static void install() {
        // Reports external storage as mounted for the app's storage-state checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Public folders resolve under the storage root itself, so storage("DCIM/...") and the
        // public DCIM folder are one and the same path.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Uri root = Uri.parse("content://" + MediaStore.AUTHORITY);
        // Reinstalls when the resolver's provider for the authority is not this store, as after
        // Robolectric resets between tests. The old database is closed first.
        if (store == null || ShadowContentResolver.getProvider(root) != store) {
            if (store != null) {
                store.db.close();
            }
            store = Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        }
        // Any source the player has not been fed is probed on demand, so a file played by path or
        // by store Uri still reports a duration. Sources that are not media give null.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            Info info = probe(fileOf(keyOf(dataSource)));
            return info == null ? null : new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0);
        });
    }

    /** Reads the file with ffprobe; null when it is missing or no media. */
    public static Info probe(File file) {
        // A missing path or a directory gives null before ffprobe runs.
        if (file == null || !file.isFile()) {
            return null;
        }
        String json = run(Arrays.asList("ffprobe", "-v", "error", "-print_format", "json",
                "-show_format", "-show_streams", file.getPath()));
        if (json == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONObject format = root.optJSONObject("format");
            JSONArray streams = root.optJSONArray("streams");
            // Without a format or without any stream, ffprobe has read no media.
            if (format == null || streams == null || streams.length() == 0) {
                return null;
            }
            Info info = new Info();
            info.file = file;
            info.size = file.length();
            // Converts seconds to milliseconds: a duration of 4.021 gives 4021.
            info.durationMs = Math.round(format.optDouble("duration", 0) * 1000);
            info.bitRate = format.optLong("bit_rate", 0);
            String formatName = format.optString("format_name");
            // Single-image demuxers mark the file as a still: names ending in _pipe, image2, and
            // gif.
            boolean still = formatName.endsWith("_pipe") || formatName.equals("image2") || formatName.equals("gif");
            JSONObject tags = format.optJSONObject("tags");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject s = streams.getJSONObject(i);
                String type = s.optString("codec_type");
                JSONObject disposition = s.optJSONObject("disposition");
                // attached_pic streams are cover art, as inside audio files, and never make a file
                // a video.
                boolean cover = disposition != null && disposition.optInt("attached_pic") == 1;
                // Only the first real video stream counts. Any later one is skipped entirely,
                // including as a track.
                if (type.equals("video") && !cover && !info.hasVideo) {
                    info.hasVideo = true;
                    info.width = s.optInt("width");
                    info.height = s.optInt("height");
                    info.rotation = rotationOf(s);
                    // Stills get size and rotation but no extractor track.
                    if (!still) {
                        MediaFormat f = MediaFormat.createVideoFormat(codecMime(s), info.width, info.height);
                        // Uses the stream's duration, else the container's, in microseconds: 2.5 s
                        // gives 2500000.
                        f.setLong(MediaFormat.KEY_DURATION, Math.round(s.optDouble("duration", format.optDouble("duration", 0)) * 1e6));
                        // avg_frame_rate is a fraction rounded to whole fps, so 30000/1001 gives
                        // 30.
                        f.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(rate(s.optString("avg_frame_rate"))));
                        f.setInteger(MediaFormat.KEY_ROTATION, info.rotation);
                        if (s.has("bit_rate")) {
                            f.setInteger(MediaFormat.KEY_BIT_RATE, s.optInt("bit_rate"));
                        }
                        info.tracks.add(f);
                        info.trackIndexes.add(s.optInt("index"));
                    }
                } else if (type.equals("audio")) {
                    info.hasAudio = true;
                    MediaFormat f = MediaFormat.createAudioFormat(codecMime(s), s.optInt("sample_rate"), s.optInt("channels"));
                    f.setLong(MediaFormat.KEY_DURATION, Math.round(s.optDouble("duration", format.optDouble("duration", 0)) * 1e6));
                    if (s.has("bit_rate")) {
                        f.setInteger(MediaFormat.KEY_BIT_RATE, s.optInt("bit_rate"));
                    }
                    info.tracks.add(f);
                    info.trackIndexes.add(s.optInt("index"));
                }
            }
            // A still outranks video and video outranks audio. A file with neither gives null, and
            // a still's duration is forced to 0.
            if (still && info.hasVideo) {
                info.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                info.durationMs = 0;
            } else if (info.hasVideo) {
                info.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            } else if (info.hasAudio) {
                info.mediaType = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            } else {
                return null;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            info.mime = mimeOf(dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT), info.mediaType);
            // With no extension, the whole file name becomes the fallback title.
            info.title = tag(tags, "title", dot < 0 ? name : name.substring(0, dot));
            info.artist = tag(tags, "artist", MediaStore.UNKNOWN_STRING);
            info.album = tag(tags, "album", file.getParentFile() == null ? MediaStore.UNKNOWN_STRING : file.getParentFile().getName());
            return info;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /**
     * Loads one Info into the decoder shadows under each key: retriever metadata, a lazy frame map
     * for videos, the player's duration, and one extractor track per stream with its packet bytes.
     * Packets are read once per file, before the key loop, and shared by every key.
     */
    private static void feed(Info info, List<String> keys) {
        Map<Integer, String> meta = new HashMap<>();
        meta.put(MediaMetadataRetriever.METADATA_KEY_MIMETYPE, info.mime);
        // Images get only a mime type. Duration, bit rate, track count and tags are given for
        // audio and video.
        if (info.mediaType != MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            meta.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info.durationMs));
            meta.put(MediaMetadataRetriever.METADATA_KEY_BITRATE, String.valueOf(info.bitRate));
            meta.put(MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS, String.valueOf(info.tracks.size()));
            meta.put(MediaMetadataRetriever.METADATA_KEY_TITLE, info.title);
            meta.put(MediaMetadataRetriever.METADATA_KEY_ARTIST, info.artist);
            meta.put(MediaMetadataRetriever.METADATA_KEY_ALBUM, info.album);
        }
        if (info.hasAudio) {
            meta.put(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        // Size and rotation are reported for videos only, not for stills, even though stills have
        // them in Info.
        if (info.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            meta.put(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            meta.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(info.width));
            meta.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(info.height));
            meta.put(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(info.rotation));
        }
        List<byte[]> samples = new ArrayList<>();
        for (int index : info.trackIndexes) {
            // One ffmpeg run per track, keeping samples in step with tracks.
            samples.add(packets(info.file, index));
        }
        for (String key : keys) {
            DataSource ds = DataSource.toDataSource(key);
            for (Map.Entry<Integer, String> e : meta.entrySet()) {
                ShadowMediaMetadataRetriever.addMetadata(ds, e.getKey(), e.getValue());
            }
            if (info.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                // Replaces the retriever's frame map for this source with one that cuts frames on
                // demand.
                retrieverFrames().put(ds, new Frames(info));
            }
            ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0));
            for (int i = 0; i < info.tracks.size(); i++) {
                ShadowMediaExtractor.addTrack(ds, info.tracks.get(i), samples.get(i));
            }
        }
    }

    /** The frame at a time, cut by ffmpeg on first use (display-oriented, as the device gives it). */
    private static final class Frames extends HashMap<Long, Bitmap> {
        private final Info info;

        Frames(Info info) {
            this.info = info;
        }

        @Override
        public synchronized Bitmap get(Object key) {
            Bitmap bitmap = super.get(key);
            if (bitmap == null && key instanceof Long) {
                // Seeks no later than 100 ms before the end, so a request at or past the end still
                // gets a frame: a 4000 ms clip caps at 3900000 us.
                long last = Math.max(0, info.durationMs * 1000 - 100_000);
                // Negative times clamp to 0.
                long us = Math.min(Math.max((Long) key, 0), last);
                // The nanoTime in the name keeps each cut's temporary file apart.
                File png = new File(System.getProperty("java.io.tmpdir"),
                        "hostmedia-" + System.nanoTime() + ".png");
                try {
                    ffmpeg("-ss", String.format(Locale.ROOT, "%.3f", us / 1e6), "-i", info.file.getPath(),
                            "-frames:v", "1", png.getPath());
                    bitmap = BitmapFactory.decodeFile(png.getPath());
                } catch (IllegalStateException e) {
                    bitmap = null;
                } finally {
                    // The temporary picture is deleted whether or not decoding worked.
                    png.delete();
                }
                if (bitmap != null) {
                    // Cached under the requested key, not under the clamped time.
                    put((Long) key, bitmap);
                }
            }
            return bitmap;
        }
    }

    /**
     * The public folders as a phone gives them: DCIM, Music, ... exist, and a path under one of
     * them is not made into folders (Robolectric's own makes each path it is asked for a folder).
     */
    @Implements(Environment.class)
    public static class Storage extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            int slash = type == null ? -1 : type.indexOf('/');
            if (slash < 0) {
                return ShadowEnvironment.getExternalStoragePublicDirectory(type);
            }
            File folder = ShadowEnvironment.getExternalStoragePublicDirectory(type.substring(0, slash));
            return folder == null ? null : new File(folder, type.substring(slash + 1));
        }
    }

    /**
     * The device's MediaMetadataRetriever reads any file it is given: this shadow (named in
     * robolectric.properties) registers a local file on first use and fails as the device does on
     * a missing or unreadable one.
     */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Override
        public void setDataSource(DataSource dataSource) {
            String key = keyOf(dataSource);
            File file = fileOf(key);
            if (file != null && !retrieverMetadata().containsKey(dataSource)) {
                if (probe(file) == null) {
                    throw new IllegalArgumentException("setDataSource failed: " + key);
                }
                // add registers the file in the store too, so it also gains a content Uri.
                add(file);
            }
            super.setDataSource(dataSource);
        }
    }

    // ---------------------------------------------------------------- the media store

    /** MediaStore over SQLite: content://media/VOLUME/{images,video,audio}/media[/ID] and .../file[/ID]. */
    public static class Store extends ContentProvider {
        /**
         * In-memory database created in onCreate, and closed by install when the store is
         * replaced.
         */
        private SQLiteDatabase db;
        /**
         * The number of scan requests already handled. Each query processes only the requests
         * beyond it.
         */
        private int seenScans;
        /** Each file comes in a second after the one before, so "newest first" is one order. */
        private long lastAdded;

        @Override
        public boolean onCreate() {
            // A null path makes SQLite keep the database in memory.
            db = SQLiteDatabase.create(null);
            // One table holds every media type, and media_type separates them as the Uri paths
            // require. is_pending defaults to 0, so inserted rows are visible at once.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " title TEXT, _size INTEGER, mime_type TEXT, media_type INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, datetaken INTEGER, duration INTEGER, width INTEGER, height INTEGER,"
                    + " orientation INTEGER, resolution TEXT, bucket_id TEXT, bucket_display_name TEXT,"
                    + " relative_path TEXT, volume_name TEXT, artist TEXT, album TEXT, artist_id INTEGER,"
                    + " album_id INTEGER, is_music INTEGER, is_pending INTEGER DEFAULT 0)");
            return true;
        }

        /**
         * Upserts by absolute path: an existing row keeps its id and date_added, while a new row
         * gets the next date_added. It then feeds the decoder shadows under the path, the file:
         * Uri and the content Uri, and notifies observers of the type's table.
         */
        Uri register(Info info) {
            ContentValues values = rowOf(info);
            String path = info.file.getAbsolutePath();
            Uri base = contentUri(info.mediaType);
            long id;
            try (Cursor c = db.query("files", new String[]{"_id"}, "_data=?", new String[]{path}, null, null, null)) {
                id = c.moveToFirst() ? c.getLong(0) : -1;
            }
            if (id >= 0) {
                db.update("files", values, "_id=?", new String[]{String.valueOf(id)});
            } else {
                values.put(MediaStore.MediaColumns.DATE_ADDED, nextDateAdded());
                id = db.insert("files", null, values);
            }
            Uri uri = ContentUris.withAppendedId(base, id);
            feed(info, Arrays.asList(path, Uri.fromFile(info.file).toString(), uri.toString()));
            getContext().getContentResolver().notifyChange(base, null);
            return uri;
        }

        private long nextDateAdded() {
            // At least the current second and at least one more than the last value, so two adds
            // within one second get t and t+1.
            lastAdded = Math.max(System.currentTimeMillis() / 1000, lastAdded + 1);
            return lastAdded;
        }

        private static ContentValues rowOf(Info info) {
            File file = info.file;
            File dir = file.getAbsoluteFile().getParentFile();
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            v.put(MediaStore.MediaColumns.TITLE, info.title);
            v.put(MediaStore.MediaColumns.SIZE, info.size);
            v.put(MediaStore.MediaColumns.MIME_TYPE, info.mime);
            v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, info.mediaType);
            // date_modified is in seconds and datetaken in milliseconds, matching the units of
            // those columns.
            v.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            v.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
            v.put(MediaStore.MediaColumns.DURATION, info.durationMs);
            v.put(MediaStore.MediaColumns.WIDTH, info.width);
            v.put(MediaStore.MediaColumns.HEIGHT, info.height);
            v.put(MediaStore.MediaColumns.ORIENTATION, info.rotation);
            // Written as width, multiplication sign, height, for example 160×120.
            v.put(MediaStore.MediaColumns.RESOLUTION, info.width + "\u00d7" + info.height);
            // The bucket id is the hash of the lower-cased folder path, so all files in one folder
            // share a bucket.
            v.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase(Locale.ROOT).hashCode()));
            v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
            String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            String dirPath = dir.getPath() + "/";
            // The relative path ends in a slash, for example DCIM/Camera/. It is null for files
            // outside shared storage.
            v.put(MediaStore.MediaColumns.RELATIVE_PATH, dirPath.startsWith(root) ? dirPath.substring(root.length()) : null);
            v.put(MediaStore.MediaColumns.VOLUME_NAME, MediaStore.VOLUME_EXTERNAL_PRIMARY);
            v.put(MediaStore.MediaColumns.ARTIST, info.artist);
            v.put(MediaStore.MediaColumns.ALBUM, info.album);
            // Artist and album ids are the hashes of the names, so equal names get equal ids.
            v.put(MediaStore.Audio.AudioColumns.ARTIST_ID, info.artist.hashCode());
            v.put(MediaStore.Audio.AudioColumns.ALBUM_ID, info.album.hashCode());
            v.put(MediaStore.Audio.AudioColumns.IS_MUSIC, info.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? 1 : 0);
            return v;
        }

        private static Uri contentUri(int mediaType) {
            switch (mediaType) {
                case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                    return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                    return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                    return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                default:
                    // Any other media type maps to the files table of the external volume.
                    return MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
            }
        }

        /** media_type (0 for .../file) and the row id (-1 for a table) of a store Uri. */
        private static long[] target(Uri uri) {
            List<String> seg = uri.getPathSegments();
            int type = 0;
            int idAt = 2;
            if (seg.size() >= 3 && seg.get(2).equals("media")) {
                idAt = 3;
                type = seg.get(1).equals("images") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                        : seg.get(1).equals("video") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        : seg.get(1).equals("audio") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : -1;
            } else if (seg.size() < 2 || !seg.get(1).equals("file")) {
                type = -1;
            }
            long id = seg.size() > idAt ? Long.parseLong(seg.get(idAt)) : -1;
            return new long[]{type, id};
        }

        /** The caller's selection within the Uri's table and row, values as parameters. */
        private static Object[] where(Uri uri, String selection, String[] selectionArgs) {
            long[] t = target(uri);
            if (t[0] < 0) {
                throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // Starts from "1" so that every clause can begin with AND.
            StringBuilder where = new StringBuilder("1");
            List<String> args = new ArrayList<>();
            if (t[0] > 0) {
                where.append(" AND media_type=?");
                args.add(String.valueOf(t[0]));
            }
            // A row Uri limits the result to that id on top of the media type.
            if (t[1] >= 0) {
                where.append(" AND _id=?");
                args.add(String.valueOf(t[1]));
            }
            // The caller's selection is wrapped in parentheses so that its ORs stay inside it. The
            // Uri's arguments come before the caller's, in the same order as the ? marks.
            if (selection != null && !selection.trim().isEmpty()) {
                where.append(" AND (").append(selection).append(')');
                if (selectionArgs != null) {
                    args.addAll(Arrays.asList(selectionArgs));
                }
            }
            return new Object[]{where.toString(), args.toArray(new String[0])};
        }

        /** Files handed to the media scanner since the last query come in, as the device's scanner adds them. */
        private void scanNew() {
            // Scanner paths come first, then the paths of scan broadcasts. Entries past the count
            // seen last time are probed and registered, while entries that are not media are
            // skipped.
            List<String> paths = new ArrayList<>(ShadowMediaScannerConnection.getSavedPaths());
            List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            for (Intent intent : broadcasts) {
                if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && intent.getData() != null) {
                    paths.add(intent.getData().getPath());
                }
            }
            int from = Math.min(seenScans, paths.size());
            seenScans = paths.size();
            for (String path : paths.subList(from, paths.size())) {
                Info info = path == null ? null : probe(new File(path));
                if (info != null) {
                    register(info);
                }
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Thumbnail Uris give an empty cursor with the requested columns.
            if (uri.getPathSegments().contains("thumbnails")) {
                // no thumbnails made yet: Glide then decodes the picture itself
                return new MatrixCursor(projection);
            }
            // Pending scans are handled before every query, so a file the app asked to scan
            // appears in the next result.
            scanNew();
            Object[] w = where(uri, selection, selectionArgs);
            Cursor c = db.query("files", projection, (String) w[0], (String[]) w[1], null, null, sortOrder);
            // Lets the app's cursor observe notifyChange calls on this Uri.
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Only a row Uri has a type. A table Uri gives null even when it holds rows.
            try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
                return target(uri)[1] >= 0 && c.moveToFirst() ? c.getString(0) : null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long[] t = target(uri);
            ContentValues row = new ContentValues();
            String path = values.getAsString(MediaStore.MediaColumns.DATA);
            Info info = path == null ? null : probe(new File(path));
            if (info != null) {
                row.putAll(rowOf(info));
            }
            row.putAll(values);
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, t[0]);
            if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
                row.put(MediaStore.MediaColumns.DATE_ADDED, nextDateAdded());
            }
            long id = db.insert("files", null, row);
            Uri inserted = ContentUris.withAppendedId(t[0] > 0 ? contentUri((int) t[0]) : uri, id);
            // Only files that probed as media are fed to the decoder shadows.
            if (info != null) {
                feed(info, Arrays.asList(path, Uri.fromFile(info.file).toString(), inserted.toString()));
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return inserted;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Removes rows only, never the files on disk.
            Object[] w = where(uri, selection, selectionArgs);
            int n = db.delete("files", (String) w[0], (String[]) w[1]);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            Object[] w = where(uri, selection, selectionArgs);
            int n = db.update("files", values, (String) w[0], (String[]) w[1]);
            getContext().getContentResolver().notifyChange(uri, null);
            return n;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the row's file with the mode string converted by parseMode. Table Uris,
            // missing rows and rows without a path throw FileNotFoundException.
            try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (target(uri)[1] < 0 || !c.moveToFirst() || c.getString(0) == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        /** The file behind a store Uri, or null. */
        File fileOf(Uri uri) {
            Object[] w = where(uri, null, null);
            try (Cursor c = db.query("files", new String[]{MediaStore.MediaColumns.DATA}, (String) w[0], (String[]) w[1], null, null, null)) {
                return c.moveToFirst() && c.getString(0) != null ? new File(c.getString(0)) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Output of the command, or null when it fails. */
    private static String run(List<String> cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(false).start();
            // Closes stdin so the tool never waits for input.
            p.getOutputStream().close();
            // Reads standard output to its end, and then standard error.
            String out = new String(readAll(p.getInputStream()), "UTF-8");
            String err = new String(readAll(p.getErrorStream()), "UTF-8");
            int rc = p.waitFor();
            if (rc != 0) {
                System.err.println(String.join(" ", cmd) + ": " + err.trim());
                return null;
            }
            return out;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies until read returns no more bytes.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The packets of one stream, back to back, as MediaExtractor reads them. */
    private static byte[] packets(File file, int streamIndex) {
        try {
            Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-map", "0:" + streamIndex,
                    "-c", "copy", "-f", "data", "-").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            byte[] data = readAll(p.getInputStream());
            p.waitFor();
            return data;
        } catch (IOException e) {
            return new byte[0];
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new byte[0];
        }
    }

    /**
     * Reads DataSource's private string field, which is the same key feed() passed to
     * toDataSource.
     */
    private static String keyOf(DataSource dataSource) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The local file a data source names (a path, a file: Uri or a media store Uri), or null. */
    private static File fileOf(String key) {
        if (key == null) {
            return null;
        }
        if (key.startsWith("/")) {
            return new File(key);
        }
        Uri uri = Uri.parse(key);
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if ("content".equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority()) && store != null) {
            return store.fileOf(uri);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<DataSource, Map<Long, Bitmap>> retrieverFrames() {
        return (Map<DataSource, Map<Long, Bitmap>>) staticField(ShadowMediaMetadataRetriever.class, "frames");
    }

    @SuppressWarnings("unchecked")
    private static Map<DataSource, Map<Integer, String>> retrieverMetadata() {
        return (Map<DataSource, Map<Integer, String>>) staticField(ShadowMediaMetadataRetriever.class, "metadata");
    }

    private static Object staticField(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clockwise degrees: ffprobe gives the display matrix counter-clockwise, older ones a "rotate" tag. */
    private static int rotationOf(JSONObject stream) {
        JSONArray side = stream.optJSONArray("side_data_list");
        if (side != null) {
            for (int i = 0; i < side.length(); i++) {
                JSONObject d = side.optJSONObject(i);
                if (d != null && d.has("rotation")) {
                    return (int) (((-Math.round(d.optDouble("rotation"))) % 360 + 360) % 360);
                }
            }
        }
        JSONObject tags = stream.optJSONObject("tags");
        return tags == null ? 0 : ((tags.optInt("rotate") % 360) + 360) % 360;
    }

    /**
     * "30000/1001" gives 29.97, while "0/0" and unparsable text give 0. A value without a slash is
     * read as it stands.
     */
    private static double rate(String fraction) {
        String[] p = fraction.split("/");
        try {
            double den = p.length > 1 ? Double.parseDouble(p[1]) : 1;
            return den == 0 ? 0 : Double.parseDouble(p[0]) / den;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A missing or empty tag gives the fallback.
     */
    private static String tag(JSONObject tags, String name, String fallback) {
        String v = tags == null ? "" : tags.optString(name);
        return v.isEmpty() ? fallback : v;
    }

    /**
     * Maps ffprobe codec names to Android mime types. Other pcm_ codecs map to raw audio, and
     * anything else becomes type/codec, such as video/theora.
     */
    private static String codecMime(JSONObject stream) {
        String codec = stream.optString("codec_name");
        switch (codec) {
            case "h264": return MediaFormat.MIMETYPE_VIDEO_AVC;
            case "hevc": return MediaFormat.MIMETYPE_VIDEO_HEVC;
            case "mpeg4": return MediaFormat.MIMETYPE_VIDEO_MPEG4;
            case "h263": return MediaFormat.MIMETYPE_VIDEO_H263;
            case "vp8": return MediaFormat.MIMETYPE_VIDEO_VP8;
            case "vp9": return MediaFormat.MIMETYPE_VIDEO_VP9;
            case "av1": return MediaFormat.MIMETYPE_VIDEO_AV1;
            case "aac": return MediaFormat.MIMETYPE_AUDIO_AAC;
            case "mp3": return MediaFormat.MIMETYPE_AUDIO_MPEG;
            case "opus": return MediaFormat.MIMETYPE_AUDIO_OPUS;
            case "vorbis": return MediaFormat.MIMETYPE_AUDIO_VORBIS;
            case "flac": return MediaFormat.MIMETYPE_AUDIO_FLAC;
            case "amr_nb": return MediaFormat.MIMETYPE_AUDIO_AMR_NB;
            case "amr_wb": return MediaFormat.MIMETYPE_AUDIO_AMR_WB;
            default:
                return codec.startsWith("pcm_") ? MediaFormat.MIMETYPE_AUDIO_RAW : stream.optString("codec_type") + "/" + codec;
        }
    }

    /**
     * Decides by extension alone, except that webm becomes audio/webm for audio-only files.
     * Unknown extensions give application/octet-stream.
     */
    private static String mimeOf(String ext, int mediaType) {
        switch (ext) {
            case "mp4": case "m4v": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "webm": return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? "audio/webm" : "video/webm";
            case "mov": return "video/quicktime";
            case "avi": return "video/avi";
            case "ts": return "video/mp2ts";
            case "flv": return "video/x-flv";
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "aac": return "audio/aac";
            case "wav": return "audio/x-wav";
            case "ogg": return "audio/ogg";
            case "flac": return "audio/flac";
            case "amr": return "audio/amr";
            case "opus": return "audio/opus";
            default: return "application/octet-stream";
        }
    }
}
