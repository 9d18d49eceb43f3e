/*
 * Carries the editor's filter choices to the export as one Serializable extra: seven lists of
 * FilterConfig, one per layer, each entry a filter name with a millisecond range. The getters hand
 * out the live lists, so they are filled by adding to them. Every field is a primitive, a String
 * or an ArrayList of Serializable entries, which lets the whole object travel in an Intent.
 */
package com.util.egl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the editor hands the export screen: for every filter layer, which filters run over which
 * spans of the timeline. Filters are named by their FilterType (FilterType.createGlFilter builds
 * them again).
 */
public class VideoProcessConfig implements Serializable {
    /**
     * Every list starts empty, never null, so a layer with nothing on it arrives as an empty list.
     */
    private ArrayList<FilterConfig> filterConfigList = new ArrayList<>();
    private ArrayList<FilterConfig> fxFilterConfigList = new ArrayList<>();
    private ArrayList<FilterConfig> scaleFxFilterConfigList = new ArrayList<>();
    private ArrayList<FilterConfig> artFxFilterConfigList = new ArrayList<>();
    private ArrayList<FilterConfig> imageTypeVideoFilterConfigList = new ArrayList<>();
    private ArrayList<FilterConfig> adjustFilterConfigList = new ArrayList<>();
    private ArrayList<FilterConfig> transitionFilterConfigList = new ArrayList<>();

    public ArrayList<FilterConfig> getFilterConfigList() {
        return filterConfigList;
    }

    public ArrayList<FilterConfig> getFxFilterConfigList() {
        return fxFilterConfigList;
    }

    public ArrayList<FilterConfig> getScaleFxFilterConfigList() {
        return scaleFxFilterConfigList;
    }

    public ArrayList<FilterConfig> getArtFxFilterConfigList() {
        return artFxFilterConfigList;
    }

    public ArrayList<FilterConfig> getImageTypeVideoFilterConfigList() {
        return imageTypeVideoFilterConfigList;
    }

    public ArrayList<FilterConfig> getAdjustFilterConfigList() {
        return adjustFilterConfigList;
    }

    public ArrayList<FilterConfig> getTransitionFilterConfigList() {
        return transitionFilterConfigList;
    }

    /**
     * One filter over startTimeMs..endTimeMs. videoBeanIndex names the image clip of an image
     * filter; adjustProgress is the slider value of an adjustment.
     */
    public static class FilterConfig implements Serializable {
        /**
         * For most lists this is the name of a FilterType constant. For adjustments it is a name
         * such as BRIGHTNESS, with the slider value in adjustProgress.
         */
        private final String filterName;
        /**
         * The range is fixed when the entry is built. Only videoBeanIndex and adjustProgress can
         * change later, and both start at 0.
         */
        private final long startTimeMs;
        private final long endTimeMs;
        private int videoBeanIndex;
        private float adjustProgress;

        public FilterConfig(String filterName, long startTimeMs, long endTimeMs) {
            this.filterName = filterName;
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
        }

        public String getFilterName() {
            return filterName;
        }

        public long getStartTimeMs() {
            return startTimeMs;
        }

        public long getEndTimeMs() {
            return endTimeMs;
        }

        public int getVideoBeanIndex() {
            return videoBeanIndex;
        }

        public void setVideoBeanIndex(int videoBeanIndex) {
            this.videoBeanIndex = videoBeanIndex;
        }

        public float getAdjustProgress() {
            return adjustProgress;
        }

        public void setAdjustProgress(float adjustProgress) {
            this.adjustProgress = adjustProgress;
        }
    }
}
