/*
 * Holds the editor's draft state as process-wide static fields, plus small value types for
 * filters, stickers, music and video clips kept in public static lists. Any code can read or
 * change these fields directly, with no locking, so every screen and thread that touches them
 * shares them. Each list has a separate count field, and adding to or removing from a list does
 * not change its count. The class also loads a bitmap from assets and classifies an effect or
 * filter name by exact, case-sensitive match against fixed lists.
 */
package com.video.editor.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.video.editor.bean.FilterInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;

public class DraftConfig {
    public static String draftPath = "";
    public static boolean isDraftLoaded = false;
    public static float zoomLevel = 0.0F;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int videoCount = 0;
    /**
     * Built once when the class is loaded, from the current time in whole seconds, so it keeps the
     * same value until reassigned, even across several drafts in one process.
     */
    public static String draftName = "Draft_" + System.currentTimeMillis() / 1000;
    public static boolean isModified = false;
    public static boolean isDraftSaved = false;
    public static ArrayList<String> draftFileNames = new ArrayList<>();
    public static int currentIndex = 0;
    public static boolean isExporting = false;
    /** True while the editor replays a draft's edits. */
    public static boolean isRestoring = false;
    public static float playbackSpeed = 1.0f;
    public static int selectedIndex = 0;

    public static long selectedClipId = -1;
    public static String lastError = null;

    /**
     * Returns null when the asset cannot be opened or read, or when its bytes do not decode to an
     * image.
     */
    public static Bitmap loadAssetBitmap(Context context, String assetName) {
        Bitmap assetBitmap = null;
        AssetManager assetManager = context.getAssets();
        InputStream inputstream = null;
        try {
            // assetName is a path relative to the app's assets folder, such as a file inside a
            // subfolder.
            inputstream = assetManager.open(assetName);
            assetBitmap = BitmapFactory.decodeStream(inputstream);
            inputstream.close();
        } catch (IOException e) {
        }
        return assetBitmap;
    }

    public static class AdjustFilterBean {
        public String name = "";
        public float value = -1;
    }

    /**
     * Builds the list anew on every call and tests membership with String.equals, so spelling and
     * case must match exactly. A null name returns false because the list holds no null.
     */
    public static boolean isBlurEffect(String name) {
        ArrayList<String> mBlurEffects = new ArrayList<>();
        mBlurEffects.add("Psychedlic");
        mBlurEffects.add("Sketch");
        mBlurEffects.add("Cartoon");
        mBlurEffects.add("Kuwahara");
        mBlurEffects.add("Emboss");
        mBlurEffects.add("Colorblind");
        return mBlurEffects.contains(name);
    }

    /**
     * Applies the same exact-match rule as isBlurEffect over a larger fixed list; names containing
     * spaces, such as "Soul out", must match with the space.
     */
    public static boolean isGlitchEffect(String name) {
        ArrayList<String> mGlitchEffects = new ArrayList<>();
        mGlitchEffects.add("Lego");
        mGlitchEffects.add("Money");
        mGlitchEffects.add("Mosaic");
        mGlitchEffects.add("Pixel");
        mGlitchEffects.add("Snowy");
        mGlitchEffects.add("Snowy2");
        mGlitchEffects.add("Solarize");
        mGlitchEffects.add("Circles");
        mGlitchEffects.add("BadTv1");
        mGlitchEffects.add("BadTv2");
        mGlitchEffects.add("BadTv3");
        mGlitchEffects.add("HotLine");
        mGlitchEffects.add("Plaza");
        mGlitchEffects.add("Colorize");
        mGlitchEffects.add("Spectrum");
        mGlitchEffects.add("Sobel");
        mGlitchEffects.add("Ascii");
        mGlitchEffects.add("Interference");
        mGlitchEffects.add("Soul out");
        mGlitchEffects.add("Illusion");
        mGlitchEffects.add("Lightning");
        mGlitchEffects.add("Glitch");
        mGlitchEffects.add("Zoom");
        mGlitchEffects.add("Shake");
        mGlitchEffects.add("Quarter");
        mGlitchEffects.add("CGA");
        mGlitchEffects.add("Sphere");
        mGlitchEffects.add("Bulge");
        return mGlitchEffects.contains(name);
    }

    /**
     * Applies the same exact-match rule. Numbered names such as "Outside1" to "Outside12" are
     * listed one by one, so a new number needs its own entry.
     */
    public static boolean isBeautyFilter(String name) {
        ArrayList<String> mBeautyFilters = new ArrayList<>();
        mBeautyFilters.add("Beauty");
        mBeautyFilters.add("Whitening");
        mBeautyFilters.add("Monochrome");
        mBeautyFilters.add("BlackWhite");
        mBeautyFilters.add("Sharpen");
        mBeautyFilters.add("Vignette");
        mBeautyFilters.add("Bilateral");
        mBeautyFilters.add("Haze");
        mBeautyFilters.add("Invert");
        mBeautyFilters.add("Sepia");
        mBeautyFilters.add("Romantic");
        mBeautyFilters.add("Fresh");
        mBeautyFilters.add("Beautiful");
        mBeautyFilters.add("Pink");
        mBeautyFilters.add("Nostalgic");
        mBeautyFilters.add("Blues");
        mBeautyFilters.add("Cool");
        mBeautyFilters.add("Soft");
        mBeautyFilters.add("Warm");
        mBeautyFilters.add("Japanese");
        mBeautyFilters.add("Outside1");
        mBeautyFilters.add("Outside2");
        mBeautyFilters.add("Outside3");
        mBeautyFilters.add("Outside4");
        mBeautyFilters.add("Outside5");
        mBeautyFilters.add("Outside6");
        mBeautyFilters.add("Outside7");
        mBeautyFilters.add("Outside8");
        mBeautyFilters.add("Outside9");
        mBeautyFilters.add("Outside10");
        mBeautyFilters.add("Outside11");
        mBeautyFilters.add("Outside12");
        mBeautyFilters.add("Portrait1");
        mBeautyFilters.add("Portrait2");
        mBeautyFilters.add("Portrait3");
        mBeautyFilters.add("Portrait4");
        mBeautyFilters.add("Portrait5");
        mBeautyFilters.add("Portrait6");
        mBeautyFilters.add("Portrait7");
        mBeautyFilters.add("Portrait8");
        mBeautyFilters.add("Portrait9");
        mBeautyFilters.add("Portrait10");
        mBeautyFilters.add("Portrait11");
        mBeautyFilters.add("Portrait12");
        mBeautyFilters.add("Scenery1");
        mBeautyFilters.add("Scenery2");
        mBeautyFilters.add("Scenery3");
        mBeautyFilters.add("Scenery4");
        mBeautyFilters.add("Scenery5");
        mBeautyFilters.add("Scenery6");
        mBeautyFilters.add("Scenery7");
        mBeautyFilters.add("Scenery8");
        mBeautyFilters.add("Scenery9");
        mBeautyFilters.add("Scenery10");
        mBeautyFilters.add("Scenery11");
        mBeautyFilters.add("Scenery12");
        mBeautyFilters.add("Season1");
        mBeautyFilters.add("Season2");
        mBeautyFilters.add("Season3");
        mBeautyFilters.add("Season4");
        mBeautyFilters.add("Season5");
        mBeautyFilters.add("Season6");
        mBeautyFilters.add("Season7");
        mBeautyFilters.add("Season8");
        mBeautyFilters.add("Season9");
        mBeautyFilters.add("Season10");
        mBeautyFilters.add("Season11");
        mBeautyFilters.add("Season12");
        return mBeautyFilters.contains(name);
    }

    public static int trackCount = 1;

    public static float startScale = 0.0F;
    public static float endScale = 1.00F;

    /**
     * Value type for a timed effect that can be passed as a Parcel and also serves as its own
     * Comparator for sorting by start time.
     */
    public static class FxFilterBean implements Parcelable, Comparator<FxFilterBean> {
        public long fxFilterStartTime = 0;
        public long fxFilterEndTime = 0;
        public String fxFilterTypeName = "";
        public String fxFilterName = "";

        /**
         * Two beans are equal only when their fxFilterName values are equal; times and type name
         * are not compared. So two uses of one filter at different times count as equal, which
         * affects contains, indexOf and remove on the lists below.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (FxFilterBean.class != obj.getClass())
                return false;
            FxFilterBean fxFilter = (FxFilterBean) obj;
            // A null fxFilterName on this side throws NullPointerException, which is caught and
            // treated as not equal.
            try {
                if (!fxFilterName.equals(fxFilter.fxFilterName)) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(fxFilterStartTime);
            dest.writeLong(fxFilterEndTime);
            dest.writeString(fxFilterTypeName);
            dest.writeString(fxFilterName);
        }

        public static final Creator<FxFilterBean> CREATOR = new Creator<FxFilterBean>() {
            public FxFilterBean createFromParcel(Parcel source) {
                FxFilterBean fxFilterBean = new FxFilterBean(source);
                return fxFilterBean;
            }

            public FxFilterBean[] newArray(int size) {
                return new FxFilterBean[size];
            }
        };

        /**
         * Sorts by fxFilterStartTime ascending, with nulls first; start times 3000, null, 1000
         * sort as null, 1000, 3000. Equal start times compare as 0, so end time plays no part in
         * the order.
         */
        public int compare(FxFilterBean lhs, FxFilterBean rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else {
                try {
                    if (lhs.fxFilterStartTime > rhs.fxFilterStartTime) {
                        return 1;
                    } else if (lhs.fxFilterStartTime < rhs.fxFilterStartTime) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    return 0;
                }
            }
        }

        /**
         * Reads fields in the order writeToParcel writes them; changing one side without the other
         * shifts every later field.
         */
        protected FxFilterBean(Parcel in) {
            fxFilterStartTime = in.readLong();
            fxFilterEndTime = in.readLong();
            fxFilterTypeName = in.readString();
            fxFilterName = in.readString();
        }

        /**
         * Fields keep their declared defaults: zero times and empty names.
         */
        public FxFilterBean() {

        }
    }

    public static ArrayList<FilterInfo> filterInfos = new ArrayList<>();
    public static int filterIndex = 0;
    public static int filterCount = 0;
    public static ArrayList<FxFilterBean> fxFilters = new ArrayList<>();
    public static ArrayList<FxFilterBean> fxFilterHistory = new ArrayList<>();
    public static int fxFilterCount = 0;

    /**
     * Same structure and rules as FxFilterBean, using artFilterName for equality and
     * artFilterStartTime for ordering.
     */
    public static class ArtFilterBean implements Parcelable, Comparator<ArtFilterBean> {
        public long artFilterStartTime = 0;
        public long artFilterEndTime = 0;
        public String artFilterTypeName = "";
        public String artFilterName = "";

        /**
         * Equality depends on artFilterName alone, so entries at different times with one name
         * count as equal in list lookups and removals.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (ArtFilterBean.class != obj.getClass())
                return false;
            ArtFilterBean artFilter = (ArtFilterBean) obj;
            try {
                // A null artFilterName on this side throws NullPointerException, which is caught
                // and treated as not equal.
                if (!artFilterName.equals(artFilter.artFilterName)) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor's read order: two longs, then two
            // strings.
            dest.writeLong(artFilterStartTime);
            dest.writeLong(artFilterEndTime);
            dest.writeString(artFilterTypeName);
            dest.writeString(artFilterName);
        }

        public static final Creator<ArtFilterBean> CREATOR = new Creator<ArtFilterBean>() {
            public ArtFilterBean createFromParcel(Parcel source) {
                ArtFilterBean artFilterBean = new ArtFilterBean(source);
                return artFilterBean;
            }

            public ArtFilterBean[] newArray(int size) {
                return new ArtFilterBean[size];
            }
        };

        /**
         * Orders by artFilterStartTime ascending, with nulls first and ties returning 0.
         */
        public int compare(ArtFilterBean lhs, ArtFilterBean rhs) {
            if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs == null) {
                return -1;
            } else if (rhs == null) {
                return 1;
            } else {
                try {
                    if (lhs.artFilterStartTime > rhs.artFilterStartTime) {
                        return 1;
                    } else if (lhs.artFilterStartTime < rhs.artFilterStartTime) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    return 0;
                }
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them.
         */
        protected ArtFilterBean(Parcel in) {
            artFilterStartTime = in.readLong();
            artFilterEndTime = in.readLong();
            artFilterTypeName = in.readString();
            artFilterName = in.readString();
        }

        public ArtFilterBean() {

        }
    }

    public static ArrayList<ArtFilterBean> artFilters = new ArrayList<>();
    public static ArrayList<ArtFilterBean> artFilterHistory = new ArrayList<>();
    public static int artFilterCount = 0;
    public static ArrayList<AdjustFilterBean> adjustFilters = new ArrayList<>();
    public static int adjustFilterCount = 0;

    /**
     * Plain mutable record for one image sticker; path starts as null and frames as an empty list
     * until set. Opacity defaults to 200 and the transform fields default to zero.
     */
    public static class StickerViewBean {
        public boolean isLocked = false;
        public boolean isVisible = false;
        public long startTime = 0;
        public long endTime = 0;
        public int opacity = 200;
        public String path = null;
        public ArrayList<String> frames = new ArrayList<>();
        public String animationIn = null;
        public int layer = 0;
        public int tag = -1;

        public float x = 0.0f;
        public float y = 0.0f;
        public float scaleX = 0.0f;
        public float scaleY = 0.0f;
        public float rotation = 0.0f;
        public float skewX = 0.0f;
        public float skewY = 0.0f;
        public float alpha = 0.0f;
        public float shadowRadius = 0.0f;
    }

    /**
     * Here layer defaults to -1, unlike StickerViewBean's 0, and scaleType is held as the text
     * "CENTER_CROP".
     */
    public static class LottieStickerViewBean {
        public String path = "";
        public int loopStart = 0;
        public int repeatCount = 1;
        public int frameOffset = 0;
        public String scaleType = "CENTER_CROP";
        public long startTime = 0;
        public long endTime = 0;
        public int opacity = 200;
        public String animationIn = null;
        public String animationOut = null;

        public int alignment = 0;
        public int layer = -1;
        public float x = 0.0f;
        public float y = 0.0f;
        public float scaleX = 0.0f;
        public float scaleY = 0.0f;
        public float rotation = 0.0f;
        public float skewX = 0.0f;
        public float skewY = 0.0f;
        public float alpha = 0.0f;
        public float shadowRadius = 0.0f;
    }

    // Normal text
    public static class TextStickerViewBean {
        public String text = "Enter text";
        public boolean isBold = false;
        public float rotation = 0.0f;
        public String fontPath = "";
        /**
         * Colour is stored as an ARGB int here, whereas BubbleTextStickerViewBean stores it as a
         * hex string.
         */
        public int textColor = Color.WHITE;
        public long startTime = 0;
        public long endTime = 0;
        public int fontSize = 200;
        public String animationIn = null;
        public String animationOut = null;

        public int alignment = 0;
        public int layer = -1;
        public float x = 0.0f;
        public float y = 0.0f;
        public float scaleX = 0.0f;
        public float scaleY = 0.0f;
        public float skewX = 0.0f;
        public float skewY = 0.0f;
        public float alpha = 0.0f;
        public float shadowRadius = 0.0f;
        public float shadowOffset = 0.0f;
    }

    /**
     * Like TextStickerViewBean, but with a lines list, an isLocked flag and a text colour held as
     * a "#RRGGBB" string that defaults to black.
     */
    public static class BubbleTextStickerViewBean {
        public ArrayList<String> lines = new ArrayList<>();
        public boolean isLocked = false;
        public String text = "Enter text";
        public boolean isBold = false;
        public float rotation = 0.0f;
        public String fontPath = "";
        public String textColor = "#000000";
        public long startTime = 0;
        public long endTime = 0;
        public int fontSize = 200;
        public String animationIn = null;
        public String animationOut = null;

        public int alignment = 0;
        public int layer = -1;
        public float x = 0.0f;
        public float y = 0.0f;
        public float scaleX = 0.0f;
        public float scaleY = 0.0f;
        public float skewX = 0.0f;
        public float skewY = 0.0f;
        public float alpha = 0.0f;
        public float shadowRadius = 0.0f;
        public float shadowOffset = 0.0f;
    }

    public static ArrayList<StickerViewBean> stickers = new ArrayList<>();
    public static int stickerCount = 0;
    public static ArrayList<LottieStickerViewBean> lottieStickers = new ArrayList<>();
    public static int lottieStickerCount = 0;
    public static ArrayList<TextStickerViewBean> textStickers = new ArrayList<>();
    public static int textStickerCount = 0;
    public static ArrayList<BubbleTextStickerViewBean> bubbleTextStickers = new ArrayList<>();
    public static int bubbleTextStickerCount = 0;

    /**
     * One audio item; volume and speed default to 1.0, and all times default to 0.
     */
    public static class MusicInfoBean {
        public String path = "";
        public String name = "";
        public float volume = 1.0f;
        public float speed = 1.0f;
        public long startTime = 0;
        public int index = 0;
        public int track = 0;
        public long duration = 0;
        public long inPoint = 0;
    }

    public static ArrayList<MusicInfoBean> musicInfos = new ArrayList<>();
    public static int musicInfoCount = 0;

    /**
     * Only a start time is kept for each video clip.
     */
    public static class VideoInfoBean {
        public long startTime = 0;
    }

    public static ArrayList<VideoInfoBean> videoInfos = new ArrayList<>();
    public static int videoInfoCount = 0;
    public static int clipCount = 0;

    public static String coverPath = "";

    public static float videoScale = 1.0f;
    public static float offsetX = 0;
    public static float offsetY = 0;

    public static long startTime = 0;
    public static long endTime = 0;

    public static boolean isMuted = false;
}
