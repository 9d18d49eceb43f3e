/*
 * Holds one list of strings in a public static field shared by the whole process; setItems swaps
 * the reference, so the caller and holder share one list object.
 */
package com.image.singleselector.entry;

import java.util.ArrayList;

public class DataHolder {
    public static ArrayList<String> items = new ArrayList<String>();

    public static ArrayList<String> getItems() {
        return items;
    }

    public static void setItems(ArrayList<String> items) {
        DataHolder.items = items;
    }
}
