/*
 * Holds the chosen file paths in one static list shared across the app. The setter swaps in a new
 * list object, so old references keep the old list.
 */
package com.video.editor.gallery.entry;

import java.util.ArrayList;

public class DataHolder {
    /**
     * 已选文件路径
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();

    public static ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public static void setSelectedPaths(ArrayList<String> selectedPaths) {
        DataHolder.selectedPaths = selectedPaths;
    }
}
