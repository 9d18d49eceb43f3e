/*
 * Builds the home screen's tool list and sends each tool either straight to its screen or through
 * a media picker, whose result returns to onActivityResult. The request code decides what a
 * returned selection opens. Two tools chain a second pick: they hold the first choice in a field
 * and pass it to the next screen through a static setter. Screens that save a picture report it
 * through a default-preferences key rather than a result, and shareSavedPicture consumes and
 * shares it. onCreate also installs the listener the works screen uses to reopen media.
 */
package com.video.editor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.common.ShareActivity;
import com.base.common.imageanim.PicViewActivity;
import com.base.common.utils.ConfigUtils;
import com.base.common.utils.FileUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.ui.CameraPreviewActivity;
import com.example.doodle.MappingActivity;
import com.hw.photomovie.sample.DemoActivity;
import com.image.singleselector.OpenEditListener;
import com.lanbetec.imageselector.VideoSelectActivity;
import com.lanbetec.imageselector.utils.ImageSelectorUtils;
import com.video.editor.compress.CompressActivity;
import com.video.editor.convert.ConvertActivity;
import com.video.editor.convert.UnableEditVideoListActivity;
import com.video.editor.download.DownloadDetailActivity;
import com.video.editor.gallery.ShowProductionImageActivity;
import com.video.editor.gallery.entry.DataHolder;
import com.video.editor.gallery.utils.ImageSingleSelectorUtils;
import com.video.editor.musictrimandmerge.MusicTrimAndMergeActivity;
import com.video.editor.record.AudioRecordActivity;
import com.video.editor.screenrecord.ScreenRecordActivity;
import com.video.editor.screenrecord.ScreenRecordActivityByQ;
import com.video.editor.util.AdUtil;
import com.video.editor.videophototogif.VideoToGifSelectActivity;
import com.video.editor.videospeed.VideoSpeedSelectActivity;
import com.video.editor.videotomusic.VideoToMusicDetailActivity;
import com.video.editor.videotrimandcrop.VideoCropActivity;
import com.video.editor.videotrimandcrop.VideoRemoveWaterMarkActivityDemo;
import com.video.editor.videotrimandcrop.VideoTrimActivity;
import com.video.editor.videotrimandcrop.VideoTrimAndMergeActivity;
import com.video.music.NewMusicActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import nice.video.editor.R;

/**
 * Home screen: one entry for each tool that no other screen starts. A tool that works on media
 * asks the video or photo selector first and opens with what it hands back.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each code is distinct because onActivityResult tells the tools apart only by it. FRAME, MASK
     * and DOODLE_SAVE mark screens whose saved picture is read from preferences, not from the
     * result.
     */
    private static final int REQUEST_TRIM = 1;
    private static final int REQUEST_TRIM_MERGE = 2;
    private static final int REQUEST_CROP = 3;
    private static final int REQUEST_EXTRACT_AUDIO = 4;
    private static final int REQUEST_FRAME_VIDEO = 5;
    private static final int REQUEST_FRAME_PICTURE = 6;
    private static final int REQUEST_MASK_BACKGROUND = 7;
    private static final int REQUEST_MASK_PICTURE = 8;
    private static final int REQUEST_PHOTO_MOVIE = 9;
    private static final int REQUEST_DOODLE = 10;
    private static final int REQUEST_VIEW_PICTURE = 11;
    private static final int REQUEST_WORKS = 12;
    private static final int REQUEST_EDIT = 13;
    private static final int REQUEST_REMOVE_WATERMARK = 14;
    private static final int REQUEST_TRIM_MERGE_MUSIC = 15;
    private static final int REQUEST_FRAME = 16;
    private static final int REQUEST_MASK = 17;
    private static final int REQUEST_DOODLE_SAVE = 18;

    private LinearLayout toolList;
    /**
     * The frame tool's video, held between its video pick and its picture pick.
     */
    private String pickedVideo;
    /**
     * The mask tool's background, held the same way until the mask picture is picked.
     */
    private String pickedBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setBarColor(this, Color.BLACK);
        setContentView(R.layout.activity_main);
        toolList = findViewById(R.id.main_tool_list);
        // A static listener, so the works screen can open the editor or its own page without
        // knowing this screen. Each onCreate replaces it, and it always starts screens from the
        // context it is handed.
        ShowProductionImageActivity.editListener = new OpenEditListener() {
            @Override
            public void openEditor(Context context, ArrayList<String> medias) {
                context.startActivity(new Intent(context, VideoEditActivity.class).putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, medias));
            }

            @Override
            public void showProduction(Context context, ArrayList<String> medias) {
                DataHolder.setSelectedPaths(medias);
                context.startActivity(new Intent(context, ShowProductionImageActivity.class));
            }
        };

        // Entries appear in call order. The edit entry passes false and 9 where the single-file
        // tools pass true and 1. onActivityResult hands the edit tool's whole list to the editor,
        // while the others use only the first path.
        addTool(R.string.main_edit, v -> VideoSelectActivity.start(this, REQUEST_EDIT, false, 9));
        addTool(R.string.main_trim, v -> VideoSelectActivity.start(this, REQUEST_TRIM, true, 1));
        addTool(R.string.main_trim_merge, v -> VideoSelectActivity.start(this, REQUEST_TRIM_MERGE, true, 1));
        addTool(R.string.main_crop, v -> VideoSelectActivity.start(this, REQUEST_CROP, true, 1));
        addTool(R.string.main_remove_watermark, v -> VideoSelectActivity.start(this, REQUEST_REMOVE_WATERMARK, true, 1));
        addTool(R.string.main_compress, v -> startActivity(new Intent(this, CompressActivity.class)));
        addTool(R.string.main_convert, v -> startActivity(new Intent(this, ConvertActivity.class)));
        addTool(R.string.main_unable_edit, v -> startActivity(new Intent(this, UnableEditVideoListActivity.class)));
        addTool(R.string.main_speed, v -> startActivity(new Intent(this, VideoSpeedSelectActivity.class)));
        addTool(R.string.main_gif, v -> startActivity(new Intent(this, VideoToGifSelectActivity.class)));
        addTool(R.string.main_extract_audio, v -> VideoSelectActivity.start(this, REQUEST_EXTRACT_AUDIO, true, 1));
        addTool(R.string.main_frame, v -> VideoSelectActivity.start(this, REQUEST_FRAME_VIDEO, true, 1));
        addTool(R.string.main_mask, v -> ImageSelectorUtils.openPhoto(this, REQUEST_MASK_BACKGROUND, true, 1));
        // The music picker is started for a result, and only the first entry of its
        // audio_data_list reaches the trim-and-merge screen.
        addTool(R.string.main_trim_merge_music, v -> startActivityForResult(new Intent(this, NewMusicActivity.class), REQUEST_TRIM_MERGE_MUSIC));
        addTool(R.string.main_record_audio, v -> startActivity(new Intent(this, AudioRecordActivity.class)));
        // Q and later get their own screen-recording activity.
        addTool(R.string.main_record_screen, v -> startActivity(new Intent(this,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ScreenRecordActivityByQ.class : ScreenRecordActivity.class)));
        addTool(R.string.main_photo_movie, v -> ImageSelectorUtils.openPhoto(this, REQUEST_PHOTO_MOVIE, false, 9));
        addTool(R.string.main_doodle, v -> ImageSelectorUtils.openPhoto(this, REQUEST_DOODLE, true, 1));
        addTool(R.string.main_view_picture, v -> ImageSelectorUtils.openPhoto(this, REQUEST_VIEW_PICTURE, true, 1));
        // The camera opens only once both the camera and microphone permissions are granted; a
        // denial leaves the user on this screen and shows nothing.
        addTool(R.string.main_camera, v -> PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(MainActivity.this, CameraPreviewActivity.class));
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request());
        addTool(R.string.main_works, v -> ImageSingleSelectorUtils.startProduction(this, REQUEST_WORKS, true, 0, null));
        addTool(R.string.main_downloads, v -> startActivity(new Intent(this, DownloadDetailActivity.class)));
        addTool(R.string.main_settings, v -> startActivity(new Intent(this, SettingActivity.class)));
        // Asked for after every entry is in place; AdUtil decides whether anything shows.
        AdUtil.showAdIfAllowed(this);
    }

    private void addTool(int title, View.OnClickListener listener) {
        // Inflated against toolList without attaching, so it takes the container's layout params,
        // and is then added at the end.
        TextView entry = (TextView) getLayoutInflater().inflate(R.layout.item_main_tool, toolList, false);
        entry.setText(title);
        entry.setOnClickListener(listener);
        toolList.addView(entry);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These three are handled before the result check because their screens set no result; the
        // picture left in preferences is the only sign of a save.
        if (requestCode == REQUEST_FRAME || requestCode == REQUEST_MASK || requestCode == REQUEST_DOODLE_SAVE) {
            shareSavedPicture(requestCode == REQUEST_FRAME ? "frame_result_file_path"
                    : requestCode == REQUEST_MASK ? "mask_result_file_path" : "doodle_result_file_path");
            return;
        }
        // Checked before the general guard because the music picker answers under its own key, not
        // select_result.
        if (requestCode == REQUEST_TRIM_MERGE_MUSIC && resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("audio_data_list") != null) {
            startActivity(new Intent(this, MusicTrimAndMergeActivity.class).putExtra("input_file_path", data.getStringArrayListExtra("audio_data_list").get(0)));
            return;
        }
        // Every other request needs a successful result that carries select_result; a cancel does
        // nothing.
        if (resultCode != RESULT_OK || data == null || data.getStringArrayListExtra("select_result") == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
        // Single-pick tools use the first path; the edit and photo-movie tools pass the whole
        // list.
        String path = paths.get(0);
        switch (requestCode) {
            case REQUEST_EDIT:
                startActivity(new Intent(this, VideoEditActivity.class).putStringArrayListExtra(VideoEditActivity.EXTRA_VIDEO_PATHS, paths));
                break;
            case REQUEST_REMOVE_WATERMARK:
                startActivity(new Intent(this, VideoRemoveWaterMarkActivityDemo.class).putExtra("input_file_path", path));
                break;
            case REQUEST_TRIM:
                startActivity(new Intent(this, VideoTrimActivity.class).putExtra("input_file_path", path));
                break;
            case REQUEST_TRIM_MERGE:
                startActivity(new Intent(this, VideoTrimAndMergeActivity.class).putExtra("input_file_path", path));
                break;
            case REQUEST_CROP:
                startActivity(new Intent(this, VideoCropActivity.class).putExtra("input_file_path", path));
                break;
            case REQUEST_EXTRACT_AUDIO:
                startActivity(new Intent(this, VideoToMusicDetailActivity.class).putExtra("input_file_path", path));
                break;
            case REQUEST_FRAME_VIDEO:
                // First step of the frame tool: the video is kept and a picture pick follows.
                pickedVideo = path;
                ImageSelectorUtils.openPhoto(this, REQUEST_FRAME_PICTURE, true, 1);
                break;
            case REQUEST_MASK_BACKGROUND:
                pickedBackground = path;
                ImageSelectorUtils.openPhoto(this, REQUEST_MASK_PICTURE, true, 1);
                break;
            case REQUEST_FRAME_PICTURE:
                // The video reaches the frame screen through a static setter and the picture as an
                // extra. The screen is started for a result so its saved picture comes back
                // through shareSavedPicture.
                FrameActivity.setVideoPath(pickedVideo);
                startActivityForResult(new Intent(this, FrameActivity.class).putExtra("frame_file_path", path), REQUEST_FRAME);
                break;
            case REQUEST_MASK_PICTURE:
                // The background is decoded here and handed over as a bitmap; the mask picture
                // goes as a path.
                MaskActivity.setSourceBitmap(ConfigUtils.getBitmapByPath(this, pickedBackground));
                startActivityForResult(new Intent(this, MaskActivity.class).putExtra("mask_file_path", path), REQUEST_MASK);
                break;
            case REQUEST_PHOTO_MOVIE:
                startActivity(new Intent(this, DemoActivity.class).putStringArrayListExtra("photo_pathList", paths));
                // Uses activity_in as the enter animation and none for the exit.
                overridePendingTransition(R.anim.activity_in, 0);
                break;
            case REQUEST_DOODLE:
                // The doodle screen takes its bitmap through a static setter, not an extra, and
                // its save comes back as REQUEST_DOODLE_SAVE.
                MappingActivity.setPendingBitmap(SaveBitmapUtils.readBitmapFromPathByQ(this, path));
                startActivityForResult(new Intent(this, MappingActivity.class), REQUEST_DOODLE_SAVE);
                break;
            case REQUEST_VIEW_PICTURE:
                Rect rect = new Rect();
                // The tool list's rectangle on screen goes with the picture under rect, with
                // CENTER_CROP as its scale type.
                toolList.getGlobalVisibleRect(rect);
                startActivity(new Intent(this, PicViewActivity.class).putExtra("image_file", path)
                        .putExtra("rect", rect).putExtra("scaleType", ImageView.ScaleType.CENTER_CROP));
                break;
        }
    }

    /**
     * Frame, Mask and Doodle set no result: a save leaves the picture's path (in the app's files)
     * under key. It is taken once, so a later close without saving hands nothing on; the picture
     * is copied into the works folder and shown on the share page.
     */
    private void shareSavedPicture(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A key with nothing under it means the screen closed without saving, so nothing is
        // shared.
        String saved = preferences.getString(key, null);
        if (saved == null) {
            return;
        }
        // Removed before the copy, so each save is shared only once.
        preferences.edit().remove(key).apply();
        // The new name is Cool_IMG_, then the current time as yyyyMMdd_HHmmss, then the saved
        // file's extension from its last dot. A saved pic.png keeps .png.
        String fileName = "Cool_IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + saved.substring(saved.lastIndexOf('.'));
        SaveBitmapUtils.copyImageFromPrivateToDCIM(getApplicationContext(), saved, fileName, FileUtils.FOLDER_NAME_VIDEO_EDITOR);
        // The share page gets the path where the copy should be: the works folder plus the new
        // name.
        startActivity(new Intent(this, ShareActivity.class).putExtra("extra_output", FileUtils.getCoolVideoEditorFolderPath() + File.separator + fileName));
    }
}
