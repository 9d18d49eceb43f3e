/*
 * Supplies the sticker picker grid: each cell shows one asset from the currently chosen sticker
 * group, and a tap hands a StickerInfo to the registered listener. Groups are fixed arrays of
 * asset paths collected in stickerGroups, and setCurrentStickerGroupIndex swaps currentPaths and
 * rebinds. Binding picks a branch from the path text: GIFs go through Glide, frame folders become
 * a looping AnimationDrawable, and single images go through a decoded bitmap cache; the last two
 * also record a StickerInfo on first bind. Dynamic and static taps find that StickerInfo by path,
 * so they only succeed once the cell has been bound, while GIF taps extract frames with FFmpeg
 * instead. Each bitmap the adapter decodes itself is also appended to bitmaps so recycleBitmaps
 * can free them together.
 */
package com.video.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.base.common.GiphyActivity;
import com.base.common.utils.ToastDialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.video.editor.util.MobClickUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.util.AssetsUtils;
import com.video.editor.bean.StickerInfo;
import com.video.editor.util.BitmapUtils;
import com.video.editor.util.DisplayUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import nice.video.editor.R;

/**
 * Its caches are keyed by adapter position and live as long as the adapter, so frames and images
 * decoded for a cell are reused on every later bind of that position.
 */
public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerListHolder> {
    /**
     * 48 GIF paths relative to the asset root, g_1 to g_48. Entry 0 is drawn without its
     * background, and tapping it opens GiphyActivity instead of selecting a sticker.
     */
    protected String[] gifPaths = {
            "sticker" + File.separator + "gif" + File.separator + "g_1.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_2.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_3.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_4.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_5.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_6.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_7.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_8.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_9.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_10.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_11.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_12.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_13.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_14.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_15.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_16.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_17.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_18.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_19.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_20.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_21.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_22.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_23.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_24.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_25.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_26.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_27.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_28.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_29.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_30.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_31.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_32.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_33.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_34.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_35.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_36.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_37.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_38.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_39.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_40.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_41.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_42.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_43.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_44.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_45.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_46.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_47.gif",
            "sticker" + File.separator + "gif" + File.separator + "g_48.gif",
    };
    /**
     * 39 single-image paths. Each is decoded once by the static branch of onBindViewHolder and
     * selected with isGif false.
     */
    protected String[] subscribePaths = {
            "sticker" + File.separator + "subscribe" + File.separator + "1.png",
            "sticker" + File.separator + "subscribe" + File.separator + "2.png",
            "sticker" + File.separator + "subscribe" + File.separator + "3.png",
            "sticker" + File.separator + "subscribe" + File.separator + "4.png",
            "sticker" + File.separator + "subscribe" + File.separator + "5.png",
            "sticker" + File.separator + "subscribe" + File.separator + "6.png",
            "sticker" + File.separator + "subscribe" + File.separator + "7.png",
            "sticker" + File.separator + "subscribe" + File.separator + "8.png",
            "sticker" + File.separator + "subscribe" + File.separator + "9.png",
            "sticker" + File.separator + "subscribe" + File.separator + "10.png",
            "sticker" + File.separator + "subscribe" + File.separator + "11.png",
            "sticker" + File.separator + "subscribe" + File.separator + "12.png",
            "sticker" + File.separator + "subscribe" + File.separator + "13.png",
            "sticker" + File.separator + "subscribe" + File.separator + "14.png",
            "sticker" + File.separator + "subscribe" + File.separator + "15.png",
            "sticker" + File.separator + "subscribe" + File.separator + "16.png",
            "sticker" + File.separator + "subscribe" + File.separator + "17.png",
            "sticker" + File.separator + "subscribe" + File.separator + "18.png",
            "sticker" + File.separator + "subscribe" + File.separator + "19.png",
            "sticker" + File.separator + "subscribe" + File.separator + "20.png",
            "sticker" + File.separator + "subscribe" + File.separator + "21.png",
            "sticker" + File.separator + "subscribe" + File.separator + "22.png",
            "sticker" + File.separator + "subscribe" + File.separator + "23.png",
            "sticker" + File.separator + "subscribe" + File.separator + "24.png",
            "sticker" + File.separator + "subscribe" + File.separator + "25.png",
            "sticker" + File.separator + "subscribe" + File.separator + "26.png",
            "sticker" + File.separator + "subscribe" + File.separator + "27.png",
            "sticker" + File.separator + "subscribe" + File.separator + "28.png",
            "sticker" + File.separator + "subscribe" + File.separator + "29.png",
            "sticker" + File.separator + "subscribe" + File.separator + "30.png",
            "sticker" + File.separator + "subscribe" + File.separator + "31.png",
            "sticker" + File.separator + "subscribe" + File.separator + "32.png",
            "sticker" + File.separator + "subscribe" + File.separator + "33.png",
            "sticker" + File.separator + "subscribe" + File.separator + "34.png",
            "sticker" + File.separator + "subscribe" + File.separator + "35.png",
            "sticker" + File.separator + "subscribe" + File.separator + "36.png",
            "sticker" + File.separator + "subscribe" + File.separator + "37.png",
            "sticker" + File.separator + "subscribe" + File.separator + "38.png",
            "sticker" + File.separator + "subscribe" + File.separator + "39.png",
    };
    /**
     * 20 single-image paths handled by the static branch, like the other PNG groups.
     */
    protected String[] phonePaths = {
            "sticker" + File.separator + "phone" + File.separator + "1.png",
            "sticker" + File.separator + "phone" + File.separator + "2.png",
            "sticker" + File.separator + "phone" + File.separator + "3.png",
            "sticker" + File.separator + "phone" + File.separator + "4.png",
            "sticker" + File.separator + "phone" + File.separator + "5.png",
            "sticker" + File.separator + "phone" + File.separator + "6.png",
            "sticker" + File.separator + "phone" + File.separator + "7.png",
            "sticker" + File.separator + "phone" + File.separator + "8.png",
            "sticker" + File.separator + "phone" + File.separator + "9.png",
            "sticker" + File.separator + "phone" + File.separator + "10.png",
            "sticker" + File.separator + "phone" + File.separator + "11.png",
            "sticker" + File.separator + "phone" + File.separator + "12.png",
            "sticker" + File.separator + "phone" + File.separator + "13.png",
            "sticker" + File.separator + "phone" + File.separator + "14.png",
            "sticker" + File.separator + "phone" + File.separator + "15.png",
            "sticker" + File.separator + "phone" + File.separator + "16.png",
            "sticker" + File.separator + "phone" + File.separator + "17.png",
            "sticker" + File.separator + "phone" + File.separator + "18.png",
            "sticker" + File.separator + "phone" + File.separator + "19.png",
            "sticker" + File.separator + "phone" + File.separator + "20.png",
    };
    /**
     * 25 single-image paths handled by the static branch.
     */
    protected String[] mosaicPaths = {
            "sticker" + File.separator + "mosaic" + File.separator + "1.png",
            "sticker" + File.separator + "mosaic" + File.separator + "2.png",
            "sticker" + File.separator + "mosaic" + File.separator + "3.png",
            "sticker" + File.separator + "mosaic" + File.separator + "4.png",
            "sticker" + File.separator + "mosaic" + File.separator + "5.png",
            "sticker" + File.separator + "mosaic" + File.separator + "6.png",
            "sticker" + File.separator + "mosaic" + File.separator + "7.png",
            "sticker" + File.separator + "mosaic" + File.separator + "8.png",
            "sticker" + File.separator + "mosaic" + File.separator + "9.png",
            "sticker" + File.separator + "mosaic" + File.separator + "10.png",
            "sticker" + File.separator + "mosaic" + File.separator + "11.png",
            "sticker" + File.separator + "mosaic" + File.separator + "12.png",
            "sticker" + File.separator + "mosaic" + File.separator + "13.png",
            "sticker" + File.separator + "mosaic" + File.separator + "14.png",
            "sticker" + File.separator + "mosaic" + File.separator + "15.png",
            "sticker" + File.separator + "mosaic" + File.separator + "16.png",
            "sticker" + File.separator + "mosaic" + File.separator + "17.png",
            "sticker" + File.separator + "mosaic" + File.separator + "18.png",
            "sticker" + File.separator + "mosaic" + File.separator + "19.png",
            "sticker" + File.separator + "mosaic" + File.separator + "20.png",
            "sticker" + File.separator + "mosaic" + File.separator + "21.png",
            "sticker" + File.separator + "mosaic" + File.separator + "22.png",
            "sticker" + File.separator + "mosaic" + File.separator + "23.png",
            "sticker" + File.separator + "mosaic" + File.separator + "24.png",
            "sticker" + File.separator + "mosaic" + File.separator + "25.png",
    };
    /**
     * 20 single-image paths handled by the static branch.
     */
    protected String[] wavePaths = {
            "sticker" + File.separator + "wave" + File.separator + "1.png",
            "sticker" + File.separator + "wave" + File.separator + "2.png",
            "sticker" + File.separator + "wave" + File.separator + "3.png",
            "sticker" + File.separator + "wave" + File.separator + "4.png",
            "sticker" + File.separator + "wave" + File.separator + "5.png",
            "sticker" + File.separator + "wave" + File.separator + "6.png",
            "sticker" + File.separator + "wave" + File.separator + "7.png",
            "sticker" + File.separator + "wave" + File.separator + "8.png",
            "sticker" + File.separator + "wave" + File.separator + "9.png",
            "sticker" + File.separator + "wave" + File.separator + "10.png",
            "sticker" + File.separator + "wave" + File.separator + "11.png",
            "sticker" + File.separator + "wave" + File.separator + "12.png",
            "sticker" + File.separator + "wave" + File.separator + "13.png",
            "sticker" + File.separator + "wave" + File.separator + "14.png",
            "sticker" + File.separator + "wave" + File.separator + "15.png",
            "sticker" + File.separator + "wave" + File.separator + "16.png",
            "sticker" + File.separator + "wave" + File.separator + "17.png",
            "sticker" + File.separator + "wave" + File.separator + "18.png",
            "sticker" + File.separator + "wave" + File.separator + "19.png",
            "sticker" + File.separator + "wave" + File.separator + "20.png",
    };
    /**
     * 20 paths handled by the static branch. Both loadAssetBitmap and findStickerInfo use each
     * string exactly as written here.
     */
    protected String[] emojiPaths = {
            "sticker" + File.separator + "emojis" + File.separator + "1.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "2.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "3.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "4.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "5.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "6.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "7.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "8.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "9.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "10.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "11.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "12.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "13.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "14.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "15.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "16.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "17.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "18.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "19.png" + ".png",
            "sticker" + File.separator + "emojis" + File.separator + "20.png" + ".png",
    };
    /**
     * 50 single-image paths handled by the static branch.
     */
    protected String[] emojis2Paths = {
            "sticker" + File.separator + "emojis2" + File.separator + "1.png",
            "sticker" + File.separator + "emojis2" + File.separator + "2.png",
            "sticker" + File.separator + "emojis2" + File.separator + "3.png",
            "sticker" + File.separator + "emojis2" + File.separator + "4.png",
            "sticker" + File.separator + "emojis2" + File.separator + "5.png",
            "sticker" + File.separator + "emojis2" + File.separator + "6.png",
            "sticker" + File.separator + "emojis2" + File.separator + "7.png",
            "sticker" + File.separator + "emojis2" + File.separator + "8.png",
            "sticker" + File.separator + "emojis2" + File.separator + "9.png",
            "sticker" + File.separator + "emojis2" + File.separator + "10.png",
            "sticker" + File.separator + "emojis2" + File.separator + "11.png",
            "sticker" + File.separator + "emojis2" + File.separator + "12.png",
            "sticker" + File.separator + "emojis2" + File.separator + "13.png",
            "sticker" + File.separator + "emojis2" + File.separator + "14.png",
            "sticker" + File.separator + "emojis2" + File.separator + "15.png",
            "sticker" + File.separator + "emojis2" + File.separator + "16.png",
            "sticker" + File.separator + "emojis2" + File.separator + "17.png",
            "sticker" + File.separator + "emojis2" + File.separator + "18.png",
            "sticker" + File.separator + "emojis2" + File.separator + "19.png",
            "sticker" + File.separator + "emojis2" + File.separator + "20.png",
            "sticker" + File.separator + "emojis2" + File.separator + "21.png",
            "sticker" + File.separator + "emojis2" + File.separator + "22.png",
            "sticker" + File.separator + "emojis2" + File.separator + "23.png",
            "sticker" + File.separator + "emojis2" + File.separator + "24.png",
            "sticker" + File.separator + "emojis2" + File.separator + "25.png",
            "sticker" + File.separator + "emojis2" + File.separator + "26.png",
            "sticker" + File.separator + "emojis2" + File.separator + "27.png",
            "sticker" + File.separator + "emojis2" + File.separator + "28.png",
            "sticker" + File.separator + "emojis2" + File.separator + "29.png",
            "sticker" + File.separator + "emojis2" + File.separator + "30.png",
            "sticker" + File.separator + "emojis2" + File.separator + "31.png",
            "sticker" + File.separator + "emojis2" + File.separator + "32.png",
            "sticker" + File.separator + "emojis2" + File.separator + "33.png",
            "sticker" + File.separator + "emojis2" + File.separator + "34.png",
            "sticker" + File.separator + "emojis2" + File.separator + "35.png",
            "sticker" + File.separator + "emojis2" + File.separator + "36.png",
            "sticker" + File.separator + "emojis2" + File.separator + "37.png",
            "sticker" + File.separator + "emojis2" + File.separator + "38.png",
            "sticker" + File.separator + "emojis2" + File.separator + "39.png",
            "sticker" + File.separator + "emojis2" + File.separator + "40.png",
            "sticker" + File.separator + "emojis2" + File.separator + "41.png",
            "sticker" + File.separator + "emojis2" + File.separator + "42.png",
            "sticker" + File.separator + "emojis2" + File.separator + "43.png",
            "sticker" + File.separator + "emojis2" + File.separator + "44.png",
            "sticker" + File.separator + "emojis2" + File.separator + "45.png",
            "sticker" + File.separator + "emojis2" + File.separator + "46.png",
            "sticker" + File.separator + "emojis2" + File.separator + "47.png",
            "sticker" + File.separator + "emojis2" + File.separator + "48.png",
            "sticker" + File.separator + "emojis2" + File.separator + "49.png",
            "sticker" + File.separator + "emojis2" + File.separator + "50.png",
    };
    /**
     * 48 folder paths, not files. Each folder holds frames named 1.png, 2.png and so on. The "dyn"
     * substring routes these paths to the animation branch when bound, and "dynamicsticker" routes
     * them to the frame reload when tapped.
     */
    protected String[] dynamicPaths = {
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_13",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_15",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_23",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_24",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_31",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_38",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_39",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_69",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_29",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_53",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_59",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_60",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_66",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_79",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_82",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_83",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_50",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_51",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_52",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_54",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_55",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_56",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_57",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniemoji01_58",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "lineanimationtrail_08",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "lineanimationtrail_10",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "lineanimationtrail_11",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "lineanimationtrail_12",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "lineanimationtrail_16",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "lineanimationtrail_17",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "lineanimationtrail_18",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "lineanimationtrail_19",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniloveyou_02",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniloveyou_05",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniloveyou_06",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniloveyou_08",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniloveyou_11",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniloveyou_12",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniloveyou_15",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "aniloveyou_16",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "midnightglow_03",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "midnightglow_04",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "midnightglow_07",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "midnightglow_08",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "midnightglow_09",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "midnightglow_11",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "midnightglow_12",
            "dynamicsticker" + File.separator + "dyn1" + File.separator + "midnightglow_14",
    };
    /**
     * Group order fixes the indices used by setCurrentStickerGroupIndex: 0 gif, 1 subscribe, 2
     * phone, 3 mosaic, 4 wave, 5 emoji, 6 emojis2, 7 dynamic.
     */
    private List<String[]> stickerGroups = new ArrayList<>();
    /**
     * getItemCount and every bind and click read this array, so switching groups changes both the
     * cell count and what each position means. It starts on the GIF group because gifPaths is
     * initialised earlier in the class.
     */
    private String[] currentPaths = gifPaths;
    private String TAG = StickerListAdapter.class.getName();
    /**
     * Position that carries the selection marker. -1 matches no position, so no cell is marked
     * until a tap or a call to setSelectedIndex.
     */
    private int selectedIndex = -1;
    private Context context;
    /**
     * Needed only to start GiphyActivity and set its enter animation, which is why an Activity is
     * held alongside the plain context.
     */
    private Activity activity;
    private OnStickerListItemClickListener itemClickListener;

    /**
     * Each bitmap decoded by a bind or click handler is appended here in creation order without
     * deduplication, so recycleBitmaps can free all of them at once. The same objects may also be
     * held by bitmapCache, animation frames and StickerInfo lists.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * One entry per frame folder or static image, appended the first time its cell is bound.
     * findStickerInfo scans this list in insertion order.
     */
    private List<StickerInfo> stickerInfos = new ArrayList<>();


    /**
     * requestOptions is already non-null here, because Java runs all field initializers before the
     * constructor body regardless of where they appear in the class.
     */
    public StickerListAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        stickerGroups.add(gifPaths);
        stickerGroups.add(subscribePaths);
        stickerGroups.add(phonePaths);
        stickerGroups.add(mosaicPaths);
        stickerGroups.add(wavePaths);
        stickerGroups.add(emojiPaths);
        stickerGroups.add(emojis2Paths);
        stickerGroups.add(dynamicPaths);

        // Glide options for GIF cells: disk-cache both source and transformed data, request a 500
        // by 500 pixel target, and fit the image within it without cropping.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL).override(500, 500).centerInside();
    }

    private RequestOptions requestOptions = new RequestOptions();

    /**
     * Built on the first bind of a frame-folder cell and reused afterwards. Its frames are decoded
     * only once, and a rebind finds the animation still running.
     */
    HashMap<Integer, AnimationDrawable> animationDrawables = new HashMap<>();
    /**
     * Only successful decodes are stored, so a failed asset load is retried on the next bind of
     * that position.
     */
    HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();


    /**
     * Decodes one asset image by its relative path. Any Exception or OutOfMemoryError while
     * opening or decoding is swallowed and null is returned, so callers must check for null.
     * BitmapFactory.decodeStream also returns null for data it cannot decode.
     */
    public static Bitmap loadAssetBitmap(Context mContext, String fileName) {
        AssetManager mAssetManager = mContext.getResources().getAssets();
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = mAssetManager.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

        return bitmap;
    }

    @Override
    public int getItemCount() {
        // One cell per path in the current group, for example 39 while the subscribe group is
        // shown.
        return currentPaths.length;
    }

    /**
     * Fills one cell and attaches its click handler. Branch order matters: ".gif" is tested first,
     * then any path containing "dyn", and anything else is treated as a single image. The
     * selection marker is set last, from selectedIndex.
     */
    @Override
    public void onBindViewHolder(@NonNull StickerListHolder holder, int position) {
        if (currentPaths[position].contains(".gif")) {
            // Only the first GIF cell hides its background. The click handler treats that same
            // position as the entry that opens GiphyActivity.
            if (position == 0) {
                holder.bgView.setVisibility(View.INVISIBLE);
            } else {
                holder.bgView.setVisibility(View.VISIBLE);
            }
            RequestManager requestManager = Glide.with(context);
            requestManager.applyDefaultRequestOptions(requestOptions);
            RequestBuilder<Drawable> requestBuilder = requestManager.load("file:///android_asset/" + currentPaths[position]);
            // While the full request loads, a thumbnail at a tenth of the target size is shown.
            requestBuilder.thumbnail(0.1f);
            requestBuilder.into(holder.imageView);

        } else if (currentPaths[position].contains("dyn")) {
            holder.bgView.setVisibility(View.VISIBLE);
            try {
                // Starting with an empty array means a failed list() gives zero frames rather than
                // null.
                String[] images = new String[0];
                AssetManager mng = context.getResources().getAssets();
                try {
                    images = mng.list(currentPaths[position]);
                } catch (Exception e) {
                }
                AnimationDrawable animationDrawable = animationDrawables.get(position);
                // Only the first bind of a position builds frames and adds a StickerInfo. Later
                // binds reuse the cached drawable, so the same position never adds a second entry.
                if (animationDrawable == null) {
                    animationDrawable = new AnimationDrawable();
                    animationDrawables.put(position, animationDrawable);
                    StickerInfo info = new StickerInfo();
                    // frames are stored as 1.png, 2.png, ... inside the sticker folder
                    for (int i = 0; i < images.length; i++) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Thumbnail frames are fitted to a 35dp target. The click handler decodes
                        // the same files again at 75dp for the chosen sticker.
                        int width = DisplayUtil.dp2px(35);
                        Bitmap bitmap = BitmapUtils.scaleBitmapToFit(AssetsUtils.loadBitmapFromAssets(context, currentPaths[position] + File.separator + (i + 1) + ".png", options), width, true);
                        // Each frame is shown for 120 ms, so a folder of 10 frames loops every 1.2
                        // seconds.
                        animationDrawable.addFrame(new BitmapDrawable(bitmap), 120);
                        // The first frame's path, folder plus "/1.png", is the key the click
                        // handler later uses to find this StickerInfo.
                        info.getPaths().add(currentPaths[position] + File.separator + (i + 1) + ".png");
                        info.getBitmaps().add(bitmap);
                        info.setFrameCount(images.length);
                        bitmaps.add(bitmap);
                    }
                    stickerInfos.add(info);
                }
                holder.imageView.setImageDrawable(animationDrawable);
                // The isRunning check avoids restarting the shared drawable when a recycled view
                // rebinds the same position.
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                // Keeps the animation repeating from the first frame instead of stopping after the
                // last.
                animationDrawable.setOneShot(false);
            } catch (Exception e) {

            }

        } else {
            holder.bgView.setVisibility(View.VISIBLE);
            try {
                // Static images are decoded once per position. The StickerInfo and the tracking
                // entry are added only on a successful decode, and that StickerInfo is the one
                // findStickerInfo matches by path when the cell is tapped.
                Bitmap bitmap = bitmapCache.get(position);
                if (bitmap == null) {
                    bitmap = loadAssetBitmap(context, currentPaths[position]);
                    if (bitmap != null) {
                        StickerInfo info = new StickerInfo();
                        info.getPaths().add(currentPaths[position]);
                        info.getBitmaps().add(bitmap);
                        // A static sticker counts as one frame, and its only path is the lookup
                        // key.
                        info.setFrameCount(1);
                        stickerInfos.add(info);
                        Log.d(TAG, "onBindViewHolder: stickerInfos = " + stickerInfos.size());
                        bitmaps.add(bitmap);
                        bitmapCache.put(position, bitmap);
                    }

                }
                // If decoding failed this passes null, which clears whatever image the recycled
                // view was showing.
                holder.imageView.setImageBitmap(bitmapCache.get(position));
            } catch (Exception e) {

            }
        }

        // The listener captures this bind's position and replaces any earlier listener, so a
        // recycled view always acts for the position it last displayed.
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection moves even when no listener is set, and the closing
                    // notifyDataSetChanged redraws the marker.
                    selectedIndex = position;
                    // Fresh list for this tap. The GIF and dynamic branches fill it and hand it to
                    // the listener through StickerInfo.setBitmaps.
                    List<Bitmap> stickerBitmaps = new ArrayList<>();
                    if (itemClickListener != null) {
                        // Reports the tapped asset path as the event parameter. This happens only
                        // when a listener is registered.
                        MobClickUtil.onEvent(context, "edit_click_sticker_tab_para", currentPaths[position]);
                        if (currentPaths[position].contains(".gif")) {
                            if (position != 0) {
                                // Every GIF is copied to the same file, <external files
                                // dir>/gif/sticker.gif, and FFmpeg reads from there. Each tap
                                // overwrites the previous copy.
                                String slideshow_path = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "gif" + File.separator + "sticker" + ".gif";
                                if (!FileUtils.isFileExists(slideshow_path)) {
                                    FileUtils.createOrExistsFile(slideshow_path);
                                }

                                com.video.editor.util.FileUtils.copyAssetsRecursively(context, currentPaths[position], slideshow_path);

                                String MAKE_VIDEO_PATH = FileUtils.getDirName(slideshow_path);
                                // Frames live in a folder named after the asset's base name, for
                                // example g_5 for sticker/gif/g_5.gif, in the same directory as
                                // sticker.gif.
                                File img_path = new File(MAKE_VIDEO_PATH + FileUtils.getFileNameNoExtension(currentPaths[position]));
                                // Extraction runs only while that folder does not exist yet, so
                                // later taps on the same GIF reuse the frames already on disk.
                                if (!img_path.exists()) {
                                    img_path.mkdirs();
                                    // ffmpeg -y -i /storage/sdcard1/editor/gif/g_10.gif -f image2 -r 10 -q:v 2 %1d.png
                                    String cmd = " -y" + " -i " + slideshow_path + " -f image2 -r 10 -q:v 2 " + " " + new File(img_path, "%1d.png").getAbsolutePath();
                                    // FFmpeg.execute returns only after the command finishes, so
                                    // the frames are on disk before the folder is listed below.
                                    FFmpeg.execute(cmd);
                                }
                                // Frames are sorted numerically by name, since listFilesInDir
                                // does not guarantee any order.
                                List<File> files = FileUtils.listFilesInDir(img_path);
                                // Shorter names sort first and equal lengths fall back to string
                                // order, which gives numeric order for these digit names. For
                                // example, 2.png (5 characters) comes before 10.png (6
                                // characters), and 10.png comes before 11.png.
                                Collections.sort(files, new Comparator<File>() {
                                    @Override
                                    public int compare(File a, File b) {
                                        int diff = a.getName().length() - b.getName().length();
                                        return diff != 0 ? diff : a.getName().compareTo(b.getName());
                                    }
                                });
                                StickerInfo info = new StickerInfo();
                                for (int i = 0; i < files.size(); i++) {
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeFile(files.get(i).getAbsolutePath());
                                        // GIF frames are fitted to a 70dp target before being
                                        // handed to the listener.
                                        int width = DisplayUtil.dp2px(70);
                                        bitmap = BitmapUtils.scaleBitmapToFit(bitmap, width, true);
                                        info.getPaths().add(files.get(i).getAbsolutePath());
                                        info.getBitmaps().add(bitmap);
                                        info.setFrameCount(files.size());
                                        stickerBitmaps.add(bitmap);
                                        bitmaps.add(bitmap);
                                    } catch (Exception | OutOfMemoryError e) {
                                        // A decode or scale failure shows the error toast and
                                        // stops at that frame, but frames decoded so far are still
                                        // passed on. The toast call has its own try so that a
                                        // missing top activity cannot escape the click.
                                        try {
                                            ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), context.getResources().getString(R.string.error), ToastDialogUtils.Toast_SHORT);
                                        } catch (Exception ex) {
                                        }
                                        break;
                                    }
                                }
                                // The listener receives the frames built for this tap, with isGif
                                // true.
                                info.setBitmaps(stickerBitmaps);
                                itemClickListener.onItemSelected(info, true);
                            } else {
                                // Position 0 opens GiphyActivity, sliding in with activity_in and
                                // no exit animation.
                                Intent intent = new Intent(activity, GiphyActivity.class);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.activity_in, 0);
                            }

                        } else if (currentPaths[position].contains("dynamicsticker")) {
                            // An empty default makes the frame loop below a no-op if list()
                            // throws.
                            String[] images = new String[0];
                            AssetManager mng = context.getResources().getAssets();
                            try {
                                images = mng.list(currentPaths[position]);
                            } catch (Exception e) {
                            }
                            try {
                                // The selected sticker's frames are decoded again at 75dp,
                                // separately from the 35dp thumbnails in the bound animation, and
                                // each one is tracked for recycling.
                                int width = DisplayUtil.dp2px(75);
                                for (int i = 0; i < images.length; i++) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    Bitmap bitmap = BitmapUtils.scaleBitmapToFit(AssetsUtils.loadBitmapFromAssets(context, currentPaths[position] + File.separator + (i + 1) + ".png", options), width, true);
                                    stickerBitmaps.add(bitmap);
                                    bitmaps.add(bitmap);
                                }
                                // stickerInfos grows in first-bind order, so the sticker is looked
                                // up by its first frame's path. If it was never added, the null
                                // throws, and the catch below shows the "please wait" toast
                                // instead.
                                StickerInfo sticker = findStickerInfo(currentPaths[position] + File.separator + "1.png");
                                // Replaces the StickerInfo's bitmaps with the larger frames. Its
                                // paths and frame count stay as recorded at bind time, and isGif
                                // true marks it as animated.
                                sticker.setBitmaps(stickerBitmaps);
                                itemClickListener.onItemSelected(sticker, true);
                            } catch (Exception e) {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Loading stickers, please wait and try again.", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception ex) {
                                }
                            }
                        } else {
                            try {
                                // Static stickers use the same path lookup as dynamic ones. A
                                // missing entry throws here and lands in the toast branch, so a
                                // tap before the item was ever bound shows "Loading stickers"
                                // rather than selecting anything.
                                StickerInfo sticker = findStickerInfo(currentPaths[position]);
                                sticker.getBitmaps();
                                // Single images go out with isGif false, carrying the one bitmap
                                // decoded at bind time.
                                itemClickListener.onItemSelected(sticker, false);
                            } catch (Exception e) {
                                try {
                                    ToastDialogUtils.showToast(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), "Loading stickers, please wait and try again.", ToastDialogUtils.Toast_LENGTH);
                                } catch (Exception ex) {
                                }
                            }

                        }
                    }
                    // Rebinds every cell so the marker follows selectedIndex. The position-keyed
                    // caches keep this from decoding assets again.
                    notifyDataSetChanged();
                }
            });
        }
        // Visibility is set on every bind because recycled views may still show a marker from a
        // position they displayed earlier.
        if (selectedIndex == position) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates item_sticker. Any Exception or Error during inflation is caught, and null is
     * returned in its place.
     */
    @NonNull
    @Override
    public StickerListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
            return new StickerListHolder(view);
        } catch (Exception e) {
            return null;
        } catch (Error error) {
            return null;
        }
    }

    /**
     * Linear scan that returns the first entry whose path list contains the exact string, or null.
     * For example, the key ".../aniemoji01_13/1.png" matches the info built when that folder was
     * first bound.
     */
    private StickerInfo findStickerInfo(String path) {
        for (StickerInfo info : stickerInfos) {
            if (info.getPaths().contains(path)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Recycles every non-null tracked bitmap and empties the list. The same bitmaps may still sit
     * in the caches, animation frames and StickerInfo objects, and Android throws when a recycled
     * bitmap is drawn, so those must no longer be shown after this call.
     */
    public void recycleBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) {
            if (bitmaps.get(i) != null) {
                bitmaps.get(i).recycle();
                bitmaps.set(i, null);
            }
        }
        bitmaps.clear();
    }

    /**
     * Indices follow stickerGroups, and an index outside 0 to 7 throws from List.get.
     * selectedIndex is left unchanged, so the marker stays on the same position in the new group.
     */
    public void setCurrentStickerGroupIndex(int currentStickerGroupIndex) {
        Log.d(TAG, "setCurrentStickerGroupIndex: index = " + currentStickerGroupIndex);
        currentPaths = stickerGroups.get(currentStickerGroupIndex);
        notifyDataSetChanged();
    }

    /**
     * The listener may remain null, in which case taps only move the selection marker.
     */
    public void setOnItemClickListener(OnStickerListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Lets callers move or clear the marker, for example with -1. This triggers a full rebind.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * isGif is true for GIF and frame-folder stickers and false for single images.
     */
    public interface OnStickerListItemClickListener {
        void onItemSelected(StickerInfo info, boolean isGif);
    }

    /**
     * Looks up the background, image and marker views in item_sticker and gives the background and
     * marker the same computed size.
     */
    static class StickerListHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View selectView;
        View bgView;

        public StickerListHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.iv_sticker_bg);
            imageView = itemView.findViewById(R.id.iv_sticker);
            selectView = itemView.findViewById(R.id.iv_sticker_select);
            // Width is a quarter of the screen width minus 50dp, and height is 50dp. On a 1080 px
            // screen at density 3, 50dp is 150 px, giving (1080 - 150) / 4 = 232 px wide (integer
            // division drops the .5) and 150 px tall. The casts require both views to sit inside a
            // FrameLayout.
            ViewGroup.LayoutParams layoutParams = bgView.getLayoutParams();
            ((FrameLayout.LayoutParams) layoutParams).width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F)) / 4;
            ((FrameLayout.LayoutParams) layoutParams).height = ConvertUtils.dp2px(50.0F);
            bgView.setLayoutParams(layoutParams);
            // The marker gets the same size as the background so it covers exactly the same area.
            ViewGroup.LayoutParams selectlayoutParams = selectView.getLayoutParams();
            ((FrameLayout.LayoutParams) selectlayoutParams).width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(50.0F)) / 4;
            ((FrameLayout.LayoutParams) selectlayoutParams).height = ConvertUtils.dp2px(50.0F);
            selectView.setLayoutParams(selectlayoutParams);
        }
    }

}
