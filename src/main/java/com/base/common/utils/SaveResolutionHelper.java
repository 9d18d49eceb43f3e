/*
 * Builds and looks up the three save-size choices offered for a picture. getResolutions and
 * getRotateResolutions read only the image bounds from disk. They swap width and height when the
 * picture's stored angle is 90 or 270, then hand the sizes to getResolutionBy, which always
 * returns three SaveResolution entries: the original size plus 1080-wide and 720-wide versions.
 * findSaveResolution maps a stored name or numeric string back to one of those entries.
 * createSaveQualityValue turns a chosen SaveOption into the short string "Original", "1080" or
 * "720".
 */
package com.base.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.base.common.R;
import com.base.common.save.SaveOption;
import com.base.common.save.SaveResolution;

import java.util.ArrayList;

public class SaveResolutionHelper {

    /**
     * Throws instead of returning when the option or its resolution is null. The name check runs
     * before the size checks, so an entry named "Original" yields "Original" even if its size is
     * 1080. Any size other than 1080 or 720 yields null.
     */
    public static String createSaveQualityValue(SaveOption option) {
        if (option == null) {
            throw new RuntimeException("saveOption = null");
        }

        if (option.getResolution() == null) {
            throw new RuntimeException("saveOption.getResolution() = null");
        }

        String value = null;
        if ("Original".equals(option.getResolution().getName())) {
            value = "Original";
        } else if (1080 == option.getResolution().getSize()) {
            value = "1080";
        } else if (720 == option.getResolution().getSize()) {
            value = "720";
        }

        return value;
    }

    /**
     * Accepts only a list of exactly three entries, the count getResolutionBy produces, and
     * returns null otherwise or when nothing matches. resolutionName is tried as a name and, when
     * it parses as an integer, as a size. The first entry in list order that matches either way
     * wins, so "720" finds the 720 entry by its size.
     */
    public static SaveResolution findSaveResolution(ArrayList<SaveResolution> resolutions, String resolutionName) {
        if (resolutions == null || resolutions.size() != 3 || resolutionName == null) {
            return null;
        }

        Integer size = null;
        try {
            size = Integer.parseInt(resolutionName);
        } catch (NumberFormatException e) {
            size = null;
        }

        for (int i = 0; i < 3; i++) {
            SaveResolution resolution = resolutions.get(i);
            if (resolutionName.equals(resolution.getName())) {
                return resolution;
            } else if (size != null && size == resolution.getSize()) {
                return resolution;
            }
        }

        return null;
    }

    /**
     * Heights come from the aspect ratio and are truncated: for 4000x3000 the ratio is 1.333,
     * giving 1080x810 and 720x540. The width band only changes the labels: Original/Middle/Normal
     * from 1080 up, Original/High/Normal from 720 to 1079, and Original/High/Middle below 720. The
     * 1080 and 720 entries are added even when the original is narrower than they are.
     */
    public static ArrayList<SaveResolution> getResolutionBy(Resources res, int originalWidth, int originalHeight){
        ArrayList<SaveResolution> resolutions = new ArrayList<>();
        // A zero height makes the ratio infinite, so both derived heights become 0. A 0x0 image
        // gives NaN, which the int casts also turn into 0.
        float ratio = 1.0f * originalWidth / originalHeight;

        if (originalWidth >= 1080) {
            resolutions.add(new SaveResolution(res.getString(R.string.Original), originalWidth, originalHeight));
            resolutions.add(new SaveResolution(res.getString(R.string.Middle), 1080, (int)(1080.0f /ratio)));
            resolutions.add(new SaveResolution(res.getString(R.string.Normal), 720, (int)(720.0f / ratio)));
        } else if (originalWidth >= 720 && originalWidth < 1080){
            resolutions.add(new SaveResolution(res.getString(R.string.Original), originalWidth, originalHeight));
            resolutions.add(new SaveResolution(res.getString(R.string.High), 1080, (int)(1080.0f /ratio)));
            resolutions.add(new SaveResolution(res.getString(R.string.Normal), 720, (int)(720.0f / ratio)));
        } else if (originalWidth < 720){
            resolutions.add(new SaveResolution(res.getString(R.string.Original), originalWidth, originalHeight));
            resolutions.add(new SaveResolution(res.getString(R.string.High), 1080, (int)(1080.0f /ratio)));
            resolutions.add(new SaveResolution(res.getString(R.string.Middle), 720, (int)(720.0f / ratio)));
        }

        return resolutions;
    }

    public static ArrayList<SaveResolution> getResolutions(Context context, Resources res, String orgPicPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are filled into options; no pixel data is decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(orgPicPath, options);

        int originalWidth = 0;
        int originalHeight = 0;

        int orgAngle = ConfigUtils.readPictureDegree(context, orgPicPath);
        // For a quarter-turned picture the stored width and height are swapped, so the sizes
        // follow the picture as it is displayed.
        if (orgAngle == 90 || orgAngle == 270) {
            originalWidth = options.outHeight;
            originalHeight = options.outWidth;
        } else {
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
        }

        return getResolutionBy(res, originalWidth, originalHeight);
    }

    public static ArrayList<SaveResolution> getRotateResolutions(Context context, Resources res, String orgPicPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(orgPicPath, options);

        int originalWidth = 0;
        int originalHeight = 0;

        int orgAngle = ConfigUtils.readPictureDegree(context, orgPicPath);
        if (orgAngle == 90 || orgAngle == 270) {
            originalWidth = options.outHeight;
            originalHeight = options.outWidth;
        } else {
            originalWidth = options.outWidth;
            originalHeight = options.outHeight;
        }

        // Width and height are passed crosswise, so the sizes describe the picture turned a
        // further quarter. An unrotated 4000x3000 file is treated as 3000 wide, giving 1080x1440
        // and 720x960.
        return getResolutionBy(res, originalHeight, originalWidth);
    }

    /**
     * Passes the given dimensions straight through, with no file read and no angle correction.
     */
    public static ArrayList<SaveResolution> getSquareResolutions(Resources res, int originalWidth, int originalHeight) {
        return getResolutionBy(res, originalWidth, originalHeight);
    }
}
