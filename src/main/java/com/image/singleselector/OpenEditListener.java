package com.image.singleselector;

import android.content.Context;

import java.util.ArrayList;

/**
 * Callback that opens an editor for the given list of media entries, or shows them as works.
 */
public interface OpenEditListener {
    public void openEditor(Context context, ArrayList<String> medias);

    public void showProduction(Context context, ArrayList<String> medias);
}
