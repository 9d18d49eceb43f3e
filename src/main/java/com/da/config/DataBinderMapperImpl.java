/*
 * Maps two native ad layouts to their generated binding classes for the data binding framework. A
 * layout id is translated to a local constant, and the root view's tag must match that layout's
 * expected tag before a binding is created. Reverse lookups turn a tag into a layout id and a
 * binding id into its name. collectDependencies adds the base adapters mapper so its bindings are
 * also found.
 */
package com.da.config;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.da.config.databinding.GntAdNativeLayoutBindingImpl;
import com.da.config.databinding.GntMediumTemplateViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_GNTADNATIVELAYOUT = 1;

  private static final int LAYOUT_GNTMEDIUMTEMPLATEVIEW = 2;

  /**
   * Maps a layout resource id to a local constant; ids not in the map return 0, which the
   * getDataBinder methods treat as unknown.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gnt_ad_native_layout, LAYOUT_GNTADNATIVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gnt_medium_template_view, LAYOUT_GNTMEDIUMTEMPLATEVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, skipping the switch and returning null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag throws instead of returning null, because the expected tag cannot be
      // checked.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GNTADNATIVELAYOUT: {
          if ("layout/gnt_ad_native_layout_0".equals(tag)) {
            return new GntAdNativeLayoutBindingImpl(component, new View[]{view});
          }
          // The layout id is known but the tag is wrong, so this throws rather than falling back
          // to another layout.
          throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GNTMEDIUMTEMPLATEVIEW: {
          if ("layout/gnt_medium_template_view_0".equals(tag)) {
            return new GntMediumTemplateViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, while every view in the array is passed to the
      // binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GNTADNATIVELAYOUT: {
          if ("layout/gnt_ad_native_layout_0".equals(tag)) {
            return new GntAdNativeLayoutBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_GNTMEDIUMTEMPLATEVIEW: {
          if ("layout/gnt_medium_template_view_0".equals(tag)) {
            return new GntMediumTemplateViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value returned for a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the base adapters mapper so bindings defined there are also found.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // The sole entry maps binding id 0 to the name "_all".
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // Both keys are the same tags that getDataBinder expects on the layout roots.
      sKeys.put("layout/gnt_ad_native_layout_0", R.layout.gnt_ad_native_layout);
      sKeys.put("layout/gnt_medium_template_view_0", R.layout.gnt_medium_template_view);
    }
  }
}
