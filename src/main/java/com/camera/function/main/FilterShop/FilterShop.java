/*
 * Maps a pack id to name arrays in FilterShopResource and builds absolute paths of the form
 * filesDir/pack/name. The filter count is taken from lutNames too, so it always matches the number
 * of lookup-table paths. An unknown pack yields empty arrays, so zero paths and a count of 0
 * instead of an error. A null pack throws NullPointerException from the string switch.
 */
package com.camera.function.main.FilterShop;

import java.io.File;

/**
 * Where a downloaded filter pack lies: files/<pack>/, with the lookup tables and thumbnails that
 * FilterShopResource names for it.
 */
public class FilterShop {

    /**
     * Ids must match exactly and are case-sensitive; the default branch returns a fresh empty
     * array.
     */
    static String[] lutNames(String pack) {
        switch (pack) {
            case "portrait_b":
                return FilterShopResource.portraitLutBlur;
            case "portrait_m":
                return FilterShopResource.portraitLutMakeup;
            case "seaside_a":
                return FilterShopResource.seasideLut;
            case "foodie_a":
                return FilterShopResource.foodieLut;
            case "stilllife_c":
                return FilterShopResource.stillLifeLut;
            case "architecture_m":
                return FilterShopResource.architectureLut;
            case "outside_v":
                return FilterShopResource.outsideLut;
            case "season":
                return FilterShopResource.seasonLut;
            default:
                return new String[0];
        }
    }

    /**
     * Keyed by the same pack ids as lutNames, falling back to an empty array in the same way.
     */
    static String[] thumbNames(String pack) {
        switch (pack) {
            case "portrait_b":
                return FilterShopResource.portraitThumbBlur;
            case "portrait_m":
                return FilterShopResource.portraitThumbMakeup;
            case "seaside_a":
                return FilterShopResource.seasideThumb;
            case "foodie_a":
                return FilterShopResource.foodieThumb;
            case "stilllife_c":
                return FilterShopResource.stillLifeThumb;
            case "architecture_m":
                return FilterShopResource.architectureThumb;
            case "outside_v":
                return FilterShopResource.outsideThumb;
            case "season":
                return FilterShopResource.seasonThumb;
            default:
                return new String[0];
        }
    }

    /**
     * Only joins strings and never checks the disk; for example "/data/files", "season" and
     * "a.png" give "/data/files/season/a.png" with File.separator.
     */
    private static String[] paths(String filesDir, String pack, String[] names) {
        String[] paths = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            paths[i] = filesDir + File.separator + pack + File.separator + names[i];
        }
        return paths;
    }

    /** The lookup table files of a pack. */
    public static String[] getLocalFilePaths(String filesDir, String pack) {
        return paths(filesDir, pack, lutNames(pack));
    }

    public static String[] getThumbPaths(String filesDir, String pack) {
        return paths(filesDir, pack, thumbNames(pack));
    }

    /** Number of filters in a pack. */
    public static int getFilterCount(String pack) {
        // Counts names only and touches no files.
        return lutNames(pack).length;
    }
}
