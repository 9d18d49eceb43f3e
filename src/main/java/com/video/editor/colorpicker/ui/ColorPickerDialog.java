/*
 * Shows a dialog of color swatches, where the caller supplies the palette and selected color with
 * setColors and the title, column count and swatch size through putPickerArgs before the fragment
 * is created. onCreate reads those arguments, restores saved state and loads recently used colors
 * from default shared preferences. onCreateDialog inflates the layout and fills both palettes only
 * if colors are already set. A swatch tap or a color chosen in the overflow picker ends in
 * onColorSelected, which notifies listeners, records the color in the recent list and dismisses
 * the dialog.
 */
package com.video.editor.colorpicker.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.video.editor.colorpicker.ColorPickerLayout;

import nice.video.editor.R;

public class ColorPickerDialog extends DialogFragment implements
    ColorPickerSwatch.OnColorSelectedListener, ColorPickerPalette.OverflowClickListener {

  protected Dialog dialog;

  protected int titleId = R.string.color_picker_default_title;
  /**
   * Read from the arguments in onCreate; stays zero if putPickerArgs was never called.
   */
  protected int columns;
  /**
   * Passed to ColorPickerPalette.init, where 1 picks the large swatch dimensions and any other
   * value picks the small ones.
   */
  protected int swatchSize;
  protected ColorPickerSwatch.OnColorSelectedListener listener;
  protected int[] colors = null;
  /**
   * Parsed from preferences in onCreate and non-null afterwards: an empty array when nothing is
   * stored.
   */
  protected int[] recentColors = null;
  protected int selectedColor;

  private ColorPickerPalette palette;
  private ColorPickerPalette recentPalette;
  private TextView recentLabel;
  private ProgressBar progressBar;

  /**
   * Holds 19 entries, the count ColorPickerPalette checks before it adds its overflow button.
   */
  public static final int[] presetColors = {1275068416, -10453621, -14273992, -16119286,
      -769226, -1499549, -6543440, -10011977, -12627531, -14575885,
      -16537100, -16728876, -16738680, -11751600,
      -7617718, -5317, -16121, -26624, -43230};

  /**
   * Skipped until both the view exists and colors were supplied, so setColors may run before or
   * after onCreateDialog.
   */
  private void updatePalette() {
    if (palette != null && colors != null) {
      palette.setColors(colors, selectedColor);
    }
  }

  @Override
  public void onOverflowClick() {
    // Opens a second dialog with a free picker that includes alpha and starts at the current
    // selection. Done routes its color through onColorSelected, so the color is recorded and this
    // dialog is dismissed just as for a swatch tap.
    final ColorPickerLayout picker = ColorPickerLayout.newInstance(getActivity());
    picker.setAlphaSliderVisible(true);
    picker.setColor(selectedColor);

    new AlertDialog.Builder(getActivity())
        .setView(picker)
        .setPositiveButton(R.string.done,
            (dialog, which) -> onColorSelected(picker.getColor())
        ).show();
  }

  @Override
  public void onColorSelected(int color) {
    // The explicit listener and a target fragment that implements the interface are both called
    // when both exist.
    if (listener != null) listener.onColorSelected(color);
    if (getTargetFragment() instanceof ColorPickerSwatch.OnColorSelectedListener) {
      ((ColorPickerSwatch.OnColorSelectedListener) getTargetFragment()).onColorSelected(
          color);
    }

    // Rebuilds the palette only when the color changes, so the checkmark moves to the new swatch.
    if (color != selectedColor) {
      selectedColor = color;
      palette.setColors(colors, color);
    }
    // Recomposes the packed ARGB value from its four channels, which gives the same int as color.
    int c = Color.argb(Color.alpha(color), Color.red(color), Color.green(color),
        Color.blue(color));

    // Stores a comma-separated list with the new color first, followed by the earlier recent
    // entries in order. With recent colors A and B, choosing X stores "X,A,B". A color already in
    // the list is not removed, so it can appear twice.
    int[] newRecent = recentColors;
    StringBuilder builder = new StringBuilder();
    builder.append(c);
    for (int i = 0; i < newRecent.length; i++) {
      int recentColor = newRecent[i];
      builder.append(",").append(recentColor);
      if (i > 3) break;
    }
    Activity activity = getActivity();
    // Writes only while attached to an activity; apply saves asynchronously.
    if (activity != null) {
      PreferenceManager.getDefaultSharedPreferences(activity).edit()
          .putString("colorpickeropt.recent_colors", builder.toString())
          .apply();
    }

    dismiss();
  }

  /**
   * Set the title resource id, the number of columns and the swatch size as arguments.
   */
  public void putPickerArgs(int titleId, int columns, int swatchSize) {
    // Replaces any existing arguments bundle. onCreate reads the values back, so this must be
    // called before the fragment is created.
    Bundle bundle = new Bundle();
    bundle.putInt("title_id", titleId);
    bundle.putInt("columns", columns);
    bundle.putInt("size", swatchSize);
    setArguments(bundle);
  }

  /**
   * Initialize the dialog with a custom palette and the currently selected color.
   */
  public void setColors(int[] colors, int selectedColor) {
    // Compares the array by reference, so passing the same array after changing its contents does
    // not refresh the palette.
    if (this.colors == colors && this.selectedColor == selectedColor) {
      return;
    }

    this.colors = colors;
    this.selectedColor = selectedColor;
    updatePalette();
  }

  /**
   * Set a OnColorSelectedListener to call back when a color is selected.
   */
  public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * Show the choice of colors in the main color palette.
   */
  public void showPalette() {
    // Does nothing before onCreateDialog has bound the views.
    if (progressBar == null || palette == null) {
      return;
    }
    progressBar.setVisibility(View.GONE);
    updatePalette();
    palette.setVisibility(View.VISIBLE);
  }

  /**
   * Show the choice of colors in the recently used color palette.
   */
  public void showRecentColors() {
    if (recentPalette==null) {
      return;
    }
    recentPalette.setVisibility(View.VISIBLE);
    recentLabel.setVisibility(View.VISIBLE);
    // Shows the label and the recent row even when recentColors is empty, which yields an empty
    // palette.
    recentPalette.setColors(recentColors, selectedColor);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      titleId = getArguments().getInt("title_id");
      columns = getArguments().getInt("columns");
      swatchSize = getArguments().getInt("size");
    }

    // Saved state overrides colors set earlier through setColors, so a recreated dialog keeps its
    // palette and selection.
    if (savedInstanceState != null) {
      colors = savedInstanceState.getIntArray("colors");
      selectedColor = (Integer) savedInstanceState.getSerializable("selected_color");
    }

    String recentColorsString =
        PreferenceManager.getDefaultSharedPreferences(getActivity())
            .getString("colorpickeropt.recent_colors", null);

    // Reads only the first four entries. An entry that fails to parse becomes 0xffff0000 instead
    // of stopping the list, so "1,x,3" yields {1, 0xffff0000, 3}.
    if (!TextUtils.isEmpty(recentColorsString)) {
      String[] split = recentColorsString.split(",");
      int size = Math.min(4, split.length);
      recentColors = new int[size];
      for (int i = 0; i < size; i++) {
        String item = split[i];
        try {
          recentColors[i] = Integer.parseInt(item);
        } catch (Exception ignore) {
          recentColors[i] = 0xffff0000;
        }
      }
    } else {
      recentColors = new int[0];
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Activity activity = getActivity();

    View view = LayoutInflater.from(getActivity()).inflate(R.layout.lib_color_picker_dialog, null);
    progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
    palette = (ColorPickerPalette) view.findViewById(R.id.color_picker);
    recentPalette = (ColorPickerPalette) view.findViewById(R.id.color_picker_recent);
    recentLabel = (TextView) view.findViewById(R.id.color_picker_recent_label);
    // Both palettes report swatch taps to this dialog; only the main palette shows the overflow
    // button and forwards its clicks here.
    palette.init(swatchSize, columns, this);
    recentPalette.init(swatchSize, columns, this);
    palette.setShowOverflow(true);
    recentPalette.setShowOverflow(false);
    palette.overflowListener = this;
    // Without colors the progress bar stays visible until setColors and showPalette are called.
    if (colors != null) {
      showPalette();
      showRecentColors();
    }

    dialog = new AlertDialog.Builder(activity)
        .setTitle(titleId)
        .setView(view).create();

    return dialog;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Pairs with the restore in onCreate under the same keys.
    outState.putIntArray("colors", colors);
    outState.putSerializable("selected_color", selectedColor);
  }
}
