/*
 * Defines what the presenter may ask of the screen: the GL preview surface, the hosting activity,
 * and setters that hand over the filter and transition item lists.
 */
package com.hw.photomovie.sample;

import android.app.Activity;

import com.hw.photomovie.render.GLTextureView;
import com.hw.photomovie.sample.widget.FilterItem;
import com.hw.photomovie.sample.widget.TransferItem;

import java.util.List;

public interface IDemoView {

    GLTextureView getGLTextureView();

    void setFilterItems(List<FilterItem> filterItems);

    void setTransferItems(List<TransferItem> transferItems);

    Activity  getActivity();
}
